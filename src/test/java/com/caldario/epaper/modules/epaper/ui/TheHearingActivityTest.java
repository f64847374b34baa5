/*
 * Drives TheHearingActivity in Robolectric from three entry points: a content-page row, a
 * homework-list child, and a hand-built intent that replays a submitted work's recordings. Server
 * start, row clicks, clock advances and toast reading all come from ListenSpeakWorkActivityTest,
 * so this class shares its server and timing setup. Every screen goes through open, which waits
 * until the activity has counted its items. Only then do the page label, play flags and indexes
 * mean anything. Timings are checked by advancing the shared clock and reading isPlaying,
 * isPending, playedCount, currentIndex and the "n/total" page label.
 */
package com.caldario.epaper.modules.epaper.ui;

import static com.caldario.epaper.modules.epaper.ui.ListenSpeakWorkActivityTest.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.adapter.WorkAdapter;
import com.caldario.epaper.modules.me.ui.MyWorkFragment;
import com.caldario.epaper.ui.MainActivity;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TheHearingActivityTest {

    /**
     * A fresh server for each test; setUp starts it before any screen opens and tearDown stops it,
     * so no test sees another's state.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Uses the same start routine as ListenSpeakWorkActivityTest, so both classes run against
        // identically seeded server data.
        server = ListenSpeakWorkActivityTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TheHearingActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so views exist and any
        // autoplay has begun.
        TheHearingActivity hearing = Robolectric.buildActivity(TheHearingActivity.class, intent).setup().get();
        // Blocks until totalCount is positive; before that the page label and indexes describe an
        // empty list and the assertions below would be meaningless.
        Await.until(() -> hearing.totalCount > 0);
        return hearing;
    }

    private static String page(TheHearingActivity hearing) {
        // Reads the "current/total" label, e.g. "1/3" on the first of three items.
        return ((TextView) hearing.findViewById(IdRes.the_hearing_page)).getText().toString();
    }

    @Test
    public void contentPageHearingTestPlaysEachAudioTwiceAndWordListOnTap() {
        ContentActivity content = ListenSpeakWorkActivityTest.openContent();
        ListenSpeakWorkActivityTest.clickRow(content, 5);
        TheHearingActivity test = open(shadowOf(content).getNextStartedActivity());
        // Module 5 plays at once: its 3 attachments, each twice (2 s apart), 3 s before the next.
        assertTrue(test.isPlaying);
        assertEquals("1/3", page(test));
        // Clock times are cumulative: at 0.5 s the first attachment has been played once.
        advance(500);
        assertEquals(1, test.playedCount);
        // At 2.5 s the first attachment is in its second play, so the index is still 0.
        advance(2000);
        assertTrue(test.isPlaying);
        assertEquals(0, test.currentIndex);
        // At 6.0 s, past the second play and the 3 s gap, the second attachment is showing.
        advance(3500);
        assertEquals("2/3", page(test));
        // At 18 s the last attachment has finished both plays: nothing is pending and the index
        // rests on 2.
        advance(12000);
        assertFalse(test.isPending);
        assertEquals(2, test.currentIndex);
        // Back during a test module asks for confirmation instead of finishing; compare the replay
        // screen below, which finishes at once.
        test.onBackPressed();
        assertEquals("确定退出当前作业吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Row 30 opens a word-list module, which does not autoplay.
        ListenSpeakWorkActivityTest.clickRow(content, 30);
        TheHearingActivity words = open(shadowOf(content).getNextStartedActivity());
        ListView list = (ListView) words.findViewById(IdRes.the_hearing_list);
        assertEquals("apple", list.getAdapter().getItem(0));
        assertFalse(words.isPlaying);
        // Previous on the first item only shows a toast; the index does not move.
        words.findViewById(IdRes.activity_hearing_pre_iv).performClick();
        assertEquals("已经是第一个了", ListenSpeakWorkActivityTest.toast());
        advance(500);
        words.findViewById(IdRes.activity_hearing_media_play).performClick();
        assertTrue(words.isPlaying);
        // Once started by tap, the items advance at 3.5 s and 10.5 s, so all three show without a
        // second play each.
        advance(3500);
        assertEquals("2/3", page(words));
        advance(7000);
        assertEquals("3/3", page(words));
        assertFalse(words.isPending);
        // Next on the last item is refused with a toast in the same way.
        words.findViewById(IdRes.activity_hearing_next_iv).performClick();
        assertEquals("已经是最后一个了", ListenSpeakWorkActivityTest.toast());
    }

    @Test
    public void homeworkListOpensHearing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.tab_homework).performClick();
        MyWorkFragment homework = (MyWorkFragment) main.getCurrentFragment();
        ExpandableListView list = (ExpandableListView) homework.getView().findViewById(IdRes.my_work_exlistv);
        // The group list fills asynchronously from the server, so the scan below waits for at
        // least one group.
        Await.until(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // Downloads chapter 1011 of package 101 before the click; the first audio URL checked
        // below names a file of this chapter.
        Await.downloadChapter("101", "1011");
        WorkAdapter works = (WorkAdapter) list.getExpandableListAdapter();
        // Scans every group and child and clicks each child whose module id is 30.
        for (int g = 0; g < works.getGroupCount(); g++) {
            for (int c = 0; c < works.getChildrenCount(g); c++) {
                if (works.getChild(g, c).getModuleId() == 30) {
                    homework.onChildClick(list, null, g, c, 0);
                }
            }
        }
        // The start may come after the click returns; peek leaves the intent queued so the next
        // line can take it.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        TheHearingActivity words = open(shadowOf(main).getNextStartedActivity());
        // Module 30 of this chapter yields three audio URLs, the same count as the content-page
        // word list.
        assertEquals(3, words.audioUrls.size());
        assertTrue(words.audioUrls.get(0).endsWith("hr1011_30_1.mp3"));
    }

    @Test
    public void aSubmittedWorksRecordingsReplayWithTheTeachersComment() {
        Gson gson = new Gson();
        // The third extra (the works contents) carries the teacher's comment, and the second
        // extra, a list of two recording file URLs, is what the screen replays as two segments.
        Intent intent = new Intent(EApplication.getInstance(), TheHearingActivity.class)
                .putExtra("INTENT_FLAG_OBJ", gson.fromJson("{moduleInfo:{moduleId:15},resourceList:"
                        + "[{resourceName:'听说训练 1011'}]}", Module.class))
                .putExtra("INTENT_FLAG_OBJ_LIST", new ArrayList<String>(Arrays.asList("file:///a/r1.wav", "file:///a/r2.wav")))
                .putExtra("INTENT_FLAG_WORK_CONTENTS", gson.fromJson("{commentContent:'读得很好'}", WorkContents.class));
        TheHearingActivity replay = open(intent);
        ListView list = (ListView) replay.findViewById(IdRes.the_hearing_list);
        // Each recording gets a numbered row; the second row carries the number 2.
        assertEquals("第2段", list.getAdapter().getItem(1));
        replay.findViewById(IdRes.activity_hearing_media_play).performClick();
        assertTrue(replay.isPlaying);
        // After 3.5 s of playing, the second and last segment is showing.
        advance(3500);
        assertEquals("2/2", page(replay));
        replay.findViewById(IdRes.btn_teacher_comment).performClick();
        // The comment dialog's message is a heading line followed by the commentContent from the
        // intent.
        assertEquals("老师评语\n读得很好", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        replay.onBackPressed();
        // In replay, back finishes the screen directly, with no confirmation dialog.
        assertTrue(replay.isFinishing());
    }
}
