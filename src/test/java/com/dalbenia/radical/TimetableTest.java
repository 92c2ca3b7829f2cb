/*
 * Robolectric tests for a teacher's timetable, the admin's class list, a class screen with
 * timetable and students tabs, and the student search. Small helpers lay lists out and read row
 * texts (laidOut, texts), tap a day in a week strip, click and then drain the main looper, and
 * find the newest dialog fragment. Each test signs in, builds a screen from an intent whose extra
 * keys mostly carry the X prefix, and waits on the main looper for the server's answers. Menus are
 * driven through dialog fragments or ShadowPopupMenu, and the intents they start are read back
 * from the activity's shadow.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.Fragment.StudentListFragment;
import com.dalbenia.radical.ui.AllTeacherTimeTableActivity;
import com.dalbenia.radical.ui.AttendanceActivity;
import com.dalbenia.radical.ui.ClassListActivity;
import com.dalbenia.radical.ui.DashboardActivityUna;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.HomeworkTabActivity;
import com.dalbenia.radical.ui.ProfileActivityNew;
import com.dalbenia.radical.ui.SearchStudentActivity;
import com.dalbenia.radical.ui.SelectTopicListActivity;
import com.dalbenia.radical.ui.TeacherWardActivity;
import com.dalbenia.radical.ui.TimeTableActivity;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.android.material.tabs.TabLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.server.SchoolServer;

/**
 * A teacher's timetable, the class list and a class's timetable and students, and the student search. Its screens
 * join the build with the Login/Dashboard group; until then the pom's testExcludes holds this file.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
    /**
     * Prefix shared by the screens' extra keys; "extra_activity_from" and "extra_entity_for" are
     * used without it.
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";

    @Before
    public void startServer() throws Exception {
        // A new server is started before each test; only the refusal test keeps a reference,
        // because it needs an object to lock on.
        SchoolServer.start();
    }

    /**
     * Lays out without waiting for data; callers wait for the adapter first. The 3000 px height
     * lets every row in these short lists become a child view.
     */
    private static RecyclerView laidOut(FragmentActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** The given text view of each row of a list. */
    private static List<String> texts(FragmentActivity activity, int listId, int textId) {
        // Reads only child views, so it lists the rows that fit in the laid-out height, in screen
        // order.
        RecyclerView list = laidOut(activity, listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return out;
    }

    /**
     * Draining the main looper after the click runs anything the click posted (fragment
     * transactions, adapter updates) before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches a strip cell by its txtDay text; a day that is not in the strip fails the test
     * instead of being skipped.
     */
    private static void tapDay(FragmentActivity activity, int stripId, String day) {
        RecyclerView strip = laidOut(activity, stripId);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i).findViewById(R.id.txtDay)).getText().toString().equals(day)) {
                click(strip.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + day + " in the week strip");
    }

    /**
     * Walks the fragments from the end so that, with several open, the most recently added
     * DialogFragment is returned.
     */
    private static DialogFragment dialog(FragmentActivity activity) {
        List<androidx.fragment.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment) return (DialogFragment) fragments.get(i);
        }
        throw new AssertionError("no dialog shown");
    }

    private TimeTableActivity openTeacherTimetable() throws Exception {
        // Teacher id 11 is the signed-in "teacher" account's own id, the one passed on as the
        // TEACHER_ID extra.
        return openTimetable("teacher", 11);
    }

    private TimeTableActivity openTimetable(String user, int teacherId) throws Exception {
        // Both teacher accounts share the same password, so only the user name and teacher id
        // vary.
        TestSupport.signIn(user, "teacher123");
        Intent intent = new Intent().putExtra(X + "TEACHER_ID", teacherId);
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class, intent).setup().get();
        // Returns only once the week strip has an adapter, so tapDay has cells to search.
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerViewTime)).getAdapter() != null);
        return activity;
    }

    @Test
    public void teacherSeesEachDaysPeriodsInOrderAndNoDateOutsideTheSession() throws Exception {
        TimeTableActivity activity = openTeacherTimetable();
        tapDay(activity, R.id.recyclerViewTime, "Mon");
        // Monday's periods come in period order: Science first, then Mathematics.
        assertEquals(List.of("Science", "Mathematics"), texts(activity, R.id.timetableRecyclerView, R.id.txt_subject));
        tapDay(activity, R.id.recyclerViewTime, "Tue");
        assertEquals(List.of("V"), texts(activity, R.id.timetableRecyclerView, R.id.txt_class));
        tapDay(activity, R.id.recyclerViewTime, "Sun");
        // Sunday has no periods, so the empty view is shown instead of a list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_empty).getVisibility());

        click(activity.findViewById(R.id.txtDate));
        // The picker is found by its tag and its listener called directly, which takes the same
        // path as a user's pick without driving the calendar UI.
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("date_dialog");
        // A date two years back lies outside the current session.
        Calendar past = Calendar.getInstance();
        past.add(Calendar.YEAR, -2);
        String shown = ((TextView) activity.findViewById(R.id.txtDate)).getText().toString();
        picker.getOnDateSetListener().onDateSet(picker, past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
        assertEquals("Time table is not available for this session.", ShadowToast.getTextOfLatestToast());
        // The rejected date is not applied: the date label keeps the text it showed before the
        // pick.
        assertEquals(shown, ((TextView) activity.findViewById(R.id.txtDate)).getText().toString());
    }

    @Test
    public void aTeacherWithAWardOpensTheirOwnHomeAfterTheWardsAndSeesTheirPeriods() throws Exception {
        // For teacher2, signIn returns the ward-list intent, and the ward screen is built from it.
        TeacherWardActivity wards = Robolectric.buildActivity(TeacherWardActivity.class, TestSupport.signIn("teacher2", "teacher123")).setup().get();
        // Row 1 is a ward: picking it stores that child's student id, "103", in the session.
        shadowOf((ListView) wards.findViewById(R.id.listKids)).performItemClick(1);
        assertEquals("103", SessionUtils.getStudentId(wards));
        // Row 0 is the teacher's own entry. It starts the home screen as a teacher and clears the
        // stored student id to an empty string, so later screens act for the teacher.
        shadowOf((ListView) wards.findViewById(R.id.listKids)).performItemClick(0);
        Intent own = shadowOf(wards).getNextStartedActivity();
        assertEquals("teacher", own.getStringExtra(X + "USER_TYPE"));
        assertEquals("", SessionUtils.getStudentId(wards));
        DashboardActivityUna home = Robolectric.buildActivity(DashboardActivityUna.class, own).setup().get();
        // Tiles appear only after the home screen's answer arrives, so this waits for both to be
        // present.
        TestSupport.waitFor(() -> Screens.tiles(home).keySet().containsAll(List.of("Notify", "Timetable")));
        Screens.tiles(home).get("Timetable").performClick();
        TimeTableActivity activity = Robolectric.buildActivity(TimeTableActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerViewTime)).getAdapter() != null);
        tapDay(activity, R.id.recyclerViewTime, "Mon");
        // teacher2's Monday holds one English period, unlike teacher's two periods.
        assertEquals(List.of("English"), texts(activity, R.id.timetableRecyclerView, R.id.txt_subject));
    }

    @Test
    public void aPeriodsMenuOpensTheChosenScreenWithThePeriod() throws Exception {
        TimeTableActivity activity = openTeacherTimetable();
        tapDay(activity, R.id.recyclerViewTime, "Mon");
        // Opens the menu of the second Monday period, Mathematics in class V.
        click(laidOut(activity, R.id.timetableRecyclerView).getChildAt(1).findViewById(R.id.img_menu));
        AlertDialog menu = (AlertDialog) dialog(activity).getDialog();
        // The period's menu lists eight screens, with Homework at position 1.
        assertEquals(8, menu.getListView().getAdapter().getCount());
        assertEquals("Homework", menu.getListView().getAdapter().getItem(1));
        // Position and id are both 1; the view may be null because only the list's click listener
        // reads them.
        menu.getListView().performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkTabActivity.class.getName(), started.getComponent().getClassName());
        // The started screen gets the period's teacher class id (201), the class name and the
        // teacher id. The id arrives as the String "11" even though the timetable was opened with
        // the int 11.
        assertEquals(201, started.getIntExtra(X + "TEACHER_CLASS_ID", 0));
        assertEquals("V", started.getStringExtra(X + "CLASS_NAME"));
        assertEquals("11", started.getStringExtra(X + "TEACHER_ID"));
    }

    /** Mon → the period's menu → Syllabus: the topics screen it opens, once its list has loaded. */
    private static SelectTopicListActivity syllabus(TimeTableActivity activity, int period) {
        tapDay(activity, R.id.recyclerViewTime, "Mon");
        click(laidOut(activity, R.id.timetableRecyclerView).getChildAt(period).findViewById(R.id.img_menu));
        ((AlertDialog) dialog(activity).getDialog()).getListView().performItemClick(null, 3, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectTopicListActivity.class.getName(), started.getComponent().getClassName());
        SelectTopicListActivity topics = Robolectric.buildActivity(SelectTopicListActivity.class, started).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) topics.findViewById(R.id.recyclerTest)).getAdapter().getItemCount() > 0);
        return topics;
    }

    @Test
    public void aPeriodsSyllabusListsThatClassAndSubjectsTopics() throws Exception {
        SelectTopicListActivity topics = syllabus(openTeacherTimetable(), 1);
        // The title joins the class and the subject of the chosen period.
        assertEquals("V-Mathematics", topics.getSupportActionBar().getTitle());
        assertEquals(List.of("Adding fractions", "Comparing fractions", "Place value of decimals"), texts(topics, R.id.recyclerTest, R.id.txt_syllabus_details));
        // A second sign-in as teacher2 shows that the topics follow that period's class and
        // subject, not the previous user's.
        topics = syllabus(openTimetable("teacher2", 12), 0);
        assertEquals("V-English", topics.getSupportActionBar().getTitle());
        assertEquals(List.of("Nouns"), texts(topics, R.id.recyclerTest, R.id.txt_syllabus_details));
    }

    @Test
    public void adminFiltersClassesByCategoryAndOpensAClass() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // "Classes" as the origin gives the class list, which starts with all three classes.
        ClassListActivity activity = Robolectric.buildActivity(ClassListActivity.class, new Intent().putExtra("extra_activity_from", "Classes")).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount() == 3);
        click(activity.findViewById(R.id.fab));
        // The fab opens a category dialog whose list is laid out by hand so its rows become child
        // views; row 2 is "Secondary".
        RecyclerView categories = dialog(activity).getView().findViewById(R.id.recycler_view);
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 2000);
        assertEquals("Secondary", ((TextView) categories.getChildAt(2)).getText().toString());
        click(categories.getChildAt(2));
        // Picking the category asks again and leaves one class, IX-B.
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount() == 1);
        assertEquals(List.of("IX-B"), texts(activity, R.id.recyclerPreviousWork, R.id.txt_name));
        click(laidOut(activity, R.id.recyclerPreviousWork).getChildAt(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllTeacherTimeTableActivity.class.getName(), started.getComponent().getClassName());
        // The row's click passes that class's id (3) and name to the class timetable screen.
        assertEquals(3, started.getIntExtra(X + "CLASS_ID", 0));
        assertEquals("IX-B", started.getStringExtra(X + "CLASS_NAME"));
    }

    /**
     * Always passes "V-A" as the name, whatever the id, so the title check applies only to class
     * 1.
     */
    private AllTeacherTimeTableActivity openClass(int classId) throws Exception {
        TestSupport.signIn("admin", "admin123");
        Intent intent = new Intent().putExtra(X + "CLASS_ID", classId).putExtra(X + "CLASS_NAME", "V-A");
        return Robolectric.buildActivity(AllTeacherTimeTableActivity.class, intent).setup().get();
    }

    @Test
    public void aClassShowsItsTimetableAndAnotherClassCanBePicked() throws Exception {
        AllTeacherTimeTableActivity activity = openClass(1);
        assertEquals("V-A", activity.getSupportActionBar().getTitle());
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerTime)).getAdapter() != null);
        tapDay(activity, R.id.recyclerTime, "Mon");
        // Class 1's Monday periods come in period order.
        assertEquals(List.of("English", "Mathematics"), texts(activity, R.id.recyclerPreviousWork, R.id.txt_subject));
        // the fab opens the picker once the class list has come
        TestSupport.waitFor(() -> {
            // Each retry clicks the fab again; the loop stops as soon as any DialogFragment
            // exists, so at most one picker is left open.
            click(activity.findViewById(R.id.fab));
            return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment);
        });
        RecyclerView classes = dialog(activity).getView().findViewById(R.id.recycler_view);
        classes.measure(0, 0);
        classes.layout(0, 0, 1000, 2000);
        // Row 1 of the picker is VI-A: choosing it changes the title and the static
        // selectedClassId to 2.
        click(classes.getChildAt(1));
        assertEquals("VI-A", activity.getSupportActionBar().getTitle());
        assertEquals(2, AllTeacherTimeTableActivity.selectedClassId);
        // Re-taps Monday on each poll, because the new class's timetable arrives asynchronously
        // and a tap made earlier would still show the old rows.
        TestSupport.waitFor(() -> {
            tapDay(activity, R.id.recyclerTime, "Mon");
            return texts(activity, R.id.recyclerPreviousWork, R.id.txt_subject).equals(List.of("Science"));
        });
    }

    @Test
    public void attendanceOpenedOnAPickedDayOtherThanTodayIsNotMarkedToday() throws Exception {
        AllTeacherTimeTableActivity activity = openClass(1);
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerTime)).getAdapter() != null);
        click(activity.findViewById(R.id.date));
        // This screen's picker uses a different tag from TimeTableActivity's "date_dialog".
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar monday = Calendar.getInstance();
        // Moves a week ahead, then to that week's Monday. With a Sunday-first week, a Saturday
        // today gives today + 2 and a Sunday gives today + 8; with a Monday-first week, a Sunday
        // gives today + 1. The picked day is therefore never today.
        monday.add(Calendar.DAY_OF_YEAR, 7);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        picker.getOnDateSetListener().onDateSet(picker, monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH));
        // Opens the popup of the first period on that picked day.
        click(laidOut(activity, R.id.recyclerPreviousWork).getChildAt(0).findViewById(R.id.btn_dot));
        // Popup item id 4 starts attendance.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(4, 0);
        Intent attendance = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        // Defaulting to true means the test fails both when the DATE extra is missing and when it
        // is true.
        assertFalse(attendance.getBooleanExtra(X + "DATE", true));
    }

    @Test
    public void aClassesStudentsAreSearchedSortedAndOpened() throws Exception {
        AllTeacherTimeTableActivity activity = openClass(1);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab 1 holds the students list; draining the looper lets the tab switch attach that list
        // before the wait below.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount() == 2);
        // Before any sort, the names come in the order the server sent them.
        assertEquals(List.of("Riya Sharma", "Neha Verma"), texts(activity, R.id.recyclerPreviousWork, R.id.txt_name));
        EditText search = activity.findViewById(R.id.edtSearch);
        // Upper-case "NEHA" still matches, so the search ignores case.
        search.setText("NEHA");
        assertEquals(List.of("Neha Verma"), texts(activity, R.id.recyclerPreviousWork, R.id.txt_name));
        search.setText("zzz");
        // With no match, the list's empty view is shown; clearing the box hides it again.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        search.setText("");
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        click(activity.findViewById(R.id.fab));
        AlertDialog sort = (AlertDialog) dialog(activity).getDialog();
        // Sort option 1 reverses the two names seen above, giving alphabetical order.
        sort.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Neha Verma", "Riya Sharma"), texts(activity, R.id.recyclerPreviousWork, R.id.txt_name));

        click(laidOut(activity, R.id.recyclerPreviousWork).getChildAt(0).findViewById(R.id.btn_dot));
        // Popup item 2 opens a gallery for this student: the entity kind is "Student" and the id
        // is the student's (103).
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals("Student", gallery.getStringExtra("extra_entity_for"));
        assertEquals(103, gallery.getIntExtra(X + "ID", 0));
        // The notice button opens notices in FragmentHolderActivity for the student's parent,
        // passing the parent id as a String.
        click(laidOut(activity, R.id.recyclerPreviousWork).getChildAt(0).findViewById(R.id.btn_notice));
        Intent notices = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("52", notices.getStringExtra(X + "PARENT_ID"));
    }

    @Test
    public void leavingTheStudentsBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        // Started again here so the test holds a reference to lock on.
        SchoolServer server = SchoolServer.start();
        TestSupport.signIn("admin", "admin123");
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        // the students tab on a plain host: the class screen's timetable tab would ask the server too
        TestSupport.answerAfter(server, () -> {
            // commitNow attaches the fragment synchronously, so its request goes out inside the
            // locked block and is answered only after the host has been destroyed.
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudentListFragment()).commitNow();
            host.pause().stop().destroy();
        });
    }

    @Test
    public void searchingOrSortingBeforeTheStudentsHaveComeKeepsTheListEmpty() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // The students request will be refused, so the list never gets data.
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudentListFragment()).commitNow();
        // The refusal's toast shows that the answer has been handled before the list is searched.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        EditText search = host.findViewById(R.id.edtSearch);
        // Typing and then clearing the search box over no data must not add rows.
        search.setText("a");
        search.setText("");
        // The sort dialog is opened and option 1 picked, with nothing to sort.
        click(host.findViewById(R.id.fab));
        ((AlertDialog) dialog(host).getDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount());
    }

    @Test
    public void searchFromTheDashboardBoxShowsMatchesOrSaysWhy() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // The name extra starts a search at once; "sharma" matches two students, in the order the
        // server sent them.
        SearchStudentActivity activity = Robolectric.buildActivity(SearchStudentActivity.class, new Intent().putExtra(X + "name", "sharma")).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerSearchStudent)).getAdapter().getItemCount() == 2);
        assertEquals(List.of("Riya Sharma", "Karan Sharma"), texts(activity, R.id.recyclerSearchStudent, R.id.txt_name));
        EditText box = activity.findViewById(R.id.edtSearch);
        box.setText("");
        // An empty box with the IME search action shows its toast before any request, so no wait
        // is needed.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter name to search.", ShadowToast.getTextOfLatestToast());
        // "zzz" goes to the server. The "No record found." answer shows the no-record view and
        // also empties the two rows left from the first search.
        box.setText("zzz");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> "No record found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerSearchStudent)).getAdapter().getItemCount());
    }

    @Test
    public void aFoundStudentsRowOpensTheirProfile() throws Exception {
        TestSupport.signIn("admin", "admin123");
        SearchStudentActivity activity = Robolectric.buildActivity(SearchStudentActivity.class, new Intent().putExtra(X + "name", "verma")).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerSearchStudent)).getAdapter().getItemCount() == 1);
        click(laidOut(activity, R.id.recyclerSearchStudent).getChildAt(0));
        // The row opens the profile with startActivityForResult, so the intent is read from the
        // for-result record.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ProfileActivityNew profile = Robolectric.buildActivity(ProfileActivityNew.class, intent).setup().get();
        // visibleTexts joins the profile's shown texts, each followed by a newline.
        assertEquals("Student Profile\nNeha Verma\nClass: V-A\nRoll No.: 3\nAdmission Code: MCB/1003\nPhone: 9800000103\n",
                Screens.visibleTexts(profile));
    }
}
