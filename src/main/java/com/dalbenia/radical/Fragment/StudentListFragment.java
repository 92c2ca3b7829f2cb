/*
 * Shows the students of one class in a searchable, sortable list and opens per-student screens
 * from each row. onCreateView binds the views and builds the adapter with its action listener. It
 * then either fills the list from a Students array passed in the arguments or fetches it through
 * loadStudents. The loaded list is kept in students, and the search listeners filter it into the
 * adapter without changing it. The fab opens a sort dialog that reloads from the server for
 * roll-number order or sorts locally by name. Calling a student goes through a permission request
 * whose result, code 4, places the call for selectedStudent.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.IconMenuItem;
import com.dalbenia.data.model.Student;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.AllStudentAdapterNew;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.db.DatabaseHelper;
import com.dalbenia.radical.dialog.SortStudentDialog;
import com.dalbenia.radical.ui.AdminEasyFeeDetailsActivity;
import com.dalbenia.radical.ui.FeeDetailsActivity;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.GalleryActivity;
import com.dalbenia.radical.ui.LeaveApplicationsActivity;
import com.dalbenia.radical.ui.OutpassActivity;
import com.dalbenia.radical.ui.PerformanceActivity;
import com.dalbenia.radical.ui.ProfileActivityNew;
import com.dalbenia.radical.ui.widget.AddActionDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.PermissionUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Network callbacks rely on context being set only between onAttach and onDetach, and use a null
 * context to drop results that arrive after detach.
 */
public class StudentListFragment extends BaseFragment {


    /**
     * Cleared when the list arrives through the arguments, so onCreateOptionsMenu then adds no
     * info item.
     */
    private boolean showInfoMenu = true;
    @BindView(R.id.recyclerPreviousWork)
    RecyclerView mRecyclerView;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerTime;
    @BindView(R.id.date)
    TextView mTxtDate;
    private AllStudentAdapterNew studentAdapter;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    /**
     * The row last acted on, kept so the call can still be placed when the permission result
     * arrives later in onRequestPermissionsResult.
     */
    private Student selectedStudent;
    private LoadingDialog progressDialog;
    private Context context;
    /**
     * Read from the arguments in onCreateView and left at 0 when there are none; sent as ClassId
     * and passed on to the performance and profile screens.
     */
    private int classId;
    /**
     * Sent as SortBy in every request; the sort dialog sets it to RollNo or Name.
     */
    private String sortField = "RollNo";
    /**
     * The full list as last loaded or passed in; search results are built from it into the
     * adapter, so clearing the search restores it. It is null until a list arrives.
     */
    private ArrayList<Student> students;
    /**
     * 1 for roll-number order and 2 for name order; it is handed to SortStudentDialog each time
     * the dialog opens.
     */
    private int sortMode = 1;

    /**
     * Fetches the class's students in the current sortField order and, on success, replaces both
     * students and the adapter contents. progressDialog must already exist when this runs, which
     * is why onCreateView creates it first. Without a network it only shows a toast and leaves the
     * list as it is.
     */
    private void loadStudents() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {
            JsonObject params = new JsonObject();
            params.addProperty("DbCon", SessionUtils.getDbCon(context));
            params.addProperty("ClassId", classId);
            params.addProperty("SortBy", sortField);
            params.addProperty("SubjectId", -1);

            ApiClient.getInstance(context)
                    .getApiService()
                    .getStudentList(AppUtils.getToken(getActivity()), params)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // The fragment may have been detached while the request was in flight;
                            // the response is then dropped, including the dialog dismissal.
                            if (context == null)
                                return;
                            if (response.isSuccessful() && response.body() != null) {
                                // Status is compared case-insensitively; any other value shows the
                                // server's Message instead.
                                if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                    // A JSON null Students leaves students and the adapter
                                    // unchanged and shows no empty text.
                                    if (!response.body().get("Students").isJsonNull()) {
                                        JsonArray students = response.body().getAsJsonArray("Students");
                                        // The Gson is lenient and uses BooleanTypeAdapter for
                                        // primitive boolean fields while each student is parsed.
                                        Gson gson = new GsonBuilder().setLenient()
                                                .registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
                                        StudentListFragment.this.students = new ArrayList<>();
                                        if (students.size() > 0) {
                                            for (int i = 0; i < students.size(); i++) {
                                                Student student = gson.fromJson(students.get(i).getAsJsonObject(), Student.class);
                                                // Every loaded student starts out selected.
                                                student.setSelected(true);
                                                StudentListFragment.this.students.add(student);
                                            }

                                            // The adapter is cleared before it is refilled, so a
                                            // reload such as a roll-number sort replaces the rows
                                            // rather than appending to them.
                                            studentAdapter.clear();
                                            studentAdapter.addAll(StudentListFragment.this.students);
                                            studentAdapter.notifyDataSetChanged();

                                        } else {
                                            // An empty array shows the empty-state text.
                                            mTxtEmpty.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                            }

                            // Dismissed after every response branch while attached, including a failed status and
                            // an HTTP error.
                            if (progressDialog != null) {
                                progressDialog.dismiss(context);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // As in onResponse, a detached fragment ignores the failure.
                            if (context == null)
                                return;

                            Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                            if (progressDialog != null) {
                                progressDialog.dismiss(context);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Request code 4 ties this request to the branch in onRequestPermissionsResult that places the
     * call.
     */
    private void requestCallPermission() {
        requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
    }

    private void showSortDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        SortStudentDialog sortStudentDialog = new SortStudentDialog(sortMode, new SortStudentDialog.OnSortListener() {
            @Override
            public void onSort(String sortField) {
                switch (sortField) {
                    case "RollNo":
                        sortMode = 1;
                        StudentListFragment.this.sortField = sortField;
                        // Roll-number order comes from the server, so a new request is sent with
                        // SortBy RollNo.
                        loadStudents();
                        break;
                    case "Name":
                        StudentListFragment.this.sortField = sortField;
                        sortMode = 2;
                        // With no list loaded there is nothing to sort. The field and mode still
                        // change, so the next load sends Name.
                        if (students == null)
                            break;
                        // Sorts by lowercased name, so "alice" and "Bob" come out as alice, Bob
                        // rather than being ordered by case.
                        Collections.sort(students, new Comparator<Student>() {
                            @Override
                            public int compare(Student o1, Student o2) {
                                return (o1.getName().toLowerCase()).compareTo(o2.getName().toLowerCase());
                            }
                        });
                        // The sorted full list replaces the adapter contents, which drops any
                        // search filter that was showing.
                        studentAdapter.clear();
                        studentAdapter.addAll(students);
                        break;
                    case "":
                        // an empty selection leaves the list as it is
                        break;
                }
            }
        });
        sortStudentDialog.show(fm, "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The info item appears only for user type 1, and only when the list was fetched rather
        // than passed in. Its id 1 is matched in onOptionsItemSelected.
        if (SessionUtils.getUserType(context) == 1) {
            if (showInfoMenu) {
                menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared, so the time list and date are hidden while the search box and fab
        // are shown.
        View rootView = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        bindViews(rootView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        edtSearch.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, getActivity());

        if (getArguments() != null) {
            classId = getArguments().getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
        }
        mRecyclerView.setHasFixedSize(true);
        // Each row action arrives here with the tapped view. Most cases pick an Intent and a
        // Bundle that are launched together after the switch, while the direct launches leave
        // intent null.
        studentAdapter = new AllStudentAdapterNew(new AllStudentAdapterNew.OnStudentActionListener() {
            @Override
            public void onAction(View view, Student student, int position) {
                selectedStudent = student;
                Intent intent = null;
                Bundle bundle = null;
                switch (view.getId()) {
                    // For the dot menu, position is matched against the action numbers 1 to 7; any
                    // other value launches nothing.
                    case R.id.btn_dot:
                        switch (position) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(context, PerformanceActivity.class);
                                bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", student.getStudentId());
                                bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", classId);
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", student.getName());
                                break;
                            case 2:
                                bundle = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("MountCarmelBalachaur.intent.extra.ID", student.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("MountCarmelBalachaur.intent.extra.name", student.getName());
                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(context, FragmentHolderActivity.class);
                                bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // The student id goes in as a String here, while the performance
                                // screen receives it as an int.
                                bundle.putString("MountCarmelBalachaur.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()));
                                bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                // When leave is disabled, the method returns before anything is
                                // launched.
                                if (SessionUtils.isLeaveEnabled(getContext())) {
                                    bundle = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", student.getStudentId());
                                    bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "StudentLeaves");
                                } else {
                                    Toast.makeText(getActivity(),getString(R.string.this_feature_not_available),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            case 5:
                                bundle = new Bundle();
                                DatabaseHelper databaseHelper = new DatabaseHelper();
                                // The IsEasyFee flag chooses between two fee screens; both receive
                                // only the admission code.
                                if (databaseHelper.isFlagEnabled(context, "IsEasyFee")) {
                                    intent = new Intent(context, AdminEasyFeeDetailsActivity.class);
                                } else {
                                    intent = new Intent(context, FeeDetailsActivity.class);
                                }
                                bundle.putString("MountCarmelBalachaur.intent.extra.Student Admission Code", student.getAdmissionCode());
                                break;
                            case 6:
                                // Without the call permission, the rationale Snackbar waits for OK
                                // before requesting it; otherwise the request is made at once. The
                                // call itself then happens in onRequestPermissionsResult.
                                if (!PermissionUtils.hasPermission(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                                    if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                                        Snackbar
                                                .make(mTxtEmpty, R.string.permission_email_rationale,
                                                        Snackbar.LENGTH_INDEFINITE)
                                                .setAction(android.R.string.ok, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        requestCallPermission();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        requestCallPermission();
                                    }
                                } else {
                                    AppUtils.dialNumber(getActivity(), selectedStudent.getPhoneNumber());
                                }
                                break;
                            case 7:

                                // This screen is started here directly, so intent stays null and
                                // nothing more is launched below.
                                startActivity(new Intent(getActivity(), OutpassActivity.class)
                                        .putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", String.valueOf(student.getStudentId()))
                                        .putExtra("MountCarmelBalachaur.intent.extra.CALL_FROM", "Student")
                                );
                                break;
                        }
                        break;

                    // Uses the same permission flow as dot option 6.
                    case R.id.imgPhone:

                        if (!PermissionUtils.hasPermission(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                            if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CALL_PERMISSIONS)) {
                                Snackbar
                                        .make(mTxtEmpty, R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestCallPermission();
                                            }
                                        })
                                        .show();
                            } else {
                                requestCallPermission();
                            }
                        } else {
                            AppUtils.dialNumber(getActivity(), selectedStudent.getPhoneNumber());
                        }
                        break;
                    case R.id.btn_attandance:
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");

                        break;
                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", student.getStudentId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.name", student.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    case R.id.btn_notice:
                        bundle = new Bundle();
                        intent = new Intent(context, FragmentHolderActivity.class);
                        bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag", "PreviousNoticeFragment");
                        bundle.putString("MountCarmelBalachaur.intent.extra.PARENT_ID", student.getParentId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.name", student.getName());
                        break;
                    // Any other view opens the profile for result with code 200, so
                    // onActivityResult reloads the list when the profile returns RESULT_OK.
                    default:
                        startActivityForResult(
                                new Intent(getActivity(), ProfileActivityNew.class)
                                        .putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", student.getStudentId())
                                        .putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", classId)
                                        .putExtra("MountCarmelBalachaur.intent.extra.diary_item", student), 200);
                        break;

                }

                // A launch happens only when a case set intent; the bundle is attached when one
                // was built.
                if (intent != null) {
                    if (bundle != null) {
                        startActivity(intent.putExtras(bundle));
                    } else {
                        startActivity(intent);
                    }
                }
            }
        });
        final LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(studentAdapter);

        // Created before loadStudents is called, so its show call has a dialog to use.
        progressDialog = new LoadingDialog(context, "Please wait...");
        // A Students list in the arguments replaces the network load and hides the info item;
        // invalidateOptionsMenu rebuilds the menu without it.
        if (getArguments() != null && getArguments().containsKey("MountCarmelBalachaur.intent.extra.diary_item")) {
            showInfoMenu = false;
            students = getArguments().getParcelableArrayList("MountCarmelBalachaur.intent.extra.diary_item");
            if (students.size() > 0) {
                studentAdapter.addAll(students);
                studentAdapter.notifyDataSetChanged();
            } else {
                mTxtEmpty.setVisibility(View.VISIBLE);
            }
            getActivity().invalidateOptionsMenu();
        } else {
            loadStudents();
        }

        // On the keyboard search action, keeps the students whose name contains the typed text,
        // ignoring case; for example, "an" keeps Anita and Rohan. It returns true only for that
        // action, so other actions get their default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ArrayList<Student> studentList = new ArrayList<>();
                    if (students != null) {
                        // With no students loaded, the adapter and the empty text are left
                        // unchanged.
                        if (students.size() > 0) {
                            for (int i = 0; i < students.size(); i++) {
                                if (students.get(i).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                                    studentList.add(students.get(i));
                                }
                            }
                            studentAdapter.clear();
                            if (studentList.size() > 0) {
                                studentAdapter.addAll(studentList);
                                mTxtEmpty.setVisibility(View.GONE);
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Filters the same way on every text change; emptying the box puts the full students list
        // back and hides the empty text.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ArrayList<Student> studentList = new ArrayList<>();
                    if (students != null) {
                        if (students.size() > 0) {
                            for (int i = 0; i < students.size(); i++) {
                                if (students.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                                    studentList.add(students.get(i));
                                }
                            }
                            studentAdapter.clear();
                            if (studentList.size() > 0) {
                                studentAdapter.addAll(studentList);
                                mTxtEmpty.setVisibility(View.GONE);
                            } else {
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Restores whatever students holds, including the name-sorted order if a sort
                    // was applied.
                    studentAdapter.clear();
                    if (students != null)
                        studentAdapter.addAll(students);
                    mTxtEmpty.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @OnClick(R.id.fab)
    public void OnClick(View view) {
        if (view.getId() == R.id.fab) {
            showSortDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ArrayList<IconMenuItem> iconMenuItems = new ArrayList<>();
            iconMenuItems.add(new IconMenuItem(R.drawable.attendance, "Attendance", "#FA8072"));
            iconMenuItems.add(new IconMenuItem(R.drawable.notice, "Notice", "#97afc3"));
            AddActionDialog addActionDialog = new AddActionDialog(context, iconMenuItems);
            addActionDialog.show(fm, "");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a tel: URI from the phone number with colons removed and outer spaces trimmed, then
     * keeps only the text before the first comma. For example, "12345,67890:" becomes 12345. It
     * uses ACTION_CALL, so it depends on the call permission requested earlier.
     */
    public void callStudent(Student student) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        String phoneNumber = student.getPhoneNumber().replace(":", "").trim();

        // only the first of several comma-separated numbers is dialled
        if (phoneNumber.contains(",")) {
            phoneNumber = phoneNumber.split(",")[0];
        }
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // 4 is the request code used for the call permission
        if (requestCode == 4) {
            Snackbar snackbar;
            // On a grant, the call is placed once the confirmation Snackbar is shown, using the
            // student saved in selectedStudent.
            if (PermissionUtils.isGranted(grantResults)) {
                snackbar = Snackbar
                        .make(mTxtEmpty, "Permission granted.",
                                Snackbar.LENGTH_SHORT).setCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar transientBottomBar) {
                                super.onShown(transientBottomBar);

                                callStudent(selectedStudent);
                            }
                        });

            } else {
                // On refusal only a message is shown, and no call is made.
                snackbar = Snackbar
                        .make(mTxtEmpty, "Permissions not granted. ",
                                Snackbar.LENGTH_LONG).setCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar sb, int event) {
                                super.onDismissed(sb, event);
                            }
                        });

            }
            snackbar.show();
        } else {
            // Other request codes are left to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Enables the options menu, so that onCreateOptionsMenu and onOptionsItemSelected are
        // called.
        setHasOptionsMenu(true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 200 matches the profile launch; a RESULT_OK return reloads the list from the server
        // in the current sort order.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            loadStudents();
        }
    }
}
