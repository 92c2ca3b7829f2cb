/*
 * Shows one teacher's timetable for a chosen date, with a seven-day strip for the week that
 * contains that date. onCreate binds the views and reads the teacher id from the intent. It then
 * sets the shown date to today and calls fetchTimeTable once, which stores every entry for all
 * days in timetableEntries and calls loadWeekDays. loadWeekDays builds the day strip and calls
 * filterByDay, which fills the list with only that weekday's entries, ordered by sort order.
 * Picking a date or tapping a day changes mTxtDate and isTodaySelected and rebuilds the strip from
 * the stored entries, without fetching again. Row buttons and the per-entry action dialog open
 * other screens, passing extras built from the entry, the shown date text and isTodaySelected.
 */
package com.dalbenia.radical.ui;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalbenia.data.api.ApiClient;
import com.dalbenia.data.model.DayItem;
import com.dalbenia.data.model.IconMenuItem;
import com.dalbenia.api.model.TimetableEntry;
import com.dalbenia.radical.R;
import com.dalbenia.radical.adapter.AdapterHorizontalList;
import com.dalbenia.radical.adapter.BooleanTypeAdapter;
import com.dalbenia.radical.adapter.TimetableAdapter;
import com.dalbenia.radical.dialog.TeacherTimetableDialog;
import com.dalbenia.radical.ui.widget.AddActionDialog;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.DateUtils;
import com.dalbenia.radical.utils.LoadingDialog;
import com.dalbenia.radical.utils.SessionUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import core.ui.base.AppBaseActivity;
import core.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableActivity extends AppBaseActivity {

    @BindView(R.id.timetableRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.recyclerViewTime)
    RecyclerView mRecyclerViewTime;

    @BindView(R.id.txtDate)
    TextView mTxtDate;

    @BindView(R.id.txt_empty)
    TextView mTxtEmpty;

    /**
     * Shown just before the fetch in onCreate. It is dismissed when the response or failure
     * arrives, and again in onDestroy.
     */
    private LoadingDialog progressDialog;
    /**
     * Read from the intent extras, and stays 0 when the extra or the extras are missing. The
     * request sends it only for user type 1. It is also forwarded as an extra to several screens.
     */
    int teacherId;
    private TimetableAdapter timetableAdapter;
    /**
     * Today's date in "MMM dd, yyyy" form, compared without regard to case against the shown date
     * text.
     */
    String todayString;

    /**
     * Every entry, for all weekdays, from the last response that had data. It is null until then,
     * and filterByDay reads it each time the day changes.
     */
    private ArrayList<TimetableEntry> timetableEntries;
    /**
     * Set once in onCreate to today at midnight and used by fetchTimeTable to build the first
     * strip. The picker and the day strip pass their own dates and leave this field unchanged.
     */
    private Date selectedDate;
    /**
     * Forwarded to the launched screens as the DATE flag. After the date picker or the strip
     * changes the date, it is true when the shown date is today or earlier.
     */
    boolean isTodaySelected = false;
    /**
     * The picker opens on this calendar's date, and onDateSet writes the pick into it before the
     * session check. So the next open starts on the last pick, even one that was rejected.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Today parsed back from its formatted text, so it holds no time of day and compares by day
     * with other dates parsed the same way.
     */
    Date today = null;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_timetable;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields. They stay null before this call, so every step below that
        // touches a view must follow it.
        ButterKnife.bind(this);
        // The up arrow is handled as android.R.id.home in onOptionsItemSelected, which finishes
        // the activity.
        if (hasToolbar()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(TimeTableActivity.this, R.drawable.ic_up));
        }

        // The day strip scrolls horizontally. The timetable list gets its vertical manager further
        // down, just before its adapter is attached.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewTime.setHasFixedSize(true);
        mRecyclerViewTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Tapping the date text opens the picker, which can move to any date inside the session.
        mTxtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // One listener serves every clickable view in a row and branches on the clicked view's id.
        // A fresh bundle is made per click and filled only by the branch taken.
        timetableAdapter = new TimetableAdapter(new TimetableAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TimetableEntry entry, int position) {
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    // Opens the action dialog built from this entry's own menu options, then
                    // returns without launching anything here.
                    case R.id.img_menu:
                        showTeacherDialog(entry);
                        return;
                    // For img_dot the position argument selects the action: 1 syllabus, 2 notice,
                    // 3 diary, 5 warning cards, 6 performance, 7 appreciation cards.
                    case R.id.img_dot:
                        switch (position) {
                            // The title joins class and subject with a hyphen, for example class
                            // "8A" and subject "Maths" give "8A-Maths". The DATE flag goes on the
                            // intent rather than in the bundle.
                            case 1:
                                Intent syllabusIntent = new Intent(TimeTableActivity.this, SelectTopicListActivity.class);
                                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putInt("MountCarmelBalachaur.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME",  entry.getClassName() + "-" + entry.getSubjectName());
                                startActivity(syllabusIntent.putExtras(bundle).putExtra("MountCarmelBalachaur.intent.extra.DATE", isTodaySelected));
                                break;
                            case 2:
                                // The notice screen gets the shown date as text, the ids as
                                // strings, and the entry's admin flag.
                                Intent noticeIntent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                                bundle.putString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                                bundle.putBoolean(AppUtils.ISADMIN, entry.isAdmin());
                                bundle.putString("extra_activity_from", "AdminTeacher");
                                bundle.putString("extra_activity_from", "AdminTeacherNotice");
                                startActivity(noticeIntent.putExtras(bundle).putExtra("MountCarmelBalachaur.intent.extra.DATE", isTodaySelected));
                                break;
                            // The diary launch carries class, subject and teacher-class ids but no
                            // date flag.
                            case 3:
                                Intent diaryIntent = new Intent(TimeTableActivity.this, DiaryActivity.class);
                                bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                                bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                                bundle.putInt("MountCarmelBalachaur.intent.extra.SUBJECT", entry.getSubjectId());
                                bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                                startActivity(diaryIntent.putExtras(bundle));
                                return;
                            // Warning cards get only card type "W" and the teacher id, with no
                            // class or subject. The extras go straight onto the intent.
                            case 5:
                                Intent warningCardsIntent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                warningCardsIntent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "W");
                                warningCardsIntent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                                startActivity(warningCardsIntent);
                                return;
                            // Uses its own bundle, and every id in it is sent as a string.
                            case 6:
                                Bundle performanceBundle = new Bundle();
                                Intent performanceIntent = new Intent(TimeTableActivity.this, PerformanceTabActivity.class);
                                performanceBundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", entry.getSubjectName());
                                performanceBundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                                performanceBundle.putString("MountCarmelBalachaur.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                                performanceBundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                                performanceBundle.putString("extra_activity_from", "teacherPerformance");
                                startActivity(performanceIntent.putExtras(performanceBundle));
                                return;
                            // Same screen as position 5, but with card type "A".
                            case 7:
                                Intent appreciationCardsIntent = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                                appreciationCardsIntent.putExtra("MountCarmelBalachaur.intent.extra.card_type", "A");
                                appreciationCardsIntent.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                                startActivity(appreciationCardsIntent);
                                return;
                            // Position 4 and any position not listed open nothing.
                            default:
                                return;
                        }
                        break;
                    // Sends the same extras as img_dot position 1.
                    case R.id.btn_syllabus:
                        Intent syllabusIntent = new Intent(TimeTableActivity.this, SelectTopicListActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME",  entry.getClassName() + "-" + entry.getSubjectName());
                        startActivity(syllabusIntent.putExtras(bundle).putExtra("MountCarmelBalachaur.intent.extra.DATE", isTodaySelected));
                        break;
                    // Sends a reduced set of notice extras: no subject id, admin flag or source
                    // marker, unlike img_dot position 2.
                    case R.id.btn_notice:
                        Intent noticeIntent = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        startActivity(noticeIntent.putExtras(bundle).putExtra("MountCarmelBalachaur.intent.extra.DATE", isTodaySelected));
                        break;
                    // Homework gets teacher-class id, class name and teacherId as a string, plus
                    // the DATE flag on the intent.
                    case R.id.btn_homework:
                        Intent homeworkIntent = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        startActivity(homeworkIntent.putExtras(bundle).putExtra("MountCarmelBalachaur.intent.extra.DATE", isTodaySelected));
                        break;
                    // Unlike the other buttons, attendance puts the DATE flag inside the bundle.
                    case R.id.btn_attendance:
                        Intent attendanceIntent = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // For user type 1 the flag sent here is forced true. The shared flag is
                        // left as it is for later launches.
                        boolean attendanceDate = isTodaySelected;
                        if(SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            attendanceDate = true;
                        }
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE",attendanceDate);
                        // The source marker is a boolean here: false for user type 1 and true for
                        // everyone else.
                        if(SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            bundle.putBoolean("extra_activity_from", false);
                        }else {
                            bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "Dashboard");
                        startActivity(attendanceIntent.putExtras(bundle));
                        return;
                    default:
                        return;
                }
            }
        });

        // Without extras, teacherId stays 0 and the title keeps its default.
        if (getIntent().getExtras() != null) {
            teacherId = getIntent().getExtras().getInt("MountCarmelBalachaur.intent.extra.TEACHER_ID");
            if (getIntent().getExtras().containsKey("MountCarmelBalachaur.intent.extra.name")) {
                // The title becomes "Time Table - " followed by the name extra, whenever that key
                // is present.
                getSupportActionBar().setTitle("Time Table - " + getIntent().getExtras().getString("MountCarmelBalachaur.intent.extra.name"));
            } else {
                getSupportActionBar().setTitle("Time Table");
            }
        }
        // Vertical list for the day's entries. The adapter starts empty and filterByDay fills it.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(timetableAdapter);
        // The shown date starts as today in "MMM dd, yyyy" form, which the notice and attendance
        // screens later receive as SELECTED_DATE.
        mTxtDate.setText(DateUtils.getCurrentDate("MMM dd, yyyy"));
        todayString = DateUtils.getCurrentDate("MMM dd, yyyy");
        today = DateUtils.parseDate("MMM dd, yyyy", DateUtils.getCurrentDate("MMM dd, yyyy"));
        // Both assignments give true at startup, because the shown date is today.
        isTodaySelected = todayString.equalsIgnoreCase(mTxtDate.getText().toString());
        isTodaySelected = today.equals(DateUtils.parseDate("MMM dd, yyyy",
                DateUtils.getCurrentDate("MMM dd, yyyy")));
        // Parsed from the text, so it holds today's date with no time of day.
        selectedDate = DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString());
        progressDialog = new LoadingDialog(this, "Please wait...");
        // Without a network only a toast shows. No fetch is tried, and nothing here tries again
        // later.
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            fetchTimeTable();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog's action numbers differ from the img_dot positions: 1 attendance, 2 homework, 3
     * notice, 4 syllabus, 5 diary, 6 warning cards, 7 appreciation cards, 8 performance. Any other
     * number leaves i null, so nothing starts.
     */
    private void showTeacherDialog(final TimetableEntry entry) {
        FragmentManager fm = getSupportFragmentManager();
        TeacherTimetableDialog dialog = new TeacherTimetableDialog(this, entry.getMenuOptions(), new TeacherTimetableDialog.OnActionSelectedListener() {
            @Override
            public void onActionSelected(int actionNumber) {
                Intent i = null;
                Bundle bundle = new Bundle();
                switch (actionNumber) {
                    case 1:
                        // Sends the same extras as the btn_attendance branch, so a change to one
                        // should be made to both.
                        i = new Intent(TimeTableActivity.this, AttendanceActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        // For user type 1 the flag sent here is forced true. The shared flag is
                        // left as it is, so later actions see the shown date's value.
                        boolean attendanceDate = isTodaySelected;
                        if(SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            attendanceDate = true;
                        }
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE",attendanceDate);
                        if(SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            bundle.putBoolean("extra_activity_from", false);
                        }else {
                          bundle.putBoolean("extra_activity_from", true);
                        }
                        bundle.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "Dashboard");
                        break;
                    case 2:
                        // Here homework carries the DATE flag in the bundle, not on the intent.
                        i = new Intent(TimeTableActivity.this, HomeworkTabActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE",isTodaySelected);
                        break;
                    case 3:
                        i = new Intent(TimeTableActivity.this, NoticeTabActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.SELECTED_DATE", mTxtDate.getText().toString());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("MountCarmelBalachaur.intent.extra.TEACHER_ID", String.valueOf(teacherId));
                        bundle.putString("MountCarmelBalachaur.intent.extra.USer_TEACHER_ID", String.valueOf(entry.getUserTeacherId()));
                        bundle.putBoolean(AppUtils.ISADMIN, entry.isAdmin());
                        bundle.putString("extra_activity_from", "AdminTeacher");
                        bundle.putString("extra_activity_from", "AdminTeacherNotice");
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", isTodaySelected);
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", isTodaySelected);
                        break;
                    case 4:
                        // Besides the class and subject ids, this adds the entry's own teacher id
                        // as an int, where other branches send the activity's teacherId as a
                        // string.
                        i = new Intent(TimeTableActivity.this, SelectTopicListActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_ID", entry.getTeacherId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME",  entry.getClassName() + "-" + entry.getSubjectName());
                        bundle.putBoolean("MountCarmelBalachaur.intent.extra.DATE", isTodaySelected);
                        break;
                    case 5:
                        i = new Intent(TimeTableActivity.this, DiaryActivity.class);
                        bundle.putInt("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.SUBJECT", entry.getSubjectId());
                        bundle.putInt("MountCarmelBalachaur.intent.extra.TEACHER_CLASS_ID", entry.getTeacherClassId());
                        break;
                    case 6:
                        // Subject and class ids go straight onto the intent as ints. The empty
                        // bundle merged at launch adds nothing.
                        i = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        i.putExtra("MountCarmelBalachaur.intent.extra.SUBID", entry.getSubjectId());
                        i.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                        i.putExtra("MountCarmelBalachaur.intent.extra.card_type", "W");
                        i.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                        // is_admin is true only for user type 1.
                        if(SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            i.putExtra("MountCarmelBalachaur.intent.extra.is_admin", true);
                        } else {
                            i.putExtra("MountCarmelBalachaur.intent.extra.is_admin", false);
                        }
                        break;
                    case 7:
                        i = new Intent(TimeTableActivity.this, StudentWarningCardListActivity.class);
                        i.putExtra("MountCarmelBalachaur.intent.extra.SUBID", entry.getSubjectId());
                        i.putExtra("MountCarmelBalachaur.intent.extra.CLASS_ID", entry.getClassId());
                        i.putExtra("MountCarmelBalachaur.intent.extra.card_type", "A");
                        i.putExtra("MountCarmelBalachaur.intent.extra.TEACHER_ID", teacherId);
                        if(SessionUtils.getUserType(TimeTableActivity.this) == 1) {
                            i.putExtra("MountCarmelBalachaur.intent.extra.is_admin", true);
                        } else {
                            i.putExtra("MountCarmelBalachaur.intent.extra.is_admin", false);
                        }
                        break;
                    case 8:
                        i = new Intent(TimeTableActivity.this, com.dalbenia.radical.ui.PerformanceTabActivity.class);
                        bundle.putString("MountCarmelBalachaur.intent.extra.SUBJECT", entry.getSubjectName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_NAME", entry.getClassName());
                        bundle.putString("MountCarmelBalachaur.intent.extra.CLASS_ID", String.valueOf(entry.getClassId()));
                        bundle.putString("MountCarmelBalachaur.intent.extra.SUBID", String.valueOf(entry.getSubjectId()));
                        bundle.putString("extra_activity_from", "teacherPerformance");
                        break;
                }

                // i is null only for an action number outside 1 to 8.
                if (i != null) {
                    startActivity(i.putExtras(bundle));
                }
            }
        });
        // Shown through the support fragment manager with an empty tag.
        dialog.show(fm, "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            // Dismisses the loading dialog in case the request is still pending when the activity
            // goes away.
            progressDialog.dismiss(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item with id 1 opens a dialog offering Attendance and Work actions. The home item
        // closes the screen. In every case the base handler still runs afterwards.
        switch (item.getItemId()) {
            case 1:
                FragmentManager fm = getSupportFragmentManager();
                ArrayList<IconMenuItem> list = new ArrayList<>();
                list.add(new IconMenuItem(R.drawable.attendance, "Attendance", "#FA8072"));
                list.add(new IconMenuItem(R.drawable.homework, "Work", "#aa6eab"));
                AddActionDialog dialog = new AddActionDialog(this, list);
                dialog.show(fm, "");
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts a JSON body with DbCon and TeacherId, plus the session token. User type 1 asks for the
     * teacherId passed in the intent, and every other user asks for their own session teacher id.
     * The call runs asynchronously through Retrofit's enqueue.
     */
    private void fetchTimeTable() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("DbCon", SessionUtils.getDbCon(this));
        if(SessionUtils.getUserType(TimeTableActivity.this) == 1) {
            jsonObject.addProperty("TeacherId", teacherId);
        }else {
            jsonObject.addProperty("TeacherId", SessionUtils.getTeacherId(this));
        }

        ApiClient.getInstance(this).getApiService().getTimeTable(
                AppUtils.getToken(this), jsonObject
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success needs an HTTP 2xx status and a body. After that, the body's Status must
                // equal "Success", ignoring case.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                        // A JSON null TimeTableData leaves the stored entries, the list and the
                        // empty text unchanged, apart from dismissing the loading dialog.
                        if (!response.body().get("TimeTableData").isJsonNull()) {
                            JsonArray jsonArray = response.body().getAsJsonArray("TimeTableData");
                            // A lenient Gson with BooleanTypeAdapter registered for primitive
                            // boolean fields parses each array element into a TimetableEntry.
                            GsonBuilder builder = new GsonBuilder();
                            builder.setLenient();
                            builder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
                            Gson gson = builder.create();

                            // Each successful fetch replaces the stored list.
                            timetableEntries = new ArrayList<>();
                            if (jsonArray.size() > 0) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    TimetableEntry entry = gson.fromJson(jsonArray.get(i).getAsJsonObject(), TimetableEntry.class);
                                    timetableEntries.add(entry);
                                }

                                // The strip is built only when there are entries. Building it also
                                // filters the list to the selected weekday.
                                loadWeekDays(TimeTableActivity.this, selectedDate);
                            } else {
                                // An empty array shows the empty text and builds no day strip.
                                mTxtEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // When Status is anything else, the server's Message is shown as a toast.
                        Toast.makeText(TimeTableActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TimeTableActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
                // Runs for every onResponse outcome, so the loading dialog never stays open once a
                // response arrives.
                if (progressDialog != null) {
                    progressDialog.dismiss(TimeTableActivity.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Retrofit calls this when no usable response arrives, for example on a network
                // error.
                Toast.makeText(TimeTableActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss(TimeTableActivity.this);
                }
            }
        });
    }

    /**
     * Removes any picker still registered under "date_dialog", so only one can be open. The
     * back-stack entry lets Back close it.
     */
    private void showDatePicker() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are set, so the calendar keeps the time of day
                        // it had when it was created.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // Formatting and then parsing drops the time of day, so the result
                        // compares by day with today. This local variable hides the field of the
                        // same name.
                        String dateStr = DateUtils.formatDate("MMM dd, yyyy", calendar.getTimeInMillis());
                        Date selectedDate = DateUtils.parseDate("MMM dd, yyyy", dateStr);
                        // A date outside the session shows a toast and leaves the shown date, the
                        // flag and the strip unchanged.
                        if (AppUtils.isDateInSession(selectedDate, TimeTableActivity.this)) {
                            mTxtDate.setText(dateStr);
                            isTodaySelected = todayString.equalsIgnoreCase(mTxtDate.getText().toString());
                            // true when the shown date is today or earlier
                            isTodaySelected = today.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))
                                    || today.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                            // Rebuilds the strip and filters the stored entries for the new
                            // weekday, without fetching again.
                            loadWeekDays(TimeTableActivity.this,selectedDate);
                        } else {
                            Toast.makeText(TimeTableActivity.this, "Time table is not available for this session.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(ft, "date_dialog");
        // Styling is applied after show has started the fragment transaction.
        AppUtils.styleDatePicker(TimeTableActivity.this, datePickerDialog);

    }

    /**
     * Builds a fresh adapter of seven DayItems, each holding a short day name, a day of the month,
     * the selected day of the month and a time in millis. It then filters the list to the selected
     * weekday. Each call replaces the previous strip adapter.
     */
    public void loadWeekDays(final Context context, final Date selectedDate) {
        final List<DayItem> days = new ArrayList();
        // Each pass starts from the selected date, moves back to the locale's first day of the
        // week, and adds i days. For example, with Sunday first and a Wednesday selected, the
        // strip runs Sunday to Saturday with the Wednesday at index 3.
        for (int i = 0; i <= 6; i++) {
            Calendar newDt = Calendar.getInstance();
            newDt.setTime(selectedDate);
            newDt.set(Calendar.DAY_OF_WEEK, newDt.getFirstDayOfWeek());
            newDt.add(Calendar.DAY_OF_YEAR, i);
            Date date = newDt.getTime();
            CharSequence dayName = DateFormat.format("EEE", date);
            CharSequence dayId = DateFormat.format("dd", date);
            // The same value on every pass: the selected date's day of the month, stored in each
            // DayItem.
            CharSequence selectedDayId = DateFormat.format("dd", selectedDate);
            days.add(new DayItem(String.valueOf(dayName), String.valueOf(dayId),
                    String.valueOf(selectedDayId), newDt.getTimeInMillis()));
        }
        CharSequence selectedDayName = DateFormat.format("EEE", selectedDate);
        // Filters by the locale's short day name, for example "Wed", which filterByDay matches
        // against each entry's day.
        filterByDay(String.valueOf(selectedDayName));
        final AdapterHorizontalList adapterDays = new AdapterHorizontalList(context, mRecyclerViewTime, new AdapterHorizontalList.OnItemClickListener() {
            @Override
            public void onItemClick(View v, DayItem obj, int position) {
                // The shown date becomes the tapped day, and the flag below is recomputed from it.
                mTxtDate.setText(DateUtils.formatDate("MMM dd, yyyy", obj.timeInMillis));
                isTodaySelected = todayString.equalsIgnoreCase(mTxtDate.getText().toString());
                // true when the shown date is today or earlier
                isTodaySelected = today.equals(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()))
                        || today.after(DateUtils.parseDate("MMM dd, yyyy", mTxtDate.getText().toString()));
                // Colours the tapped cell's date text white on the theme colour.
                TextView date = v.findViewById(R.id.txtDate);
                date.setTextColor(AppUtils.getColor(context, android.R.color.white));
                date.setBackgroundColor(AppUtils.getColor(context, R.color.theme_primary));
                filterByDay(obj.dayName);
                // Rebuilds the strip around the tapped date, which filters for the same day again
                // and swaps in a new adapter.
                loadWeekDays(getApplicationContext(),new Date(obj.timeInMillis));
            }
        });
        adapterDays.setItems(days);
        mRecyclerViewTime.setAdapter(adapterDays);
    }

    /**
     * Empties the list first, so a day with no match shows nothing. An entry is kept when the
     * first three characters of its day, or the whole day if shorter, appear in str. For example
     * "Wednesday" gives "Wed", which matches "Wed". The match is case-sensitive, so "WEDNESDAY"
     * gives "WED" and does not match. An empty day string is contained in any str, so it matches
     * every day.
     */
    private void filterByDay(String str) {
        ArrayList<TimetableEntry> tempList = new ArrayList<>();
        if (timetableAdapter != null) {
            timetableAdapter.clearItems();
            timetableAdapter.notifyDataSetChanged();
        }
        if (timetableEntries != null && timetableEntries.size() > 0) {
            for (int i = 0; i < timetableEntries.size(); i++) {
                String s = timetableEntries.get(i).getDay();
                Log.e("TimetableActivity", "" + s.substring(0, Math.min(s.length(), 3)));
                if (str.contains(s.substring(0, Math.min(s.length(), 3)))) {
                    tempList.add(timetableEntries.get(i));
                }
            }
            // Orders entries by sort order only when both have a timing. Any other pair counts as
            // equal, and since Collections.sort is stable, such entries keep their response order.
            Collections.sort(tempList, new Comparator<TimetableEntry>() {
                @Override
                public int compare(TimetableEntry s1, TimetableEntry s2) {
                    if (s1.getTiming() != null && s2.getTiming() != null) {
                        return s1.getSortOrder().compareTo(s2.getSortOrder());
                    }
                    return 0;
                }
            });
            // The adapter gets the day's entries and the empty text is hidden, though the check
            // below shows it again when nothing matched.
            timetableAdapter.setItems(tempList);
            timetableAdapter.notifyDataSetChanged();
            mTxtEmpty.setVisibility(View.GONE);
        }
        // The empty text shows when no entry matched, or when no entries are stored at all.
        if (tempList.size() == 0) {
            mTxtEmpty.setVisibility(View.VISIBLE);
        }
    }

}
