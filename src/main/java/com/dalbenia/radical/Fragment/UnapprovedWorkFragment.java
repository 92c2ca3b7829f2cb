/*
 * Shows the homework waiting for approval for the signed-in teacher and opens a detail screen when
 * an item is tapped. onCreateView binds the views, sets up the list and its click handler, creates
 * the loading dialog and then starts the request, in that order. loadUnapprovedWork posts the
 * session's DbCon and TeacherId with a token, turns each "PendingApprovals" entry into a HomeWork
 * and hands the list to the adapter. If that array is empty, it shows the empty text instead. The
 * context kept from onAttach is cleared in onDetach, and both callbacks return at once when it is
 * null, so a late response does not touch a detached fragment.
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

import com.dalbenia.data.model.HomeWork;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.ApprovedWorkAdapter;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import core.network.NetworkUtils;

public class UnapprovedWorkFragment extends BaseFragment {

    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerUnapprovedWork)
    RecyclerView mRecyclerView;
    private Context context;
    private ApprovedWorkAdapter approvedWorkAdapter;
    private LoadingDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the toasts, adapter, dialog and intents below. onDetach sets it back to null.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_unapproved_work, container, false);
        bindViews(view);
        setupRecyclerView();
        // Created before loadUnapprovedWork, which shows it. The handlers and onDestroyView dismiss it only
        // when it is non-null.
        progressDialog = new LoadingDialog(context, "Please wait...");
        loadUnapprovedWork();
        return view;
    }

    /**
     * The click listener is the only route to ViewDetailsActivity. It copies the tapped HomeWork's
     * fields into Intent extras under "MountCarmelBalachaur.intent.extra.*" keys.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        approvedWorkAdapter = new ApprovedWorkAdapter(new ApprovedWorkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, HomeWork homework, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("MountCarmelBalachaur.intent.extra.TYPE", homework.getType());
                // Both dates are parsed before either is stored. A failure in either one, such as
                // a null date or text that does not match "MMM dd yyyy hh:mm", skips both DATE
                // extras, and the other extras are still added after the catch.
                try {
                    String date = homework.getDate();
                    // Double quotes are stripped first, because the raw value may arrive wrapped
                    // in them and would then not match the parse pattern.
                    date = date.replace("\"", "");
                    String updatedDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MMM dd yyyy hh:mm", date).getTime());

                    String selectedDate = homework.getSelectedDate();
                    selectedDate = selectedDate.replace("\"", "");
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy",
                            DateUtils.parseDate("MMM dd yyyy hh:mm", selectedDate).getTime());

                    // An extra is added only when the formatted text is not blank, so the receiver
                    // may find DATE or SELECTED_DATE absent.
                    if (!TextUtils.isEmpty(updatedDate.trim())) {
                        bundle.putString("MountCarmelBalachaur.intent.extra.DATE", updatedDate);
                    }
                    if (!TextUtils.isEmpty(selectedDate.trim())) {
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", selectedDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bundle.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", homework.getDescription());
                bundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", homework.getSubject());
                bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER", homework.getTeacher());
                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", homework.getClassName());
                bundle.putInt("MountCarmelBalachaur.intent.extra.WORK_ID", homework.getWorkId());
                bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", homework.getImages());
                // Sends the simple class name "UnapprovedWorkFragment" as the caller tag.
                bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", UnapprovedWorkFragment.class.getSimpleName());
                bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_enable_comment", homework.isEnableComment());
                startActivity(new Intent(context, ViewDetailsActivity.class).putExtras(bundle));
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(approvedWorkAdapter);
    }

    private void loadUnapprovedWork() {
        // With no network, only a toast is shown. The dialog is never shown and no request is
        // queued.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("TeacherId", SessionUtils.getTeacherId(context));

        // The dialog is shown just before the call is queued. It is dismissed at the end of
        // onResponse, in onFailure, or in onDestroyView.
        progressDialog.show();
        ApiClient.getInstance(context).getApiService().getPendingApprovals(AppUtils.getToken(getActivity()), jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // After onDetach the context is null, so the callback returns without
                        // toasting or updating views.
                        if (context == null)
                            return;
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // If "PendingApprovals" is JSON null, neither the list nor the
                                // empty text is changed, and the callback goes straight on to
                                // dismiss the dialog.
                                if (!response.body().get("PendingApprovals").isJsonNull()) {
                                    JsonArray jsonArray = response.body().getAsJsonArray("PendingApprovals");//List<HomeWork>
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.setLenient();
                                    // The adapter handles fields of primitive boolean type in
                                    // HomeWork. The parser is also set to lenient.
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();
                                    ArrayList<HomeWork> itemsData = new ArrayList<>();
                                    // A non-empty array replaces the adapter's items and then
                                    // refreshes it. An empty array leaves the adapter alone and
                                    // shows mTxtEmpty.
                                    if (jsonArray.size() > 0) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            HomeWork homeWorksItem = gson.fromJson(jsonArray.get(i).getAsJsonObject(), HomeWork.class);
                                            itemsData.add(homeWorksItem);
                                        }
                                        approvedWorkAdapter.setItems(itemsData);
                                        approvedWorkAdapter.refresh();
                                    } else {
                                        mTxtEmpty.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // The status was not "Success" (compared ignoring case), so the
                                // server's "Message" text is toasted.
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // This covers a non-2xx HTTP status or a missing body. It toasts the
                            // HTTP status message.
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // Every branch of onResponse that gets past the context check ends here,
                        // so the dialog is closed on success and on error alike.
                        if (progressDialog != null)
                            progressDialog.dismiss(context);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (context == null)
                            return;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(context);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog that may still be open while the request is in flight, before the view
        // goes away.
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the pending callbacks can tell the fragment has been detached.
        context = null;
    }
}
