/*
 * Test helper in two roles: a ResultListener that records an outcome, and a set of static steps
 * that tests share. until drives Robolectric's main looper while real time passes, which lets
 * background threads deliver their results. result, downloadChapter and signInOnScreen all wait
 * through until. downloadChapter and the sign-in methods set up app state against a StandInServer
 * that the caller has started.
 */
package com.caldario.epaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.caldario.epaper.ui.LoginActivity;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.epaper.util.LoginUtil;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.google.gson.Gson;
import com.caldario.mobilelib.listener.ResultListener;

import org.robolectric.Robolectric;

import server.StandInServer;

/** Test help: a ResultListener whose outcome a test waits for, and a signed-in user. */
public class Await extends ResultListener {

    /**
     * Set together with the other three fields by finish; done tells result that a callback has
     * arrived.
     */
    public boolean done;
    public boolean ok;
    public Object data;
    /**
     * 0 on success, -1 from failed without a code, and otherwise the error code given.
     */
    public int code;

    @Override
    public void success(Object data) {
        finish(true, data, 0);
    }

    @Override
    public void failed(Object data) {
        finish(false, data, -1);
    }

    @Override
    public void failed(int errorCode, Object data) {
        finish(false, data, errorCode);
    }

    private void finish(boolean ok, Object data, int code) {
        this.done = true;
        this.ok = ok;
        this.data = data;
        this.code = code;
    }

    /** Runs the main looper until the outcome arrives; returns this. */
    public Await result() {
        until(() -> done);
        return this;
    }

    public interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper until the condition holds, at most 20 s; its clock moves on 10 ms a
     * turn, so delayed work runs in about real time.
     */
    public static void until(Condition condition) {
        // The 20 s limit is wall time, not looper time, so a condition that never holds fails the
        // test after about 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            // Moving the looper clock 10 ms runs any main-thread work that falls due. A task
            // posted with a 500 ms delay runs after about 50 turns.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                // The short real sleep gives worker threads time to finish and post their results.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs work that is already due, so its effects are visible before the check,
        // even when the condition held at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.holds());
    }

    /** Downloads a chapter package of the stand-in (as the catalogue screen does) and waits. */
    public static DownloadInfo downloadChapter(String packageId, String catalogueId) {
        final DownloadInfo info = new DownloadInfo();
        info.setPackageId(packageId);
        info.setCatalogueId(catalogueId);
        info.setName(catalogueId);
        info.setDownloadUrl("http://api.example/files/packages/" + packageId + "/" + catalogueId + ".zip");
        info.setHash(HashUtil.md5(info.getDownloadUrl()));
        DownloadManager.getInstance().start(info);
        // Waits through until, so a download that never reaches status 3 fails the test after
        // about 20 s.
        until(() -> info.getStatus() == 3);
        return info;
    }

    /** Signs userId in as the sign-in screen leaves it: its token and id. */
    public static void signIn(StandInServer server, int userId) {
        LoginUtil.signIn(server.issueToken(userId), new Gson().fromJson(
                "{userId:" + userId + "}", UserInfoBase.class));
    }

    /** Signs a seeded user in on the sign-in screen (password 123456), as the app does. */
    public static void signInOnScreen(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(IdRes.login_account)).setText(account);
        ((EditText) login.findViewById(IdRes.login_password)).setText("123456");
        login.findViewById(IdRes.btn_login).performClick();
        until(login::isFinishing);
        shadowOf(login).clearNextStartedActivities(); // the main screen: the test opens it itself
    }
}
