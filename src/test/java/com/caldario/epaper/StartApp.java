/*
 * Chains the screens by hand, because Robolectric starts no activity on its own. Each next intent
 * is read from the current screen's shadow and built with buildActivity. After sign-in, the
 * launcher is built a second time, and the looper is pumped for 5 s so that asynchronous loading
 * can land. The decor view is then laid out at 480 by 800 and drawn into a bitmap.
 */
package com.caldario.epaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.caldario.epaper.application.EApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/**
 * The start command (see README): Robolectric, as the app's host, runs the application the
 * manifest names against the server stand-in, starts the launcher activity, signs the seeded
 * pupil in on the sign-in screen it opens, and writes what the main screen shows to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        EApplication app = (EApplication) RuntimeEnvironment.getApplication();
        // The launcher is found through the package manager, as a device would find it, not by
        // class name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher's first started intent is taken to be the sign-in screen.
        Intent login = shadowOf(launcher).getNextStartedActivity();
        Activity loginScreen = Robolectric.buildActivity(
                Class.forName(login.getComponent().getClassName()).asSubclass(Activity.class), login).setup().get();
        ((EditText) loginScreen.findViewById(IdRes.login_account)).setText("pupil");
        ((EditText) loginScreen.findViewById(IdRes.login_password)).setText("123456");
        loginScreen.findViewById(IdRes.btn_login).performClick();
        // Sign-in counts as done once the screen starts another activity or finishes, whichever
        // happens first.
        Await.until(() -> shadowOf(loginScreen).getNextStartedActivity() != null || loginScreen.isFinishing());
        // Uses the same launch intent as before, so the launcher now runs with a user signed in;
        // it is printed below as the main screen.
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // With a condition that holds at once, until just runs the looper's due work.
            // Repeating it with 50 ms sleeps lets background results arrive.
            Await.until(() -> true);
            Thread.sleep(50);
        }
        View root = main.getWindow().getDecorView();
        // Exact specs force a 480 by 800 layout, whatever the emulated display size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + main.getClass().getName() + " as user "
                + EApplication.currentUserId + " against the server stand-in on port "
                + server.port() + "; the screen is in " + file.getAbsolutePath());
        server.stop();
    }
}
