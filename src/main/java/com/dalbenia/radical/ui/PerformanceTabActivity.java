/*
 * Shows one subject's test results, for a whole class or for one student, in a one-page pager that
 * hosts TestSubjectDetailFragment. onCreate reads every id from the intent as a String, then calls
 * one of two loaders chosen by activityFrom. Each loader stores the returned JSON array as text in
 * results and installs a fresh pager adapter. Page 0 of that adapter passes results and the ids to
 * the fragment. Admin and teacher users can open AddTestActivity from the menu, and a RESULT_OK
 * return repeats the matching load.
 */
package com.dalbenia.radical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.Fragment.TestSubjectDetailFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceTabActivity extends AppBaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.chart)
    LineChart mChart;
    /**
     * Only testType gets an initial value, "", so the equalsIgnoreCase("Term") checks in the
     * loaders work when the TYPE extra is absent.
     */
    private String subjectName, subId, classId, className, studentId, testType = "";
    /**
     * JSON array text for the fragment. It starts as the intent's EXTRA_RESULTS value, which the
     * offline path shows, and each successful load replaces it.
     */
    private String results = "";
    private LoadingDialog progressDialog;
    private String activityFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(PerformanceTabActivity.this, R.drawable.ic_up));
        }
        progressDialog = new LoadingDialog(this, "Please wait...");
        mChart.setVisibility(View.GONE);
        if (getIntent().getExtras() != null) {

            if (hasToolbar())
                getSupportActionBar().setTitle(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.SUBJECT"));

            // activityFrom stays null without this extra. The mode checks below put the literal
            // first, so null simply falls into the student branch.
            if (getIntent().getExtras().containsKey("extra_activity_from"))
                activityFrom = getIntent().getExtras().getString("extra_activity_from");

            // All ids are read with getString, so the sender must put them as Strings, as
            // PerformanceActivity does.
            studentId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.STUDENT_ID");
            subId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.SUBID");
            classId = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_ID");
            className = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME");
            subjectName = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.SUBJECT");
            results = getIntent().getExtras().getString(AppUtils.EXTRA_RESULTS);

            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TYPE"))
                testType = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.TYPE");

        } else {
            if (hasToolbar())
                getSupportActionBar().setTitle("");
        }

        // Exactly one tab is added and the tab bar is hidden. The tab count, 1, becomes the
        // pager's page count.
        tabLayout.addTab(tabLayout.newTab().setText("PERFORMANCE LIST"));
        tabLayout.setVisibility(View.GONE);
        if ("TestAdmin".equalsIgnoreCase(activityFrom) || "teacherPerformance".equalsIgnoreCase(activityFrom)) {
            if (NetworkUtils.isNetworkAvailable(PerformanceTabActivity.this)) {
                loadClassResults();
            } else {
                // Offline, the pager is still built, showing whatever results arrived in the
                // intent.
                PerformancePagerAdapter adapter = new PerformancePagerAdapter
                        (getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(PerformanceTabActivity.this)) {
                loadAllTestResults();
            } else {
                PerformancePagerAdapter adapter = new PerformancePagerAdapter
                        (getSupportFragmentManager(), tabLayout.getTabCount());
                viewPager.setAdapter(adapter);
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        }

        // Keeps the hidden tab in step with the pager. Reselecting a tab moves the pager back to
        // that tab's page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item 1 appears only for user types 1 and 3, and never in ParentPerformance mode. A
        // null or empty activityFrom counts as a non-parent mode.
        if (TextUtils.isEmpty(activityFrom) || !activityFrom.equalsIgnoreCase("ParentPerformance")) {
            if ((SessionUtils.getUserType(PerformanceTabActivity.this) == 1) ||
                    (SessionUtils.getUserType(PerformanceTabActivity.this) == 3))
                menu.add(0, 1, 1, R.string.app_name).setIcon(R.drawable.plus).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }

        // Returning true keeps the menu displayed even when no item was added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case 1:
                Intent intent = new Intent(PerformanceTabActivity.this, AddTestActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBID", subId);
                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBJECT", subjectName);
                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                // onActivityResult does not check request code 101; any RESULT_OK result triggers
                // a reload.
                startActivityForResult(intent, 101);
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the list that this screen's mode shows, as onCreate does, and only when the
        // network is available.
        if (resultCode == RESULT_OK) {
            // Moves back to the first tab, then repeats the loader this screen's mode chose in
            // onCreate.
            tabLayout.getTabAt(0).select();
            if (NetworkUtils.isNetworkAvailable(this)) {
                if ("TestAdmin".equalsIgnoreCase(activityFrom) || "teacherPerformance".equalsIgnoreCase(activityFrom))
                    loadClassResults();
                else
                    loadAllTestResults();
            }
        }
    }

    @OnClick({R.id.imgBack})
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {

            case R.id.imgBack:
                onBackPressed();
                break;

        }

    }

    /**
     * Page count is fixed at construction. getItem reads the activity's fields only when it
     * creates a page, so each load installs a new adapter instead of updating this one.
     */
    public class PerformancePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        int pageCount;

        public PerformancePagerAdapter(FragmentManager fm, int count) {
            super(fm);
            this.pageCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    // The fragment receives the results text and the class, subject and mode
                    // values as String arguments.
                    final Fragment fragment = new TestSubjectDetailFragment();
                    bundle.putString(AppUtils.EXTRA_RESULTS, results);
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                    bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", subId);
                    bundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", subjectName);
                    bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                    bundle.putString("extra_activity_from", activityFrom);
                    fragment.setArguments(bundle);
                    return fragment;

                default:
                    // Any position other than 0 yields null. This is reached only if the page
                    // count is ever above 1.
                    return null;
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null means this adapter restores no saved fragment state.
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * Shows the dialog, then posts DbCon, SubjectId, ClassId and the session Entity and EntityId.
     * SubjectId and ClassId are sent as the Strings taken from the intent.
     */
    private void loadClassResults() {

        progressDialog.show();

        final JsonObject object = new JsonObject();

        object.addProperty("DbCon", SessionUtils.getDbCon(this));
        object.addProperty("SubjectId", subId);
        object.addProperty("ClassId", classId);
        object.addProperty("Entity", SessionUtils.getEntity(this));
        object.addProperty("EntityId", SessionUtils.getEntityId(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getClassResults(AppUtils.getToken(this), object);

        // A "Term" test type sends the same body to the term endpoint instead.
        if (testType.equalsIgnoreCase("Term"))
            call = ApiClient.getInstance(this).getApiService().getTermClassResults(AppUtils.getToken(this), object);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON-null "ClassResults" keeps the current pager and results
                        // unchanged.
                        if (!response.body().get("ClassResults").isJsonNull()) {
                            // The array is turned back into text so it can travel in the
                            // fragment's Bundle.
                            results = response.body().getAsJsonArray("ClassResults").toString();
                            final PerformancePagerAdapter adapter = new PerformancePagerAdapter
                                    (getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }

                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message")
                                .getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else
                    Toast.makeText(PerformanceTabActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();

                // Dismissed on every response path.
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }
        });

    }

    /**
     * Shows the dialog, then posts the student's tests for this subject. StudentId comes from the
     * intent for user types 1 and 3, and from the session for every other type. For example, type
     * 2 always sends the session's student id.
     */
    private void loadAllTestResults() {

        progressDialog.show();

        final JsonObject object = new JsonObject();

        object.addProperty("DbCon", SessionUtils.getDbCon(this));
        object.addProperty("SubjectId", subId);
        object.addProperty("StudentId", (SessionUtils.getUserType(this) == 1 ||
                SessionUtils.getUserType(this) == 3) ? studentId :
                SessionUtils.getStudentId(this));
        object.addProperty("Entity", SessionUtils.getEntity(this));
        object.addProperty("EntityId", SessionUtils.getEntityId(this));

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getAllTests(AppUtils.getToken(this), object);

        // "Term" switches to the term endpoint with the same body.
        if (testType.equalsIgnoreCase("Term"))
            call = ApiClient.getInstance(this).getApiService().getTermAllTests(AppUtils.getToken(this), object);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON-null "ListOfAllTest" keeps the current pager and results
                        // unchanged.
                        if (!response.body().get("ListOfAllTest").isJsonNull()) {
                            results = response.body().getAsJsonArray("ListOfAllTest").toString();
                            final PerformancePagerAdapter adapter = new PerformancePagerAdapter
                                    (getSupportFragmentManager(), tabLayout.getTabCount());
                            viewPager.setAdapter(adapter);
                        }

                    } else {
                        Toast.makeText(PerformanceTabActivity.this, response.body().get("Message")
                                .getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else
                    Toast.makeText(PerformanceTabActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();
                // The dialog closes on success, on a server error status and on an HTTP failure
                // alike.
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceTabActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceTabActivity.this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown so it does not outlive the activity's window.
        if (progressDialog != null)
            progressDialog.dismiss(this);
        super.onDestroy();
    }

}
