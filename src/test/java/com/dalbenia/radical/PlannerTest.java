package com.dalbenia.radical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.data.model.DiaryItem;
import com.dalbenia.data.model.SyllabusTopic;
import com.dalbenia.radical.Fragment.CreateDiaryFragment;
import com.dalbenia.radical.ui.DiaryActivity;
import com.dalbenia.radical.ui.SelectTopicListActivity;
import com.dalbenia.radical.ui.SessionListActivity;
import com.dalbenia.radical.ui.SliderDiaryActivity;
import com.dalbenia.radical.utils.AppUtils;
import com.dalbenia.radical.utils.SessionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.server.SchoolServer;

/** The planner (DiaryActivity, CreateDiaryFragment), the syllabus topic picker and the session switch. */
@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    private static final String X = "MountCarmelBalachaur.intent.extra.";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
    }

    /** DiaryActivity as ClassListActivity's "teacherDiary" route opens it. */
    private DiaryActivity openPlanner(int teacherClassId) {
        Intent intent = new Intent(ctx, DiaryActivity.class)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "CLASS_NAME", "V").putExtra(X + "TEACHER_CLASS_ID", teacherClassId);
        return Robolectric.buildActivity(DiaryActivity.class, intent).setup().get();
    }

    private static RecyclerView laidOut(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** CreateDiaryFragment in a plain host, with the extras FragmentHolderActivity forwards to it as arguments. */
    private CreateDiaryFragment openForm(AppCompatActivity host, DiaryItem item) {
        Intent extras = new Intent().putExtra(X + "frag_tag", "CreateDiaryFragment").putExtra(X + "CLASS_NAME", "V")
                .putExtra(X + "TEACHER_CLASS_ID", 11).putExtra(X + "SUBJECT", 3).putExtra(X + "CLASS_ID", 1);
        if (item != null) extras.putExtra(X + "diary_id", item.getDiaryId()).putExtra(X + "diary_item", (android.os.Parcelable) item);
        CreateDiaryFragment fragment = new CreateDiaryFragment();
        fragment.setArguments(extras.getExtras());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void teacherSeesTheClassPlannerAndOpensAnEntry() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        DiaryActivity activity = openPlanner(11);
        RecyclerView list = laidOut(activity, R.id.recyclerPreviousWork, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fractions: worked examples 1 to 5.", text(list, 0, R.id.txtContent));
        assertEquals("Dec 15 2026 12:00AM", text(list, 1, R.id.txtDate));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_no_record).getVisibility());
        assertEquals("Planner - V", activity.getSupportActionBar().getTitle().toString());

        list.getChildAt(1).performClick();
        Intent slider = shadowOf(activity).getNextStartedActivity();
        assertEquals(SliderDiaryActivity.class.getName(), slider.getComponent().getClassName());
        assertEquals("2", slider.getStringExtra(X + "diary_id"));
        assertEquals(1, slider.getIntExtra(AppUtils.EXTRA_POSITION, -1));
        ArrayList<DiaryItem> items = (ArrayList<DiaryItem>) slider.getSerializableExtra(AppUtils.EXTRA_DIARY_LIST);
        assertEquals("[{\"SyllabusId\":3,\"ClassId\":1,\"SubjectId\":3,\"SubjectName\":\"Mathematics\",\"Topic\":\"Decimals\","
                + "\"SubTopics\":\"Place value of decimals\",\"CompletionDate\":\"\",\"IsCovered\":false}]", items.get(1).getSyllabusList());
    }

    @Test
    public void classWithNoEntriesShowsPlannerNotFound() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        DiaryActivity activity = openPlanner(99);
        View noRecord = activity.findViewById(R.id.relative_no_record);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals("Planner not found.", ((TextView) activity.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void pickedTopicsComeBackToTheCaller() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        Intent intent = new Intent(ctx, SelectTopicListActivity.class)
                .putExtra(X + "CLASS_ID", 1).putExtra(X + "SUBJECT", 3).putExtra(X + "CLASS_NAME", "V");
        SelectTopicListActivity activity = Robolectric.buildActivity(SelectTopicListActivity.class, intent).setup().get();
        RecyclerView list = laidOut(activity, R.id.recyclerTest, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Fractions", text(list, 0, R.id.txt_main));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.txt_main).getVisibility());
        assertEquals("Place value of decimals", text(list, 2, R.id.txt_syllabus_details));

        list.getChildAt(1).findViewById(R.id.checkBox).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<SyllabusTopic> picked = (ArrayList<SyllabusTopic>) shadowOf(activity).getResultIntent().getSerializableExtra(X + "diary_item");
        assertEquals(1, picked.size());
        assertEquals("2", picked.get(0).getSyllabusId());
    }

    @Test
    public void preselectedTopicsStartTickedAndUntickingDropsThem() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        Intent first = new Intent(ctx, SelectTopicListActivity.class).putExtra(X + "CLASS_ID", 1).putExtra(X + "SUBJECT", 3);
        SelectTopicListActivity picker = Robolectric.buildActivity(SelectTopicListActivity.class, first).setup().get();
        laidOut(picker, R.id.recyclerTest, 3).getChildAt(2).findViewById(R.id.checkBox).performClick();
        picker.onBackPressed();
        Intent again = new Intent(first).putExtra(X + "diary_item", shadowOf(picker).getResultIntent().getSerializableExtra(X + "diary_item"));

        SelectTopicListActivity activity = Robolectric.buildActivity(SelectTopicListActivity.class, again).setup().get();
        RecyclerView list = laidOut(activity, R.id.recyclerTest, 3);
        CheckBox ticked = list.getChildAt(2).findViewById(R.id.checkBox);
        assertTrue(ticked.isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        ticked.performClick();
        activity.onBackPressed();
        assertEquals(0, ((ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra(X + "diary_item")).size());
    }

    @Test
    public void offlinePickerSaysThereIsNoNetwork() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(ctx, SelectTopicListActivity.class).putExtra(X + "CLASS_ID", 1).putExtra(X + "SUBJECT", 3);
        Robolectric.buildActivity(SelectTopicListActivity.class, intent).setup();
        assertEquals(ctx.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherWritesAnEntryWithDateAndTopicsAndItShowsInThePlanner() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CreateDiaryFragment form = openForm(host, null);
        View view = form.getView();
        form.onDateSet(null, 2026, 11, 10);
        assertEquals("Dec 10, 2026", ((TextView) view.findViewById(R.id.txtDummyDate)).getText().toString());

        view.findViewById(R.id.txtTopicList).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        SelectTopicListActivity picker = Robolectric.buildActivity(SelectTopicListActivity.class, pick).setup().get();
        laidOut(picker, R.id.recyclerTest, 3).getChildAt(1).findViewById(R.id.checkBox).performClick();
        shadowOf(picker).clickMenuItem(R.id.action_done);
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        EditText content = view.findViewById(R.id.edtContent);
        assertEquals(" - Comparing fractions", content.getText().toString());
        assertEquals(1, ((android.view.ViewGroup) view.findViewById(R.id.layoutTopic)).getChildCount());

        content.append(": class work");
        view.findViewById(R.id.btnAdd).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(host::isFinishing);
        assertEquals("Planner content added successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonArray rows = server.table("DiaryEntries");
        JsonObject row = rows.get(rows.size() - 1).getAsJsonObject();
        assertEquals(" - Comparing fractions: class work", row.get("DairyText").getAsString());
        assertEquals("Dec 10 2026 12:00AM", row.get("DairyDate").getAsString());
        assertEquals("2", row.get("SyllabusIds").getAsString());

        RecyclerView list = laidOut(openPlanner(11), R.id.recyclerPreviousWork, 3);
        assertEquals(" - Comparing fractions: class work", text(list, 2, R.id.txtContent));
    }

    @Test
    public void emptyEntryShowsTheFormsMessageAndSendsNothing() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = openForm(host, null).getView();
        ((EditText) view.findViewById(R.id.edtContent)).setText("   ");
        view.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please enter the description.", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        assertEquals(3, server.table("DiaryEntries").size());
    }

    @Test
    public void editingAStoredEntryKeepsItsDateAndHandsTheChangedEntryBack() throws Exception {
        TestSupport.signIn("teacher", "teacher123");
        DiaryActivity planner = openPlanner(11);
        laidOut(planner, R.id.recyclerPreviousWork, 2).getChildAt(0).performClick();
        Intent slider = shadowOf(planner).getNextStartedActivity();
        DiaryItem item = ((ArrayList<DiaryItem>) slider.getSerializableExtra(AppUtils.EXTRA_DIARY_LIST)).get(0);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = openForm(host, item).getView();
        assertEquals(View.GONE, view.findViewById(R.id.txtDummyDate).getVisibility());
        assertEquals("Update", ((TextView) view.findViewById(R.id.btnAdd)).getText().toString());
        EditText content = view.findViewById(R.id.edtContent);
        content.setText("Fractions: all examples done.");
        view.findViewById(R.id.btnAdd).performClick();
        TestSupport.waitFor(host::isFinishing);

        assertEquals("Planner content updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        DiaryItem changed = shadowOf(host).getResultIntent().getParcelableExtra(X + "diary_item");
        assertEquals("Fractions: all examples done.", changed.getDiaryText());
        JsonObject row = SchoolServer.find(server.table("DiaryEntries"), "DairyId", "1");
        assertEquals("Fractions: all examples done.", row.get("DairyText").getAsString());
        assertEquals("Dec 14 2026 12:00AM", row.get("DairyDate").getAsString());
        assertEquals("1", row.get("SyllabusIds").getAsString());
    }

    @Test
    public void switchingTheSessionStoresItAndReturnsOk() throws Exception {
        TestSupport.signIn("admin", "admin123");
        SessionListActivity activity = Robolectric.buildActivity(SessionListActivity.class).setup().get();
        RecyclerView list = laidOut(activity, R.id.recyclerSession, 2);
        assertEquals("2025-26", text(list, 0, R.id.txtSessionName));

        list.getChildAt(1).performClick();
        assertEquals("You are already in this session.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        list.getChildAt(0).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("mcb_2025", SessionUtils.getDbCon(ctx));
        assertFalse(SessionUtils.isSessionActive(ctx));
        assertEquals("mcb_2025", server.user("admin").get("DbCon").getAsString());
    }
}
