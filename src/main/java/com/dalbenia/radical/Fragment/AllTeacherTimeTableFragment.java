/*
 * Shows one class's timetable as a seven-day strip above a list of that day's periods, fetched
 * from the server in a teacher or student view, and opens related screens for a tapped period.
 * onCreateView reads the class id and view mode from the arguments, then setupRecyclerViews wires
 * both lists and starts loadTimeTable and loadClasses. A successful timetable load stores every
 * period in timeTableEntries and calls setupWeekStrip, which builds the week around selectedDate
 * and filters the list through showEntriesForDay. Tapping a day or picking a date rebuilds the
 * strip from the stored periods, while picking a class section reloads them from the server.
 * dateText and isToday hold the shown day and are passed to the launched screens, and context
 * doubles as a flag that drops responses arriving after detach.
 */
package com.dalbenia.radical.Fragment;

import android.annotation.SuppressLint;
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

import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.ClassItem;
import com.dalbenia.data.model.DayItem;
import com.dalbenia.data.model.IconMenuItem;
import com.dalbenia.data.model.TimetableItem;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.AdapterHorizontalList;
import com.dalbenia.radical.adapter.AdminTecherTimeTableAdapter;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.dialog.ClassListDialog;
import com.dalbenia.radical.dialog.ClassTimetableDialog;
import com.dalbenia.radical.ui.AllTeacherTimeTableActivity;
import com.dalbenia.radical.ui.AttendanceActivity;
import com.dalbenia.radical.ui.DiaryActivity;
import com.dalbenia.radical.ui.GalleryActivity;
import com.dalbenia.radical.ui.HomeworkTabActivity;
import com.dalbenia.radical.ui.LeaveApplicationsActivity;
import com.dalbenia.radical.ui.NoticeTabActivity;
import com.dalbenia.radical.ui.PerformanceTabActivity;
import com.dalbenia.radical.ui.StudentWarningCardListActivity;
import com.dalbenia.radical.ui.SelectTopicListActivity;
import com.dalbenia.radical.ui.TeacherProfileActivity;
import com.dalbenia.radical.ui.widget.AddActionDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.network.NetworkUtils;
import core.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the date picker's listener in showDatePicker, so onDateSet receives the day the
 * user picks.
 */
public class AllTeacherTimeTableFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    TextView dateText, emptyView;
    FloatingActionButton fab;
    RecyclerView timeTableRecycler, previousWorkRecycler;
    /**
     * Every period returned by the last successful timetable load, across all days of the week.
     * showEntriesForDay filters it by day name each time the strip changes, and it stays null
     * until the first load succeeds.
     */
    private ArrayList<TimetableItem> timeTableEntries;
    private AdminTecherTimeTableAdapter timeTableAdapter;
    private LoadingDialog progressDialog;
    /**
     * Sent as ClassId in each timetable request; read from the arguments and replaced when a
     * section is picked from the class dialog.
     */
    private int classId;
    /**
     * Set in onAttach and cleared in onDetach; the timetable callbacks return early when it is
     * null, so a response that lands after detach touches no views.
     */
    private Context context;
    /**
     * Used only by onDateSet. It is created with the fragment, so its hour and minute stay those
     * of creation while the picked year, month and day are written into it.
     */
    private final Calendar calendar = Calendar.getInstance();
    private Date selectedDate;
    /**
     * Filled by loadClasses; the fab opens the class dialog only once this holds at least one
     * class.
     */
    private ArrayList<ClassItem> classList;
    /**
     * Today's date in the same pattern as dateText, fixed when the view is created. isToday is
     * recomputed by comparing the header text against it whenever the shown day changes.
     */
    String todayText;
    boolean isToday = false;
    /**
     * Picks the teacher endpoint when true; arguments that contain the USER_TYPE key switch to the
     * student endpoint, which also sends the session's student id.
     */
    private boolean isTeacherView = true;

    public static String TAG = "AllTeacherTimeTableFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only user type 1 gets the info icon; its item id 1 is the id that onOptionsItemSelected
        // matches.
        if (SessionUtils.getUserType(context) == 1) {
            menu.add(Menu.NONE, 1, 1, "").setIcon(R.drawable.info).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS |
                       MenuItem.SHOW_AS_ACTION_WITH_TEXT);}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_all_teacher_timetable, container, false);
        fab = rootView.findViewById(R.id.fab);
        dateText = rootView.findViewById(R.id.date);
        emptyView = rootView.findViewById(android.R.id.empty);
        timeTableRecycler = rootView.findViewById(R.id.recyclerTime);
        previousWorkRecycler = rootView.findViewById(R.id.recyclerPreviousWork);
        bindViews(rootView);

        // Created before setupRecyclerViews because that call starts both loads, and each of them
        // calls show on this dialog straight away.
        progressDialog = new LoadingDialog(context, "Please wait...");
        Bundle bundle = getArguments();
        // Without arguments classId stays 0 and the teacher endpoint is used.
        if (bundle != null) {
            classId = bundle.getInt("MountCarmelBalachaur.intent.extra.CLASS_ID");
            if (bundle.containsKey("MountCarmelBalachaur.intent.extra.USER_TYPE")) {
                // Only the presence of the key matters here; its value is never read.
                isTeacherView = false;
            }
        }
        // User type 2 gets no fab, so it cannot open the class dialog and switch class.
        if (SessionUtils.getUserType(getActivity()) == 2)
            fab.setVisibility(View.GONE);
        else {
            fab.setVisibility(View.VISIBLE);
        }

        dateText.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayText = DateUtils.getCurrentDate("MMM dd, yyyy");
        // Both strings come from the same pattern and call, so isToday starts true; the tap
        // handler and onDateSet recompute it when the day changes.
        isToday = todayText.equalsIgnoreCase(dateText.getText().toString());
        // selectedDate starts here and then follows the day the strip last showed. Every timetable
        // load rebuilds the strip around this date.
        selectedDate = new Date();

        // Runs last because it fires the network loads, whose callbacks need the views,
        // progressDialog and selectedDate set above.
        setupRecyclerViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this call onCreateOptionsMenu is not invoked for the fragment and the info icon
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the loading dialog does not stay up once the views it covers are gone,
        // for example while a load is still in flight.
        if (progressDialog != null)
            progressDialog.dismiss(context);

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the network callbacks, which test context for null, can tell that the
        // fragment is gone.
        context = null;
    }

    /**
     * Rebuilds the seven-day strip for the week that contains date, records date as selectedDate,
     * and shows that day's periods. The strip starts at the calendar's first day of the week,
     * which depends on the locale: with Sunday first and date a Wednesday the 10th, the items run
     * from Sunday the 7th to Saturday the 13th, and each carries "10" as the selected day of
     * month. It also dismisses the loading dialog, which is how a successful timetable load ends
     * it.
     */
    private void setupWeekStrip(Context context, Date date) {
        try {
            List<DayItem> items = new ArrayList<>();
            selectedDate = date;

            for (int i = 0; i <= 6; i++) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Setting DAY_OF_WEEK keeps the same week and lands on its first day, so every
                // pass starts from one anchor before adding i; i runs 0 to 6 for seven days.
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                cal.add(Calendar.DAY_OF_YEAR, i);

                Date d = cal.getTime();

                String dayString = (String) DateFormat.format("EEE", d);
                String dateString = (String) DateFormat.format("dd", d);
                // The same for every item: the chosen date's day of month, not that of d.
                String selectedDateString = (String) DateFormat.format("dd", date);

                items.add(new DayItem(dayString, dateString, selectedDateString, cal.getTimeInMillis()));
            }

            // Filters by the locale's short day name, for example "Wed", which showEntriesForDay
            // compares with the first three letters of each period's day, so matching depends on
            // the device's day names agreeing with the server's.
            String currentDayString = (String) DateFormat.format("EEE", date);
            showEntriesForDay(currentDayString);

            // Each rebuild creates a new adapter. A tap updates the header date and isToday, marks
            // the tapped cell, then rebuilds the strip around the tapped day, which becomes
            // selectedDate and therefore the day a later reload returns to.
            AdapterHorizontalList adapter = new AdapterHorizontalList(context, timeTableRecycler, new AdapterHorizontalList.OnItemClickListener() {
                @Override
                public void onItemClick(View view, DayItem entry, int position) {

                    dateText.setText(DateUtils.formatDate("MMM dd, yyyy", entry.timeInMillis));
                    isToday = todayText.equalsIgnoreCase(dateText.getText().toString());


                    TextView txtDate = view.findViewById(R.id.txtDate);
                    // Marks the tapped cell directly through its own view, using white text on the
                    // theme colour.
                    txtDate.setTextColor(AppUtils.getColor(context, android.R.color.white));
                    txtDate.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));

                    showEntriesForDay(entry.dayName);
                    setupWeekStrip(context, new Date(entry.timeInMillis));
                }
            });
            adapter.setItems(items);
            timeTableRecycler.setAdapter(adapter);
            if (progressDialog != null)
                progressDialog.dismiss(context);
        } catch (Exception e) {
            // Any exception is printed and the strip stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list rows with one day's periods from timeTableEntries, sorted by start time,
     * and shows the empty view when none match. day is a three-letter name; a period whose day is
     * "Monday" matches "Mon" or "mon" because only its first three letters are compared, ignoring
     * case.
     */
    private void showEntriesForDay(String day) {
        try {
            ArrayList<TimetableItem> entries = new ArrayList<>();

            // Clears old rows first so a day with no periods does not keep showing the previous
            // day's list.
            if (timeTableAdapter != null) {
                timeTableAdapter.clear();
                timeTableAdapter.notifyDataSetChanged();
            }

            if (timeTableEntries != null && timeTableEntries.size() > 0) {
                timeTableAdapter.clear();
                for (int i = 0; i < timeTableEntries.size(); i++) {
                    String currentEntry = timeTableEntries.get(i).getDay();
                    // Math.min keeps substring from throwing when a day string is shorter than
                    // three characters; such a string is compared whole, so "Mo" does not match
                    // "Mon".
                    if (currentEntry.substring(0, Math.min(currentEntry.length(), 3)).equalsIgnoreCase(day)) {
                        entries.add(timeTableEntries.get(i));
                    }
                }

                // Orders by start time: the text before the first "-" is parsed as a 12-hour time,
                // so "09:30 AM-10:15 AM" sorts by 09:30 AM and comes before "01:00 PM-01:45 PM".
                // parse ignores text after the time, such as a trailing space. A pair where either
                // side fails to parse compares as equal, and since the sort is stable those
                // entries keep their filter order.
                Collections.sort(entries, new Comparator<TimetableItem>() {
                    @Override
                    public int compare(TimetableItem lhs, TimetableItem rhs) {
                        try {
                            SimpleDateFormat dfDate = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date d1 = dfDate.parse(lhs.getTime().split("-")[0]);
                            Date d2 = dfDate.parse(rhs.getTime().split("-")[0]);
                            return d1.compareTo(d2);
                        } catch (ParseException e) {
                            return 0;
                        }
                    }
                });

                // Hidden before setData and shown again below if nothing matched, so the empty
                // view reflects only the chosen day.
                emptyView.setVisibility(View.GONE);
                timeTableAdapter.setData(entries);
                timeTableAdapter.notifyDataSetChanged();
            }

            // Also covers a null or empty timeTableEntries, where the filtering block above is
            // skipped entirely.
            if (entries.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the date chosen in the picker. A date outside the current session, as judged by
     * AppUtils.isDateInSession, only raises a toast and leaves the shown day unchanged; otherwise
     * the strip is rebuilt around the picked day and the header shows it.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The field calendar takes the picked date, which is formatted below.
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, monthOfYear);
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Formatting with the header's pattern gives the exact string that is compared with
        // todayText and shown in dateText, and parsing it back gives the Date handed to the
        // session check and the strip.
        String date = DateUtils.formatDate("MMM dd, yyyy", this.calendar.getTimeInMillis());
        Date d = DateUtils.parseDate("MMM dd, yyyy", date);

        if (!AppUtils.isDateInSession(d, context)) {
            Toast.makeText(context, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
        } else {
            isToday = todayText.equalsIgnoreCase(date);
            // setupWeekStrip stores d as selectedDate, so a later class change reloads the
            // timetable on this same day.
            setupWeekStrip(context, d);
            dateText.setText(date);
        }
    }

    /**
     * Sets up the horizontal day strip and the vertical period list, installs the click routing
     * for period rows, then starts both loads. The adapter must exist before loadTimeTable
     * answers, because its success path reaches showEntriesForDay, which fills timeTableAdapter.
     */
    private void setupRecyclerViews() {
        timeTableRecycler.setHasFixedSize(true);
        timeTableRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        previousWorkRecycler.setHasFixedSize(true);
        // Clicks are routed by the clicked view's id. Branches that build an intent and bundle are
        // launched together after the switch; branches that call startActivity themselves, or only
        // show a toast, leave intent null so nothing else starts.
        timeTableAdapter = new AdminTecherTimeTableAdapter(new AdminTecherTimeTableAdapter.OnEntryClickListener() {
            @Override
            public void onItemClick(View view, TimetableItem item, int position) {
                Bundle bundle = null;
                Intent intent = null;
                switch (view.getId()) {

                    // For the dot button the position value picks the screen: 1 notices, 2
                    // gallery, 3 diary, 4 attendance, 5 warning cards of type W, 6 leave
                    // applications, 7 performance, 8 cards of type A. Any other value launches
                    // nothing.
                    case R.id.btn_dot:
                        switch (position) {
                            case 1:
                                bundle = new Bundle();
                                intent = new Intent(context, NoticeTabActivity.class);
                                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID",
                                        item.getTeacherClassId());
                                bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId()));
                                bundle.putString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID", String.valueOf(item.getUserTeacherId()));
                                bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                                // The selected date goes as the header text in the MMM dd, yyyy
                                // pattern, and isToday tells the notice screen whether that day is
                                // today.
                                bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE",
                                        dateText.getText().toString());
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                                bundle.putString("extra_activity_from", "AdminTeacherNotice");
                                bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", isToday);

                                break;
                            case 2:

                                bundle = new Bundle();
                                intent = new Intent(context, GalleryActivity.class);
                                bundle.putString("extra_activity_from", "GalleryAdmin");
                                // The gallery is opened for the teacher, with the teacher id under
                                // the ID key and "Teacher" as the entity.
                                bundle.putInt("MountCarmelBalachaur.intent.extra.ID", item.getTeacherId());
                                bundle.putString("extra_entity_for", "Teacher");
                                bundle.putString("MountCarmelBalachaur.intent.extra.name", item.getName());

                                break;
                            case 3:
                                bundle = new Bundle();
                                intent = new Intent(context, DiaryActivity.class);
                                bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                                bundle.putInt("MountCarmelBalachaur.intent.extra.SUBJECT", item.getSubjectId());
                                break;
                            case 4:
                                bundle = new Bundle();
                                intent = new Intent(context, AttendanceActivity.class);
                                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID",
                                        item.getTeacherClassId());
                                bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE",
                                        dateText.getText().toString());
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                                bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                                bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", isToday);
                                // Here extra_activity_from carries the period's admin flag as a
                                // boolean, whereas the notice, gallery and performance branches
                                // put a string under the same key.
                                if (item.isAdmin())
                                    bundle.putBoolean("extra_activity_from", true);
                                else bundle.putBoolean("extra_activity_from", false);
                                // Coordinators additionally get CALL_FROM set to coordinateClass.
                                if (SessionUtils.isCoordinator(context)) {
                                    bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "coordinateClass");
                                }

                                break;
                            case 5:
                                // Launched directly, so intent stays null and the shared launch
                                // below is skipped; the card type W or A is the only difference
                                // from case 8.
                                startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                        .putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", item.getTeacherId()).putExtra("MountCarmelBalachaur.intent.extra.card_type", "W"));
                                break;
                            case 6:
                                // Leave applications open only when the session has leave enabled;
                                // otherwise a toast shows and intent stays null.
                                if (SessionUtils.isLeaveEnabled(getActivity())) {
                                    bundle = new Bundle();
                                    intent = new Intent(context, LeaveApplicationsActivity.class);
                                    bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_ID", item.getTeacherId());
                                } else
                                    Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();

                                break;
                            case 7:
                                bundle = new Bundle();
                                intent = new Intent(context, PerformanceTabActivity.class);
                                bundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", item.getSubjectName());
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_ID", String.valueOf(item.getClassId()));
                                bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                                bundle.putString("extra_activity_from", "teacherPerformance");

                                break;
                            case 8:
                                startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                        .putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", item.getTeacherId()).putExtra("MountCarmelBalachaur.intent.extra.card_type", "A"));

                                break;
                        }
                        break;
                    // Tapping the category image opens the option dialog, which has its own
                    // numbering and is handled in showClassOptions.
                    case R.id.img_category:

                        showClassOptions(item);

                        break;
                    case R.id.btn_syllabus:
                        bundle = new Bundle();
                        intent = new Intent(context, SelectTopicListActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.SUBJECT", item.getSubjectId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName() + "-" + item.getSubjectName());
                        // The syllabus screen always gets DATE false, whatever day is shown.
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", false);

                        break;
                    case R.id.btn_homework:
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId()));
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", isToday);
                        break;
                    default:
                        // Any other clicked view opens the teacher's profile, but only for user
                        // type 1; the teacher id is sent as a string.
                        if (SessionUtils.getUserType(getActivity()) == 1)

                            startActivity(new Intent(getActivity(), TeacherProfileActivity.class).putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId())));

                        break;
                }
                // bundle is non-null whenever intent is, because every branch that creates an
                // intent creates its bundle first.
                if (intent != null)
                    startActivity(intent.putExtras(bundle));
            }
        });

        LinearLayoutManager llManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        previousWorkRecycler.setLayoutManager(llManager);
        previousWorkRecycler.setAdapter(timeTableAdapter);

        // Both requests start together and each shows progressDialog; the timetable request uses
        // the classId read from the arguments.
        loadTimeTable();
        loadClasses();
    }

    /**
     * Opens the option dialog for one period, passing its admin flag. The option numbers here
     * differ from the dot-button positions: 1 syllabus, 2 homework, 3 notices, 4 gallery, 5 diary,
     * 6 attendance, 7 and 8 warning cards W and A, 9 leave, 10 performance.
     */
    private void showClassOptions(TimetableItem item) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        ClassTimetableDialog dialog = new ClassTimetableDialog(getActivity(), item.isAdmin(), new ClassTimetableDialog.OptionSelectedListener() {
            @Override
            public void onOptionSelected(int action) {
                Bundle bundle = null;
                Intent intent = null;

                // option numbers as offered by ClassTimetableDialog
                switch (action) {
                    case 1:
                        bundle = new Bundle();
                        intent = new Intent(context, SelectTopicListActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.SUBJECT", item.getSubjectId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName() + "-" + item.getSubjectName());
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", false);

                        break;
                    case 2:
                        bundle = new Bundle();
                        intent = new Intent(context, HomeworkTabActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId()));
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", isToday);
                        break;
                    case 3:
                        bundle = new Bundle();
                        intent = new Intent(context, NoticeTabActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID",
                                item.getTeacherClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(item.getTeacherId()));
                        bundle.putString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID", String.valueOf(item.getUserTeacherId()));
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE",
                                dateText.getText().toString());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("extra_activity_from", "AdminTeacherNotice");
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", isToday);
                        break;
                    case 4:
                        bundle = new Bundle();
                        intent = new Intent(context, GalleryActivity.class);
                        bundle.putString("extra_activity_from", "GalleryAdmin");
                        bundle.putInt("MountCarmelBalachaur.intent.extra.ID", item.getTeacherId());
                        bundle.putString("extra_entity_for", "Teacher");
                        bundle.putString("MountCarmelBalachaur.intent.extra.name", item.getName());
                        break;
                    case 10:
                        bundle = new Bundle();
                        intent = new Intent(context, PerformanceTabActivity.class);
                        bundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", item.getSubjectName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_ID", String.valueOf(item.getClassId()));
                        bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");
                        break;
                    case 5:
                        bundle = new Bundle();
                        intent = new Intent(context, DiaryActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.SUBJECT", item.getSubjectId());
                        break;
                    case 7:
                        // Unlike the dot-button launches, these card launches also pass subject,
                        // class and an is_admin flag that is true only for user type 1.
                        startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", item.getTeacherId())
                                .putExtra("MountCarmelBalachaur.intent.extra.SUBID", item.getSubjectId())
                                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId())
                                .putExtra("MountCarmelBalachaur.intent.extra.card_type", "W").putExtra("MountCarmelBalachaur.intent.extra.is_admin",
                                        SessionUtils.getUserType(getActivity()) == 1));
                        break;
                    case 8:
                        startActivity(new Intent(context, StudentWarningCardListActivity.class)
                                .putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", item.getTeacherId())
                                .putExtra("MountCarmelBalachaur.intent.extra.SUBID", item.getSubjectId())
                                .putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", item.getClassId())
                                .putExtra("MountCarmelBalachaur.intent.extra.card_type", "A").putExtra("MountCarmelBalachaur.intent.extra.is_admin",
                                        SessionUtils.getUserType(getActivity()) == 1));

                        break;
                    case 6:
                        bundle = new Bundle();
                        intent = new Intent(context, AttendanceActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", item.getTeacherClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", dateText.getText().toString());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", item.getClassName());
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", isToday);
                        if (item.isAdmin())
                            bundle.putBoolean("extra_activity_from", true);
                        else bundle.putBoolean("extra_activity_from", false);
                        bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(item.getSubjectId()));
                        if (SessionUtils.isCoordinator(context)) {
                            bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "coordinateClass");
                        }
                        break;
                    case 9:
                        // Same leave rule as the dot button: a toast and no launch when leave is
                        // disabled for the session.
                        if (SessionUtils.isLeaveEnabled(getActivity())) {
                            bundle = new Bundle();
                            intent = new Intent(context, LeaveApplicationsActivity.class);
                            bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_ID", item.getTeacherId());
                        } else
                            Toast.makeText(getActivity(), getString(R.string.this_feature_not_available), Toast.LENGTH_SHORT).show();

                        break;
                }
                if (intent != null)
                    startActivity(intent.putExtras(bundle));
            }
        });
        // Shown on the activity's fragment manager, so the fragment must still be attached when a
        // row is clicked.
        dialog.show(fm, "");
    }

    /**
     * Requests the timetable for classId and, on a non-empty result, replaces timeTableEntries and
     * rebuilds the strip around selectedDate. With no network it shows a toast and returns before
     * the dialog is shown. Every path that does not reach setupWeekStrip dismisses the dialog
     * itself, either in its own branch or at the end of onResponse.
     */
    private void loadTimeTable() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();

        try {

            JsonObject json = new JsonObject();
            json.addProperty("DbCon", SessionUtils.getDbCon(context));
            json.addProperty("ClassId", classId);
            // The student view adds the session's student id and calls getStudentTimeTable; the
            // teacher view calls getTeacherTimeTable. Both send the same DbCon and ClassId fields.
            if (!isTeacherView)
                json.addProperty("StudentId", SessionUtils.getStudentId(context));

            (isTeacherView ?
                    ApiClient.getInstance(context).getApiService().getTeacherTimeTable(AppUtils.getToken(getActivity()), json) :
                    ApiClient.getInstance(context).getApiService().getStudentTimeTable(AppUtils.getToken(getActivity()), json)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // context is null after onDetach, so a late response is dropped without
                    // touching views.
                    if (context == null)
                        return;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                // A JSON null TimeTableData keeps the previous timeTableEntries
                                // and falls through to the final dismiss.
                                if (!response.body().get("TimeTableData").isJsonNull()) {

                                    JsonArray arrTimeTable = response.body().getAsJsonArray("TimeTableData");

                                    GsonBuilder builder = new GsonBuilder();
                                    builder.setLenient();
                                    // Lenient parsing, with BooleanTypeAdapter registered for
                                    // primitive boolean fields, is used for each row read into
                                    // TimetableItem.
                                    builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                    Gson gson = builder.create();

                                    // Replaced even when the result is empty, so a class with no
                                    // periods drops the previous class's entries.
                                    timeTableEntries = new ArrayList<>();
                                    if (arrTimeTable.size() > 0) {
                                        for (int i = 0; i < arrTimeTable.size(); i++) {
                                            TimetableItem timetableEntry = gson.fromJson(arrTimeTable.get(i).getAsJsonObject(), TimetableItem.class);
                                            timeTableEntries.add(timetableEntry);
                                        }
                                        // setupWeekStrip dismisses the dialog, so this branch
                                        // returns without reaching the final dismiss.
                                        setupWeekStrip(context, selectedDate);
                                        previousWorkRecycler.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        if (progressDialog != null)
                                            progressDialog.dismiss(context);
                                        // Hiding the list also hides any rows the adapter still
                                        // holds from an earlier load, since the strip is not
                                        // rebuilt on this path.
                                        previousWorkRecycler.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        return;
                                    }

                                } else if (progressDialog == null)
                                    return;
                            } else {
                                // A non-Success status shows the server's Message, then control
                                // reaches the final dismiss.
                                Toast.makeText(context, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                if (progressDialog == null)
                                    return;
                            }
                        } else {
                            // An empty body or an HTTP error shows the response's status message
                            // before the final dismiss.
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                            if (progressDialog == null)
                                return;
                        }
                    } else {
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        if (progressDialog == null)
                            return;
                    }

                    // Reached by every path that did not return above; the null checks in those
                    // branches guard this call.
                    progressDialog.dismiss(context);
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context == null)
                        return;
                    // A transport failure shows the not-responding message and closes the dialog,
                    // leaving the current timetable in place.
                    Toast.makeText(context, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    if (progressDialog != null)
                        progressDialog.dismiss(context);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the class list used by the fab's class dialog. A coordinator of user type 3 sends
     * their user id as Id; everyone else sends -1. Every response path dismisses the dialog, and
     * classList is replaced only on a Success status, staying null until then.
     */
    private void loadClasses() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        try {

            JsonObject json = new JsonObject();
            json.addProperty("DbCon", SessionUtils.getDbCon(getActivity()));
            if (SessionUtils.getUserType(getActivity()) == 3 && SessionUtils.isCoordinator(getActivity()))
                json.addProperty("Id", SessionUtils
                .getUserId(getActivity()));
            else
                json.addProperty("Id", -1);

            ApiClient.getInstance(getActivity()).getApiService().getClassList(AppUtils.getToken(getActivity()), json).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // getActivity returns null once the fragment is detached, so a late response
                    // is dropped here.
                    if (getActivity() == null)
                        return;
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                                JsonArray classes = response.body().getAsJsonArray("Classes");
                                classList = new ArrayList<>();

                                GsonBuilder builder = new GsonBuilder();
                                builder.setLenient();
                                builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                                Gson gson = builder.create();
                                // An empty Classes array leaves classList empty, and the fab then
                                // opens nothing.
                                if (classes.size() > 0) {
                                    for (int i = 0; i < classes.size(); i++) {
                                        ClassItem item = gson.fromJson(classes.get(i).getAsJsonObject(), ClassItem.class);
                                        classList.add(item);
                                    }
                                }
                                if (progressDialog != null)
                                    progressDialog.dismiss(getActivity());

                                return;
                            } else {
                                if (progressDialog != null)
                                    progressDialog.dismiss(getActivity());
                                Toast.makeText(getActivity(), response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } else {
                            if (progressDialog != null)
                                progressDialog.dismiss(getActivity());
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (progressDialog != null)
                            progressDialog.dismiss(getActivity());
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (getActivity() == null)
                        return;
                    if (progressDialog != null)
                        progressDialog.dismiss(getActivity());
                    Toast.makeText(getActivity(), getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                    return;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick
    void onClick() {
        // Opens the same date picker that showDatePicker builds.
        showDatePicker();
    }

    /**
     * Always presets today's date, not the day currently shown. The cast requires the hosting
     * context to be an AppCompatActivity, and the styling is applied after show.
     */
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog newFragment = DatePickerDialog.newInstance(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        newFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "Datepickerdialog");
        AppUtils.styleDatePicker(context, newFragment);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 is the info icon added for user type 1; it opens an action dialog with a syllabus
        // entry and a work entry. Every item still goes to the superclass, whose result is
        // returned.
        switch (item.getItemId()) {
            case 1:
                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                ArrayList<IconMenuItem> array = new ArrayList<>();
                array.add(new IconMenuItem(R.drawable.syllabus, "Syllbus", "#bcbc51"));
                array.add(new IconMenuItem(R.drawable.homework, "Work", "#aa6eab"));
                new AddActionDialog(context, array).show(fm, "");
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the fab: once classes are loaded, opens the class dialog with the list, the current
     * classId and the TimeTable mode.
     */
    @OnClick(R.id.fab)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                if (classList != null && classList.size() > 0) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    ClassListDialog dialog = new ClassListDialog(getActivity(), classList, classId, "TimeTable", new ClassListDialog.OnClassListListener() {
                        @Override
                        public void onClassPicked(int classId) {

                        }

                        @Override
                        public void onClassSectionPicked(int classId, String sectionName) {

                            ((AllTeacherTimeTableActivity) getActivity()).getSupportActionBar().setTitle(sectionName);
                            AllTeacherTimeTableFragment.this.classId = classId;
                            AllTeacherTimeTableActivity.selectedClassId = classId;
                            // The reload keeps selectedDate, so the strip stays on the same day
                            // for the new class; loadTimeTable checks the network again and shows
                            // the dialog itself as well.
                            if (NetworkUtils.isNetworkAvailable(context)) {
                                progressDialog.show();
                                loadTimeTable();
                            } else {
                                Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    });
                    dialog.show(fm, "");
                }
                break;
        }
    }
}
