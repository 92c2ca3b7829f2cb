/*
 * Shows a paged list of teacher leave applications from the server, with a one-week strip of days
 * and a date picker above it. showWeek, the date picker, row actions and the filter dialog all end
 * in loadLeaves. loadLeaves posts the status filter and the chunkStart cursor and passes a
 * successful result to showLeaves, which refills the adapter and moves chunkStart to the last
 * leave's id. Row taps open a profile, an approve/reject dialog, an email (behind a runtime
 * permission) or the application screen. The context field is set in onAttach and cleared in
 * onDetach, and network callbacks that arrive after detachment check it and stop.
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
import com.dalbenia.data.model.DayItem;
import com.dalbenia.data.model.LeaveModel;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.AdapterHorizontalList;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.TeacherLeavesAdapter;
import com.dalbenia.radical.dialog.LeavesApproveRejectDialog;
import com.dalbenia.radical.dialog.LeavesFilterDialog;
import com.dalbenia.radical.ui.SubmitLeaveApplicationActivity;
import com.dalbenia.radical.ui.TeacherProfileActivity;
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
 * Fragment whose views are injected by the generated TeacherLeaveSummaryFragment_ViewBinding; the
 * bound fields are null until binding and after unbind.
 */
public class TeacherLeaveSummaryFragment extends BaseFragment {

    /**
     * Holds the date last chosen in the picker; it seeds the picker's initial year, month and day
     * and the date label text in onCreateView.
     */
    private final Calendar calendar = Calendar.getInstance();
    private TeacherLeavesAdapter leavesAdapter;
    @BindView(R.id.recyclerLeaveSummary)
    RecyclerView mRecyclerLeaveSummary;
    @BindView(R.id.recyclerTime)
    RecyclerView mRecyclerViewTime;
    @BindView(R.id.date)
    TextView mTxtDate;
    @BindView(android.R.id.empty)
    TextView mTxtEmpty;
    private LoadingDialog progressDialog;
    /**
     * Keeps the address from the tapped row while the contact permission request is pending, so
     * onRequestPermissionsResult can still send the email.
     */
    private String contactEmail = "";
    private String selectedDate;
    /**
     * Sent as LeaveStatus; changed by the filter dialog and the options menu.
     */
    private int leaveStatusFilter = AppUtils.FILTER_PENDING;
    /**
     * Paging cursor sent as ChunkStart: -1 for a fresh list, otherwise the id of the last leave
     * that showLeaves parsed.
     */
    private int chunkStart = -1;
    /**
     * Non-null only between onAttach and onDetach; the Retrofit callbacks return early when it is
     * null so they never touch a detached fragment.
     */
    private Context context;

    /**
     * Builds seven DayItems from the first day of the week containing date, each carrying the
     * selected date's day-of-month for highlighting. It then reloads from the start and installs a
     * fresh adapter.
     */
    private void showWeek(Context context, Date date) {
        List<DayItem> items = new ArrayList<>();

        for (int i = 0; i <= 6; i++) // for week
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Moving to the locale's first day of the week means that, where weeks start on
            // Sunday, a Wednesday date gives i = 0 as that Sunday and i = 6 as the following
            // Saturday.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

            // Each pass starts from a new Calendar, so i is an offset from the week start rather
            // than a running total.
            calendar.add(Calendar.DAY_OF_YEAR, i);

            Date dateItem = calendar.getTime();

            String day = (String) DateFormat.format("EEE", dateItem);
            String dateString = (String) DateFormat.format("dd", dateItem);
            String selectedDateString = (String) DateFormat.format("dd", date);

            DayItem dayItem = new DayItem(day, dateString, selectedDateString, calendar.getTimeInMillis());
            items.add(dayItem);
        }

        // A new week invalidates the old cursor, so paging starts again from -1.
        chunkStart = -1;
        loadLeaves();

        // A tap updates the label, colours the tapped cell, records selectedDate in MM/dd/yyyy
        // form, reloads, and then rebuilds the strip around the tapped day. The rebuild resets
        // chunkStart and calls loadLeaves again.
        AdapterHorizontalList adapter = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DayItem obj, int position) {
                mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", obj.timeInMillis));

                TextView txtDate = view.findViewById(R.id.txtDate);
                txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                selectedDate = DateUtils.formatDate("MM/dd/yyyy", obj.timeInMillis);
                chunkStart = -1;
                loadLeaves();
                showWeek(getActivity(), new Date(obj.timeInMillis));
            }
        });

        adapter.setItems(items);
        mRecyclerViewTime.setAdapter(adapter);
    }

    /**
     * Requests one chunk of 20 leaves for the current filter and cursor. With no network it only
     * shows a toast, and the progress dialog is never shown.
     */
    private void loadLeaves() {
        // no network connection
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // Every callback path below dismisses this dialog while attached, including failures and non-success
        // responses.
        progressDialog.show();

        JsonObject param = new JsonObject();
        param.addProperty("ChunkSize", 20);
        param.addProperty("ChunkStart", chunkStart);
        param.addProperty("LeaveStatus", leaveStatusFilter);
        // DbCon is read from the stored session.
        param.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));

        Call<JsonObject> call = ApiClient
                .getInstance(getActivity())
                .getApiService()
                .getTeacherLeaves(AppUtils.getToken(getActivity()), param);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment has been detached; it cannot use getActivity or show toasts.
                if (context == null)
                    return;

                if (response.isSuccessful() && response.body() != null) {

                    // A Status of "OK" dismisses the dialog and returns at once, leaving the list
                    // and empty view as they were.
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("OK")) {
                        if (progressDialog != null) {
                            progressDialog.dismiss(getActivity());
                        }
                        return;
                    } else if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null TeacherLeaves is treated as an empty array, so showLeaves
                        // shows the empty message instead of failing.
                        JsonArray leaves = response.body().get("TeacherLeaves").isJsonNull() ? new JsonArray() : response.body().get("TeacherLeaves").getAsJsonArray();
                        showLeaves(leaves);
                    } else {
                        // Any other Status shows the server's Message text.
                        Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An HTTP error or an empty body shows the Retrofit status message.
                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context == null)
                    return;
                Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();

                if (progressDialog != null) {
                    progressDialog.dismiss(getActivity());
                }
            }
        });

    }

    private void requestContactPermission() {
        requestPermissions(PermissionUtils.CONTACT_PERMISSIONS, 4);
    }

    /**
     * Replaces the adapter contents with the parsed leaves, or shows the empty view when the array
     * has no items. The list is replaced rather than appended, so each chunk shows alone.
     */
    private void showLeaves(JsonArray leaves) {

        if (leaves.size() > 0) {
            leavesAdapter.clear();
            List<LeaveModel> leaveItems = new ArrayList<>();
            final GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient parsing plus BooleanTypeAdapter for the primitive boolean type lets
            // LeaveModel fields accept whatever boolean encoding BooleanTypeAdapter handles.
            gsonBuilder.setLenient();
            gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
            final Gson gson = gsonBuilder.create();

            for (int i = 0; i < leaves.size(); i++) {

                JsonObject leaveJson = leaves.get(i).getAsJsonObject();
                LeaveModel leave = gson.fromJson(leaveJson, LeaveModel.class);

                // Teacher id and name come from the raw JSON and not from Gson mapping; a JSON
                // null gives 0 or an empty string.
                leave.setTeacherId(!leaveJson.get("LeaveApplyTeacherId").isJsonNull() ? leaveJson.get("LeaveApplyTeacherId").getAsInt() : 0);
                leave.setTeacherName(!leaveJson.get("TeacherName").isJsonNull() ? leaveJson.get("TeacherName").getAsString() : "");

                leaveItems.add(leave);
                // After the loop the cursor holds the id of the last element; with ids 12, 15 and
                // 19 the next request sends ChunkStart 19.
                chunkStart = leave.getId();
            }

            leavesAdapter.clear();
            leavesAdapter.setItems(leaveItems);

            // Setting the adapter here also covers the first load, since onCreateView never
            // attaches it.
            mRecyclerLeaveSummary.setAdapter(leavesAdapter);
            leavesAdapter.notifyDataSetChanged();

            mTxtEmpty.setVisibility(View.GONE);
            mRecyclerLeaveSummary.setVisibility(View.VISIBLE);
        } else {
            mTxtEmpty.setVisibility(View.VISIBLE);
            mRecyclerLeaveSummary.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the host to AppCompatActivity and needs a support action bar, so the host must provide
     * both.
     */
    private void setTitleSuffix(String suffix) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Teacher Applied Leaves" + suffix);
    }

    /**
     * Removes any earlier picker tagged "date_dialog" before showing a new one, so only one is on
     * screen. The transaction goes on the back stack, so Back closes the picker.
     */
    private void showDatePicker() {
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // Writing into the shared calendar makes the next picker open on this date.
                TeacherLeaveSummaryFragment.this.calendar.set(Calendar.YEAR, year);
                TeacherLeaveSummaryFragment.this.calendar.set(Calendar.MONTH, monthOfYear);
                TeacherLeaveSummaryFragment.this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String date = DateUtils.formatDate("MMM dd, yyyy", TeacherLeaveSummaryFragment.this.calendar.getTimeInMillis());

                SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                Date pickedDate = new Date();
                // The label changes even when the date falls outside the session and the week
                // strip stays as it was.
                mTxtDate.setText(date);
                try {
                    // The date is formatted and parsed back with "MMM dd, yyyy", which drops the
                    // time of day. If parsing fails, pickedDate stays at the current moment.
                    pickedDate = formatter.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only dates inside the current session rebuild the strip, and rebuilding also
                // reloads the leaves.
                if (AppUtils.isDateInSession(pickedDate, getActivity())) {
                    showWeek(getActivity(), pickedDate);
                } else {
                    Toast.makeText(getActivity(), "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show(ft, "date_dialog");
        AppUtils.styleDatePicker(getActivity(), dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_summary, container, false);
        bindViews(view);
        progressDialog = new LoadingDialog(getActivity(), "Please wait...");

        mRecyclerViewTime.setVisibility(View.GONE);
        setTitleSuffix("(Pending)");
        mTxtDate.setVisibility(View.GONE);

        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        // If parsing the date text fails, shownDate keeps the current date and time.
        Date shownDate = new Date();
        try {
            shownDate = formatter.parse(mTxtDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // One listener serves every clickable view in a row, and the view id selects the action.
        // Any id not listed falls through to opening the application screen.
        leavesAdapter = new TeacherLeavesAdapter(new TeacherLeavesAdapter.OnLeaveActionListener() {
            @Override
            public void onAction(View view, LeaveModel leave, int position) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                switch (view.getId()) {
                    case R.id.layoutContact:
                        // Saved before the permission check because the grant result arrives later
                        // in onRequestPermissionsResult.
                        contactEmail = leave.getEmail();
                        if (PermissionUtils.hasPermission(getActivity(), PermissionUtils.CONTACT_PERMISSIONS)) {
                            AppUtils.sendEmail(getActivity(), leave.getEmail());
                        } else {
                            if (PermissionUtils.shouldShowRationale(getActivity(), PermissionUtils.CONTACT_PERMISSIONS)) {
                                // Provide an additional rationale to the user if the permission was not granted.
                                // Display a SnackBar with a button to request the missing permission.
                                Snackbar
                                        .make(mTxtEmpty, R.string.permission_email_rationale,
                                                Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                requestContactPermission();
                                            }
                                        })
                                        .show();
                            } else {
                                requestContactPermission();
                            }
                        }
                        break;
                    case R.id.layoutName:
                        // The teacher id is sent as a String extra; 0 is sent when the JSON held
                        // null.
                        startActivity(new Intent(getActivity(), TeacherProfileActivity.class)
                                .putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(leave.getTeacherId()))
                        );
                        break;
                    case R.id.txtReject:
                        new LeavesApproveRejectDialog(getActivity(), leave, "Teacher", "Reject"
                                , new LeavesApproveRejectDialog.OnApproveRejectListener() {
                            @Override
                            public void onResult(boolean updated) {
                                if (updated) {
                                    // After a successful approve or reject, the cursor and adapter
                                    // are reset so the reload starts from the first chunk.
                                    chunkStart = -1;
                                    leavesAdapter.clear();
                                    loadLeaves();
                                }
                            }
                        }).show(fragmentManager, "");
                        break;
                    case R.id.txtApprove:
                        new LeavesApproveRejectDialog(getActivity(), leave, "Teacher", "Approve"
                                , new LeavesApproveRejectDialog.OnApproveRejectListener() {
                            @Override
                            public void onResult(boolean updated) {
                                if (updated) {
                                    chunkStart = -1;
                                    leavesAdapter.clear();
                                    loadLeaves();
                                }
                            }
                        }).show(fragmentManager, "");
                        break;
                    default:
                        Intent intent = new Intent(getActivity(), SubmitLeaveApplicationActivity.class);
                        // Passing the LeaveModel as an extra compiles only because it is
                        // Parcelable or Serializable.
                        intent.putExtra("MountCarmelBalachaur.intent.extra.diary_item", leave);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Overwrites whatever text was parsed into shownDate above with the calendar's current
        // date.
        mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis()));

        mRecyclerViewTime.setHasFixedSize(true);
        // The day strip scrolls sideways and has a fixed size; the leave list below scrolls
        // vertically.
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerLeaveSummary.setLayoutManager(linearLayoutManager);

        showWeek(getActivity(), shownDate);
        loadLeaves();
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            // Dismisses with the stored context, because getActivity may already be unavailable
            // while the view is torn down.
            progressDialog.dismiss(context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, pending callbacks see null and return without touching the UI.
        context = null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Maps the three menu actions to filter values and reloads. chunkStart and the adapter are
        // left as they are here, so the request carries the last loaded id.
        switch (item.getItemId()) {
            case R.id.action_all:
                leaveStatusFilter = AppUtils.FILTER_ALL;
                break;
            case R.id.action_pending:
                leaveStatusFilter = AppUtils.FILTER_PENDING;
                break;
            case R.id.action_processed:
                leaveStatusFilter = AppUtils.FILTER_PROCESSED;
                break;
            default:
                // Unknown items go to the superclass and skip the reload.
                return super.onOptionsItemSelected(item);
        }

        loadLeaves();
        // Returns false even after handling the item, so the host may also process it.
        return false;
    }

    /**
     * ButterKnife routes clicks on both the date label and the FAB here, and the view id chooses
     * the action.
     */
    @OnClick({R.id.date, R.id.fab})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                showDatePicker();
                break;
            case R.id.fab:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                new LeavesFilterDialog(getActivity(), leaveStatusFilter, "Teacher",
                        new LeavesFilterDialog.OnFilterSelectedListener() {
                            @Override
                            public void onFilterSelected(int filterId) {
                                leaveStatusFilter = filterId;
                                // Only filter ids 0, 1 and 2 change the title; any other id keeps
                                // the previous suffix but still reloads.
                                switch (leaveStatusFilter) {
                                    case 0:
                                        setTitleSuffix("(Pending)");
                                        break;
                                    case 1:
                                        setTitleSuffix("(Approved)");
                                        break;
                                    case 2:
                                        setTitleSuffix("(Rejected)");
                                        break;
                                }

                                // A new filter invalidates the cursor and the shown rows, so both
                                // are reset before reloading.
                                chunkStart = -1;
                                leavesAdapter.clear();
                                loadLeaves();
                            }
                        }).show(fm, "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 4 matches the request made in requestContactPermission; any other code goes to the
        // superclass.
        if (requestCode == 4) {
            Snackbar snackbar;
            if (PermissionUtils.isGranted(grantResults)) {
                // Permission has been granted.
                snackbar = Snackbar
                        .make(mTxtEmpty, "Permission granted.",
                                Snackbar.LENGTH_SHORT)
                        .addCallback(new Snackbar.Callback() {

                            @Override
                            public void onShown(Snackbar snackbar) {
                                super.onShown(snackbar);
                                // The email is sent once the confirmation snackbar appears, using
                                // the address saved when the row was tapped.
                                AppUtils.sendEmail(getActivity(), contactEmail);
                            }
                        });
            } else {
                // Permission request was denied.
                snackbar = Snackbar
                        .make(mTxtEmpty, "Permission not granted. ",
                                Snackbar.LENGTH_LONG)
                        .addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                            }
                        });
            }
            snackbar.show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Without this call the fragment would not receive onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

}
