/*
 * Helpers for tests that go through login and the dashboard. `openLogin` starts the launcher
 * activity from the package's launch intent with its permission already granted, and `login` fills
 * and submits the form. `next` waits for whichever screen starts afterwards, and `tiles` and
 * `visibleTexts` walk the decor view tree. `tiles` forces each RecyclerView to lay out at a fixed
 * width so it creates its rows, then maps each row's title text to its view.
 */
package com.dalbenia.radical;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** Shared by the login, dashboard and start tests: the launcher's login, the dashboard's tiles. */
final class Screens {
    /**
     * The constructor is private, so the class is used only through its static helpers.
     */
    private Screens() {
    }

    /** Starts the launcher activity as the system does, its permission granted. */
    static LoginActivity openLogin() {
        // The permission is granted before the activity is built, so any check during setup
        // already finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Types the credentials, ticks the privacy box (unless told not to) and taps Login. */
    static void login(Activity login, String user, String password, boolean accept) {
        ((TextView) login.findViewById(R.id.edtUserName)).setText(user);
        ((TextView) login.findViewById(R.id.edtPassword)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.checkPrivacy)).setChecked(accept);
        // Runs the main-looper work queued by the click before returning.
        login.findViewById(R.id.btnLogin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, waiting for the server's answers. */
    static Intent next(Activity activity) {
        // A one-element array lets the lambda store what it finds, since a lambda cannot assign a
        // local variable; the condition both stores and tests.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Every tile on the screen (title to its view), across all the screen's lists. */
    static Map<String, View> tiles(Activity activity) {
        Map<String, View> tiles = new LinkedHashMap<>();
        collect(activity.getWindow().getDecorView(), tiles);
        return tiles;
    }

    private static void collect(View view, Map<String, View> tiles) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A list is skipped only when it is both hidden and has no adapter, so a hidden list
            // with an adapter still gets laid out.
            if (list.getVisibility() != View.VISIBLE && list.getAdapter() == null) return;
            // The width is exactly 1080 and the height at most 20000, so nearly all rows get
            // created. The layout uses at least 1 pixel, so a list that measures 0 high still gets
            // a layout pass.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
            for (int i = 0; i < list.getChildCount(); i++) {
                View tile = list.getChildAt(i);
                TextView title = tile.findViewById(R.id.txtTitle);
                // Rows without a title view are skipped. A repeated title keeps its first place in
                // the map but points to the later tile.
                if (title != null) tiles.put(title.getText().toString(), tile);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), tiles);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    static String visibleTexts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden or gone view drops its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The transformation method is applied, so a password field yields its masked form
            // rather than the typed text.
            CharSequence text = textView.getTransformationMethod() == null ? textView.getText()
                    : textView.getTransformationMethod().getTransformation(textView.getText(), textView);
            // Empty texts are skipped, and each remaining text goes on its own line.
            if (text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
