/*
 * Static helpers that the homework-screen tests share. They cover sign-in on the sign-in screen,
 * opening the main screen on its homework tab, and catching the next started intent so it can be
 * turned into a live activity. Other helpers tap and redraw rows of an ExpandableListView, read
 * visible text or the latest toast, and build a chapter DownloadInfo. The callers own the returned
 * server and must stop it.
 */
package com.caldario.epaper.modules.me.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.download.DownloadInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.StandInServer;

/** Test help for the homework screens: the signed-in pupil, the homework tab, taps and what they open. */
public class Homework {

    /** Starts the stand-in and signs pupil 1001 in on the sign-in screen. */
    public static StandInServer signIn() throws IOException {
        StandInServer server = StandInServer.start();
        Await.signInOnScreen("pupil");
        return server;
    }

    /** The main screen switched to its homework tab. */
    public static ActivityController<MainActivity> tab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking the tab view switches the fragment the way a user tap does.
        main.get().findViewById(IdRes.tab_homework).performClick();
        return main;
    }

    /**
     * This casts without a check, so call it only after tab() has switched to the homework tab.
     */
    public static MyWorkFragment fragment(MainActivity main) {
        return (MyWorkFragment) main.getCurrentFragment();
    }

    /** The next screen that activity starts, once it does. */
    public static Intent next(Activity activity) {
        // peek waits without consuming; get then takes the intent off the queue, so each started
        // screen is returned once.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen intent starts, created and shown. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the name in the intent's component, and setup() takes it through
        // create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps an item of a work list. */
    public static void tap(ExpandableListView list, int group, int child) {
        // The group and child are packed into one position, then mapped to the flat row index that
        // performItemClick expects, including any header row.
        list.performItemClick(null,
                list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    /** An item's row as the list draws it. */
    public static View row(ExpandableListView list, int group, int child) {
        // With no view to reuse, the adapter builds a fresh row, so the row reflects the current
        // data.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    public static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // A hidden or gone label reads as "", so tests can assert absence with equals.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /** The text of the latest toast, or "". */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // This assumes the toast's view is a TextView.
        return toast == null ? "" : ((TextView) toast.getView()).getText().toString();
    }

    /** A chapter's download as the catalogue screen makes it. */
    public static DownloadInfo chapter(String packageId, String catalogueId) {
        DownloadInfo info = new DownloadInfo();
        info.setPackageId(packageId);
        info.setCatalogueId(catalogueId);
        // The hash is taken from this URL, so the URL has to be set before it.
        info.setDownloadUrl("http://api.example/files/packages/" + packageId + "/" + catalogueId + ".zip");
        info.setHash(HashUtil.md5(info.getDownloadUrl()));
        return info;
    }
}
