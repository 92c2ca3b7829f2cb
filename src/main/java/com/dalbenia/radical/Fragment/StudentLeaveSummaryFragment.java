/*
 * Shows a list of student leave applications for one status, fetched in chunks from the leave API,
 * with a seven-day strip for the current week built above it. onCreateView binds the views, builds
 * the row adapter and the week strip through loadWeek, and requests the list through loadLeaves.
 * Filter changes, approve or reject results and day taps set chunkStart back to -1 and call
 * loadLeaves again. loadLeaves sends leaveStatus and chunkStart, and passes a "Success" reply to
 * showLeaves, which replaces the shown rows and moves chunkStart to the last item's id. Tapping a
 * row dials its contact (asking for the contact permission first if needed), opens an approve or
 * reject dialog, opens the student's profile, or opens the application screen.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.LeaveModel;
import com.dalbenia.data.model.DayItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.AdapterHorizontalList;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.StudentLeavesAdapter;
import com.dalbenia.radical.dialog.LeavesApproveRejectDialog;
import com.dalbenia.radical.dialog.LeavesFilterDialog;
import com.dalbenia.radical.ui.ProfileActivityNew;
import com.dalbenia.radical.ui.SubmitLeaveApplicationActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.PermissionUtils;
import com.dalbenia.radical.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

/**
 * The fetch state that the row, filter and date callbacks share is held in three fields:
 * leaveStatus, chunkStart and leavesAdapter.
 */
public class StudentLeaveSummaryFragment extends BaseFragment {


    /**
     * Filled by bindViews in onCreateView through the generated binding class, so none of these
     * four views may be touched before that call.
     */
    @BindView(R.id.recyclerLeaveSummary)
    RecyclerView mRecyclerLeaveSummary;


    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerViewTime;

    @BindView(R.id.date)
    TextView mTxtDate;

    /**
     * Shown in place of the list when a reply carries no leaves, and also used as the anchor view
     * for every permission snackbar.
     */
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;

    /**
     * Built once per view in onCreateView and handed to the RecyclerView only by showLeaves, which
     * replaces its items with each chunk it receives.
     */
    private StudentLeavesAdapter leavesAdapter;
    /**
     * Holds the creation time until the date picker writes a year, month and day into it. The time
     * of day is never reset, and the picker reopens on the last date chosen.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Set in onAttach and cleared in onDetach. The network callbacks test it for null so they skip
     * UI work once the fragment has been detached.
     */
    private Context context;
    private LoadingDialog progressDialog;

    /**
     * Written in MM/dd/yyyy form when a day in the week strip is tapped.
     */
    private String selectedDate;
    /**
     * The number from the last tapped contact row. It is kept so that onRequestPermissionsResult
     * can dial it after the permission is granted.
     */
    private String selectedContact = "";


    /**
     * Sent as "LeaveStatus". The filter dialog maps 0 to 3 onto Pending, Approved, Rejected and
     * Hold, so the start value 0 matches the "(Pending)" title set in onCreateView.
     */
    private int leaveStatus = AppUtils.FILTER_PENDING;

    /**
     * A value of -1 stands for the first chunk. showLeaves overwrites it with the id of the last
     * leave it received, and the next loadLeaves sends it as "ChunkStart".
     */
    private int chunkStart = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks. Without this call
        // onOptionsItemSelected is not invoked for this fragment.
        setHasOptionsMenu(true);
    }


    /**
     * Adds no menu items of its own.
     */
    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_leave_summary, container, false);
        // Must run before any @BindView field is used below.
        bindViews(view);

        // loadLeaves shows this dialog, and the response callbacks dismiss it.
        progressDialog = new LoadingDialog(getActivity(), "Please wait...");

        // The week strip and date label start hidden, although loadWeek and the date code still
        // fill them in.
        mRecyclerViewTime.setVisibility(View.GONE);
        mTxtDate.setVisibility(View.GONE);
        updateTitle("(Pending)");
        // At this point mTxtDate still holds whatever text the layout gives it, because the
        // current date is written into it only further down. If that text does not parse as "MMM
        // dd, yyyy", shownDate keeps the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        Date shownDate = new Date();
        try {
            shownDate = sdf.parse(mTxtDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // A single listener serves every clickable part of a row, and the clicked view's id picks
        // the action. Any id not listed here falls through to the default branch, which opens the
        // application screen.
        leavesAdapter = new StudentLeavesAdapter(new StudentLeavesAdapter.OnLeaveActionListener() {
            @Override
            public void onLeaveAction(final View v, final LeaveModel item, final int pos) {

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                switch (v.getId()) {
                    case R.id.layoutContact:

                        selectedContact = item.getContact();

                        // Without the permission, the code either shows a rationale snackbar whose
                        // OK button makes the request, or makes the request at once. Either way
                        // the dial happens later, in onRequestPermissionsResult, using
                        // selectedContact.
                        if (!PermissionUtils.hasPermission(getActivity(), PermissionUtils.CONTACT_PERMISSIONS)) {


                            if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CONTACT_PERMISSIONS)) {

                                Snackbar snackbar = Snackbar.make(mTxtEmpty, R.string.permission_email_rationale, Snackbar.LENGTH_INDEFINITE);
                                snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        requestCallPermission();
                                    }
                                });
                                snackbar.show();

                            } else {

                                requestCallPermission();
                            }

                        } else
                            AppUtils.dialNumber(getActivity(), item.getContact());

                        break;

                    case R.id.txtApprove:

                        // On a true result the list starts again from the first chunk. chunkStart
                        // goes back to -1 and the adapter is emptied before loadLeaves runs.
                        LeavesApproveRejectDialog approveDialog = new LeavesApproveRejectDialog(getActivity(), item, "Student", "Approve", new LeavesApproveRejectDialog.OnApproveRejectListener() {
                            @Override
                            public void onResult(boolean result) {

                                if (result) {

                                    chunkStart = -1;
                                    leavesAdapter.clearItems();
                                    loadLeaves();
                                }
                            }
                        });
                        approveDialog.show(fragmentManager, "");

                        break;
                    case R.id.txtReject:

                        // Reloads the list the same way as the approve branch.
                        LeavesApproveRejectDialog rejectDialog = new LeavesApproveRejectDialog(getActivity(), item, "Student", "Reject", new LeavesApproveRejectDialog.OnApproveRejectListener() {
                            @Override
                            public void onResult(boolean result) {

                                if (result) {

                                    chunkStart = -1;
                                    leavesAdapter.clearItems();
                                    loadLeaves();
                                }
                            }
                        });
                        rejectDialog.show(fragmentManager, "");

                        break;

                    case R.id.layoutName:

                        // Only the student id is passed to the profile screen, under this extra
                        // key.
                        Intent intent = new Intent(getActivity(), ProfileActivityNew.class).putExtra("MountCarmelBalachaur.intent.extra.STUDENT_ID", item.getStudentId());
                        startActivity(intent);

                        break;


                    default:


                        intent = new Intent(getActivity(), SubmitLeaveApplicationActivity.class);
                        // The whole LeaveModel goes into the Intent, so LeaveModel must be
                        // Parcelable or Serializable for this putExtra overload to compile.
                        intent.putExtra("MountCarmelBalachaur.intent.extra.diary_item", item);
                        startActivity(intent);

                        break;
                }


            }
        });

        // set current date...
        mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));

        mRecyclerViewTime.setHasFixedSize(true);
        // The week strip scrolls horizontally, while the leave list below it scrolls vertically.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerLeaveSummary.setLayoutManager(mLayoutManager);

        // Builds the week around shownDate, then requests the list for the current leaveStatus.
        loadWeek(getActivity(), shownDate);
        loadLeaves();

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // progressDialog is created in onCreateView, so it is still null if no view was ever built.
        if (progressDialog != null)
            progressDialog.dismiss(context);
    }

    /**
     * These items change leaveStatus and reload the list, but unlike the filter dialog they leave
     * chunkStart and the title as they are. Returning false lets other handlers keep processing
     * the event.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_pending:

                leaveStatus = AppUtils.FILTER_PENDING;
                loadLeaves();

                return false;

            case R.id.action_processed:

                leaveStatus = AppUtils.FILTER_PROCESSED;
                loadLeaves();

                return false;

            case R.id.action_all:

                leaveStatus = AppUtils.FILTER_ALL;
                loadLeaves();

                return false;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * The generated binding wires this method to both the date label and the fab. The id of the
     * clicked view chooses the branch.
     */
    @OnClick({R.id.date, R.id.fab})
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.date:

                showDatePicker();

                break;


            case R.id.fab:

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                // The dialog opens on the current leaveStatus. The status it returns replaces that
                // value, the title is set to match (a value outside 0 to 3 leaves the title
                // unchanged), and the list starts again from the first chunk.
                LeavesFilterDialog filterDialog = new LeavesFilterDialog(getActivity(), leaveStatus, "Student", new LeavesFilterDialog.OnFilterSelectedListener() {
                    @Override
                    public void onFilterSelected(int status) {

                        leaveStatus = status;

                        switch (leaveStatus) {

                            case 0:
                                updateTitle("(Pending)");
                                break;

                            case 1:
                                updateTitle("(Approved)");
                                break;

                            case 2:
                                updateTitle("(Rejected)");
                                break;

                            case 3:
                                updateTitle("(Hold)");
                                break;
                        }

                        chunkStart = -1;

                        leavesAdapter.clearItems();
                        loadLeaves();
                    }
                });
                filterDialog.show(fragmentManager, "");

                break;
        }
    }

    /**
     * onRequestPermissionsResult checks for request code 4 to recognise the answer to this
     * request.
     */
    private void requestCallPermission() {

        requestPermissions(PermissionUtils.CONTACT_PERMISSIONS, 4);
    }

    /**
     * Adds the status label straight after a fixed title, so "(Approved)" gives "Student Applied
     * Leaves(Approved)", with no space between them.
     */
    private void updateTitle(String text) {

        // The result of getActivity() has to be an AppCompatActivity, or this cast throws
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle("Student Applied Leaves" + text);
    }

    /**
     * Builds seven DayItems, starting on the first day of the week that contains date (as the
     * default Calendar defines it) and running for six more days. Each item holds its weekday
     * name, its day of month, date's own day of month, and its millis. For example, if weeks start
     * on Sunday and date is Wednesday the 10th, the items run from Sunday the 7th to Saturday the
     * 13th, each carrying "10".
     */
    private void loadWeek(Context context, Date date) {

        List<DayItem> list = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {

            // A fresh Calendar is used for each item, so every offset counts from the first day of
            // the week instead of adding up from the previous day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            calendar.add(Calendar.DAY_OF_YEAR, i);

            Date newDate = calendar.getTime();

            list.add(new DayItem((String) DateFormat.format("EEE", newDate), (String) DateFormat.format("dd", newDate), (String) DateFormat.format("dd", date), calendar.getTimeInMillis()));
        }

        // Every rebuild of the strip also reloads the list from the first chunk.
        chunkStart = -1;
        loadLeaves();

        // A new adapter is made on each call and replaces the one already on the strip.
        AdapterHorizontalList adapterHorizontalList = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.OnItemClickListener() {
            @Override
            public void onItemClick(View v, DayItem item, int pos) {

                mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", item.timeInMillis));

                // Highlights the tapped cell directly. loadWeek, called just below, then puts a
                // new adapter on the strip.
                TextView txtDate = v.findViewById(R.id.txtDate);
                txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));

                selectedDate = DateUtils.formatDate("MM/dd/yyyy", item.timeInMillis);
                chunkStart = -1;
                loadLeaves();


                // Rebuilds the strip on the week that contains the tapped day.
                loadWeek(getActivity(), new Date(item.timeInMillis));
            }
        });

        adapterHorizontalList.setItems(list);

        mRecyclerViewTime.setAdapter(adapterHorizontalList);

    }


    /**
     * Requests one chunk of up to 20 leaves for leaveStatus, starting after chunkStart. With no
     * network it only shows a toast, and the progress dialog is never shown.
     */
    private void loadLeaves() {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        progressDialog.show();

        JsonObject input = new JsonObject();

        input.addProperty("ChunkSize", 20);
        input.addProperty("ChunkStart", chunkStart);
        // CordId is the teacher id when the session is a coordinator's, and "-1" otherwise.
        input.addProperty("CordId", SessionUtils.isCoordinator(getActivity()) ? SessionUtils.getTeacherId(getActivity()) : "-1");
        input.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
        input.addProperty("LeaveStatus", leaveStatus);


        // The token goes as a separate argument from the JSON body. The callbacks run later, which
        // is why they check context before touching the UI.
        ApiClient.getInstance(getActivity()).getApiService().getStudentLeaves(AppUtils.getToken(getActivity()), input).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (context == null)
                    return;

                if (response.isSuccessful() && response.body() != null) {

                    JsonObject data = response.body();

                    // An "OK" status stops here and leaves the list and empty view as they were,
                    // whereas "Success" redraws them. Any other status shows the server's Message.
                    if (data.get("Status").getAsString().equalsIgnoreCase("OK")) {

                        if (progressDialog != null)
                            progressDialog.dismiss(getActivity());
                        return;

                    } else if (data.get("Status").getAsString().equalsIgnoreCase("Success")) {

                        // A "Success" reply carries the leaves under "StudentLeaves".
                        JsonArray jsonArray = response.body().get("StudentLeaves").getAsJsonArray();
                        showLeaves(jsonArray);

                    } else
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();

                // Reached while attached by every path except the "OK" early return, which closes the dialog
                // itself.
                if (progressDialog != null)
                    progressDialog.dismiss(getActivity());

            }

            // Network or conversion failures show a generic message and close the dialog, unless
            // the fragment has been detached.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;

                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null)
                    progressDialog.dismiss(getActivity());
            }
        });
    }

    /**
     * Replaces the shown items with this chunk rather than adding to them. For example, a reply of
     * 3 leaves with ids 41, 42 and 45 shows those three rows and sets chunkStart to 45.
     */
    private void showLeaves(JsonArray jsonArray) {

        if (jsonArray.size() > 0) {

            ArrayList<LeaveModel> itemList = new ArrayList<>();

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Uses lenient parsing, and reads primitive boolean fields of LeaveModel through
            // BooleanTypeAdapter instead of Gson's default handling.
            gsonBuilder.setLenient();
            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
            Gson gson = gsonBuilder.create();

            for (int x = 0; x < jsonArray.size(); x++) {

                LeaveModel item = gson.fromJson(jsonArray.get(x).getAsJsonObject(), LeaveModel.class);
                itemList.add(item);

                // the last loaded leave marks where the next chunk starts
                chunkStart = item.getId();

            }

            leavesAdapter.clearItems();
            leavesAdapter.addItems(itemList);
            // The adapter is attached here rather than in onCreateView, so the list has no adapter until the
            // first non-empty response.
            mRecyclerLeaveSummary.setAdapter(leavesAdapter);
            leavesAdapter.notifyDataSetChanged();

            mTxtEmpty.setVisibility(View.GONE);
            mRecyclerLeaveSummary.setVisibility(View.VISIBLE);

        } else {

            // An empty reply shows the empty text and hides the list, but leaves chunkStart and
            // the adapter's items unchanged.
            mTxtEmpty.setVisibility(View.VISIBLE);
            mRecyclerLeaveSummary.setVisibility(View.GONE);
        }

    }


    /**
     * Removes any earlier "date_dialog" and adds the transaction to the back stack. show commits
     * it, so only one picker is present and Back closes it.
     */
    private void showDatePicker() {

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        final Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) ft.remove(prev);
        ft.addToBackStack(null);

        // The picker opens on the date held in calendar.
        DatePickerDialog newDateFragment = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {

                // Only the date fields change, and the hour and minute already in calendar are
                // kept. The picker's month is zero-based, which matches Calendar.MONTH.
                StudentLeaveSummaryFragment.this.calendar.set(Calendar.YEAR, year);
                StudentLeaveSummaryFragment.this.calendar.set(Calendar.MONTH, month);
                StudentLeaveSummaryFragment.this.calendar.set(Calendar.DAY_OF_MONTH, day);

                String customDate = DateUtils.formatDate("MMM dd, yyyy", StudentLeaveSummaryFragment.this.calendar.getTimeInMillis());

                // Formatting and then parsing yields midnight of the picked day. If the parse
                // fails, pickedDate falls back to the current time.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                Date pickedDate = new Date();

                mTxtDate.setText(customDate);

                try {
                    pickedDate = sdf.parse(customDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // When AppUtils.isDateInSession returns false, only a toast appears, even though
                // the label was already set to the picked date above.
                if (AppUtils.isDateInSession(pickedDate, getActivity()))
                    loadWeek(getActivity(), pickedDate);
                else
                    Toast.makeText(getActivity(), "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
            }


        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        newDateFragment.show(ft, "date_dialog");
        // The picker is styled after show has been called on it.
        AppUtils.styleDatePicker(getActivity(), newDateFragment);

    }


    /**
     * Only request code 4 is handled here. On a grant, the dial waits for the snackbar's onShown
     * and uses the selectedContact stored when the row was tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 4) {

            if (PermissionUtils.isGranted(grantResults)) {

                Snackbar snackbar = Snackbar.make(mTxtEmpty, "Permission granted.", Snackbar.LENGTH_SHORT);
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar transientBottomBar) {

                        super.onShown(transientBottomBar);

                        AppUtils.dialNumber(getActivity(), selectedContact);
                    }
                });

                snackbar.show();

            } else {

                Snackbar snackbar = Snackbar.make(mTxtEmpty, "Permission not granted. ", Snackbar.LENGTH_LONG);
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {

                        super.onDismissed(snackbar, event);
                    }
                });

                snackbar.show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
