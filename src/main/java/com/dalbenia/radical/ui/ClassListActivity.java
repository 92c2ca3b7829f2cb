/*
 * Shows a three-column grid of classes and opens a different screen for the tapped class, chosen
 * by the "extra_activity_from" string the launching intent carries. onCreate binds the views,
 * builds the adapter and dialog, then calls one of two loaders: teacher-style origins fetch the
 * signed-in teacher's classes and the rest fetch the admin class list. Both loaders post a JSON
 * body with the session DbCon and selectedCategoryId, and on success rebuild the category list,
 * headed by an "All" entry with id -1, and the class list. The floating button opens a category
 * filter fed from that list; picking a category stores its id and reruns the same loader.
 */
package com.dalbenia.radical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.model.ClassCategory;
import com.dalbenia.data.model.ClassItem;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.Fragment.NewNoticeFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.ClassListAdapter;
import com.dalbenia.radical.dialog.ClassFilterDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassListActivity extends AppBaseActivity {

    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.toolbar)
    Toolbar mActionBarToolbar;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Origin key from the intent extras; onCreate, the grid tap handler and the filter callback
     * all compare it case-insensitively to pick the loader and the next screen.
     */
    String activityFrom;
    /**
     * Replaced with a fresh list on each successful load that returns classes, then handed to the
     * adapter.
     */
    private ArrayList<ClassItem> classes;
    /**
     * Null until a load succeeds or the filter button is pressed; after a successful load index 0
     * holds the "All" entry with id -1 and server categories follow.
     */
    private ArrayList<ClassCategory> categories;
    /**
     * Created in onCreate before either loader runs, shown before each request and dismissed in
     * every callback branch and in onDestroy.
     */
    private LoadingDialog progressDialog;
    private ClassListAdapter adapter;
    // -1 stands for the "All" category
    private int selectedCategoryId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and hooks the fab click; every view used below depends on
        // this running first.
        ButterKnife.bind(this);

        // Makes the toolbar the action bar with an up arrow; tapping it arrives in
        // onOptionsItemSelected as android.R.id.home and finishes the activity.
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActionBarToolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }

        // Callers are expected to pass extra_activity_from, since onCreate and both callbacks
        // compare against activityFrom.
        if (getIntent().getExtras() != null)
            activityFrom = getIntent().getExtras().getString("extra_activity_from");


        fab.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(AppUtils.formatTitle("Classes"));

        mLayout.setVisibility(View.VISIBLE);

        // Must come before a loader runs, because the response handlers call adapter.setItems.
        initAdapter();

        // Must exist before the loaders, which call progressDialog.show() before enqueuing.
        progressDialog = new LoadingDialog(this, "Please wait...");

        // Teacher screens list the teacher's own classes, all others list every class
        if (activityFrom.equalsIgnoreCase("teacher") ||
                activityFrom.equalsIgnoreCase("teacherDownload") ||
                activityFrom.equalsIgnoreCase("teacherDiary") ||
                activityFrom.equalsIgnoreCase("teacherPerformance") ||
                activityFrom.equalsIgnoreCase("Study Videos") ||
                activityFrom.equalsIgnoreCase("Study Links") ||
                activityFrom.equalsIgnoreCase("Online Schedule")) {

            // Sends the session user id as TeacherId and reads classes from the TimeTableData
            // array.
            loadTeacherClasses();
        } else {

            // Taken by every origin not in the list above, including TestAdmin, AdminLinks,
            // AdminVideos and fromAdminForDownload.
            loadAdminClasses();
        }
    }

    /**
     * Sets up the grid and its tap handler. Every branch puts the class id under the CLASS_ID key.
     * Most build the display name as className, or className-sectionName when a section exists:
     * class "5" with section "A" gives "5-A", with an empty section just "5". The teacherDiary and
     * teacherDownload branches pass the bare class name.
     */
    private void initAdapter() {

        mRecyclerView.setHasFixedSize(true);
        adapter = new ClassListAdapter(new ClassListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ClassItem item, int position) {

                Bundle bundle = new Bundle();
                Intent intent;

                // Admin test origin opens the performance screen and passes "TestAdmin" on as its
                // own origin.
                if (activityFrom.equalsIgnoreCase("TestAdmin")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    bundle.putString("extra_activity_from", "TestAdmin");
                    intent = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);

                } else if (activityFrom.equalsIgnoreCase("teacher")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", true);
                    bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag",
                            NewNoticeFragment.TAG_NEW_NOTICE);
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, FragmentHolderActivity.class);

                } else if (activityFrom.equalsIgnoreCase("fromAdminForDownload")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);

                } else if (activityFrom.equalsIgnoreCase("teacherDiary")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                    bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                    intent = new Intent(ClassListActivity.this, DiaryActivity.class);

                } else if (activityFrom.equalsIgnoreCase("teacherDownload")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                    intent = new Intent(ClassListActivity.this, DownloadsActivity.class);

                } else if (activityFrom.equalsIgnoreCase("teacherPerformance")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    bundle.putString("extra_activity_from", "teacherPerformance");
                    intent = new Intent(ClassListActivity.this, ParentPerformanceActivity.class);

                } else if (activityFrom.equalsIgnoreCase("Study Videos")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);

                } else if (activityFrom.equalsIgnoreCase("Study Links")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);

                } else if (activityFrom.equalsIgnoreCase("AdminLinks")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    bundle.putString("extra_activity_from", "Links");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);

                } else if (activityFrom.equalsIgnoreCase("AdminVideos")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    bundle.putString("extra_activity_from", "Videos");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);

                } else if (activityFrom.equalsIgnoreCase("Online Schedule")) {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    bundle.putString("extra_activity_from", "Online Schedule");
                    intent = new Intent(ClassListActivity.this, VideoSubjectActivity.class);

                } else {
                    bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", TextUtils.isEmpty(item.getSectionName()) ?
                            item.getClassName() : item.getClassName() + "-" + item.getSectionName());
                    intent = new Intent(ClassListActivity.this, AllTeacherTimeTableActivity.class);
                }

                // Copies the bundle's extras into the intent before launching.
                startActivity(intent.putExtras(bundle));
            }
        });

        // Three columns, vertical scrolling, not reversed.
        GridLayoutManager manager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Only the fab is bound to this method, so the switch has a single case.
     */
    @OnClick(R.id.fab)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                final FragmentManager fragmentManager = getSupportFragmentManager();
                // If no load has succeeded yet, the dialog gets an empty list instead of null, so
                // it has no categories to offer.
                if (categories == null)
                    categories = new ArrayList<>();
                // Passes the current selectedCategoryId so the dialog can start from the active
                // filter, and the fixed "Student" string as given.
                ClassFilterDialog classFilterDialog = new ClassFilterDialog(this, categories, selectedCategoryId, "Student",
                        new ClassFilterDialog.OnClassSelectedListener() {
                            @Override
                            public void onClassSelected(int catId) {
                                // The new id becomes CategoryId in the next request; the origin
                                // check repeats onCreate's so the same endpoint is called again.
                                selectedCategoryId = catId;
                                adapter.refresh();
                                if (activityFrom.equalsIgnoreCase("teacher") ||
                                        activityFrom.equalsIgnoreCase("teacherDownload") ||
                                        activityFrom.equalsIgnoreCase("teacherDiary") ||
                                        activityFrom.equalsIgnoreCase("teacherPerformance") ||
                                        activityFrom.equalsIgnoreCase("Study Videos") ||
                                        activityFrom.equalsIgnoreCase("Study Links") ||
                                        activityFrom.equalsIgnoreCase("Online Schedule")) {

                                    loadTeacherClasses();
                                } else {

                                    loadAdminClasses();
                                }
                            }
                        });

                classFilterDialog.show(fragmentManager, "");

                break;
        }
    }

    /**
     * Fetches the admin class list for the current filter. When offline it only shows a toast and
     * returns, so no dialog appears. Id is the session user id only when the user type is 3 and a
     * user id is stored; otherwise it is -1. CategoryId is selectedCategoryId, -1 meaning All.
     */
    protected void loadAdminClasses() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", SessionUtils.getDbCon(this));
            if (SessionUtils.getUserType(this) == 3 && SessionUtils.hasUserId(this))
                params.addProperty("Id", SessionUtils.getUserId(this));
            else
                params.addProperty("Id", -1);
            params.addProperty("CategoryId", selectedCategoryId);

            // Shown before enqueue; each onResponse branch and onFailure dismiss it, so it closes
            // on every outcome.
            progressDialog.show();

            ApiClient.getInstance(this).getApiService().fetchAdminClasses(AppUtils.getToken(this), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Status is compared case-insensitively; any other value shows the
                            // server's Message text as a toast and leaves the grid unchanged.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray classesArray = response.body().getAsJsonArray("Classes");
                                JsonArray categoriesArray = response.body().getAsJsonArray("Categories");

                                // Rebuilt from scratch on each load so "All" appears once, at
                                // index 0, ahead of the server categories.
                                categories = new ArrayList<>();
                                categories.add(new ClassCategory(-1, "All"));

                                if (categoriesArray.size() > 0) {
                                    // Lenient parsing, with BooleanTypeAdapter registered for
                                    // primitive boolean fields of the parsed models.
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    final Gson gson = builder.create();

                                    for (int i = 0; i < categoriesArray.size(); i++) {
                                        final ClassCategory category = gson.fromJson(categoriesArray.get(i).getAsJsonObject(), ClassCategory.class);
                                        categories.add(category);
                                    }
                                }

                                classes = new ArrayList<>();

                                // An empty Classes array only makes the empty text visible; the
                                // adapter is not called in that case.
                                if (classesArray.size() > 0) {
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    final Gson gson = builder.create();

                                    for (int i = 0; i < classesArray.size(); i++) {
                                        final ClassItem classItem = gson.fromJson(classesArray.get(i).getAsJsonObject(), ClassItem.class);
                                        classes.add(classItem);
                                    }

                                    mTxtEmpty.setVisibility(View.GONE);
                                    // setItems alone does not redraw; notifyDataSetChanged makes
                                    // the grid rebind all rows.
                                    adapter.setItems(classes);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }

                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);
                                Toast.makeText(ClassListActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A successful status with no body shows the HTTP message.
                            if (progressDialog != null)
                                progressDialog.dismiss(ClassListActivity.this);
                            Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-2xx responses also show the HTTP status message.
                        if (progressDialog != null)
                            progressDialog.dismiss(ClassListActivity.this);
                        Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss(ClassListActivity.this);
                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as loadAdminClasses, but TeacherId is always the session user id, classes come
     * from the TimeTableData array, and the Categories array may be missing.
     */
    protected void loadTeacherClasses() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", SessionUtils.getDbCon(this));
            params.addProperty("TeacherId", SessionUtils.getUserId(this));
            params.addProperty("CategoryId", selectedCategoryId);

            progressDialog.show();

            ApiClient.getInstance(this).getApiService().fetchTeacherClasses(AppUtils.getToken(this), params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray classesArray = response.body().getAsJsonArray("TimeTableData");
                                JsonArray categoriesArray = response.body().getAsJsonArray("Categories");

                                categories = new ArrayList<>();
                                categories.add(new ClassCategory(-1, "All"));

                                // Unlike the admin response, a missing Categories array is
                                // tolerated and leaves only the "All" entry.
                                if (categoriesArray != null && categoriesArray.size() > 0) {
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    final Gson gson = builder.create();

                                    for (int i = 0; i < categoriesArray.size(); i++) {
                                        final ClassCategory category = gson.fromJson(categoriesArray.get(i).getAsJsonObject(), ClassCategory.class);
                                        categories.add(category);
                                    }
                                }

                                classes = new ArrayList<>();

                                if (classesArray.size() > 0) {
                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    final Gson gson = builder.create();

                                    for (int i = 0; i < classesArray.size(); i++) {
                                        final ClassItem classItem = gson.fromJson(classesArray.get(i).getAsJsonObject(), ClassItem.class);
                                        classes.add(classItem);
                                    }

                                    mTxtEmpty.setVisibility(View.GONE);
                                    adapter.setItems(classes);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    mTxtEmpty.setVisibility(View.VISIBLE);
                                }

                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(ClassListActivity.this);
                                Toast.makeText(ClassListActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (progressDialog != null)
                                progressDialog.dismiss(ClassListActivity.this);
                            Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(ClassListActivity.this);
                        Toast.makeText(ClassListActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (progressDialog != null)
                        progressDialog.dismiss(ClassListActivity.this);
                    Toast.makeText(ClassListActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Item id 1 and the toolbar's up arrow both close the screen; any other item goes to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                finish();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null)
            progressDialog.dismiss(this);
        super.onDestroy();
    }
}
