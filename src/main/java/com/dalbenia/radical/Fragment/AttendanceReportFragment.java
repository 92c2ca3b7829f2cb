/*
 * Shows one student's attendance as a month calendar grid, filled either from local content
 * providers through an AttendanceLoader or from the server, whose reply is first written into
 * those providers. onCreateView picks the source from its arguments. A server fetch posts the
 * student and a timestamp, and a successful reply goes to SyncAttendanceTask, whose onPostExecute
 * starts the loader; onLoadFinished then fills the static Attendance.items and rebuilds the
 * CalendarAdapter. Clicking a cell may move the month, shows holiday details, or requests that
 * day's absent subjects for a SubjectDialog, while the prev/next buttons move the shared
 * GregorianCalendar and call refreshGrid. The month header hides a button at the first or last
 * month of the session range read by getCurrentSession.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalbenia.core.loader.AttendanceLoader;
import com.dalbenia.core.model.Attendance;
import com.dalbenia.data.model.IconMenuItem;
import com.dalbenia.core.model.SubjectStatus;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.CalendarAdapter;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.db.AttendanceContract;
import com.dalbenia.radical.db.DatabaseHelper;
import com.dalbenia.radical.db.HolidayContract;
import com.dalbenia.radical.db.StudentContract;
import com.dalbenia.radical.dialog.SubjectDialog;
import com.dalbenia.radical.ui.widget.AddActionDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;

import core.ui.base.BaseFragment;
import core.network.NetworkUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Everything runs on the fields below: the calendar decides which month the adapter draws, and
 * context is only non-null between onAttach and onDetach, which every network callback checks
 * before touching the UI.
 */
public class AttendanceReportFragment extends BaseFragment
{
    /** The tag a parent's "Attendance" opens it under in FragmentHolderActivity, with extra_activity_from "studentReport". */
    public static String TAG = "StudentAttendanceCalendar";
    /**
     * Set in onAttach and cleared in onDetach; the Retrofit callbacks return early when it is
     * null, so late replies after detach do nothing.
     */
    private Context context;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.Ib_next)
    ImageButton next;
    @BindView(R.id.ib_prev)
    ImageButton previous;
    @BindView(R.id.gv_calendar)
    GridView gridview;

    /**
     * Both static fields are shared by getCurrentSession on the main thread and SyncAttendanceTask
     * on a background thread, each of which reassigns and closes cursor.
     */
    private static ContentResolver contentResolver;
    private static Cursor cursor;
    /**
     * Month the grid shows; moveToNextMonth and moveToPreviousMonth change it in place, and
     * onLoadFinished replaces it with today's date.
     */
    private GregorianCalendar calendar;
    private LoadingDialog progressDialog;
    /**
     * Stays null until a load finishes or onCreateView runs without arguments; refreshGrid creates
     * it lazily if a button is pressed first.
     */
    private CalendarAdapter attendanceAdapter;
    private int studentId;
    /**
     * selectedDate holds the last clicked day as "MMM dd, yyyy" text for SubjectDialog;
     * sessionRange is expected as two dd/MM/yyyy dates joined by a hyphen.
     */
    private String selectedDate = "", sessionRange;


    /**
     * Used with loader id 0 both for the offline path and after a server sync, so the grid is
     * always drawn from what is stored locally.
     */
    private final LoaderManager.LoaderCallbacks<List<Attendance>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<Attendance>>()
    {
        @Override
        public Loader<List<Attendance>> onCreateLoader(int i, Bundle bundle)
        {
            // The bundle handed in is ignored; the loader always gets a fresh bundle carrying the
            // current studentId as a string, though onCreateView reads it as an int.
            Bundle args = new Bundle();
            args.putString("MountCarmelBalachaur.intent.extra.STUDENT_ID", String.valueOf(studentId));
            return new AttendanceLoader(context, args);
        }

        @Override
        public void onLoadFinished(Loader<List<Attendance>> loader, List<Attendance> data)
        {
            // A null or empty result becomes a new empty list, so Attendance.items is never null
            // after a load.
            if (data != null && data.size() > 0)
            {
                Attendance.items = (ArrayList<Attendance>) data;
            } else
            {
                Attendance.items = new ArrayList<>();
            }

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Replaces the calendar with today's date, so after every load the grid shows the
            // current month, even if a DATE argument or navigation had picked another.
            calendar = (GregorianCalendar) GregorianCalendar.getInstance();
            attendanceAdapter = new CalendarAdapter(context, calendar, true);
            gridview.setAdapter(attendanceAdapter);
            attendanceAdapter.notifyDataSetChanged();
            if (progressDialog != null)
                progressDialog.dismiss(context);

        }

        @Override
        public void onLoaderReset(Loader<List<Attendance>> loader)
        {

        }
    };

    /**
     * Initialize the GridView and set an Adapter & OnClickListener for it.
     */
    private void initGridView()
    {
        gridview.setAdapter(attendanceAdapter);
        gridview.setOnItemClickListener(
                (parent, view, position, id) ->
                {
                    // The adapter's static day list holds yyyy-MM-dd strings, one per grid cell,
                    // in the same order as the positions.
                    String selectedGridDate = CalendarAdapter.days.get(position);
                    // Day of month taken from the third hyphen part with leading zeros removed,
                    // e.g. a cell ending "-05" gives "5" and then 5.
                    int day = Integer.parseInt(selectedGridDate.split("-")[2].replaceFirst("^0*", ""));
                    // date is MM/dd/yyyy text, both sent as DateOfAbsent and parsed again below;
                    // selectedDate keeps the "MMM dd, yyyy" form for the dialog.
                    String date = DateUtils.formatDate("MM/dd/yyyy", DateUtils.parseDate("yyyy-MM-dd", selectedGridDate).getTime());
                    selectedDate = DateUtils.formatDate("MMM dd, yyyy", DateUtils.parseDate("yyyy-MM-dd", selectedGridDate).getTime());

                    if (sessionRange != null && !TextUtils.isEmpty(sessionRange))
                    {
                        // Splitting on "-" gives the start and end dates; a range with no hyphen
                        // makes index 1 throw, which the catch below absorbs, so no month change
                        // happens.
                        String start_date_string = sessionRange.split("-")[0];
                        String end_date_string = sessionRange.split("-")[1];
                        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                        try
                        {
                            Date mSelectedDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(date);
                            Date start = f.parse(start_date_string);
                            Date end = f.parse(end_date_string);

                            // Formatting to "MMMM yyyy" and parsing back sets each date to the
                            // first of its month, so the comparisons below are by month only, e.g.
                            // the 15th and the 1st of one month compare equal.
                            SimpleDateFormat month_year_formater = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                            String startdate = month_year_formater.format(start);
                            String enddate = month_year_formater.format(end);
                            // This local shadows the field of the same name, so the field keeps
                            // the "MMM dd, yyyy" value set above.
                            String selectedDate = month_year_formater.format(mSelectedDate);
                            Date sDate = month_year_formater.parse(startdate);
                            Date eDate = month_year_formater.parse(enddate);
                            Date mDate = month_year_formater.parse(selectedDate);
                            // The clicked day's month is checked against the session: past the end
                            // month hides next, before the start month hides previous, and no
                            // month change happens in either case.
                            if (mDate.after(eDate))
                            {
                                next.setVisibility(View.INVISIBLE);
                                previous.setVisibility(View.VISIBLE);
                            } else if (mDate.before(sDate))
                            {
                                previous.setVisibility(View.INVISIBLE);
                                next.setVisibility(View.VISIBLE);
                            } else
                            {
                                // Early cells showing a large day number belong to the previous
                                // month, and late cells showing a small one to the next, e.g.
                                // position 3 showing 29 moves back one month.
                                if (day > 10 && position < 8)
                                {
                                    moveToPreviousMonth();
                                    refreshGrid();
                                } else if (day < 7 && position > 28)
                                {
                                    moveToNextMonth();
                                    refreshGrid();
                                }
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Holiday status takes priority; only non-holiday days the adapter marks
                    // absent trigger the server request for absent subjects.
                    boolean isSelectedHoliday = ((CalendarAdapter) parent.getAdapter()).getStatus(selectedGridDate).equalsIgnoreCase("Holiday");
                    CalendarAdapter adapter = (CalendarAdapter) parent.getAdapter();
                    if (isSelectedHoliday)
                    {
                        adapter.showHoliday(selectedGridDate);
                    } else if (adapter.isAbsent(selectedGridDate))
                    {
                        fetchAbsentSubjects(date);
                    }
                    // Runs for every click, even when a month change above has already refreshed
                    // the grid, so the grid and header match any visibility changes.
                    refreshGrid();

                });
    }

    /**
     * Sets the prev/next visibility for the month of mSelectedDate relative to the session range,
     * then writes the calendar's month into the header.
     */
    private void updateMonthHeader(String sessionRange, Date mSelectedDate)
    {
        // With a null or empty range nothing here runs, so the header text and button visibility
        // stay as they were.
        if (sessionRange != null && !TextUtils.isEmpty(sessionRange))
        {
            String start_date_string = sessionRange.split("-")[0];
            String end_date_string = sessionRange.split("-")[1];
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            try
            {

                Date start = f.parse(start_date_string);
                Date end = f.parse(end_date_string);
                SimpleDateFormat month_year_formater = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                String startdate = month_year_formater.format(start);
                String enddate = month_year_formater.format(end);
                String selectedDate = month_year_formater.format(mSelectedDate);
                Date sDate = month_year_formater.parse(startdate);
                Date eDate = month_year_formater.parse(enddate);
                Date mDate = month_year_formater.parse(selectedDate);
                // Month-level equality: the session's last month hides next, its first hides
                // previous, and any other month, inside the range or not, shows both; if start and
                // end share a month the end branch wins.
                if (mDate.equals(eDate))
                {
                    next.setVisibility(View.INVISIBLE);
                    previous.setVisibility(View.VISIBLE);
                } else if (mDate.equals(sDate))
                {
                    previous.setVisibility(View.INVISIBLE);
                    next.setVisibility(View.VISIBLE);
                } else
                {
                    next.setVisibility(View.VISIBLE);
                    previous.setVisibility(View.VISIBLE);
                    tv_month.setText(DateFormat.format("MMMM yyyy", calendar));
                }
                // Set in every branch once parsing succeeds; the label follows calendar, not
                // mSelectedDate, which in onCreateView is today's date.
                tv_month.setText(DateFormat.format("MMMM yyyy", calendar));
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void fetchAttendanceFromServer()
    {
        // Offline, the stored attendance is shown through the loader instead, and no progress
        // dialog is opened.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
            getLoaderManager().initLoader(0, null, loaderCallbacks); //start async content loader
            return;
        }
        // Stays visible on success until onLoadFinished dismisses it after the sync and reload;
        // each error branch below dismisses it itself.
        progressDialog.show();
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("DbCon", SessionUtils.getDbCon(context));
        jsonData.addProperty("StudentId", studentId);
        // The Timestamp sent comes from updateTimestamp with false and an empty value, while
        // SyncAttendanceTask calls it with true and the server's Timestamp after writing rows.
        jsonData.addProperty("Timestamp", new Attendance().updateTimestamp(false, context, "", String.valueOf(studentId)));

        ApiClient.getInstance(context).getApiService().getAttendance(AppUtils.getToken(getActivity()), jsonData)
                .enqueue(new Callback<JsonObject>()
                {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                    {
                        if (context == null)
                            return;
                        if (response.isSuccessful())
                        {
                            if (response.body() == null)
                            {
                                Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                                if (progressDialog != null)
                                    progressDialog.dismiss(context);
                                return;
                            }
                            // Only a Status of "Success", in any case, leads to the local write;
                            // otherwise the server's Message is shown and nothing is stored.
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success"))
                                new SyncAttendanceTask(context, response.body()).execute();
                            else
                            {
                                if (progressDialog != null)
                                    progressDialog.dismiss(context);
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else
                        {
                            if (progressDialog != null)
                                progressDialog.dismiss(context);
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t)
                    {
                        if (context == null)
                            return;
                        Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                        if (progressDialog != null)
                            progressDialog.dismiss(context);
                    }
                });

    }

    /**
     * The parameter is the MM/dd/yyyy date sent to the server; the dialogs below use the field of
     * the same name, reached through AttendanceReportFragment.this.
     */
    private void fetchAbsentSubjects(String selectedDate)
    {
        progressDialog.show();
        try
        {
            JsonObject jsonData = new JsonObject();
            jsonData.addProperty("DbCon", SessionUtils.getDbCon(context));
            jsonData.addProperty("StudentId", studentId);
            jsonData.addProperty("DateOfAbsent", selectedDate);
            ApiClient.getInstance(context).getApiService().getAbsentSubjects(AppUtils.getToken(getActivity()), jsonData)
                    .enqueue(new Callback<JsonObject>()
                    {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                        {
                            if (context == null)
                                return;
                            if (response.isSuccessful() && response.body() != null)
                            {
                                // A JSON null list, or an empty one, opens no dialog; the progress
                                // dialog is still dismissed below.
                                if (!response.body().get("ListOfSubInStuAbsent").isJsonNull())
                                {
                                    JsonArray listOfAbsentSubjects = response.body().getAsJsonArray("ListOfSubInStuAbsent");
                                    // Lenient Gson with a BooleanTypeAdapter registered for
                                    // primitive boolean, used for every SubjectStatus parsed here.
                                    Gson g = (new GsonBuilder()).setLenient().registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter()).create();
                                    ArrayList<SubjectStatus> subjectStatuses = new ArrayList<>();
                                    if (listOfAbsentSubjects.size() > 0)
                                    {
                                        for (int i = 0; i < listOfAbsentSubjects.size(); i++)
                                        {
                                            // User type 2 drops entries whose Status contains
                                            // "NotMarked"; every other user type keeps all
                                            // entries.
                                            if (SessionUtils.getUserType(context) != 2)
                                                subjectStatuses.add(g.fromJson(listOfAbsentSubjects.get(i).getAsJsonObject(), SubjectStatus.class));
                                            else if (!(listOfAbsentSubjects.get(i).getAsJsonObject().get("Status").getAsString().contains("NotMarked")))
                                                subjectStatuses.add(g.fromJson(listOfAbsentSubjects.get(i).getAsJsonObject(), SubjectStatus.class));

                                        }

                                        // For user type 2, exactly one remaining subject opens the
                                        // dialog with an empty list and true as fourth argument,
                                        // the fifth telling whether it is "Present"; zero or
                                        // several remaining subjects pass the list with false,
                                        // false.
                                        if (SessionUtils.getUserType(context) == 2)
                                        {
                                            if (subjectStatuses.size() == 1)
                                            {
                                                if (subjectStatuses.get(0).getStatus().equalsIgnoreCase("Present"))
                                                    new SubjectDialog(context, new ArrayList<>(), AttendanceReportFragment.this.selectedDate, true, true);
                                                else
                                                    new SubjectDialog(context, new ArrayList<>(), AttendanceReportFragment.this.selectedDate, true, false);
                                            } else
                                                new SubjectDialog(context, subjectStatuses, AttendanceReportFragment.this.selectedDate, false, false);
                                        } else
                                            new SubjectDialog(context, subjectStatuses, AttendanceReportFragment.this.selectedDate, false, false);

                                    }
                                }
                            } else
                            {
                                Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                            }

                            // Reached on both the success and the error branch while attached, so the dialog
                            // never stays open after a response.
                            if (progressDialog != null)
                                progressDialog.dismiss(context);

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t)
                        {
                            if (context == null)
                                return;
                            Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                            if (progressDialog != null)
                                progressDialog.dismiss(context);
                        }
                    });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the month pages shown.
     */
    private void refreshGrid()
    {
        // Covers button presses before any load has created an adapter, e.g. when onCreateView had
        // arguments but no extra_activity_from.
        if (attendanceAdapter == null)
        {
            attendanceAdapter = new CalendarAdapter(context, calendar, true);
            gridview.setAdapter(attendanceAdapter);
        }
        attendanceAdapter.refreshDays();
        attendanceAdapter.notifyDataSetChanged();
        updateMonthHeader(sessionRange, calendar.getTime());
    }

    /**
     * Moves the calendar forward one month.
     */
    private void moveToNextMonth()
    {
        // In the calendar's last month the year is increased and the date set to day 1 of the
        // first month, e.g. the 20th of the last month becomes the 1st of the next year; otherwise
        // add keeps the day, clamped to the shorter month.
        if (calendar.get(Calendar.MONTH) == calendar.getActualMaximum(Calendar.MONTH))
            calendar.set((calendar.get(Calendar.YEAR) + 1), calendar.getActualMinimum(Calendar.MONTH), 1);
        else
            calendar.add(GregorianCalendar.MONTH, 1);
    }

    /**
     * Moves the calendar back one month.
     */
    private void moveToPreviousMonth()
    {
        // Mirror of moveToNextMonth: from the first month it jumps to day 1 of the last month of
        // the previous year; otherwise add steps back one month, clamping the day.
        if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH))
            calendar.set((calendar.get(Calendar.YEAR) - 1), calendar.getActualMaximum(Calendar.MONTH), 1);
        else
            calendar.add(GregorianCalendar.MONTH, -1);
    }

    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Item id 1 with an icon and empty title; onOptionsItemSelected answers it with the colour
        // legend.
        menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_calender, container, false);
        bindViews(view);
        progressDialog = new LoadingDialog(context, "Please wait...");
        calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        // Clears the shared static list before any load, so entries left by an earlier use of this
        // class are not kept.
        Attendance.items = new ArrayList<>();
        tv_month.setText(DateFormat.format("MMMM yyyy", calendar));
        initGridView(); //creates an grid view

        Bundle args = getArguments();
        if (args != null)
        {
            if (args.containsKey("MountCarmelBalachaur.intent.extra.DATE"))
            {
                // The DATE argument uses the same "MMM dd, yyyy" form as selectedDate; an
                // unparseable value leaves the calendar on today.
                Date date = DateUtils.parseDate("MMM dd, yyyy", args.getString("MountCarmelBalachaur.intent.extra.DATE"));
                if (date != null)
                {
                    GregorianCalendar gregorianCalendar = new GregorianCalendar();
                    gregorianCalendar.setTime(date);
                    calendar = gregorianCalendar;
                    tv_month.setText(DateFormat.format("MMMM yyyy", gregorianCalendar));
                }

            }
            if (args.containsKey("extra_activity_from"))
            {
                studentId = args.getInt("MountCarmelBalachaur.intent.extra.STUDENT_ID");
                // "studentReport" loads locally when CALL_FROM is false and the attendance table
                // has rows; otherwise it goes to the server, which itself falls back to the loader
                // when offline.
                if (args.getString("extra_activity_from").equalsIgnoreCase("studentReport"))
                {
                    if (!args.getBoolean("MountCarmelBalachaur.intent.extra.CALL_FROM") && countLocalAttendance() > 0)
                        getLoaderManager().initLoader(0, null, loaderCallbacks);
                    else
                        fetchAttendanceFromServer();
                } else if (args.getString("extra_activity_from").equalsIgnoreCase("Admin Student List"))
                {
                    if (!NetworkUtils.isNetworkAvailable(context))
                        Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    else
                    {
                        progressDialog.show();
                        fetchAttendanceFromServer();
                    }
                }
            }
        } else
        {
            if (progressDialog != null)
                progressDialog.dismiss(context);
            attendanceAdapter = new CalendarAdapter(context, calendar, true);
            gridview.setAdapter(attendanceAdapter);
            attendanceAdapter.notifyDataSetChanged();
        }

        // Button visibility is first set from today's month, not from a DATE argument's month.
        Calendar mCalendar = Calendar.getInstance();
        sessionRange = getCurrentSession(context);
        updateMonthHeader(sessionRange, mCalendar.getTime());
        return view;
    }

    /**
     * Returns the CurrentSession text for the current dbCon, from the student provider first and
     * from the session's student JSON otherwise, or null when neither has it or anything throws.
     */
    public String getCurrentSession(Context context)
    {
        String sessionRange = null;
        try
        {
            contentResolver = context.getContentResolver();
            cursor = contentResolver.query(StudentContract.CONTENT_URI, new String[]{"dbCon", "CurrentSession", "student_id"}, "dbCon =? ", new String[]{SessionUtils.getDbCon(context)}, null, null);
            // User type 2 narrows the query to the session's own student id, closing the first
            // cursor before reassigning the shared field.
            if (SessionUtils.getUserType(context) == 2)
            {
                if (cursor != null)
                    cursor.close();
                cursor = contentResolver.query(StudentContract.CONTENT_URI, new String[]{"dbCon", "CurrentSession", "student_id"}, "dbCon =? AND student_id =? ", new String[]{SessionUtils.getDbCon(context), SessionUtils.getStudentId(context)}, null, null);
            }

            if (cursor.getCount() > 0)
            {
                // When several rows match, the loop keeps the last row's value.
                while (cursor.moveToNext())
                    sessionRange = cursor.getString(cursor.getColumnIndex("CurrentSession"));
            } else
            {
                JsonArray studentArray = AppUtils.parseJsonArray(SessionUtils.getStudentInfo(context));    // get student info from session & parse into json array
                if (studentArray.size() > 0)
                {
                    // With several students stored for a type 2 user, the entry matching both the
                    // session's student id and school code is used; otherwise the first entry is
                    // read.
                    if (SessionUtils.getUserType(context) == 2 && studentArray.size() > 1)
                    {
                        for (int i = 0; i < studentArray.size(); i++)
                        {
                            JsonObject studentDetail = studentArray.get(i).getAsJsonObject();
                            if (Integer.parseInt(SessionUtils.getStudentId(context)) == studentDetail.get("StudentId").getAsInt()
                                    && SessionUtils.getSchoolCode(context).equalsIgnoreCase(studentDetail.get("Code").getAsString()))
                            {
                                if (studentDetail.has("CurrentSession"))
                                    sessionRange = studentDetail.get("CurrentSession").getAsString();
                                break;
                            }
                        }
                    } else if (studentArray.get(0).getAsJsonObject().has("CurrentSession"))
                        sessionRange = studentArray.get(0).getAsJsonObject().get("CurrentSession").getAsString();
                }
            }

        } catch (Exception e)
        {
            // A null cursor, a malformed student JSON or a non-numeric id ends up here, and
            // whatever sessionRange held so far is returned.
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
                cursor.close();
        }
        return sessionRange;
    }


    /**
     * Counts every row in the attendance table, whatever its student, and closes the helper even
     * if the count throws.
     */
    private long countLocalAttendance()
    {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try
        {
            return DatabaseUtils.queryNumEntries(databaseHelper.getWritableDatabase(), "TblAttandance");
        } finally
        {
            databaseHelper.close();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dismisses a dialog left open by a request still running when the view goes away.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // From here on the network callbacks see null and return without touching views.
        context = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 1:
                // Assumes the host is an AppCompatActivity, as onActivityCreated does too.
                AppCompatActivity activity = (AppCompatActivity) context;
                FragmentManager fm = activity.getSupportFragmentManager();

                ArrayList<IconMenuItem> list = new ArrayList<>();
                // Legend of the three statuses the grid colours, shown in AddActionDialog.
                list.add(new IconMenuItem(R.drawable.absent_info, "Absent", ""));
                list.add(new IconMenuItem(R.drawable.present_info, "Present", ""));
                list.add(new IconMenuItem(R.drawable.holiday_info, "Holiday", ""));

                AddActionDialog dialogFragment = new AddActionDialog(context, list);
                dialogFragment.show(fm, "");
                break;

            case android.R.id.home:
                // Home is consumed here without further action.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.Ib_next, R.id.ib_prev})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.Ib_next:
                // Setting the Next month in GridView
                moveToNextMonth();
                break;

            case R.id.ib_prev:
                // Setting the Previous month in GridView
                moveToPreviousMonth();
                break;

            default:
                // Other ids return before refreshGrid, so only the two buttons redraw the grid.
                return;
        }
        refreshGrid();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called and the legend item would not
        // appear; invalidateOptionsMenu rebuilds the menu now.
        setHasOptionsMenu(true); // Make sure onCreateOptionsMenu is called
        AppCompatActivity activity = (AppCompatActivity) context;
        activity.invalidateOptionsMenu();
    }

    /**
     * Writes the server's holidays and attendance into the local providers, then reloads the grid
     * from them. onPostExecute reloads whatever the result while the report is shown, and
     * doInBackground returns true on every path.
     */
    @SuppressLint("StaticFieldLeak")
    private class SyncAttendanceTask extends AsyncTask<String, Void, Boolean>
    {
        /**
         * Its own copy of the context, taken when the task is made, so the background work does
         * not read the fragment's field, which onDetach clears.
         */
        private Context context;
        private JsonObject response;

        SyncAttendanceTask(Context context, JsonObject response)
        {
            this.context = context;
            this.response = response;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Boolean doInBackground(String... strings)
        {
            // Both arrays are read before the try, so a reply lacking either fails before any
            // write.
            JsonArray holidays = response.getAsJsonArray("Holidays");
            JsonArray attandanceData = response.getAsJsonArray("AttendanceData");
            ContentValues values = new ContentValues();
            contentResolver = context.getContentResolver();
            try
            {
                HolidayContract.store(context, holidays);
                if (attandanceData.size() > 0)
                {
                    for (int i = 0; i < attandanceData.size(); i++)
                    {
                        JsonObject data = attandanceData.get(i).getAsJsonObject();
                        // Each record becomes an upsert keyed on date and the fragment's
                        // studentId: an existing row is updated, otherwise a row is inserted.
                        cursor = contentResolver.query(AttendanceContract.CONTENT_URI, new String[]
                                {"student_id"}, "date =? AND student_id =?",
                                new String[]{data.get("AttendanceDate").isJsonNull() ? "" : data.get("AttendanceDate").getAsString(), String.valueOf(studentId)},
                                null, null);
                        values.put("student_id", String.valueOf(studentId));
                        values.put("date", data.get("AttendanceDate").isJsonNull() ? "" : data.get("AttendanceDate").getAsString());
                        // Only a status of "P" in any case counts as present; any other code, e.g.
                        // "A", stores is_absent true.
                        values.put("is_absent", data.get("AttendanceStatus").getAsString().equalsIgnoreCase("P") ? false : true);
                        if (cursor.getCount() > 0)
                            contentResolver.update(AttendanceContract.CONTENT_URI, values, "date =? AND student_id =?",
                                    new String[]{data.get("AttendanceDate").isJsonNull() ? "" : data.get("AttendanceDate").getAsString(), String.valueOf(studentId)});
                        else
                            contentResolver.insert(AttendanceContract.CONTENT_URI, values);
                        cursor.close();
                        // values is reused across records, so it is cleared after each write.
                        values.clear();

                    }
                }

                // The new timestamp is stored only after every row is written.
                new Attendance().updateTimestamp(true, context, response.get("Timestamp").getAsString(), String.valueOf(studentId)); // update timestamp
                return true;
            } catch (Exception e)
            {
                // An error mid-loop keeps the rows already written but skips storing the new
                // timestamp, so the next request sends the older one.
                e.printStackTrace();
            } finally
            {
                if (cursor != null)
                    cursor.close();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess)
        {
            // Skipped once the fragment is detached, since the loader manager and views are then
            // unavailable.
            if (getActivity() == null)
                return;
            // initLoader creates the loader through onCreateLoader on first use and reuses one
            // already registered under id 0 otherwise.
            getLoaderManager().initLoader(0, null, loaderCallbacks);
        }
    }
}
