package com.dalbenia.radical;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dalbenia.radical.ui.KidsActivity;
import com.dalbenia.radical.utils.SessionUtils;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import stub.server.SchoolServer;

/** Shared by the tests: sign-in through LoginActivity, waiting for the server's answers, late answers and paging. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Signs in through the launcher's LoginActivity as a user does (types, ticks, taps Login); a parent then
     * picks the first child in KidsActivity. Returns the intent of the home screen that sign-in opens.
     */
    public static Intent signIn(String user, String password) {
        SessionUtils.clearSession(RuntimeEnvironment.getApplication());
        Activity login = Screens.openLogin();
        Screens.login(login, user, password, true);
        Intent home = Screens.next(login);
        if (KidsActivity.class.getName().equals(home.getComponent().getClassName())) {
            KidsActivity kids = Robolectric.buildActivity(KidsActivity.class, home).setup().get();
            shadowOf((ListView) kids.findViewById(R.id.listKids)).performItemClick(0);
            home = shadowOf(kids).getNextStartedActivity();
        }
        assertTrue(SessionUtils.isLoggedIn(login));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens sign-in opened are not the test's to check
        }
        return home;
    }

    /**
     * Runs leave (a screen opened and left) while the stand-in holds its answers, so the screen's request is
     * answered only once the screen is gone; then runs that late answer on the main thread.
     */
    public static void answerAfter(Object server, Runnable leave) {
        synchronized (server) {
            leave.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("no answer came", System.currentTimeMillis() < end);
            Thread.onSpinWait();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** answerAfter for a screen that is opened with the intent (or none) and left at once. */
    public static void answerAfterLeaving(Object server, Class<? extends Activity> screen, Intent intent) {
        answerAfter(server, () -> Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy());
    }

    /** Adds twenty copies of the seed's notice 501 (ids 1001 to 1020), so the notice lists get a second page. */
    public static void addNoticeCopies(SchoolServer server) {
        for (int id = 1001; id <= 1020; id++) {
            JsonObject copy = SchoolServer.find(server.table("Notices"), "NoticeId", "501").deepCopy();
            copy.addProperty("NoticeId", id);
            server.table("Notices").add(copy);
        }
    }

    /**
     * Lays the list out 400 px high, scrolls it to its end while the server refuses the session's token (401),
     * waits for the refusal's toast, then scrolls to the end again with the token back: the next page must be
     * asked for once more.
     */
    public static void scrollRefusedThenAgain(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
        Context ctx = RuntimeEnvironment.getApplication();
        String token = SessionUtils.getToken(ctx);
        SessionUtils.setToken(ctx, "expired");
        int toasts = ShadowToast.shownToastCount();
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        SessionUtils.setToken(ctx, token);
        list.scrollBy(0, -10);
        list.scrollBy(0, 100000);
    }

    /** Runs the main looper until the condition holds (10 s at most); Retrofit hands its callbacks to the main thread. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for the screen", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
