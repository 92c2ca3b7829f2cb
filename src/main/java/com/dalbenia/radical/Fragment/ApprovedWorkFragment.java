/*
 * Loads a teacher's pending approval items from the server and lists them; tapping one opens
 * ViewDetailsActivity with that item's details. onCreateView binds the views, builds the list and
 * adapter, creates the loading dialog and only then starts the request, so the adapter exists
 * before any reply arrives. The reply's "PendingApprovals" array is parsed into HomeWork objects
 * by a Gson that reads primitive booleans through BooleanTypeAdapter. mContext is cleared in
 * onDetach, and each callback returns early when it is null.
 */
package com.dalbenia.radical.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.HomeWork;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.ApprovedWorkAdapter;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApprovedWorkFragment extends BaseFragment {

    private Context mContext;
    private LoadingDialog mProgressDialog;
    /**
     * Created in setupRecyclerView and filled by loadPendingApprovals, so setupRecyclerView must
     * run first.
     */
    private ApprovedWorkAdapter mAdapter;

    /**
     * Made visible only when the server returns an empty array; nothing here hides it again.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    @BindView(R.id.recyclerUnapprovedWork)
    RecyclerView mRecyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_unapproved_work, container, false);
        bindViews(v);
        setupRecyclerView();
        // The dialog must exist before loadPendingApprovals runs, because that method shows it.
        mProgressDialog = new LoadingDialog(mContext, "Please wait...");
        loadPendingApprovals();
        return v;
    }

    @Override
    public void onDestroyView() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss(mContext);
        }
        super.onDestroyView();
    }

    private void loadPendingApprovals() {
        // When offline it returns before showing the dialog, which leaves the list empty and the
        // empty view hidden.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(mContext));
        jsonObject.addProperty("TeacherId", SessionUtils.getTeacherId(mContext));

        String token = AppUtils.getToken(getActivity());
        mProgressDialog.show();
        ApiClient.getInstance(mContext).getApiService()
                .getPendingApprovals(token, jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (mContext == null)
                            return;
                        // A null body counts as a failure and shows the HTTP message.
                        if (response.isSuccessful() && (response.body() != null)) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null array leaves the list unchanged and the empty view
                                // hidden.
                                if (!response.body().get("PendingApprovals").isJsonNull()) {
                                    JsonArray jsonElements = response.body().getAsJsonArray("PendingApprovals");

                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    // Registered for primitive boolean, so HomeWork's boolean
                                    // fields are read through this adapter instead of Gson's
                                    // default handling.
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();
                                    ArrayList<HomeWork> works = new ArrayList<>();

                                    // Elements are converted one at a time in order; for example,
                                    // an array of three objects gives three HomeWork items, which
                                    // are handed to the adapter together.
                                    if (jsonElements.size() > 0) {
                                        for (int i = 0; i < jsonElements.size(); i++) {
                                            works.add(gson.fromJson(jsonElements.get(i).getAsJsonObject(), HomeWork.class));
                                        }
                                        mAdapter.setItems(works);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // On any status other than "Success", the server's Message text is
                                // shown.
                                Toast.makeText(mContext, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        }

                        // Dismissed after every reply that reaches here, whether or not it held
                        // items.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss(mContext);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (mContext == null)
                            return;
                        Toast.makeText(mContext, ApprovedWorkFragment.this.getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss(mContext);
                        }
                    }
                });
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Each tap packs the item's fields into a Bundle for ViewDetailsActivity, including this
        // class's simple name as the caller.
        mAdapter = new ApprovedWorkAdapter(new ApprovedWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, HomeWork homework, int position) {

                Bundle bundle = new Bundle();
                bundle.putString("MountCarmelBalachaur.intent.extra.TYPE", homework.getType());
                try {
                    // Both dates arrive in the pattern "MMM dd yyyy hh:mm", possibly wrapped in
                    // double quotes; the quotes are stripped and the value is parsed and
                    // reformatted as "MMM dd, yyyy".
                    String date = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MMM dd yyyy hh:mm", homework.getDate().replace("\"", "")).getTime());

                    String selectedDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MMM dd yyyy hh:mm", homework.getSelectedDate().replace("\"", "")).getTime());

                    // Blank formatted dates are left out of the bundle.
                    if (!TextUtils.isEmpty(date.trim())) {
                        bundle.putString("MountCarmelBalachaur.intent.extra.DATE", date);
                    }

                    if (!TextUtils.isEmpty(selectedDate.trim())) {
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", selectedDate);
                    }

                } catch (Exception e) {
                    // Both dates share one try block, so a parse failure in either skips both, but
                    // the extras below are still added.
                    e.printStackTrace();
                }
                bundle.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", homework.getDescription());
                bundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", homework.getSubject());
                bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER", homework.getTeacherName());
                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", homework.getClassName());
                bundle.putInt("MountCarmelBalachaur.intent.extra.WORK_ID", homework.getWorkId());
                bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", homework.getImages());
                bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", ApprovedWorkFragment.class.getSimpleName());
                bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_enable_comment", homework.isEnableComment());

                startActivity(new Intent(mContext, ViewDetailsActivity.class).putExtras(bundle));
            }
        });

        // A vertical list in normal order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }
}
