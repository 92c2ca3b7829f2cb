/*
 * Shows a list of leave applications fetched from the API in chunks and bound to a RecyclerView;
 * the list holds either student leaves or teacher leaves. onCreate reads the caller's intent
 * extras and picks one of two adapters from the user type and the CALL_FROM extra. It then starts
 * the matching load, and onActivityResult repeats the same choice after a new leave is submitted.
 * Both load methods post a JSON request with a chunk size and a start cursor. Each writes the id
 * of the last returned leave back into lastLeaveId, the state shared between requests, and
 * resetting it to -1 makes the next response clear the adapter first.
 */
package com.dalbenia.radical.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.LeaveModel;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.StudentLeavesAdapter;
import com.dalbenia.radical.adapter.TeacherLeavesAdapter;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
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

public class LeaveApplicationsActivity extends AppBaseActivity
{
    /**
     * Filled in by ButterKnife.bind in onCreate and null until then, so no code may use it before
     * that call.
     */
    @BindView(R.id.recyclerApplication)
    RecyclerView mRecyclerView;
    /**
     * Only one of the two adapters is attached to the RecyclerView at a time; both are built in
     * onCreate so each load path has its own ready.
     */
    private StudentLeavesAdapter studentLeavesAdapter;
    private TeacherLeavesAdapter teacherLeavesAdapter;
    private LoadingDialog progressDialog;
    /**
     * No-record layout, shown in place of the list when a load returns a null or empty array.
     */
    @BindView(R.id.relative_no_record)
    RelativeLayout mLAyoutEmpty;
    /**
     * Cursor sent as ChunkStart. -1 marks a fresh load, and the response handlers clear the
     * adapter only in that case. After a response it holds the id of the last item in the returned
     * array, so ids 9, 6, 4 leave it at 4.
     */
    int lastLeaveId = -1;
    /**
     * Set from the CALL_FROM extra; the value "StudentLeaves", compared ignoring case, selects the
     * student list even for user types other than 2.
     */
    private String callFrom ="";
    /**
     * Ids of another student or teacher whose leaves are shown. 0 means none was passed, so the
     * load uses the session's own id and the add button is offered.
     */
    private int studentId=0, teacherId=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_applications;
    }

    /**
     * Request code 101 is the one the add button uses to open SubmitLeaveApplicationActivity. On
     * RESULT_OK the cursor is reset so the reload clears the list instead of adding to it.
     * Cancelled results and other codes leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                lastLeaveId = -1;
                // Same test as the branch in onCreate, so the reload goes through the adapter that
                // is already attached.
                if (SessionUtils.getUserType(this) == 2 || callFrom.equalsIgnoreCase( "StudentLeaves")) {
                    loadStudentLeaves();
                } else {
                    loadTeacherLeaves();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any use of mRecyclerView or mLAyoutEmpty, which it fills in.
        ButterKnife.bind(this);
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(LeaveApplicationsActivity.this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Leaves");
        }
        progressDialog = new LoadingDialog(this, "Please wait...");
        // Touches outside the dialog do not close it while a request is running.
        progressDialog.setCanceledOnTouchOutside(false);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // Each extra is read only when its key is present, so a missing key keeps the field's
            // default.
            if(bundle.containsKey("MountCarmelBalachaur.intent.extra.CALL_FROM")){
                callFrom =  bundle.getString("MountCarmelBalachaur.intent.extra.CALL_FROM");
                // Asks for the options menu to be rebuilt; its condition reads studentId and
                // teacherId, which the lines just below set.
                invalidateOptionsMenu();
            }
            if(bundle.containsKey("MountCarmelBalachaur.intent.extra.STUDENT_ID")){
                studentId =  bundle.getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID");
            }
            if(bundle.containsKey("MountCarmelBalachaur.intent.extra.TEACHER_ID")){
                teacherId =  bundle.getInt("MountCarmelBalachaur.intent.extra.TEACHER_ID");
            }
        }
        mRecyclerView.setHasFixedSize(true);
        // Tapping a leave opens SubmitLeaveApplicationActivity with that LeaveModel as an extra.
        // It is started without a request code, so coming back from it does not reload the list.
        studentLeavesAdapter = new StudentLeavesAdapter(false, new StudentLeavesAdapter.OnLeaveActionListener() {
            @Override
            public void onLeaveClick(View view, LeaveModel leaveModel, int position) {
                Intent viewLeaveActivity = new Intent(LeaveApplicationsActivity.this, SubmitLeaveApplicationActivity.class);
                viewLeaveActivity.putExtra("MountCarmelBalachaur.intent.extra.diary_item", leaveModel);
                startActivity(viewLeaveActivity);
            }
        });
        // Same tap handling as the student adapter, passing the tapped teacher leave.
        teacherLeavesAdapter = new TeacherLeavesAdapter(false, new TeacherLeavesAdapter.OnLeaveActionListener() {
            @Override
            public void onLeaveClick(View view, LeaveModel leaveModel, int position) {
                Intent viewLeaveActivity = new Intent(LeaveApplicationsActivity.this, SubmitLeaveApplicationActivity.class);
                viewLeaveActivity.putExtra("MountCarmelBalachaur.intent.extra.diary_item", leaveModel);
                startActivity(viewLeaveActivity);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // user type 2 and the student-leaves screen list student leaves, all others teacher leaves
        if (SessionUtils.getUserType(this) == 2 || callFrom.equalsIgnoreCase( "StudentLeaves")) {
            mRecyclerView.setAdapter(studentLeavesAdapter);
            loadStudentLeaves();
        } else {
            mRecyclerView.setAdapter(teacherLeavesAdapter);
            loadTeacherLeaves();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // the add button is only offered when no other student or teacher is being viewed
        if(teacherId==0 && studentId==0)
            menu.add(Menu.NONE, 2, 2, "").setIcon(getResources().getDrawable(R.drawable.plus)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Returns true so the menu is shown even when no add item was put in it.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the activity it was created with
        // is still alive.
        if (this.progressDialog != null) {
            progressDialog.dismiss(LeaveApplicationsActivity.this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // Item 2 is the add button from onCreateOptionsMenu; request code 101 is what
                // onActivityResult checks before reloading.
                case 2:
                    startActivityForResult(new Intent(this,SubmitLeaveApplicationActivity.class),101);
                    return true;
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Without a network it only shows a toast: no dialog appears and lastLeaveId is untouched.
     * Otherwise it shows the dialog, sends one request and returns at once. The callback dismisses
     * the dialog in every response branch and in onFailure.
     */
    private void loadStudentLeaves() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject dataObject = new JsonObject();
            // Asks for a chunk of 20, with lastLeaveId as ChunkStart; on a fresh load that is -1.
            dataObject.addProperty("ChunkSize", 20);
            dataObject.addProperty("ChunkStart", lastLeaveId);
            dataObject.addProperty("DbCon", SessionUtils.getDbCon(this));
            int userId=0;
            // A passed studentId takes precedence over the session's. The session id is stored as
            // text, and a non-numeric value throws NumberFormatException, which the catch block
            // below handles by closing the dialog.
            if(studentId!=0){userId = studentId;}else{
                userId = Integer.parseInt(SessionUtils.getStudentId(this));
            }
            dataObject.addProperty("UserId", userId);
            ApiClient.getInstance(this).getApiService().getStudentLeaves(AppUtils.getToken(LeaveApplicationsActivity.this), dataObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A non-2xx response and an empty body both show Retrofit's HTTP status
                    // message.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Status is compared ignoring case; any other value shows the server's
                            // Message text and leaves the list alone.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                if (!response.body().get("StudentLeaves").isJsonNull() && response.body().get("StudentLeaves").getAsJsonArray().size() > 0) {
                                    // Only a fresh load clears the old items; when a cursor is
                                    // set, the new chunk goes to addItems on top of what the
                                    // adapter holds.
                                    if (lastLeaveId == -1) {
                                        studentLeavesAdapter.clearItems();
                                    }
                                    JsonArray jsonArray = response.body().get("StudentLeaves").getAsJsonArray();
                                    if (jsonArray.size() > 0) {
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        // Lenient parsing, with BooleanTypeAdapter registered for
                                        // primitive boolean fields; the teacher and library loads
                                        // build the same Gson.
                                        gsonBuilder.setLenient();
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();
                                        ArrayList<LeaveModel> leaveList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            JsonObject dataObject = jsonArray.get(i).getAsJsonObject();
                                            LeaveModel leaveModel = gson.fromJson(dataObject, LeaveModel.class);
                                            // StudentName is read from the raw object and set on
                                            // top of whatever Gson mapped.
                                            leaveModel.setStudentName(dataObject.get("StudentName").getAsString());
                                            // Overwritten for every item, so after the loop the
                                            // cursor is the id of the array's last element.
                                            lastLeaveId = leaveModel.getId();
                                            leaveList.add(leaveModel);
                                        }
                                        studentLeavesAdapter.addItems(leaveList);
                                        // Re-attaches the same adapter and notifies it so the list
                                        // redraws with the new items.
                                        mRecyclerView.setAdapter(studentLeavesAdapter);
                                        studentLeavesAdapter.notifyDataSetChanged();
                                    }
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLAyoutEmpty.setVisibility(View.GONE);
                                } else {
                                    // A null or empty array hides the list and shows the no-record
                                    // layout; lastLeaveId keeps its value.
                                    mRecyclerView.setVisibility(View.GONE);
                                    mLAyoutEmpty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(LeaveApplicationsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LeaveApplicationsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LeaveApplicationsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after every onResponse branch, whether data arrived or a toast was
                    // shown.
                    if (progressDialog != null) progressDialog.dismiss(LeaveApplicationsActivity.this);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Retrofit calls this for network errors and for bodies it cannot convert; the
                    // list is left unchanged.
                    Toast.makeText(LeaveApplicationsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if(progressDialog!=null) progressDialog.dismiss(LeaveApplicationsActivity.this);
                }
            });
        } catch (Exception e) {
            // Catches errors raised while building or enqueuing the request, such as the parse of
            // the session id. The dialog is closed only if it is still showing.
            e.printStackTrace();
            if(progressDialog!=null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Same flow as loadStudentLeaves, but it uses the teacher id, the getTeacherLeaves call and
     * the TeacherLeaves array. Each chunk goes to the adapter's setItems, where the student path
     * uses addItems.
     */
    private void loadTeacherLeaves() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject dataObject = new JsonObject();
            dataObject.addProperty("ChunkSize", 20);
            dataObject.addProperty("ChunkStart", lastLeaveId);
            dataObject.addProperty("DbCon", SessionUtils.getDbCon(LeaveApplicationsActivity.this));
            int userId=0;
            // A passed teacherId takes precedence over the session teacher id; a non-numeric
            // session value ends in the catch block below, as in the student path.
            if(teacherId!=0){userId = teacherId;}else{
                userId = Integer.parseInt(SessionUtils.getTeacherId(this));
            }
            dataObject.addProperty("UserId", userId);
            ApiClient.getInstance(this).getApiService().getTeacherLeaves(AppUtils.getToken(LeaveApplicationsActivity.this), dataObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                if (!response.body().get("TeacherLeaves").isJsonNull() && response.body().get("TeacherLeaves").getAsJsonArray().size() > 0) {
                                    // The adapter is cleared through clear() only on a fresh load,
                                    // when lastLeaveId is -1.
                                    if (lastLeaveId == -1) {
                                        teacherLeavesAdapter.clear();
                                    }
                                    JsonArray jsonArray = response.body().get("TeacherLeaves").getAsJsonArray();
                                    if (jsonArray.size() > 0) {
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.setLenient();
                                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                        Gson gson = gsonBuilder.create();
                                        ArrayList<LeaveModel> leaveList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            JsonObject dataObject = jsonArray.get(i).getAsJsonObject();
                                            LeaveModel leaveModel = gson.fromJson(dataObject, LeaveModel.class);
                                            // A null LeaveApplyTeacherId becomes 0 and a null
                                            // TeacherName becomes "".
                                            leaveModel.setTeacherId(dataObject.get("LeaveApplyTeacherId").isJsonNull()?0:dataObject.get("LeaveApplyTeacherId").getAsInt());
                                            leaveModel.setTeacherName(dataObject.get("TeacherName").isJsonNull()?"":dataObject.get("TeacherName").getAsString());
                                            // The cursor becomes the id of the last teacher leave
                                            // in the array.
                                            lastLeaveId = leaveModel.getId();
                                            leaveList.add(leaveModel);
                                        }
                                        // The whole chunk is handed to setItems, then the adapter
                                        // is re-attached and notified.
                                        teacherLeavesAdapter.setItems(leaveList);
                                        mRecyclerView.setAdapter(teacherLeavesAdapter);
                                        teacherLeavesAdapter.notifyDataSetChanged();
                                    }
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mLAyoutEmpty.setVisibility(View.GONE);
                                } else {
                                    // A null or empty TeacherLeaves array hides the list and shows
                                    // the no-record layout.
                                    mRecyclerView.setVisibility(View.GONE);
                                    mLAyoutEmpty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(LeaveApplicationsActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LeaveApplicationsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LeaveApplicationsActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                    if (progressDialog != null) progressDialog.dismiss(LeaveApplicationsActivity.this);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network and conversion failures show the not-responding text and leave the
                    // list unchanged.
                    Toast.makeText(LeaveApplicationsActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if(progressDialog!=null) progressDialog.dismiss(LeaveApplicationsActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(progressDialog!=null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
