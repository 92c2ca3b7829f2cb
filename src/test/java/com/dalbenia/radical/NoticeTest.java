/*
 * Covers creating notices, listing previous ones and showing a notice's or a work's details,
 * against the stub school server started before each test. The create tests build a form with
 * extras under the prefix X, tick recipient boxes, and answer each picker the form starts through
 * pick or answer. They then send and read back the stored notice at index 3, after the three
 * notices the table holds when nothing has been sent. Tests that set an expired token destroy the
 * screen before the refused or late answer arrives, and pass as long as nothing throws. The
 * details tests open ViewDetailsActivity by id, as a notification does, and check its texts, its
 * attachments, the image slides and the viewer intent for a cached solution.
 */
package com.dalbenia.radical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.darsh.multipleimageselect.models.Image;
import com.dalbenia.data.model.AudioRecorder;
import com.dalbenia.radical.Fragment.PreviousNoticeFragment;
import com.dalbenia.radical.ui.DashboardActivityUna;
import com.dalbenia.radical.ui.FragmentHolderActivity;
import com.dalbenia.radical.ui.ImageSlideActivtiy;
import com.dalbenia.radical.ui.NoticeDashboardTabActivity;
import com.dalbenia.radical.ui.NoticeTabActivity;
import com.dalbenia.radical.ui.ViewDetailsActivity;
import com.dalbenia.radical.ui.StudentListActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import com.dalbenia.radical.utils.SessionUtils;

import stub.server.SchoolServer;

/**
 * Notices: the two create forms, the previous notices and a notice's details. Its screens join the build with the
 * Login/Dashboard group; until then the pom's testExcludes holds this file.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * Prefix joined to every extra key the screens read, for example X + "CLASS_ID".
     */
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    /**
     * Handle returned by start(). Tests use it to read and seed the server's tables and to read
     * back uploaded files.
     */
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    private static void click(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as dialogs, picker starts
        // and visibility changes, before the test looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the screen the result the started picker gives back. */
    private static void answer(FragmentActivity activity, Intent data) {
        // Takes the oldest pending start-for-result, so each answer must follow the click that
        // started its picker. receiveResult delivers the result to the screen with that start's
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File file(String name, String text) throws Exception {
        // Files are written to the app's cache directory, so the screens can read them by path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Records voice.m4a through the form's audio button; the file holds "sound". */
    private static void recordVoice(FragmentActivity form) throws Exception {
        // The attachment button starts the recorder screen. The file is then rewritten after
        // stop() so its content is known ("sound") and the upload can be compared byte for byte.
        // The empty result tells the form the recording is done.
        click(form, R.id.imgAttachment);
        File audio = file("voice.m4a", "sound");
        AudioRecorder.getInstance().start(audio);
        AudioRecorder.getInstance().stop();
        Files.write(audio.toPath(), "sound".getBytes());
        answer(form, new Intent());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FragmentActivity teacherForm() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // Class id 1 and teacher id 11 come back in the stored notices as the form's class and the
        // teacher recipients.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class)
                .putExtra(X + "TEACHER_CLASS_ID", 201).putExtra(X + "CLASS_ID", 1).putExtra(X + "DATE", true)
                .putExtra(X + "CLASS_NAME", "V A").putExtra(X + "TEACHER_ID", "11");
        return Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
    }

    /** Ticks the first row of the recipient picker the screen started, and hands its result back. */
    private static Intent pickFirst(Intent pickerIntent) {
        return pick(pickerIntent, 1);
    }

    /** Ticks the first rows of the recipient picker the screen started, and hands its result back. */
    private static Intent pick(Intent pickerIntent, int rows) {
        // The picker is built from the exact intent the form started, so it receives the same
        // extras.
        StudentListActivity picker = Robolectric.buildActivity(StudentListActivity.class, pickerIntent).setup().get();
        ListView list = picker.findViewById(R.id.listRecipients);
        // The recipient list loads from the server, so the test polls until rows exist before
        // ticking any.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < rows; i++) list.setItemChecked(i, true);
        // Menu item 1 ends the picker, and its result intent is what the form will receive.
        shadowOf(picker).clickMenuItem(1);
        return shadowOf(picker).getResultIntent();
    }

    /** Fills the title and text, sends, and gives the stored notice's entities. */
    private JsonArray send(FragmentActivity form) {
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Sports day");
        ((EditText) form.findViewById(R.id.edtContent)).setText("Wear whites.");
        click(form, R.id.btnSave);
        confirm();
        TestSupport.waitFor(() -> "Notice created successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast appears only after the server stores the notice. Index 3 is the first
        // notice added after the three already in the table.
        return server.table("Notices").get(3).getAsJsonObject().getAsJsonArray("Entities");
    }

    /** The form's two text boxes say which is which. */
    private static void assertHints(FragmentActivity form) {
        assertEquals("Description", ((EditText) form.findViewById(R.id.edtContent)).getHint().toString());
        assertEquals("Title", ((EditText) form.findViewById(R.id.edtTitle)).getHint().toString());
    }

    private static String entity(JsonArray entities, int i) {
        JsonObject entity = entities.get(i).getAsJsonObject();
        // Joins an entity's kind and its comma-separated ids, for example "Student 103,101".
        return entity.get("ForEntity").getAsString() + " " + entity.get("ForEntityIds").getAsString();
    }

    @Test
    public void teacherSendsNoticeToTwoPickedStudentsOfThePeriodsClass() throws Exception {
        FragmentActivity form = teacherForm();
        // A teacher's form keeps the driver and boarder boxes and all the SMS controls hidden.
        assertFalse(form.findViewById(R.id.chkDriver).isShown() || form.findViewById(R.id.chkBoarders).isShown());
        assertFalse(form.findViewById(R.id.chkSms).isShown() || form.findViewById(R.id.edtSms).isShown() || form.findViewById(R.id.tvSmsLength).isShown());
        assertHints(form);
        click(form, R.id.chkStudent);
        // peek leaves the start pending, so answer can still take it. Picking the first two rows
        // gives ids 103 and 101, in that order.
        answer(form, pick(shadowOf(form).peekNextStartedActivityForResult().intent, 2));
        JsonArray entities = send(form);
        assertEquals(1, entities.size());
        assertEquals("Student 103,101", entity(entities, 0));
    }

    @Test
    public void adminSendsNoticeToPickedTeachersDriverAndBoarder() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // The admin form is opened with only this flag, without the teacher form's class extras.
        // The key is matched exactly as spelled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class).putExtra(X + "IS_TEACHER_DASHBORAD", true);
        FragmentActivity form = Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
        assertTrue(form.findViewById(R.id.chkDriver).isShown() && form.findViewById(R.id.chkBoarders).isShown());
        assertHints(form);
        assertTrue(form.findViewById(R.id.chkSms).isShown() && !form.findViewById(R.id.edtSms).isShown() && !form.findViewById(R.id.tvSmsLength).isShown());
        // Ticking SMS shows its text box and length counter. The second click unticks it, so the
        // notice below is sent without SMS.
        click(form, R.id.chkSms);
        assertTrue(form.findViewById(R.id.edtSms).isShown() && form.findViewById(R.id.tvSmsLength).isShown());
        click(form, R.id.chkSms);
        // On the admin form the student box picks teachers, which is why the first entity is
        // "Teacher 11,12".
        click(form, R.id.chkStudent);
        answer(form, pick(shadowOf(form).peekNextStartedActivityForResult().intent, 2));
        click(form, R.id.chkDriver);
        answer(form, pick(shadowOf(form).peekNextStartedActivityForResult().intent, 1));
        click(form, R.id.chkBoarders);
        answer(form, pick(shadowOf(form).peekNextStartedActivityForResult().intent, 1));
        JsonArray entities = send(form);
        // Entities are stored in the order the boxes were ticked: teachers, then driver, then
        // boarder.
        assertEquals("Teacher 11,12", entity(entities, 0));
        assertEquals("Driver 41", entity(entities, 1));
        assertEquals("Boarder 102", entity(entities, 2));
    }

    @Test
    public void teacherSendsNoticeWithImagesAndAudioToPickedClass() throws Exception {
        FragmentActivity form = teacherForm();
        click(form, R.id.chkAdminClass);
        // Ticking the admin-class box opens a class picker, and its first row is class 1.
        answer(form, pickFirst(shadowOf(form).peekNextStartedActivityForResult().intent));

        ((EditText) form.findViewById(R.id.edtTitle)).setText("Picnic");
        ((EditText) form.findViewById(R.id.edtContent)).setText("Bring lunch.");
        // With this box ticked, the stored notice is expected to have IsComment set to true.
        click(form, R.id.chkenableNotification);
        click(form, R.id.imgCamera);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(file("a.jpg", "one").getPath()));
        images.add(new Image(file("b.jpg", "two").getPath()));
        // The image picker answers with a parcelable list under "images", here holding the two
        // cache files.
        answer(form, new Intent().putParcelableArrayListExtra("images", images));
        recordVoice(form);

        click(form, R.id.btnSave);
        confirm();
        TestSupport.waitFor(() -> "Notice created successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject notice = server.table("Notices").get(3).getAsJsonObject();
        assertEquals("Picnic", notice.get("Title").getAsString());
        assertEquals("Class", notice.getAsJsonArray("Entities").get(0).getAsJsonObject().get("ForEntity").getAsString());
        assertEquals("1", notice.getAsJsonArray("Entities").get(0).getAsJsonObject().get("ForEntityIds").getAsString());
        // Three entries: the two images and the recording.
        assertEquals(3, notice.getAsJsonArray("NoticeImages").size());
        assertTrue(notice.get("IsComment").getAsBoolean());
        // The recording is uploaded as a separate file, and its bytes match the "sound" written by
        // recordVoice.
        assertEquals("sound", new String(server.file("files/voice.m4a")));
        // A successful send closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void imagePickedAfterTheRecordingIsDeletedAndOnlyTheRecordingIsSent() throws Exception {
        FragmentActivity form = teacherForm();
        // The recording is added first and the image second, so the image is child 1 of
        // linearimage.
        recordVoice(form);
        click(form, R.id.imgCamera);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(file("a.jpg", "one").getPath()));
        answer(form, new Intent().putParcelableArrayListExtra("images", images));
        ((LinearLayout) form.findViewById(R.id.linearimage)).getChildAt(1).findViewById(R.id.btnCross).performClick();
        // Confirming the delete dialog removes the image, and idling lets the removal finish
        // before sending.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send(form);
        // Only the recording remains, so one entry is stored.
        assertEquals(1, server.table("Notices").get(3).getAsJsonObject().getAsJsonArray("NoticeImages").size());
    }

    @Test
    public void formRefusesMissingRecipientsTitleAndDescription() throws Exception {
        FragmentActivity form = teacherForm();
        click(form, R.id.chkAdminClass);
        // An empty STUDENT_LIST answer leaves the form with no recipient, so the first save is
        // refused.
        answer(form, new Intent().putStringArrayListExtra(X + "STUDENT_LIST", new ArrayList<>()));
        click(form, R.id.btnSave);
        assertEquals("Please select at least one entity for send notice.", ShadowToast.getTextOfLatestToast());
        // The class box gives a recipient without any picker answer. The form then checks the
        // title and the description, in that order.
        click(form, R.id.chkClass);
        click(form, R.id.btnSave);
        assertEquals("Please enter the title.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Picnic");
        click(form, R.id.btnSave);
        assertEquals("Please enter the description.", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog opened, and the table still holds only its three notices.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(3, server.table("Notices").size());
    }

    /** Ticks the class, adds an image (kind 1) or a recording (kind 2) and sends; the form is left before the answer. */
    private void sendThenLeave(ActivityController<? extends FragmentActivity> form, int kind) throws Exception {
        FragmentActivity activity = form.get();
        // Kind 0 adds no attachment, so only the notice post itself is made. Kind 1 adds an image
        // and kind 2 a recording, whose uploads come first.
        click(activity, R.id.chkClass);
        if (kind == 1) {
            click(activity, R.id.imgCamera);
            ArrayList<Image> images = new ArrayList<>();
            images.add(new Image(file("a.jpg", "one").getPath()));
            answer(activity, new Intent().putParcelableArrayListExtra("images", images));
        }
        if (kind == 2) recordVoice(activity);
        ((EditText) activity.findViewById(R.id.edtTitle)).setText("Sports day");
        ((EditText) activity.findViewById(R.id.edtContent)).setText("Wear whites.");
        // Save, confirm and the full teardown run inside the block handed to answerAfter, which
        // the javadoc above describes as leaving the form before the answer.
        TestSupport.answerAfter(server, () -> {
            click(activity, R.id.btnSave);
            confirm();
            form.pause().stop().destroy();
        });
    }

    @Test
    public void leavingTheFormBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        // The server refuses this token, so the notice post fails after the screen is gone.
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class)
                .putExtra(X + "TEACHER_CLASS_ID", 201).putExtra(X + "CLASS_ID", 1).putExtra(X + "DATE", true)
                .putExtra(X + "CLASS_NAME", "V A").putExtra(X + "TEACHER_ID", "11");
        // a refused notice, then an image upload and a voice's upload address (both open to all)
        for (int kind = 0; kind < 3; kind++) sendThenLeave(Robolectric.buildActivity(NoticeTabActivity.class, intent).setup(), kind);
    }

    @Test
    public void leavingTheCoordinatorFormBeforeTheAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        // frag_tag "newNoticeCoordinate" makes the holder show the coordinator form instead of the
        // tabbed one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "newNoticeCoordinate").putExtra(X + "CLASS_ID", 1).putExtra(X + "TEACHER_CLASS_ID", 201);
        // a refused notice, then an image upload and a voice's upload address (both open to all)
        for (int kind = 0; kind < 3; kind++) sendThenLeave(Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup(), kind);
    }

    @Test
    public void coordinatorFormSendsToPickedClasses() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "newNoticeCoordinate").putExtra(X + "CLASS_ID", 1).putExtra(X + "TEACHER_CLASS_ID", 201);
        FragmentActivity form = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        click(form, R.id.chkAdminClass);
        // Unlike peek, getNextStartedActivityForResult takes the picker start off the queue.
        pickFirst(shadowOf(form).getNextStartedActivityForResult().intent);
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Exams");
        ((EditText) form.findViewById(R.id.edtContent)).setText("Exams start Monday.");
        click(form, R.id.btnSave);
        confirm();
        TestSupport.waitFor(() -> "Notice created successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject entity = server.table("Notices").get(3).getAsJsonObject().getAsJsonArray("Entities").get(0).getAsJsonObject();
        assertEquals("1", entity.get("ForEntityIds").getAsString());
    }

    @Test
    public void previousNoticeOpensItsDetailsAndIsDeleted() throws Exception {
        FragmentActivity tabs = teacherForm();
        TabLayout tabLayout = tabs.findViewById(R.id.tab_layout);
        // Tab 1 holds the previous notices, and idling lets its fragment attach and start loading.
        tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tabs.findViewById(R.id.recyclerPreviousWork);
        // The teacher's class has two previous notices.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        // Measuring and laying out the list creates the row views that getChildAt reads.
        list.layout(0, 0, 1000, 3000);
        assertEquals("Fee reminder", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        list.getChildAt(1).performClick();
        // The row opens the details screen for a result, so a delete can be reported back to the
        // list.
        Intent opened = shadowOf(tabs).getNextStartedActivityForResult().intent;
        FragmentActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, opened).setup().get();
        assertEquals("Sports day is on Friday.", ((EditText) details.findViewById(R.id.edtContent)).getText().toString());
        assertEquals("Dec 01, 2026", ((TextView) details.findViewById(R.id.txtDummyDate)).getText().toString());
        ((android.widget.LinearLayout) details.findViewById(R.id.llImage)).getChildAt(0).findViewById(0).performClick();
        Intent slide = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageSlideActivtiy.class.getName(), slide.getComponent().getClassName());
        // IMAGES holds full URLs, so only the end of the server path is compared.
        assertTrue(slide.getStringArrayListExtra(X + "IMAGES").get(0).endsWith("NoticeImages/MCB/sports.jpg"));
        // Menu item 1 on the details screen is the delete action. After confirming it, the screen
        // finishes with RESULT_OK and notice 501 is removed from the table.
        shadowOf(details).clickMenuItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertNull(SchoolServer.find(server.table("Notices"), "NoticeId", "501"));
    }

    @Test
    public void noticeDetailsByIdShowRecipients() throws Exception {
        TestSupport.signIn("parent", "parent123");
        FragmentActivity details = detailsById(502, "Notice");
        // A details screen opened by id loads the notice from the server, so the text is polled
        // for.
        TestSupport.waitFor(() -> "Please clear the dues.".equals(((EditText) details.findViewById(R.id.edtContent)).getText().toString()));
        android.widget.LinearLayout sent = details.findViewById(R.id.layout_send_to);
        // layout_send_to lists the notice's recipients, one child view each.
        assertEquals("Riya Sharma", ((TextView) sent.getChildAt(0).findViewById(R.id.txt_titile)).getText().toString());
    }

    /** Opens a notice's or work's details by id, as a notification does. */
    private static FragmentActivity detailsById(int id, String callFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class)
                .putExtra(X + "ID", id).putExtra(X + "CALL_FROM", callFrom);
        return Robolectric.buildActivity(ViewDetailsActivity.class, intent).setup().get();
    }

    /** The URL of the image Glide was last asked to load into the view. */
    private static String shown(ImageView image) throws Exception {
        // Glide keeps its request on the view under this tag. The request's private model field
        // holds the string Glide was asked to load, and it is read by reflection.
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (String) model.get(request);
    }

    @Test
    public void tappedSecondImageShowsAndPreviousNextMove() throws Exception {
        TestSupport.signIn("parent", "parent123");
        FragmentActivity details = detailsById(501, "Notice");
        android.widget.LinearLayout images = details.findViewById(R.id.llImage);
        TestSupport.waitFor(() -> images.getChildCount() == 2);
        // Each attachment child's inner view has its position as id, so findViewById(1) is the
        // second image.
        images.getChildAt(1).findViewById(1).performClick();
        FragmentActivity slide = Robolectric.buildActivity(ImageSlideActivtiy.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ImageView image = slide.findViewById(R.id.imgSlide);
        assertTrue(shown(image).endsWith("NoticeImages/MCB/track.jpg"));
        // On the last image the Next button is disabled.
        assertFalse(slide.findViewById(R.id.btnNext).isEnabled());
        click(slide, R.id.btnPrevious);
        assertTrue(shown(image).endsWith("NoticeImages/MCB/sports.jpg"));
        click(slide, R.id.btnNext);
        assertTrue(shown(image).endsWith("NoticeImages/MCB/track.jpg"));
        // The URL that is shown serves the same bytes as the seed file beside the stub server. A
        // work image path is checked the same way.
        assertArrayEquals(seeded("track.jpg"), new URL(shown(image)).openStream().readAllBytes());
        assertArrayEquals(seeded("fractions.png"), new URL("http://127.0.0.1:" + SchoolServer.PORT + "/WorkImages/MCB/fractions.png").openStream().readAllBytes());
    }

    @Test
    public void anImageAfterAPdfAndAnUntypedFileOpensItselfInTheSlides() throws Exception {
        // A pdf and an untyped file are placed before the notice's two images, so the first image
        // becomes attachment child 2.
        JsonObject notice = SchoolServer.find(server.table("Notices"), "NoticeId", "501");
        JsonArray files = new JsonArray();
        JsonObject pdf = new JsonObject();
        pdf.addProperty("FilePath", "rules.pdf");
        pdf.addProperty("TypeOfFile", "pdf");
        files.add(pdf);
        JsonObject untyped = new JsonObject();
        untyped.addProperty("FilePath", "notes");
        files.add(untyped);
        files.addAll(notice.getAsJsonArray("NoticeImages"));
        notice.add("NoticeImages", files);
        TestSupport.signIn("parent", "parent123");
        FragmentActivity details = detailsById(501, "Notice");
        LinearLayout attachments = details.findViewById(R.id.llImage);
        TestSupport.waitFor(() -> attachments.getChildCount() == 4);
        // The slides are expected to open on sports.jpg, the first image, so the tapped position
        // counts images only and skips the two files before it.
        attachments.getChildAt(2).findViewById(2).performClick();
        FragmentActivity slide = Robolectric.buildActivity(ImageSlideActivtiy.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertTrue(shown(slide.findViewById(R.id.imgSlide)).endsWith("NoticeImages/MCB/sports.jpg"));
    }

    /** A placeholder image beside the seed. */
    private static byte[] seeded(String name) throws Exception {
        // Resolved against the working directory the tests run from.
        return Files.readAllBytes(new File("stubs/server/stub/server/" + name).toPath());
    }

    @Test
    public void adminSeesOnlyPreviousNotices() throws Exception {
        TestSupport.signIn("admin", "admin123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class).putExtra(X + "CLASS_NAME", "V A");
        FragmentActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
        // An admin's screen hides the tab bar, and its only fragment is the previous-notices list.
        assertEquals(View.GONE, tabs.findViewById(R.id.tab_layout).getVisibility());
        assertTrue(tabs.getSupportFragmentManager().getFragments().get(0) instanceof PreviousNoticeFragment);
        RecyclerView list = tabs.findViewById(R.id.recyclerPreviousWork);
        // The admin sees three notices.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void leavingThePreviousNoticesBeforeARefusedAnswerKeepsTheAppRunning() throws Exception {
        TestSupport.signIn("admin", "admin123");
        SessionUtils.setToken(RuntimeEnvironment.getApplication(), "expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class).putExtra(X + "CLASS_NAME", "V A");
        TestSupport.answerAfterLeaving(server, NoticeTabActivity.class, intent);
    }

    @Test
    public void aRefusedPageOfPreviousNoticesIsAskedAgainOnTheNextScroll() throws Exception {
        // addNoticeCopies seeds more notices than one page holds: the first page shows 20 rows,
        // and 23 once the next page arrives.
        TestSupport.addNoticeCopies(server);
        TestSupport.signIn("admin", "admin123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeTabActivity.class).putExtra(X + "CLASS_NAME", "V A");
        FragmentActivity tabs = Robolectric.buildActivity(NoticeTabActivity.class, intent).setup().get();
        RecyclerView list = tabs.findViewById(R.id.recyclerPreviousWork);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        // The next page is refused once and asked for again on the following scroll, which adds
        // the last 3 rows.
        TestSupport.scrollRefusedThenAgain(list);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void teachersAnnouncementsListTheNoticesSentToThemAndOpenOne() throws Exception {
        // The intent returned by signIn is the one the dashboard is built from.
        DashboardActivityUna home = Robolectric.buildActivity(DashboardActivityUna.class, TestSupport.signIn("teacher", "teacher123")).setup().get();
        click(home, R.id.layoutAnnouncements);
        FragmentActivity notices = Robolectric.buildActivity(NoticeDashboardTabActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerPreviousWork);
        // One notice is addressed to teachers.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("Staff meeting", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        list.getChildAt(0).performClick();
        FragmentActivity details = Robolectric.buildActivity(ViewDetailsActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
        assertEquals("Staff meeting in the hall at 3 pm.", ((EditText) details.findViewById(R.id.edtContent)).getText().toString());
    }

    private JsonObject storedWork() {
        // Seeds work 701 into the Works table. DueDate and CreatedDate use month/day/year, and the
        // details show them as a short month name, day and year.
        JsonObject work = new JsonObject();
        work.addProperty("WorkId", 701);
        work.addProperty("Title", "Fractions");
        work.addProperty("Description", "Page 12, all sums.");
        work.addProperty("WorkType", "Homework");
        work.addProperty("DateTime", "12/03/2026 09:00:00");
        work.addProperty("DueDate", "12/05/2026 09:00:00");
        work.addProperty("CreatedDate", "12/02/2026");
        work.addProperty("ApprovalStatus", 0);
        server.table("Works").add(work);
        return work;
    }

    @Test
    public void workDetailsByIdShowTheStoredWork() throws Exception {
        storedWork();
        TestSupport.signIn("teacher", "teacher123");
        FragmentActivity details = detailsById(701, "Work");
        TextView title = details.findViewById(R.id.txtTitleDetail);
        TestSupport.waitFor(() -> "Fractions".equals(title.getText().toString()));
        assertEquals("Dec 02, 2026", ((TextView) details.findViewById(R.id.txtDummyDateCreated)).getText().toString());
        // txtDummyDate shows DueDate here, while the created date has its own view.
        assertEquals("Dec 05, 2026", ((TextView) details.findViewById(R.id.txtDummyDate)).getText().toString());
    }

    @Test
    public void aSolutionAlreadyDownloadedOpensWithReadAccessForTheViewer() throws Exception {
        JsonObject work = storedWork();
        work.addProperty("IsSolution", true);
        work.addProperty("SolutionFile", "fractions-solution.pdf");
        DownloadsActivityTest.clearFileProviderRoots();
        // The solution is placed where the screen looks for a file already downloaded, so no
        // download is needed. A PDF viewer is installed so the view intent can resolve.
        File cached = new File(android.os.Environment.getExternalStorageDirectory(), "MountCarmelBalachaur/fractions-solution.pdf");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {'%', 'P', 'D', 'F'});
        DownloadsActivityTest.installPdfViewer(RuntimeEnvironment.getApplication());
        TestSupport.signIn("teacher", "teacher123");
        FragmentActivity details = detailsById(701, "Work");
        TextView solution = details.findViewById(R.id.textDownload);
        TestSupport.waitFor(() -> "Click here to view solution".equals(solution.getText().toString()));
        click(details, R.id.textDownload);
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        // The viewer intent is typed as PDF and grants read access to the file's URI.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aParentsNoticesStayTheParentsAfterTheDetailsChangeOne() throws Exception {
        TestSupport.signIn("admin", "admin123");
        // The holder shows the previous notices of parent 52, which has one notice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHolderActivity.class)
                .putExtra(X + "frag_tag", "PreviousNoticeFragment").putExtra(X + "PARENT_ID", "52");
        FragmentActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        RecyclerView list = holder.findViewById(R.id.recyclerPreviousWork);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(0).performClick();
        // An empty result from the details screen makes the list load again, and it must still
        // hold only this parent's one notice.
        answer(holder, new Intent());
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
