/*
 * Shows the session user's notices in a vertical list, loading them from the notices API in chunks
 * of 20, and opens a detail screen for a tapped notice. onCreateView binds the views, sets up the
 * adapter and an endless-scroll listener, tints the no-record image and requests the first chunk
 * through loadNotices. loadNotices sends DbCon, UserId, the chunk size and lastWorkId. Its
 * Retrofit callback parses ShowNotices into NoticeDetail objects with a lenient Gson, hands them
 * to the adapter, and updates lastWorkId and hasMore for the next scroll-triggered request.
 * context is set in onAttach and cleared in onDetach, and both callbacks return early once it is
 * null.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.api.model.NoticeDetail;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.PreviousNoticeAdapter;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.EndlessScrollListener;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeForMeListFragment extends BaseFragment {
    private PreviousNoticeAdapter adapter;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    private Context context;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    private LoadingDialog progressDialog;
    /**
     * Work id of the last notice in the most recent non-empty chunk, sent as ChunkStart. The value
     * -1 means no chunk has arrived yet, and it also selects the first-page rules in the response
     * handler.
     */
    private int lastWorkId = -1;
    /**
     * Gate for the scroll listener: it is cleared just before a scroll-triggered request and set
     * again by the response, the failure or the no-network path, so a scroll-triggered load is not
     * repeated while it is pending.
     */
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the API callbacks, which check it for null to tell whether the fragment is
        // still attached.
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews(view);
        mRecyclerView.setHasFixedSize(true);
        // Tapping a notice copies its fields into a Bundle of extras and starts
        // ViewDetailsActivity with them; the position argument is not used.
        adapter = new PreviousNoticeAdapter(context, (itemView, notice, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("MountCarmelBalachaur.intent.extra.TYPE", "NOTICE");
            bundle.putString(AppUtils.EXTRA_TITLE, notice.getTitle());
            // Both dates arrive as month/day/year text, possibly wrapped in double quotes, which
            // are stripped before parsing and reformatting as abbreviated month, day and year. Any
            // exception is only printed, and because DATE is written first, a failure on it also
            // leaves SELECTED_DATE out. SELECTED_DATE has no empty check, so a null or unparseable
            // value also ends in the catch.
            try {
                if (!TextUtils.isEmpty(notice.getDate())) {
                    bundle.putString("MountCarmelBalachaur.intent.extra.DATE", DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", (notice.getDate().replace("\"", ""))).getTime()));
                }
                bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("MM/dd/yyyy", (notice.getSelectedDate().replace("\"", ""))).getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", notice.getDescription());
            bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", PreviousNoticeFragment.class.getSimpleName());
            bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", notice.getImages());
            bundle.putString("extra_entity_for", notice.getEntityFor());
            bundle.putBoolean("MountCarmelBalachaur.intent.extra.enable_comment", notice.isCommentEnabled());
            // Every notice from this list is opened with deletion allowed and approval status
            // false.
            bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_delete", true);
            bundle.putBoolean("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS", false);
            bundle.putParcelableArrayList(AppUtils.EXTRA_FILES, notice.getFiles());
            bundle.putString("extra_entity_for", notice.getEntityFor());
            bundle.putInt("MountCarmelBalachaur.intent.extra.WORK_ID", notice.getWorkId());
            startActivity(new Intent(context, ViewDetailsActivity.class)
                    .putExtras(bundle));
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // EndlessScrollListener calls onLoadMore as the list nears its end; page and
        // totalItemsCount are ignored because paging is driven by lastWorkId.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMore) {
                    hasMore = false;
                    loadNotices();
                }
            }
        });
        mTxtEmpty.setText("Notice not found.");
        progressDialog = new LoadingDialog(context, "Please wait...");
        // The drawable's constant state is copied and mutated, so the MULTIPLY tint applies only
        // to this image and not to other uses of the notice drawable.
        Drawable buttonDrawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable().mutate();
        buttonDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(buttonDrawable);
        // A new view starts with an empty list, so it asks for the first page again.
        lastWorkId = -1;
        loadNotices();
        return view;
    }

    private void loadNotices() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
            jsonObject.addProperty("UserId", SessionUtils.getUserId(context));
            jsonObject.addProperty("ChunkSize", 20);
            // The next chunk starts after the work id of the last notice received
            jsonObject.addProperty("ChunkStart", lastWorkId);
            Call<JsonObject> call = ApiClient.getInstance(context).getApiService().getNotices(AppUtils.getToken(getActivity()), jsonObject);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                    // After onDetach the context is null, so a late response is dropped without
                    // touching views or the dialog.
                    if (context == null)
                        return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // A JSON null ShowNotices leaves both the list and hasMore unchanged.
                            if (!response.body().get("ShowNotices").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                                GsonBuilder builder = new GsonBuilder();
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = builder.create();
                                ArrayList<NoticeDetail> notices = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        NoticeDetail notice = gson.fromJson(jsonArray.get(i).getAsJsonObject(), NoticeDetail.class);
                                        notices.add(notice);
                                        // This runs for every item, but only a first chunk with
                                        // fewer than 10 items ends paging. On the first load, 7
                                        // items give hasMore false and 15 give true; any non-empty
                                        // later chunk gives true. lastWorkId is updated after this
                                        // check, so it still reads -1 throughout the first chunk.
                                        if (lastWorkId == -1 && jsonArray.size() < 10) {
                                            hasMore = false;
                                        } else {
                                            hasMore = true;
                                        }
                                        // The final item's work id becomes the next ChunkStart; a
                                        // chunk ending with work id 120 makes the next request
                                        // send 120.
                                        if (i == jsonArray.size() - 1) {
                                            lastWorkId = notice.getWorkId();
                                        }
                                    }
                                    adapter.setNotices(notices);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty chunk ends paging, and the no-record layout
                                    // replaces the list only when no earlier chunk had arrived.
                                    hasMore = false;
                                    if (lastWorkId == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // Server-reported errors and HTTP failures re-arm hasMore, so a later
                            // scroll retries with the same ChunkStart.
                            hasMore = true;
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hasMore = true;
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // The dialog is dismissed on every response path while attached, including error statuses.
                    if (progressDialog != null) {
                        progressDialog.dismiss(context);
                    }
                }

                @Override
                public void onFailure(final Call<JsonObject> call, final Throwable t) {
                    if (context == null)
                        return;
                    // A network failure also re-arms hasMore, keeping lastWorkId, so the next
                    // scroll repeats the same chunk request.
                    hasMore = true;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss(context);
                    }
                }
            });
        } else {
            // Without a network, no request is sent and no dialog is shown, and hasMore is
            // re-armed for the next scroll.
            hasMore = true;
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the pending callbacks in loadNotices can detect that the fragment is
        // detached.
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the loading dialog if the view is torn down before the response arrives.
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }

}
