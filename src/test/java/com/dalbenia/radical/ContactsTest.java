/*
 * Robolectric tests for the contact screens: the tabbed contact list (tab 0 is teachers or a
 * teacher's classes, tab 1 is classes, tab 2 is office numbers), the per-class or per-teacher
 * number list it opens, the admin-note form with its photo picker, and the contact-number dialog.
 * Fragments under test are attached to a bare AppCompatActivity through host or openAndLeave.
 * names waits for the shared list id to reach a row count and lays it out, so row and the
 * position-based clicks that follow work only after names has run. Several tests set an expired
 * token so the stub server refuses, then leave the screen before the answer arrives through
 * TestSupport.answerAfter to check that nothing fails once the screen is gone.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.radical.Fragment.AdminContactFragment;
import com.dalbenia.radical.Fragment.ClassContactNumberFragment;
import com.dalbenia.radical.Fragment.OfficeContactNumberFragment;
import com.dalbenia.radical.Fragment.TeachersContactNumberFragment;
import com.dalbenia.radical.dialog.ContactNumberDialog;
import com.dalbenia.radical.ui.ContactNumberTabActivity;
import com.dalbenia.radical.ui.StudentContactNumberActivity;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    /**
     * What tab 0 shows depends on the signed-in role: the admin gets teachers, a teacher gets
     * their own classes.
     */
    private static ContactNumberTabActivity openContacts(int tab) {
        ContactNumberTabActivity activity = Robolectric.buildActivity(ContactNumberTabActivity.class).setup().get();
        selectTab(activity, tab);
        return activity;
    }

    /** Selects the tab and lets the old tab's view go (the fragment manager removes it on the next frames). */
    private static void selectTab(Activity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Every tab uses the same list and search ids, so without this second of looper time
        // findViewById could still find the previous tab's views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for the list to show its rows and lays them out; the texts of the rows' names. */
    private static List<String> names(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerPreviousWork);
        // The adapter can be null until the fragment has loaded, and the null check keeps the wait
        // from throwing meanwhile.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        // The 1000 by 3000 box is tall enough for these short lists, so every row becomes a child
        // and child order matches adapter order.
        list.layout(0, 0, 1000, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtContactName)).getText().toString());
        }
        return names;
    }

    private static View row(Activity activity, int position) {
        // The index is a laid-out child index, valid only after names has laid out the list, which
        // every caller does first.
        return ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getChildAt(position);
    }

    /** Clicks, then lets the main looper run (the bindings' clicks are debounced until it does). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Hosts the fragment, lets use act on the host, then leaves the screen (the host is destroyed). */
    private static void openAndLeave(Fragment fragment, Consumer<AppCompatActivity> use) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        use.accept(host.get());
        // Pause, stop and destroy in lifecycle order, as when the user leaves, so any answer that
        // comes later reaches a destroyed host.
        host.pause().stop().destroy();
    }

    private static void grantCall() {
        // Grants on the application shadow, so the screen's permission check passes without a
        // request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void adminSeesTeachersClassesAndOfficeNumbersAndSearchesTeachers() throws Exception {
        TestSupport.signIn("admin", "admin123");
        ContactNumberTabActivity activity = openContacts(0);
        // The part in parentheses is the teacher's subject; the search field is shown to the
        // admin.
        assertEquals(List.of("Arjun Rao (Science)", "meera Joshi (English)", "Tarun Teacher (Maths)"), names(activity, 3));
        EditText search = activity.findViewById(R.id.edtSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Upper-case "MEERA" still finds "meera Joshi", so the filter ignores case.
        search.setText("MEERA");
        assertEquals(List.of("meera Joshi (English)"), names(activity, 1));
        search.setText("");
        // Clearing the query brings back all three rows; names waits for that count.
        names(activity, 3);

        selectTab(activity, 1);
        assertEquals(List.of("V-A", "VI-A"), names(activity, 2));
        selectTab(activity, 2);
        assertEquals(List.of("Reception", "Accounts", "Transport"), names(activity, 3));
    }

    @Test
    public void clearingTheSearchAfterARefusedLoadLeavesTheListEmpty() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // With this token the stub server refuses the load, and the screen reports it with a
        // toast.
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        ContactNumberTabActivity activity = openContacts(0);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        EditText search = activity.findViewById(R.id.edtSearch);
        search.setText("a");
        search.setText("");
        // After a refused load there is nothing to restore, so clearing the search must leave zero
        // rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount());
        // The toast count is taken before switching tabs, so the wait below sees the classes tab's
        // own refusal rather than the old toast.
        int toasts = ShadowToast.shownToastCount();
        selectTab(activity, 1);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        EditText classSearch = activity.findViewById(R.id.edtSearch);
        classSearch.setText("a");
        classSearch.setText("");
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerPreviousWork)).getAdapter().getItemCount());
    }

    @Test
    public void phoneIconAsksForThePermissionThenCallsTheFirstNumber() throws Exception {
        TestSupport.signIn("admin", "admin123");
        ContactNumberTabActivity activity = openContacts(2);
        names(activity, 3);
        // Without CALL_PHONE granted, the first tap requests the permission instead of placing a
        // call.
        click(row(activity, 0).findViewById(R.id.imgPhone));
        ShadowActivity shadow = shadowOf(activity);
        assertFalse(Intent.ACTION_CALL.equals(shadow.getNextStartedActivity().getAction()));
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        grantCall();
        // Feeds the grant back through the activity's result callback as the system would; the two
        // seconds let the call start.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the first number of office row 0.
        assertEquals("tel:0172-2600100", call.getDataString());
    }

    @Test
    public void teachersAreCalledOnTheirAlternateNumber() throws Exception {
        TestSupport.signIn("admin", "admin123");
        grantCall();
        ContactNumberTabActivity activity = openContacts(0);
        names(activity, 3);
        // Row 2 is Tarun Teacher; the call uses that teacher's alternate number, not the main one.
        click(row(activity, 2).findViewById(R.id.imgPhone));
        assertEquals("tel:9822000011", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aClassCardListsItsStudentsNumbersAndATapDials() throws Exception {
        TestSupport.signIn("admin", "admin123");
        ContactNumberTabActivity activity = openContacts(1);
        names(activity, 2);
        // A class card opens the number list for that class, titled with the class name, whose
        // rows show each student with the class in parentheses.
        click(row(activity, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentContactNumberActivity.class.getName(), intent.getComponent().getClassName());
        StudentContactNumberActivity students = Robolectric.buildActivity(StudentContactNumberActivity.class, intent).setup().get();
        assertEquals("V-A", students.getSupportActionBar().getTitle());
        assertEquals(List.of("Riya Sharma (V-A)", "Neha Verma (V-A)"), names(students, 2));
        assertEquals("9800000103", ((TextView) row(students, 1).findViewById(R.id.txtContactNumber)).getText().toString());
        // Tapping a student row uses ACTION_DIAL, which opens the dialer and needs no call
        // permission.
        click(row(students, 1));
        Intent dial = shadowOf(students).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000103", dial.getDataString());
    }

    @Test
    public void aTeacherSeesTheClassesTheyTeachAndOpensTheirStudents() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        ContactNumberTabActivity activity = openContacts(0);
        // A teacher's tab 0 lists the classes they teach, with their own name in parentheses, and
        // hides the search field.
        assertEquals(List.of("V-A (Tarun Teacher)"), names(activity, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.edtSearch).getVisibility());
        click(row(activity, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Same X-prefixed key as in the comments tests, written out in full.
        assertEquals("V-A", intent.getStringExtra("MountCarmelBalachaur.intent.extra.name"));
    }

    @Test
    public void officeTapsATeacherAndGetsAScreenTitledByTheName() throws Exception {
        TestSupport.signIn("office", "office123");
        ContactNumberTabActivity activity = openContacts(0);
        names(activity, 3);
        // Row 1 is meera Joshi; the opened screen is titled with the bare name and lists no rows
        // for a teacher.
        click(row(activity, 1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        StudentContactNumberActivity teacher = Robolectric.buildActivity(StudentContactNumberActivity.class, intent).setup().get();
        assertEquals("meera Joshi", teacher.getSupportActionBar().getTitle());
        assertEquals(List.of(), names(teacher, 0));
    }

    @Test
    public void classGridWithoutCallFromListsEachTeacherOnceForTheAdmin() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // With no CALL_FROM argument the admin's grid lists teacher names without subjects, each
        // once.
        AppCompatActivity activity = host(new ClassContactNumberFragment());
        assertEquals(List.of("Arjun Rao", "meera Joshi", "Tarun Teacher"), names(activity, 3));
    }

    @Test
    public void leavingTheContactsBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("admin", "admin123");
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        // Each step pairs a refused load with leaving the screen before the answer arrives; the
        // test passes if no step throws.
        TestSupport.answerAfterLeaving(server, ContactNumberTabActivity.class, null);
        TestSupport.answerAfter(server, () -> openAndLeave(new OfficeContactNumberFragment(), host -> { }));
        TestSupport.signIn("teacher", "teacher123");
        // Signing in again replaces the session, so the token has to be set to expired again.
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        TestSupport.answerAfter(server, () -> openAndLeave(new TeachersContactNumberFragment(), host -> { }));
    }

    @Test
    public void leavingTheClassGridBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        // the admin's teachers, the Classes tab's classes (its call-from), then a teacher's own classes
        TestSupport.signIn("admin", "admin123");
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        TestSupport.answerAfter(server, () -> openAndLeave(new ClassContactNumberFragment(), host -> { }));
        ClassContactNumberFragment classes = new ClassContactNumberFragment();
        Bundle args = new Bundle();
        // CALL_FROM "All" is the argument the Classes tab passes, which switches the grid to
        // listing classes.
        args.putString("MountCarmelBalachaur.intent.extra.CALL_FROM", "All");
        classes.setArguments(args);
        TestSupport.answerAfter(server, () -> openAndLeave(classes, host -> { }));
        TestSupport.signIn("teacher", "teacher123");
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        TestSupport.answerAfter(server, () -> openAndLeave(new ClassContactNumberFragment(), host -> { }));
    }

    /** The admin note on a plain host (its own host, FragmentHolderActivity, joins with the Login/Dashboard group). */
    private static AppCompatActivity openAdminNote(String title, String description) {
        AppCompatActivity host = host(new AdminContactFragment());
        ((EditText) host.findViewById(R.id.edtTitle)).setText(title);
        ((EditText) host.findViewById(R.id.edtContent1)).setText(description);
        return host;
    }

    /** Taps the camera icon and hands back a photo as the picker does. */
    private static void takePhoto(AppCompatActivity activity, int color) {
        // The camera icon starts a chooser for a result, and the test answers it in place of the
        // user.
        click(activity.findViewById(R.id.imgCamera));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        // An 8 by 8 bitmap in the "data" extra mimics a camera thumbnail result; the colour makes
        // each take distinct.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        Bundle extras = new Bundle();
        extras.putParcelable("data", photo);
        // receiveResult routes the result back through the host to the fragment that asked for it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonArray notes() {
        return server.table("AdminNotes");
    }

    @Test
    public void parentSendsANoteWithAPhoto() throws Exception {
        TestSupport.signIn("parent", "parent123");
        // The description is padded with spaces, and the stored note holds it trimmed.
        AppCompatActivity host = openAdminNote("Bus timing", "  The bus comes late.  ");
        takePhoto(host, 0xFF00FF00);
        assertEquals(1, ((ViewGroup) host.findViewById(R.id.llImage)).getChildCount());
        click(host.findViewById(R.id.btnSave));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Note added successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, notes().size());
        JsonObject note = notes().get(0).getAsJsonObject();
        assertEquals("Bus timing", note.get("Title").getAsString());
        assertEquals("The bus comes late.", note.get("Desc").getAsString());
        assertEquals("101", note.get("StudentId").getAsString());
        assertEquals("51", note.get("ParentId").getAsString());
        // The stored image name contains "AdminContract", and the server holds a file under that
        // name.
        assertTrue(note.get("ImgName").getAsString().contains("AdminContract"));
        assertNotNull(server.file(note.get("ImgName").getAsString()));
        // After a successful save the host finishes with RESULT_OK.
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }

    @Test
    public void aPhotoRemovedWithTheCrossIsNotSent() throws Exception {
        TestSupport.signIn("parent", "parent123");
        AppCompatActivity host = openAdminNote("Fees", "Receipt");
        takePhoto(host, 0xFFFF0000);
        Thread.sleep(5);
        takePhoto(host, 0xFF0000FF);
        ViewGroup images = host.findViewById(R.id.llImage);
        // After two takes only one image is shown; the second replaced the first.
        assertEquals(1, images.getChildCount());
        // Removing the photo with the cross leaves the saved note with an empty ImgName.
        click(images.getChildAt(0).findViewById(R.id.btnCross));
        click(host.findViewById(R.id.btnSave));
        TestSupport.waitFor(() -> notes().size() == 1);
        assertEquals("", notes().get(0).getAsJsonObject().get("ImgName").getAsString());
    }

    @Test
    public void aNoteWithoutTitleOrDescriptionIsNotSent() throws Exception {
        TestSupport.signIn("parent", "parent123");
        // A blank-only title counts as empty, and the title is checked before the description.
        AppCompatActivity host = openAdminNote("   ", "Something");
        click(host.findViewById(R.id.btnSave));
        assertEquals("Please enter title.", ShadowToast.getTextOfLatestToast());
        ((EditText) host.findViewById(R.id.edtTitle)).setText("Title");
        ((EditText) host.findViewById(R.id.edtContent1)).setText("");
        click(host.findViewById(R.id.btnSave));
        assertEquals("Please enter description.", ShadowToast.getTextOfLatestToast());
        // A second of looper time lets any send start, so zero notes and an open host show that
        // nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, notes().size());
        assertFalse(host.isFinishing());
    }

    @Test
    public void leavingTheAdminNoteBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("parent", "parent123");
        // Reused twice below: once after a photo with a valid token, once with an expired token.
        Consumer<AppCompatActivity> send = host -> {
            ((EditText) host.findViewById(R.id.edtTitle)).setText("Fees");
            ((EditText) host.findViewById(R.id.edtContent1)).setText("Receipt");
            click(host.findViewById(R.id.btnSave));
        };
        TestSupport.answerAfter(server, () -> openAndLeave(new AdminContactFragment(), host -> {
            takePhoto(host, 0xFF00FF00);
            send.accept(host);
        }));
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        TestSupport.answerAfter(server, () -> openAndLeave(new AdminContactFragment(), send));
    }

    /**
     * Walks the view tree depth first for a TextView with exactly this text, so the test need not
     * know which view shows the error.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void contactNumberDialogWantsANumberAndHandsItOn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> entered = new ArrayList<>();
        // The listener is entered::add, so the list records every number the dialog hands on.
        ContactNumberDialog dialog = new ContactNumberDialog(activity, entered::add);
        dialog.show(activity.getSupportFragmentManager(), "contact");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        click(root.findViewById(R.id.btn_update));
        // After the empty click the dialog stays open, shows the error text and hands nothing on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shows(root, "Please enter contact number."));
        assertTrue(entered.isEmpty());
        assertTrue(dialog.getDialog().isShowing());

        ((EditText) root.findViewById(R.id.edt_contact_number)).setText("9876543210");
        click(root.findViewById(R.id.btn_update));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("9876543210"), entered);
        // Dismissing may clear the dialog reference, so either null or not showing counts as
        // closed.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
}
