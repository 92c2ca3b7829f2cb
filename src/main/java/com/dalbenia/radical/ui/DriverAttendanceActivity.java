/*
 * Lists the students on a trip, lets the user set each one's attendance, and sends the whole set
 * to the server. onCreate reads an optional trip id from the intent, builds the list with
 * setupList and fetches students with loadStudents. loadStudents also seeds attendanceDetails with
 * one StudentId/StatusId entry per student. Switch changes in the list replace that student's
 * entry. The done action, shown only when no trip id was passed, asks for confirmation and then
 * posts attendanceDetails through markAttendance.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.StudentAttendance;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.DriverStudentAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverAttendanceActivity extends AppBaseActivity {


    @BindView(R.id.recyclerStudents)
    RecyclerView mRecyclerView;

    private LoadingDialog progressDialog;

    private DriverStudentAdapter adapter;
    /**
     * Holds one JSON object per loaded student, with StudentId and StatusId; seeded by
     * loadStudents, rewritten by the switch callbacks and sent unchanged by markAttendance.
     */
    private JsonArray attendanceDetails = new JsonArray();
    /**
     * -1 means no trip id came in the intent; the session trip id is then used for loading, and
     * the done menu is shown.
     */
    private int tripId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_attendance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Attendance");
        }

        progressDialog = new LoadingDialog(this, "Please wait...");

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.TRIP_ID")) {
                tripId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.TRIP_ID");
            }
        }

        // setupList must run first so the adapter exists when loadStudents' callback calls
        // setItems on it.
        setupList();
        loadStudents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (tripId == -1) {
            // The done action exists only when the intent carried no trip id, so attendance cannot
            // be submitted for a trip opened by id.
            getMenuInflater().inflate(R.menu.menu_attendance, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The dialog is not cancelable, so only No or Yes closes it; Yes posts attendance and No just
     * dismisses.
     */
    public void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm");
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to mark attendance ?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                markAttendance();
            }
        });

        builder.create().show();
    }

    /**
     * Posts the current attendanceDetails with the formatted current time, the school code and the
     * session trip id (never the tripId field); the reply only produces a toast.
     */
    private void markAttendance() {
        if (!NetworkUtils.isNetworkAvailable(DriverAttendanceActivity.this)) {
            Toast.makeText(DriverAttendanceActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject object = new JsonObject();
        // The current time uses the pattern "MMM dd, yyyy  hh:mmaa", with two spaces between date
        // and time.
        object.addProperty("AttendanceDateTime", DateUtils.formatDate("MMM dd, yyyy  hh:mmaa", Calendar.getInstance().getTimeInMillis()));
        object.addProperty("DbCon", SessionUtils.getDbCon(this));
        object.addProperty("SchoolCode", SessionUtils.getSchoolCode(this));
        object.addProperty("TripId", SessionUtils.getTripId(this));
        object.add("AttendanceDetails", attendanceDetails);

        ApiClient.getInstance(this)
                .getApiService()
                .markTripAttendance(AppUtils.getToken(this), object)
                .enqueue(new Callback<JsonObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                Toast.makeText(DriverAttendanceActivity.this, "Attendance marked successfully.", Toast.LENGTH_SHORT).show();
                            } else {
                                // When the status is not success, the server's Message text is
                                // shown to the user.
                                Toast.makeText(DriverAttendanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DriverAttendanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed after every response, successful or not.
                        if (progressDialog != null) {
                            progressDialog.dismiss(DriverAttendanceActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Toast.makeText(DriverAttendanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss(DriverAttendanceActivity.this);
                        }
                    }
                });
    }

    private void loadStudents() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            JsonObject object = new JsonObject();
            // Sends the session trip id when none came in the intent; otherwise it sends the
            // intent id as a string, for example tripId 12 becomes "12".
            object.addProperty("Id", tripId == -1 ? SessionUtils.getTripId(this) : String.valueOf(tripId));
            object.addProperty("DbCon", SessionUtils.getDbCon(this));
            ApiClient.getInstance(this)
                    .getApiService()
                    .getTripStudents(AppUtils.getToken(this), object)
                    .enqueue(new Callback<JsonObject>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    JsonArray mArray = response.body().getAsJsonArray("Students");
                                    ArrayList<StudentAttendance> studentAttendances = new ArrayList<>();
                                    // attendanceDetails is appended to here without being cleared;
                                    // loadStudents is called only from onCreate.
                                    if (mArray.size() > 0) {
                                        GsonBuilder builder = new GsonBuilder();
                                        builder.setLenient();
                                        builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = builder.create();
                                        for (int i = 0; i < mArray.size(); i++) {
                                            StudentAttendance student = gson.fromJson(mArray.get(i).getAsJsonObject(), StudentAttendance.class);
                                            studentAttendances.add(student);

                                            // Seeds the payload with the status each student
                                            // arrives with, so a student whose switch is never
                                            // touched is sent unchanged.
                                            JsonObject object = new JsonObject();
                                            object.addProperty("StatusId", student.getStatusId());
                                            object.addProperty("StudentId", student.getStudentId());
                                            attendanceDetails.add(object);
                                        }
                                    }
                                    // Called even for an empty array, which leaves the list empty.
                                    adapter.setItems(studentAttendances);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    Toast.makeText(DriverAttendanceActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(DriverAttendanceActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                            // The dialog shown at the start of loadStudents is dismissed after any
                            // response.
                            if (progressDialog != null) {
                                progressDialog.dismiss(DriverAttendanceActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Toast.makeText(DriverAttendanceActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismiss(DriverAttendanceActivity.this);
                            }
                        }
                    });
        }
    }

    /**
     * Builds the adapter, whose callbacks keep attendanceDetails in step with the switches, and
     * attaches it before any data arrives.
     */
    private void setupList() {
        mRecyclerView.setHasFixedSize(true);

        adapter = new DriverStudentAdapter(new DriverStudentAdapter.OnStudentClickListener() {
            @Override
            public void onCheckedChanged(View v, StudentAttendance item, boolean isChecked) {
                // Finds the student's entry by id, removes it and appends a new one holding the
                // item's current StatusId. The entry moves to the end, so after toggles the
                // payload order differs from the list order; a student with no entry is left out.
                if (v.getId() == R.id.switch_compat) {
                    // Replace the student's entry with its current status
                    for (int i = 0; i < attendanceDetails.size(); i++) {
                        if (attendanceDetails.get(i).getAsJsonObject().get("StudentId").getAsInt() == item.getStudentId()) {
                            JsonObject object = new JsonObject();
                            object.addProperty("StudentId", item.getStudentId());
                            object.addProperty("StatusId", item.getStatusId());
                            attendanceDetails.remove(i);
                            attendanceDetails.add(object);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onItemClick(View v, StudentAttendance item) {
                // Opens the student's out-pass at base URL + "Outpass/" + school code + "/" +
                // out-pass name + ".pdf", using whichever app handles the URL.
                if (v.getId() == R.id.imageOutPass) {
                    String imagePath = SessionUtils.getBaseUrl(DriverAttendanceActivity.this) + "Outpass/" + SessionUtils.getSchoolCode(DriverAttendanceActivity.this) + "/" + item.getOutPassName() + ".pdf";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imagePath));
                    startActivity(intent);
                } else if (v.getId() == R.id.switch_compat) {
                    for (int i = 0; i < attendanceDetails.size(); i++) {
                        if (attendanceDetails.get(i).getAsJsonObject().get("StudentId").getAsInt() == item.getStudentId()) {
                            JsonObject object = new JsonObject();
                            object.addProperty("StudentId", item.getStudentId());
                            object.addProperty("StatusId", item.getStatusId());
                            attendanceDetails.remove(i);
                            attendanceDetails.add(object);
                            break;
                        }
                    }
                }
            }
        });

        LinearLayoutManager mManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This item exists only when the menu was inflated, that is, when the intent carried no
        // trip id.
        if (id == R.id.action_done) {
            showConfirmDialog();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
