/*
 * Shows a paged list of notices fetched from one of three endpoints, and opens a notice's details
 * or a new-notice screen from it. onCreateView picks the source. A non-empty parentId loads by id.
 * A session user of type 1 with no userTeacherId loads through loadNotices. Everything else loads
 * through loadNoticesForUser. All three post chunkStart as the paging cursor, advance it to the
 * last row's work id, and set hasMoreChunks, which the endless scroll listener reads before asking
 * for the next page. onActivityResult resets the cursor and reloads after the detail screen
 * (request 102) or the new-notice screen (request 101) returns. Every callback bails out once
 * context has been cleared in onDetach.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.IconMenuItem;
import com.dalbenia.api.model.NoticeDetail;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.PreviousNoticeAdapter;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.dalbenia.radical.ui.widget.AddActionDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.EndlessScrollListener;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousNoticeFragment extends BaseFragment {

    /**
     * Bound by bindViews in onCreateView, which runs before setupRecyclerView reads any of these
     * views. mLayoutNoRecord, with mImgHW and mTxtEmpty inside it, replaces the list only when the
     * first page comes back empty.
     */
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;

    private boolean canLoadMore = true;
    /**
     * Read from the "extra_activity_from" argument. Together with isAdmin it decides whether the
     * add item appears in the options menu.
     */
    private boolean fromActivity = false;
    /**
     * Paging cursor sent as ChunkStart. -1 asks for the first page. After each non-empty page it
     * holds the work id of that page's last row. For example, a first page whose last notice has
     * work id 512 makes the next request send 512.
     */
    private int chunkStart = -1;
    /**
     * Gates the scroll listener. It is cleared before a request goes out and set again by a
     * non-empty page or a failed request, so one scroll burst cannot start several loads for the
     * same cursor.
     */
    private boolean hasMoreChunks = true;
    /**
     * classId, className and teacherClassId come from the arguments and are forwarded to the
     * new-notice screen. teacherClassId is also posted by loadNoticesForUser. A missing int
     * argument reads as 0.
     */
    private int classId;
    private int teacherClassId;
    private String className;
    /**
     * A non-empty parentId routes every load through loadNoticesById. When the session user type
     * is 1, userTeacherId replaces the session user id. A null userTeacherId then falls back to
     * loadNotices.
     */
    private String parentId, teacherId,userTeacherId;
    /**
     * Written by the row click handler. selectedDate keeps the value from an earlier click when
     * the current notice's selected date fails isShortEnough, and that earlier value is then sent
     * again.
     */
    private String date, selectedDate;
    private boolean isAdmin;

    /**
     * Set in onAttach and nulled in onDetach. Each Retrofit callback returns at once when it is
     * null, so a reply that arrives after detach shows no toast and touches no view.
     */
    private Context context;
    private PreviousNoticeAdapter noticeAdapter;
    /**
     * Created in onCreateView. Callers show it before a request and each callback dismisses it.
     * onDestroyView closes it if it is still open.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Views must be bound before setupRecyclerView, which installs the adapter, the tinted
        // empty image and the scroll listener on them. The dialog depends on context, which
        // onAttach has already set.
        bindViews(view);
        setupRecyclerView();
        loadingDialog = new LoadingDialog(context, "Please wait...");
        if (getArguments() != null) {

            // Bundle getInt returns 0 and getString returns null for a missing key. The
            // containsKey checks below therefore only keep the field defaults in place.
            classId = getArguments().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
            className = getArguments().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME");

            if (getArguments().containsKey("MountCarmelBalachaur.intent.extra.PARENT_ID")) {
                parentId = getArguments().getString("MountCarmelBalachaur.intent.extra.PARENT_ID");
            }
            if (getArguments().containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")) {
                teacherId = getArguments().getString("MountCarmelBalachaur.intent.extra.TEACHER_ID");
            }
            if(getArguments().containsKey("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID")){
                userTeacherId = getArguments().getString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID");
            }

            if (getArguments().containsKey("MountCarmelBalachaur.intent.extra.is_admin"))
                isAdmin = getArguments().getBoolean("MountCarmelBalachaur.intent.extra.is_admin");

            if (getArguments().containsKey("extra_activity_from")) {
                fromActivity = getArguments().getBoolean("extra_activity_from");
            }
            teacherClassId = getArguments().getInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID");
        }

        // First-page selection. loadNoticesById checks the network and shows the dialog itself, so
        // only the other branch does both here.
        if (!TextUtils.isEmpty(parentId)) {
            loadNoticesById(parentId);
        } else if (canLoadMore) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                loadingDialog.show();
                String userId = "";
                // User type 1 without userTeacherId returns from inside this branch. This keeps
                // the empty userId from reaching Integer.parseInt, which throws
                // NumberFormatException on a non-numeric id and is not caught here.
                if (SessionUtils.getUserType(context) == 1) {
                    if(userTeacherId!=null)
                        userId = userTeacherId;
                    else {
                        loadNotices();
                        return view;
                    }
                } else userId = SessionUtils.getUserId(context);
                loadNoticesForUser(Integer.parseInt(userId));

            } else Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Loads one page of notices for the session user, starting after chunkStart, and adds it to the
     * adapter's rows. Errors are reported by toast.
     */
    private void loadNotices() {
        // The request has no TeacherClassId or explicit user argument. It uses the session user id
        // with a chunk size of 20 from the cursor.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("UserId", SessionUtils.getUserId(context));
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);

        ApiClient.getInstance(context).getApiService().getNotices(AppUtils.getToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    // Status is compared without regard to case. Any other status shows the
                    // server's Message field and leaves the rows untouched.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null for ShowNotices skips parsing entirely, so rows, visibility
                        // and hasMoreChunks stay as they were before the reply.
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            try {
                                JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                                // Lenient parsing, with BooleanTypeAdapter handling every
                                // primitive boolean field of NoticeDetail.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<NoticeDetail> notices = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        NoticeDetail notice = gson.fromJson(
                                                jsonArray.get(i).getAsJsonObject(), NoticeDetail.class);
                                        notices.add(notice);
                                        // Only a first page (cursor still -1) with fewer than 10
                                        // rows stops paging. A first page of 7 rows sets false, 12
                                        // rows sets true, and a later page of 3 rows sets true, so
                                        // paging ends only when a page comes back empty. The
                                        // cursor changes on the last iteration alone, so every
                                        // iteration reaches the same answer.
                                        if (chunkStart == -1 && (jsonArray.size() < 10)) {
                                            hasMoreChunks = false;
                                        } else {
                                            hasMoreChunks = true;
                                        }
                                        if (i == jsonArray.size() - 1)
                                            chunkStart = notice.getWorkId();
                                    }
                                    noticeAdapter.setNotices(notices);
                                    noticeAdapter.notifyDataSetChanged();

                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    hasMoreChunks = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                // A row that fails to parse ends the loop with the error printed.
                                // The adapter is left unchanged and the dialog is still dismissed
                                // below.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        hasMoreChunks = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failed HTTP status re-arms hasMoreChunks so the next scroll retries the
                    // same cursor, and shows the status message.
                    hasMoreChunks = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Reached on every response path while attached, so the dialog never stays open after a reply.
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                // Network failure re-arms the scroll gate so the same page can be requested again.
                hasMoreChunks = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item 2 (add) appears only when isAdmin and fromActivity are both true. Item 1 (info) is
        // always added, and onOptionsItemSelected switches on these ids.
        if (isAdmin && fromActivity)
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable
                    .plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 1, 1, "")
                .setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Casting context requires the host to be an AppCompatActivity. Otherwise a
                // ClassCastException is thrown. The dialog offers a single calendar entry, and the
                // break falls through to the superclass return.
                FragmentManager fragmentManager =
                        ((AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<IconMenuItem> iconMenuItems = new ArrayList<>();
                iconMenuItems.add(new IconMenuItem(R.drawable.add_event, "Save to Calender", ""));
                AddActionDialog addActionDialog = new AddActionDialog(context, iconMenuItems);
                addActionDialog.show(fragmentManager, "");
                break;

            // Opens FragmentHolderActivity, whose frag_tag extra selects NewNoticeFragment.
            // Request code 101 is matched in onActivityResult to reload when the screen reports a
            // refresh.
            case 2:
                Bundle bundle = new Bundle();
                bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", true);
                // This item exists only when fromActivity is true, so the is_admin extra sent here
                // is always true.
                bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", fromActivity);
                bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag",
                        NewNoticeFragment.TAG_NEW_NOTICE);
                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", teacherClassId);
                bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);

                startActivityForResult(new Intent(context, FragmentHolderActivity.class)
                        .putExtras(bundle), 101);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The try block covers a null result intent or missing extras. The resulting
        // NullPointerException is caught and printed, so returning from either screen without data
        // does nothing.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request 101 ignores resultCode and reloads only when the returned extras contain
            // AppUtils.EXTRA_REFRESH.
            if (requestCode == 101) {
                if (data.getExtras().containsKey(AppUtils.EXTRA_REFRESH)) {
                    if (!TextUtils.isEmpty(parentId)) {
                        // Resetting the cursor to -1 and clearing the adapter makes the reload
                        // request the first page into an empty list.
                        chunkStart = -1;
                        noticeAdapter.clear();
                        loadNoticesById(parentId);
                    } else if (canLoadMore) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            loadingDialog.show();
                            String userId = "";


                            // This follows the same source selection as onCreateView. Each branch
                            // resets the cursor and clears the adapter just before its own
                            // request.
                            if (SessionUtils.getUserType(context) == 1) {
                                if(userTeacherId!=null)
                                    userId = userTeacherId;
                                else {
                                    chunkStart = -1;
                                    noticeAdapter.clear();
                                    loadNotices();
                                    return;
                                }
                            } else userId = SessionUtils.getUserId(context);
                            chunkStart = -1;
                            noticeAdapter.clear();
                            loadNoticesForUser(Integer.parseInt(userId));
                        } else
                            Toast.makeText(context, getString(R.string.no_network),
                                    Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
                // A detail screen that returns RESULT_OK forces a full reload. The cursor and rows
                // are reset before the source is chosen, so even the no-network path is left with
                // an empty list.
                chunkStart = -1;
                noticeAdapter.clear();
                if (!TextUtils.isEmpty(parentId)) {
                    loadNoticesById(parentId);
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    loadingDialog.show();
                    String userId;
                    // Only user type 1 can use userTeacherId. Without one, it falls back to
                    // loadNotices for the session user.
                    if (SessionUtils.getUserType(context) != 1) {
                        userId = SessionUtils.getUserId(context);
                        loadNoticesForUser(Integer.parseInt(userId));
                    } else {
                        if(userTeacherId!=null)
                            userId = userTeacherId;
                        else {
                            loadNotices();
                            return;
                        }
                        loadNoticesForUser(Integer.parseInt(userId));
                    }
                } else {
                    Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still open when the view goes away, such as one waiting on a reply.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Posts TeacherClassId and the given userId to getNoticesForUser, with chunk size 20 from the
     * current cursor. It handles the reply like loadNotices: cursor advance, hasMoreChunks rules,
     * an empty first page showing the no-record layout, and re-arming the scroll gate on error.
     */
    private void loadNoticesForUser(int userId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonObject.addProperty("TeacherClassId", teacherClassId);
        jsonObject.addProperty("UserId", userId);
        jsonObject.addProperty("ChunkSize", 20);
        jsonObject.addProperty("ChunkStart", chunkStart);

        ApiClient.getInstance(context).getApiService().getNoticesForUser(AppUtils
                .getToken(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null)
                    return;
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("ShowNotices").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setLenient();
                            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = gsonBuilder.create();
                            ArrayList<NoticeDetail> notices = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    NoticeDetail notice = gson.fromJson(
                                            jsonArray.get(i).getAsJsonObject(), NoticeDetail.class);
                                    notices.add(notice);
                                    if (chunkStart == -1 && (jsonArray.size() < 10)) {
                                        hasMoreChunks = false;
                                    } else {
                                        hasMoreChunks = true;
                                    }
                                    if (i == jsonArray.size() - 1)
                                        chunkStart = notice.getWorkId();
                                }

                                if (chunkStart == -1)
                                    noticeAdapter.clear();
                                noticeAdapter.setNotices(notices);
                                noticeAdapter.notifyDataSetChanged();

                                mLayoutNoRecord.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                hasMoreChunks = false;
                                if (chunkStart == -1) {
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        hasMoreChunks = true;
                        Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hasMoreChunks = true;
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                hasMoreChunks = true;
                Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (loadingDialog != null)
                    loadingDialog.dismiss(context);
            }
        });
    }

    /**
     * Length guard applied before date parsing, after runs of spaces are collapsed to one. A
     * 10-character MM/dd/yyyy value passes, while a 25-character value is skipped.
     */
    private boolean isShortEnough(String s) {
        return s.length() <= 18;
    }

    /**
     * Fetches notices by the given id and checks connectivity first. Without a network it only
     * shows a toast and sends no request. Callers that cleared the scroll gate must restore it
     * themselves.
     */
    private void loadNoticesById(String id) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingDialog.show();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("DbCon", SessionUtils.getDbCon(context));
            jsonObject.addProperty("Id", id);
            // UserTypeId is fixed at 2. Entity and EntityId come from the session, and the paging
            // fields match the other loaders.
            jsonObject.addProperty("UserTypeId", 2);
            jsonObject.addProperty("ChunkSize", 20);
            jsonObject.addProperty("ChunkStart", chunkStart);
            jsonObject.addProperty("Entity", SessionUtils.getEntity(context));
            jsonObject.addProperty("EntityId", SessionUtils.getEntityId(context));

            ApiClient.getInstance(context).getApiService().getNoticesById(AppUtils.getToken(getActivity()
            ), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (context == null)
                        return;
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            if (!response.body().get("ShowNotices").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("ShowNotices");
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.setLenient();
                                gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = gsonBuilder.create();
                                ArrayList<NoticeDetail> notices = new ArrayList<>();
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        NoticeDetail notice = gson.fromJson(
                                                jsonArray.get(i).getAsJsonObject(), NoticeDetail.class);
                                        notices.add(notice);
                                        if (chunkStart == -1 && (jsonArray.size() < 10)) {
                                            hasMoreChunks = false;
                                        } else {
                                            hasMoreChunks = true;
                                        }
                                        if (i == jsonArray.size() - 1)
                                            chunkStart = notice.getWorkId();
                                    }
                                    noticeAdapter.setNotices(notices);
                                    noticeAdapter.notifyDataSetChanged();
                                    mLayoutNoRecord.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    hasMoreChunks = false;
                                    if (chunkStart == -1) {
                                        mLayoutNoRecord.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            hasMoreChunks = true;
                            Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hasMoreChunks = true;
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    if (loadingDialog != null)
                        loadingDialog.dismiss(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context == null)
                        return;
                    hasMoreChunks = true;
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null)
                        loadingDialog.dismiss(context);
                }
            });
        } else {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Configures the list, the row click handler, the empty-state image and text, and the endless
     * scroll listener. It must run after bindViews and before any load so that callbacks find the
     * adapter.
     */
    @SuppressLint("SetTextI18n")
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // A row tap sends the notice's fields as extras to ViewDetailsActivity. Request code 102
        // brings the result back to onActivityResult.
        noticeAdapter = new PreviousNoticeAdapter(context,
                (view, notice, position) -> {

                    Bundle bundle = new Bundle();
                    bundle.putString("MountCarmelBalachaur.intent.extra.TYPE", "NOTICE");
                    bundle.putString(AppUtils.EXTRA_NOTICE_ID, notice.getNoticeId());

                    // The DATE extra is added only for a non-empty, short NoticeDate. Quotes are
                    // stripped, the value is parsed as MM/dd/yyyy and reformatted as MMM dd, yyyy.
                    if (!TextUtils.isEmpty(notice.getNoticeDate()) && isShortEnough(notice.getNoticeDate().replaceAll(" +", " "))) {
                        this.date = DateUtils.formatDate("MMM dd, yyyy",
                                DateUtils.parseDate("MM/dd/yyyy", notice.getNoticeDate().replace("\"", "")).getTime());
                        bundle.putString("MountCarmelBalachaur.intent.extra.DATE", this.date);
                    }
                    // No emptiness check is made here, so getSelectedDate must not return null, or
                    // replaceAll throws. A value that is too long leaves the previous selectedDate
                    // in place.
                    if (isShortEnough(notice.getSelectedDate().replaceAll(" +", " "))) {
                        this.selectedDate = DateUtils.formatDate("MMM dd, yyyy",
                                DateUtils.parseDate("MM/dd/yyyy", notice.getSelectedDate().replace("\"", "")).getTime());
                    }

                    bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", this.selectedDate);
                    bundle.putString("MountCarmelBalachaur.intent.extra.DESCRIPTION", notice.getDescription());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", PreviousNoticeFragment.class
                            .getSimpleName());
                    bundle.putParcelableArrayList("MountCarmelBalachaur.intent.extra.IMAGES", notice.getImages());
                    bundle.putString("extra_entity_for", notice.getEntityFor());
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.enable_comment", notice.isEnableComment());
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_solution", false);
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_admin", isAdmin);
                    bundle.putParcelableArrayList(AppUtils.EXTRA_ATTACHMENTS, notice.getAttachments());
                    bundle.putString("extra_entity_for", notice.getEntityFor());
                    bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                    // The detail screen always receives is_delete true and the notice's work id.
                    // APPROVAL_STATUS below is true only for session user type 1.
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.is_delete", true);
                    bundle.putInt("MountCarmelBalachaur.intent.extra.WORK_ID", notice.getWorkId());
                    if (SessionUtils.getUserType(context) == 1) {
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS", true);
                    } else {
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.APPROVAL_STATUS", false);
                    }
                    startActivityForResult(new Intent(context,
                                    ViewDetailsActivity.class)
                                    .putExtras(bundle), 102);
                }
        );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(this.noticeAdapter);

        // newDrawable then mutate gives this view its own drawable state. The multiply colour
        // filter therefore does not change other uses of the notice resource.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.notice).getConstantState().newDrawable();
        drawable = drawable.mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#97afc3"), PorterDuff.Mode.MULTIPLY));
        mImgHW.setBackground(drawable);

        mTxtEmpty.setText("Notice not found.");

        // EndlessScrollListener calls onLoadMore as the user nears the end of the list.
        // hasMoreChunks decides whether a request may start.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (hasMoreChunks) {
                    // Cleared before the request so further scroll events do nothing until a
                    // response arrives with rows or the request fails.
                    hasMoreChunks = false;
                    if (!TextUtils.isEmpty(parentId)) {
                        // loadNoticesById only shows a toast when offline, so the gate is re-armed
                        // before the call in that case, allowing a later scroll to retry.
                        if (!NetworkUtils.isNetworkAvailable(context))
                            hasMoreChunks = true;
                        loadNoticesById(parentId);
                    } else if (canLoadMore) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            loadingDialog.show();
                            String userId = "";


                            // Same source selection as onCreateView. The loadNotices branch
                            // returns because nothing follows it in this method.
                            if (SessionUtils.getUserType(context) == 1) {
                                if(userTeacherId!=null)
                                    userId = userTeacherId;
                                else {
                                    loadNotices();
                                    return;
                                }
                            } else userId = SessionUtils.getUserId(context);

                            loadNoticesForUser(Integer.parseInt(userId));
                        } else {
                            // The offline case sends nothing, so the gate is restored and a later
                            // scroll can try again.
                            hasMoreChunks = true;
                            Toast.makeText(context, getString(R.string.no_network),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

}
