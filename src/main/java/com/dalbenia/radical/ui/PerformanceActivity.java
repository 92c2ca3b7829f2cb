/*
 * Shows, in a two-column grid, the subjects that have performance data for a whole class or for
 * one student, and opens a per-subject screen when one is tapped. onCreate copies the launch
 * extras into fields, sets up the grid and the empty-state panel, then shows the progress dialog
 * and calls one of two loaders. The string in activityFrom decides which loader runs. Both loaders
 * post a JSON body, turn the "Subjects" array into SubjectItem objects, hand them to the one
 * shared adapter and dismiss the dialog. Tapping an item forwards class, subject, student and mode
 * to PerformanceTabActivity.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbenia.data.model.SubjectItem;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.SyllabusCoveredAdapter;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceActivity extends AppBaseActivity {

    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.headerbar)
    LinearLayout mLayout;
    @BindView(R.id.empty_text)
    TextView mTxtEmpty;
    @BindView(R.id.image_no_record)
    ImageView mImgHW;
    private SyllabusCoveredAdapter adapter;
    private LoadingDialog progressDialog;
    /**
     * Launch mode from the intent. "TestAdmin" and "teacherPerformance" select class-wide loading,
     * "ParentPerformance" keeps the intent's ids, and any other value uses session ids; it is also
     * forwarded unchanged on tap.
     */
    private String activityFrom;
    /**
     * Read with getInt, so it is 0 when the extra is absent. Outside the class modes and
     * ParentPerformance it is overwritten from the session before loading.
     */
    int classId;
    /**
     * Sent to the server only in ParentPerformance mode; the other student modes use the session's
     * student id instead.
     */
    int studentId;
    /**
     * Null when the CLASS_NAME extra is absent, and that null is then forwarded in the click
     * intent.
     */
    private String className;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The @BindView fields stay null until this call, so nothing below may touch them before
        // it.
        ButterKnife.bind(this);

        mLayout.setVisibility(View.VISIBLE);

        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(PerformanceActivity.this, R.drawable.ic_up));
        }

        progressDialog = new LoadingDialog(this, "please wait...");

        if (getIntent().getExtras() != null) {
            activityFrom = getIntent().getExtras().getString("extra_activity_from");
            classId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
            studentId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID");

            // The toolbar title is the class name when that extra exists, otherwise the formatted
            // word "Results".
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.CLASS_NAME")) {

                if (hasToolbar())
                    getSupportActionBar().setTitle(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME"));

            } else {
                if (hasToolbar())
                    getSupportActionBar().setTitle(AppUtils.formatTitle("Results"));
            }

            className = getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.CLASS_NAME");
        }

        mRecyclerView.setHasFixedSize(true);

        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(PerformanceActivity.this, 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        // A copy from the constant state, made mutable, lets the orange multiply filter tint only
        // this view. Other users of the same drawable resource stay untinted.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.performance).getConstantState().newDrawable();
        drawable.mutate();
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FC4C02"),
                PorterDuff.Mode.MULTIPLY));

        mImgHW.setBackground(drawable);

        // Only the text is set here; the panel is shown by a loader when it finds zero subjects.
        mTxtEmpty.setText("Performance not found.");

        // The listener reads className, classId, studentId and activityFrom when tapped, not when
        // built. So the session class id assigned further down is the one that gets forwarded.
        adapter = new SyllabusCoveredAdapter(new SyllabusCoveredAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SubjectItem subject, int pos) {
                Intent intent = new Intent(PerformanceActivity.this, PerformanceTabActivity.class);
                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBJECT", subject.getSubjectName());
                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_NAME", className);
                // The ids are sent as Strings because PerformanceTabActivity reads them with
                // getString, which yields null for an int extra.
                intent.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", String.valueOf(classId));
                intent.putExtra("MountCarmelBalachaur.intent.extra.SUBID", subject.getSubjectId());
                intent.putExtra("extra_activity_from", activityFrom);
                intent.putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", String.valueOf(studentId));
                startActivity(intent);
            }
        });

        // Both branches need the network; without it only a toast appears and the grid stays
        // empty.
        if (activityFrom.equalsIgnoreCase("TestAdmin") || activityFrom.equalsIgnoreCase("teacherPerformance")) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                progressDialog.show();
                loadClassPerformance();
            } else {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }

        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                progressDialog.show();

                // ParentPerformance keeps the class id from the intent; every other student mode
                // parses the session's class id from its string form.
                if (!activityFrom.equalsIgnoreCase("ParentPerformance"))
                    classId = Integer.parseInt(SessionUtils.getClassId(this));

                loadStudentPerformance();
            } else {
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Builds the request with DbCon and ClassId, aimed at getClassPerformance by default. The
     * session user type can swap it. Type 2 adds StudentId and switches to getStudentPerformance.
     * Type 3, outside ParentPerformance, adds TeacherId and switches to getTeacherPerformance.
     * Only the last assigned call is enqueued, and the added property goes into the same body
     * object.
     */
    private void loadClassPerformance() {
        final JsonObject object = new JsonObject();

        object.addProperty("DbCon", SessionUtils.getDbCon(this));
        object.addProperty("ClassId", classId);

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getClassPerformance(AppUtils.getToken(this), object);

        if (SessionUtils.getUserType(this) == 2) {
            object.addProperty("StudentId", SessionUtils.getStudentId(this));
            call = ApiClient.getInstance(this).getApiService().getStudentPerformance(AppUtils.getToken(this), object);
        } else if (SessionUtils.getUserType(this) == 3 && (!activityFrom.equalsIgnoreCase("ParentPerformance"))) {
            object.addProperty("TeacherId", SessionUtils.getTeacherId(this));
            call = ApiClient.getInstance(this).getApiService().getTeacherPerformance(AppUtils.getToken(this), object);
        }

        // Retrofit on Android runs these callbacks on the main thread, which is why they update
        // views directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Status is matched case-insensitively. Any other value shows the server's
                    // "Message" text instead.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON-null "Subjects" leaves both the grid and the empty panel as they
                        // were; only the dialog is dismissed.
                        if (!response.body().get("Subjects").isJsonNull()) {
                            final JsonArray array = response.body().getAsJsonArray("Subjects");
                            final GsonBuilder builder = new GsonBuilder();
                            // Lenient parsing, plus BooleanTypeAdapter for primitive boolean
                            // fields, governs how each SubjectItem is read from the array.
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            final Gson gson = builder.create();
                            ArrayList<SubjectItem> items = new ArrayList<>();

                            if (array.size() > 0) {
                                for (int i = 0; i < array.size(); i++)
                                    items.add(gson.fromJson(array.get(i).getAsJsonObject(), SubjectItem.class));

                                // The adapter is attached only when at least one item arrived. An
                                // empty array shows the no-record panel instead.
                                mRecyclerView.setAdapter(adapter);
                                adapter.setItems(items);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);

                            } else
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(PerformanceActivity.this, response.body().get("Message")
                                .getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else
                    Toast.makeText(PerformanceActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();

                // Reached on every response path, including server errors, so the dialog shown in
                // onCreate always closes.
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceActivity.this);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceActivity.this);
            }
        });

    }

    /**
     * Same body start as the class loader, always sent to getStudentPerformance. StudentId is the
     * session's student unless the mode is ParentPerformance, in which case the intent's studentId
     * is used. The response handling matches loadClassPerformance line for line.
     */
    private void loadStudentPerformance() {
        final JsonObject object = new JsonObject();

        object.addProperty("DbCon", SessionUtils.getDbCon(this));
        object.addProperty("ClassId", classId);

        if (!activityFrom.equalsIgnoreCase("ParentPerformance")) {
            object.addProperty("StudentId", SessionUtils.getStudentId(this));
        } else {
            object.addProperty("StudentId", studentId);
        }

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().getStudentPerformance(AppUtils.getToken(this), object);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        if (!response.body().get("Subjects").isJsonNull()) {
                            final JsonArray array = response.body().getAsJsonArray("Subjects");
                            final GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            final Gson gson = builder.create();
                            ArrayList<SubjectItem> items = new ArrayList<>();

                            if (array.size() > 0) {
                                for (int i = 0; i < array.size(); i++)
                                    items.add(gson.fromJson(array.get(i).getAsJsonObject(), SubjectItem.class));

                                // As in the class loader, the adapter is attached on first
                                // non-empty data and refreshed with the new list.
                                mRecyclerView.setAdapter(adapter);
                                adapter.setItems(items);
                                adapter.notifyDataSetChanged();
                                mLayoutNoRecord.setVisibility(View.GONE);

                            } else
                                mLayoutNoRecord.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(PerformanceActivity.this, response.body().get("Message")
                                .getAsString(), Toast.LENGTH_SHORT).show();
                    }

                } else
                    Toast.makeText(PerformanceActivity.this, response.message(),
                            Toast.LENGTH_SHORT).show();

                // Dismissed on every response path.
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceActivity.this);

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(PerformanceActivity.this, getString(R.string.not_responding),
                        Toast.LENGTH_SHORT).show();
                if (progressDialog != null)
                    progressDialog.dismiss(PerformanceActivity.this);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown so it is not left attached to a finishing
        // activity.
        if (progressDialog != null)
            progressDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen instead of navigating to a declared parent.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
