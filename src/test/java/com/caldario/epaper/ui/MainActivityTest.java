/*
 * Follows a first launch from start to finish against the test server. With nobody signed in, the
 * main screen finishes and starts LoginActivity. A wrong password shows the error toast and starts
 * nothing, and password 123456 for pupil signs in as user 1001 and starts the main screen. The
 * main screen opens on the bookcase, the homework tab loads the pupil's works into four groups,
 * and the scan tab starts the capture screen.
 */
package com.caldario.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.ui.BookcaseFragment;
import com.caldario.epaper.modules.me.ui.MyWorkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherAsksForSignInThenShowsTheTabs() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No one is signed in yet, so the main screen finishes at once and hands over to sign-in.
        assertTrue(first.isFinishing());
        Intent toLogin = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(IdRes.login_account)).setText("pupil");
        ((EditText) login.findViewById(IdRes.login_password)).setText("wrong");
        login.findViewById(IdRes.btn_login).performClick();
        // Sign-in completes asynchronously, so the test waits for the toast instead of checking
        // right after the tap.
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.login_error_password),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // A refused sign-in starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(IdRes.login_password)).setText("123456");
        login.findViewById(IdRes.btn_login).performClick();
        Await.until(login::isFinishing);
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(1001, EApplication.currentUserId);
        assertEquals(201, EApplication.getInstance().getDefaultClazz().getId()); // its class, kept

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertTrue(main.getCurrentFragment() instanceof BookcaseFragment);
        main.findViewById(IdRes.tab_homework).performClick();
        assertTrue(main.getCurrentFragment() instanceof MyWorkFragment);
        ExpandableListView works = main.findViewById(IdRes.my_work_exlistv);
        // The works load asynchronously, and the wait ends once the adapter holds four groups.
        Await.until(() -> works.getExpandableListAdapter().getGroupCount() == 4);
        // The pupil has a class, and the top join-class view is gone.
        assertEquals(View.GONE, main.findViewById(IdRes.tv_join_class_top).getVisibility());
        main.findViewById(IdRes.tab_scan).performClick();
        assertEquals("com.caldario.epaper.modules.scan.ui.CaptureActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
