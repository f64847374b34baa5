/*
 * Drives the homework message box through Robolectric against the server that Homework.signIn
 * starts before each test and tearDown stops. The test opens the homework tab and waits for the
 * badge to read two. It then opens the message list, checks each row's title and unread mark, and
 * taps the first row. It follows that intent to WorkDetailActivity while the server records the
 * message as read. Pausing and resuming the main activity finally makes the badge count again,
 * down to one.
 */
package com.caldario.epaper.modules.msg.ui;

import static com.caldario.epaper.modules.me.ui.Homework.next;
import static com.caldario.epaper.modules.me.ui.Homework.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.modules.me.ui.Homework;
import com.caldario.epaper.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WorkMessageActivityTest {

    /**
     * Shared by setUp, tearDown and the test itself, which queries the server's stored records to
     * confirm what the app sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Homework.signIn both starts the server and signs in, where ScanApiTest does these as two
        // steps.
        server = Homework.signIn();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so every test's server is stopped.
        server.stop();
    }

    @Test
    public void theMessageBoxListsMarksReadAndOpensTheWork() throws Exception {
        ActivityController<MainActivity> controller = Homework.tab();
        MainActivity main = controller.get();
        // The badge is filled in after the tab appears, so it is awaited rather than asserted;
        // contentEquals compares the TextView's CharSequence directly.
        Await.until(() -> "2".contentEquals(tabBadge(main)));
        main.findViewById(IdRes.my_work_iv_msg).performClick();
        // next(main) takes the intent the click started, and Homework.open builds the activity it
        // names.
        WorkMessageActivity box = (WorkMessageActivity) Homework.open(next(main));
        ListView messages = box.findViewById(IdRes.work_msg_lv);
        Await.until(() -> messages.getCount() == 3);
        assertEquals("Unit 1 听说与跟读", text(message(messages, 0), IdRes.item_work_msg_title));
        // Before any click the second message is unread and the third is read; the first row's
        // mark is checked only after it is tapped.
        assertEquals(View.VISIBLE, message(messages, 1).findViewById(IdRes.item_work_msg_unread).getVisibility());
        assertEquals(View.GONE, message(messages, 2).findViewById(IdRes.item_work_msg_unread).getVisibility());

        // A null view and id 0 are enough to fire the list's item-click listener for position 0.
        messages.performItemClick(null, 0, 0);
        Intent work = next(box);
        assertEquals(WorkDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("w1", work.getStringExtra("workId"));
        // The read mark must reach the server record whose msgId is m1, not only the row on
        // screen.
        Await.until(() -> server.find("workMessages", "msgId", "m1").get("isRead").getAsBoolean());
        Await.until(() -> message(messages, 0).findViewById(IdRes.item_work_msg_unread).getVisibility() == View.GONE);
        // Only the tapped message is marked: m2 stays unread.
        assertEquals(false, server.find("workMessages", "msgId", "m2").get("isRead").getAsBoolean());

        // Resuming makes the badge recount: two unread minus m1 leaves one.
        controller.pause().resume(); // back on the homework tab: one unread message left
        Await.until(() -> "1".contentEquals(tabBadge(main)));
    }

    private static CharSequence tabBadge(MainActivity main) {
        return ((android.widget.TextView) main.findViewById(IdRes.my_work_msg_count)).getText();
    }

    /**
     * A null convertView makes the adapter inflate a new row on every call, so each poll sees the
     * adapter's current data rather than a recycled view.
     */
    private static View message(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
