/*
 * Lets a user type a student name, posts it with session details to the student search API, and
 * lists the returned students in a RecyclerView. onCreate binds the views and builds the loading
 * dialog and the adapter. It may then search at once from an incoming name extra. The keyboard
 * search action and an OK result from the profile screen run the search again. A row click stores
 * the student in selectedStudent and either opens a screen chosen by the clicked view and position
 * or starts a call. The permission result reads selectedStudent again, so the call goes to the
 * last clicked student.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.Student;
import com.dalbenia.radical.Fragment.PreviousHomeworkFragment;
import com.dalbenia.radical.Fragment.PreviousWarningCardFragment;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.SearchStudentAdapter;
import com.dalbenia.radical.db.DatabaseHelper;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.PermissionUtils;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class SearchStudentActivity extends AppBaseActivity {

    /**
     * The four view fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.recyclerSearchStudent)
    RecyclerView mRecyclerView;
    @BindView(R.id.relative_no_record)
    RelativeLayout mLayoutNoRecord;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.imageView)
    ImageView imgCross;

    /**
     * Created in setupRecyclerView, and performSearch clears it, so setup has to run before any
     * search.
     */
    private SearchStudentAdapter adapter;
    /**
     * Shown when a request starts and dismissed in the response and failure callbacks; it is
     * created in onCreate before the first possible search.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set on every row click and read later in onRequestPermissionsResult, so a granted permission
     * dials the student clicked last.
     */
    private Student selectedStudent;

    @SuppressLint("NewApi")
    private void requestCallPermission() {
        // Request code 4 is the value onRequestPermissionsResult checks; results with any other
        // code go to the superclass there.
        requestPermissions(PermissionUtils.CALL_PERMISSIONS, 4);
    }

    /**
     * Checks the input and the network, then sends one searchStudents call. Results arrive
     * asynchronously in the callback, so this method returns before the list changes.
     */
    private void performSearch() {
        hideKeyboard();

        // Empty text shows a hint and sends nothing. Whitespace-only text is not empty for
        // TextUtils.isEmpty, so it is sent.
        if (TextUtils.isEmpty(edtSearch.getText().toString())) {
            Toast.makeText(this, "Please enter name to search.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.show();
        // The list is cleared before the request, so on failure or any status other than Success
        // it stays empty.
        adapter.clear();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        jsonObject.addProperty("IsCord", SessionUtils.isCoordinator(this));
        jsonObject.addProperty("Searchstring", edtSearch.getText().toString());
        // Only user type 3 sends a real teacher id, parsed from the session string; other types
        // send -1. Integer.parseInt throws NumberFormatException if the stored id is not numeric.
        jsonObject.addProperty("TeacherId",
                SessionUtils.getUserType(this) == 3
                        ? Integer.parseInt(SessionUtils.getTeacherId(this))
                        : -1
        );

        Call<JsonObject> call = ApiClient.getInstance(this).getApiService().searchStudents(AppUtils.getToken(this), jsonObject);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    Toast toast;

                    if (response.body() != null) {
                        // A Status of OK dismisses the dialog and returns straight away. The
                        // cleared list stays empty and no message is shown.
                        if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();

                            return;
                        } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                            // If Students is JSON null, only a toast appears. The no-record layout
                            // keeps whatever visibility it had before.
                            if (!response.body().get("Students").isJsonNull()) {
                                JsonArray jsonArray = response.body().getAsJsonArray("Students");
                                ArrayList<Student> studentArrayList = new ArrayList<>();

                                if (jsonArray.size() > 0) {
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    // Lenient parsing, plus BooleanTypeAdapter for primitive
                                    // boolean fields, controls how each Student object is read
                                    // from its JSON element.
                                    gsonBuilder.setLenient();
                                    gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = gsonBuilder.create();

                                    // Each array element is converted on its own. For example,
                                    // three elements give a three-item list, in server order.
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        Student student = gson.fromJson(jsonArray.get(i).getAsJsonObject(), Student.class);
                                        studentArrayList.add(student);
                                    }

                                    // The full list is replaced and the whole RecyclerView
                                    // redrawn, not single rows.
                                    adapter.setStudents(studentArrayList);
                                    adapter.notifyDataSetChanged();

                                    mLayoutNoRecord.setVisibility(View.GONE);
                                } else {
                                    // An empty Students array shows both the no-record layout and
                                    // a toast.
                                    mLayoutNoRecord.setVisibility(View.VISIBLE);
                                    toast = Toast.makeText(SearchStudentActivity.this, "No record found.",
                                            Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            } else {
                                toast = Toast.makeText(SearchStudentActivity.this, "No record found.",
                                        Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            // Any other Status shows the HTTP reason phrase from
                            // response.message(), not text from the body.
                            toast = Toast.makeText(SearchStudentActivity.this, response.message(),
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        toast = Toast.makeText(SearchStudentActivity.this, response.message(),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    if (loadingDialog != null)
                        loadingDialog.dismiss(SearchStudentActivity.this);
                } else {
                    if (loadingDialog != null)
                        loadingDialog.dismiss(SearchStudentActivity.this);

                    Toast.makeText(SearchStudentActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (loadingDialog != null)
                    loadingDialog.dismiss(SearchStudentActivity.this);

                Toast.makeText(SearchStudentActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the adapter whose click listener routes every row action; the layout manager gives a
     * vertical, non-reversed list.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        adapter = new SearchStudentAdapter(new SearchStudentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Student item, int position) {
                // Stored before the switch so the permission callback can dial this student if a
                // request follows.
                selectedStudent = item;

                Intent intent = null;
                Bundle bundle = null;

                // The clicked child view's id picks the action. Cases that set intent and bundle
                // are launched together after the switch.
                switch (view.getId()) {
                    case R.id.txt_contactNumber:
                        // With call permission it dials at once. If Android asks for a rationale,
                        // an indefinite snackbar waits for OK before requesting. Otherwise it
                        // requests directly.
                        if (PermissionUtils.hasPermission(SearchStudentActivity.this,
                                PermissionUtils.CALL_PERMISSIONS)) {
                            AppUtils.dialNumber(SearchStudentActivity.this, selectedStudent.getPhoneNumber());
                        } else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this,
                                PermissionUtils.CALL_PERMISSIONS)) {
                            Snackbar snackbar = Snackbar.make(mRecyclerView,
                                    R.string.permission_email_rationale,
                                    Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestCallPermission();
                                }
                            });
                            snackbar.show();
                        } else {
                            requestCallPermission();
                        }
                        break;
                    case R.id.btn_notice:
                        bundle = new Bundle();

                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag", "PreviousNoticeFragment");
                        // The parent id is passed as a String, and the notice fragment is chosen
                        // by a literal tag rather than a fragment constant.
                        bundle.putString("MountCarmelBalachaur.intent.extra.PARENT_ID", String.valueOf(item.getParentId()));
                        bundle.putString("MountCarmelBalachaur.intent.extra.name", item.getName());
                        break;
                    case R.id.btn_homework:
                        bundle = new Bundle();

                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag", PreviousHomeworkFragment.TAG);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", item.getStudentId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.name", item.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    // For this button the position argument selects the screen: 1 performance, 2
                    // gallery, 3 warning cards, 4 leave applications, 5 fees, 6 call. Any other
                    // value does nothing.
                    case R.id.btn_dot:
                        switch (position) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(SearchStudentActivity.this, PerformanceActivity.class);

                                bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", item.getStudentId());
                                bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                                // The class-name extra carries the student's name, not a class
                                // name.
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getName());
                                bundle.putString("extra_activity_from", "ParentPerformance");
                                break;
                            case 2:
                                intent = new Intent(SearchStudentActivity.this, GalleryActivity.class);
                                bundle = new Bundle();

                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                bundle.putInt("MountCarmelBalachaur.intent.extra.ID", item.getStudentId());
                                bundle.putString("extra_entity_for", "Student");
                                bundle.putString("MountCarmelBalachaur.intent.extra.name", item.getName());
                                break;
                            case 3:
                                bundle = new Bundle();

                                intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                                bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag", PreviousWarningCardFragment.TAG);
                                // Unlike the other cases, STUDENT_ID is put as a String here, so
                                // the receiving fragment has to read it as a String.
                                bundle.putString("MountCarmelBalachaur.intent.extra.STUDENT_ID", String.valueOf(item.getStudentId()));
                                bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "Dashboard");
                                break;
                            case 4:
                                bundle = new Bundle();

                                intent = new Intent(SearchStudentActivity.this, LeaveApplicationsActivity.class);
                                bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", item.getStudentId());
                                bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "StudentLeaves");
                                break;
                            case 5:
                                bundle = new Bundle();

                                // A stored IsEasyFee flag switches between two fee screens. Both
                                // receive only the admission code.
                                boolean isEasyFee = new DatabaseHelper().isFlagEnabled(SearchStudentActivity.this, "IsEasyFee");
                                intent = isEasyFee ? new Intent(SearchStudentActivity.this, AdminEasyFeeDetailsActivity.class)
                                        : new Intent(SearchStudentActivity.this, FeeDetailsActivity.class);
                                bundle.putString("MountCarmelBalachaur.intent.extra.Student Admission Code", item.getAdmissionCode());
                                break;
                            case 6:
                                if (PermissionUtils.hasPermission(SearchStudentActivity.this,
                                        PermissionUtils.CALL_PERMISSIONS)) {
                                    // Uses this class's dialNumber, which cleans the number and
                                    // keeps only its first comma-separated part. The
                                    // contact-number case passes the raw number to
                                    // AppUtils.dialNumber instead.
                                    dialNumber(selectedStudent);
                                } else if (PermissionUtils.shouldShowRationale(SearchStudentActivity.this,
                                        PermissionUtils.CALL_PERMISSIONS)) {
                                    Snackbar snackbar = Snackbar.make(mRecyclerView,
                                            R.string.permission_email_rationale,
                                            Snackbar.LENGTH_INDEFINITE);
                                    snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestCallPermission();
                                        }
                                    });
                                    snackbar.show();
                                } else {
                                    requestCallPermission();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case R.id.btn_attandance:
                        bundle = new Bundle();

                        intent = new Intent(SearchStudentActivity.this, FragmentHolderActivity.class);
                        bundle.putString("MountCarmelBalachaur.intent.extra.frag_tag", "AttendanceReport");
                        bundle.putInt("MountCarmelBalachaur.intent.extra.STUDENT_ID", item.getStudentId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.name", item.getName());
                        bundle.putString("extra_activity_from", "Admin Student List");
                        break;
                    default:
                        // Any other view id opens the profile screen with request code 200, which
                        // onActivityResult uses to repeat the search.
                        startActivityForResult(new Intent(SearchStudentActivity.this, ProfileActivityNew.class)
                                        .putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", item.getStudentId())
                                        .putExtra("MountCarmelBalachaur.intent.extra.diary_item", item),
                                200);
                        break;
                }

                // The call cases and the default case leave intent null, so nothing extra is
                // started for them.
                if (intent != null) {
                    if (bundle != null)
                        startActivity(intent.putExtras(bundle));
                    else
                        startActivity(intent);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_student;
    }

    @SuppressLint("MissingPermission")
    public void dialNumber(Student student) {
        // ACTION_CALL places the call directly, so callers check call permission first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Colons are removed and the ends trimmed, and only the text before the first comma is
        // dialled. For example, "123:456, 789" becomes "123456, 789", then "123456".
        String number = student.getPhoneNumber().replace(":", "").trim();
        intent.setData(Uri.parse("tel:" + (number.contains(",") ? number.split(",")[0] : number)));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeat the search when the profile screen returns RESULT_OK
        if (requestCode == 200 && resultCode == RESULT_OK) {
            performSearch();
        }
    }

    @OnClick({R.id.edtSearch, R.id.imageView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edtSearch:
                break;
            case R.id.imageView:
                edtSearch.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. Views are bound first, then the dialog and adapter are built, and only
        // then can the intent-driven search run, because performSearch uses all three.
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this, "Please wait...");

        if (hasToolbar()) {
            setToolbar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The getSupportActionBar calls assume setToolbar installed an action bar whenever
            // hasToolbar is true.
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
            getSupportActionBar().setTitle("Student Search");
        }

        AppUtils.setSearchIcon(edtSearch, R.drawable.ic_search_black_24dp, this);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    performSearch();
                }
                return true;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box holds at least one character.
                if (s.length() > 0)
                    imgCross.setVisibility(View.VISIBLE);
                else
                    imgCross.setVisibility(View.GONE);
            }
        });

        // Must run before the extra-driven search below, because performSearch calls
        // adapter.clear.
        setupRecyclerView();


        if (getIntent().getExtras() != null) {
            // A name extra fills the box and searches right away. Without it the screen starts
            // empty.
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.name")) {
                edtSearch.setText(getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
                performSearch();
            }
        }

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is reported as handled; other editor actions keep their
                // default behaviour.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });

        // Keeps the soft keyboard closed when the screen opens, even though the search box is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 4) {
            Snackbar snackbar;
            // On a grant, the call starts once the confirmation snackbar appears, using the stored
            // selectedStudent. On a refusal, only a message is shown.
            if (PermissionUtils.isGranted(grantResults)) {
                snackbar = Snackbar.make(mRecyclerView,
                        "Permission granted.",
                        Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {
                        super.onShown(sb);
                        // Passes the raw phone number, without the colon and comma cleanup that
                        // this class's dialNumber applies.
                        AppUtils.dialNumber(SearchStudentActivity.this, selectedStudent.getPhoneNumber());
                    }
                });
            } else {
                snackbar = Snackbar.make(mRecyclerView,
                        "Permissions not granted. ",
                        Snackbar.LENGTH_LONG).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                    }
                });
            }

            snackbar.show();
        } else {
            // Request codes other than 4 go unchanged to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
