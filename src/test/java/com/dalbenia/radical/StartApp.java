package com.dalbenia.radical;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalbenia.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

import stub.server.SchoolServer;

/**
 * The start command (README): the server stand-in and the app under Robolectric, signed in with
 * -Duser and -Dpassword; the login screen and the home screen reached are saved as target/screen-*.png
 * and their visible texts printed; a refused sign-in prints the app's toast instead. Not a test of the
 * suite: surefire's default patterns don't match it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SchoolServer.start();
        LoginActivity login = Screens.openLogin();
        Screens.login(login, System.getProperty("user", "admin"), System.getProperty("password", "admin123"), true);
        show("login", login);
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null || ShadowToast.getTextOfLatestToast() != null);
        if (started[0] == null) {
            System.out.println("== sign-in refused: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Intent next = started[0];
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Screens.tiles(home);
        show("home", home);
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " screen (" + activity.getClass().getSimpleName() + "): target/screen-" + name + ".png");
        System.out.print(Screens.visibleTexts(activity));
    }
}
