/*
 * Runs follow-reading of a chapter's sentences end to end. It signs in and downloads chapter 1011,
 * then opens its content page, finds the list of module 10 on page 3, and picks follow-reading in
 * the row's dialog. The started SentenceReadActivity then plays, records and scores every sentence
 * on the shared real-time looper until it reports RESULT_OK after the hand-in. The test then
 * checks three things against each other: the order of sounds, the last submitted record on the
 * server, and the screen's rows, line colours and score lines. Last, it taps a row to replay its
 * recording.
 */
package com.caldario.epaper.modules.evaluate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.ui.ContentActivity;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SentenceReadActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Reading.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Job 2 from a chapter's content page: the sentence row's dialog starts follow-reading; each
     * sentence is played, recorded and scored in turn, each line takes its score's colour, the run
     * ends with the score line, the result rows and the hand-in, and a row replays its own recording.
     */
    @Test
    public void followReadsTheSentencesOfAChapterAndHandsThemIn() {
        // The returned download info is what the content page needs in its intent.
        DownloadInfo info = Await.downloadChapter("101", "1011");
        Reading.voice();
        FragmentActivity content = Reading.open(ContentActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("INTENT_FLAG_DOWNLOAD_INFO", info));
        ViewPager pager = content.findViewById(IdRes.content_content_vp);
        Await.until(() -> pager.getAdapter() != null);
        // The gallery that follows the pages never settles on a clock that stands still.
        pager.setOnPageChangeListener(null);
        // Page 3 holds module 10; fragments are created asynchronously, so the search below waits.
        pager.setCurrentItem(3);
        // One-slot array so the lambda can hand back the list it found.
        ListView[] rows = new ListView[1];
        Reading.run(() -> {
            // Scans every fragment and keeps the list of the one carrying module 10 whose view
            // exists.
            for (Fragment page : content.getSupportFragmentManager().getFragments()) {
                Module module = (Module) page.getArguments().getSerializable("INTENT_FLAG_OBJ");
                if (module.getModuleInfo().getModuleId() == 10 && page.getView() != null) {
                    rows[0] = page.getView().findViewById(IdRes.content_content_lv);
                }
            }
            return rows[0] != null;
        });
        // Clicking the first row opens the dialog of reading choices.
        rows[0].performItemClick(null, 0, 0);
        Intent start = Reading.choose(content, R.string.choose_sentence_follow);
        assertEquals(SentenceReadActivity.class.getName(), start.getComponent().getClassName());

        SentenceReadActivity screen = Reading.open(SentenceReadActivity.class, start);
        assertEquals("课文跟读 1011", screen.getTitleText());
        // Waits for the hand-in; the server record is asserted from here on.
        Reading.run(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);

        File recordings = new File(com.caldario.epaper.util.PathUtils.getCacheDir(screen.getCacheDirName()));
        // The chapter's four sentence audio files, in reading order.
        String[] mp3 = {"r1011_10_1.mp3", "r1011_10_2.mp3", "r1011_10_3.mp3", "r1011_10_4.mp3"};
        // Each sentence's audio is followed by exactly one cue; no recording was replayed during
        // the run.
        assertEquals(Arrays.asList(mp3[0], "cue", mp3[1], "cue", mp3[2], "cue", mp3[3], "cue"),
                Reading.played(Arrays.asList(mp3), recordings));

        // The last submitted record is this run's hand-in.
        JsonObject record = server.list("submittedWorks").get(server.list("submittedWorks").size() - 1).getAsJsonObject();
        // Work id "0" marks practice started from the content page, unlike the homework test's
        // "w8".
        assertEquals("0", record.get("workId").getAsString());
        assertEquals(10, record.get("moduleId").getAsInt());
        assertEquals("v1011_10", record.get("versionId").getAsString());
        // workAnswers arrives as a JSON string inside the record, so it is parsed again.
        JsonArray answers = JsonParser.parseString(record.get("workAnswers").getAsString()).getAsJsonArray();
        assertEquals(4, answers.size());
        LinearLayout lines = screen.findViewById(IdRes.speech_lines);
        float sum = 0;
        for (int k = 0; k < 4; k++) {
            JsonObject answer = answers.get(k).getAsJsonObject();
            int score = answer.get("score").getAsInt();
            sum += score;
            assertEquals("s1011_10_" + (k + 1), answer.get("versionId").getAsString());
            String text = answer.getAsJsonArray("answers").get(0).getAsJsonObject().get("word").getAsString();
            // Row k shows the word text stored in answer k, so answers keep the sentences' order.
            assertEquals(text, Reading.row(screen.resultList, k, IdRes.repeat_result_text).getText().toString());
            TextView rowScore = Reading.row(screen.resultList, k, IdRes.repeat_result_score);
            assertEquals(score + "分", rowScore.getText().toString());
            int colour = SpeechTextView.getScoreColor(screen, score);
            assertEquals(colour, rowScore.getCurrentTextColor());
            // The result row and sentence line k share the colour band of answer k's score.
            assertEquals(colour, ((TextView) lines.getChildAt(k)).getCurrentTextColor());
        }
        // Rounded mean of the four scores; for example 70, 80, 90 and 85 sum to 325, and 325 / 4 =
        // 81.25 rounds to 81.
        int score = Math.round(sum / 4);
        assertEquals(score, record.get("actualScore").getAsFloat(), 0);
        TextView scoreLine = screen.findViewById(IdRes.speech_score);
        assertEquals(View.VISIBLE, scoreLine.getVisibility());
        assertEquals(score + "分", scoreLine.getText().toString());
        assertEquals("跟读完成 " + score + "分", ((TextView) screen.findViewById(IdRes.read_progress)).getText().toString());
        // The server holds one upload per recording under the record's doWorkId.
        assertEquals(4, server.state.getAsJsonObject("uploads")
                .getAsJsonObject(record.get("doWorkId").getAsString()).size());
        assertTrue(Reading.toasts().contains("作业提交成功"));

        // The third row replays the third recording.
        screen.resultList.performItemClick(null, 2, 2);
        // Removing the "media/" prefix leaves the recording's file name, which played uses as that
        // player's name.
        String third = answers.get(2).getAsJsonObject().getAsJsonArray("answers").get(0).getAsJsonObject()
                .get("audioUrl").getAsString().substring("media/".length());
        // The newest player must be playing that third recording.
        assertEquals(third, Reading.played(Arrays.asList(mp3), recordings).get(Reading.players.size() - 1));
    }
}
