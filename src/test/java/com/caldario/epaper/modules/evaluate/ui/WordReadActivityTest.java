/*
 * Tests word reading from two entry points. The first adds a class work to the server and opens it
 * from the homework list. The screen then reads four words with each word played first, and the
 * test checks the played order, the submitted record, the list's submit count, the rows, the score
 * and a row replay. The second writes its own word file in which one word has no audio, launches
 * the screen through ActivityLauncher without a microphone voice, and taps the microphone to end
 * each recording. It stops the server on the last tap so the hand-in fails and is kept in
 * StudyRecordDB. It then starts a new server and resends the work with the submit button.
 */
package com.caldario.epaper.modules.evaluate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.me.adapter.WorkAdapter;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WordReadActivityTest {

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
     * Job 1 from the homework list: the pupil's word item opens word reading as the teacher set it
     * (each word played first); each word is played, recorded and scored in turn, the loop ends in
     * the result rows and the hand-in of the work, and a row replays its own recording.
     */
    @Test
    public void readsTheWordsOfAHomeworkItemAndHandsThemIn() throws Exception {
        // Appends a class work before the homework list loads; readtimes 3 in its requirement
        // reappears as readTimes in every answer.
        server.list("classWorks").add(JsonParser.parseString("{workId:'w8',workName:'单词',classId:201,"
                + "serviceType:0,createTime:1800000000000,isDel:0,contents:[{packageId:'101',cId:'1011',"
                + "moduleId:10,resourceName:'单词跟读 1011',resourceType:'t10w',versionId:'v1011_10w',"
                + "parentVersionId:'p1011_10w',requirementContent:'{\"speekingtype\":1,\"readtimes\":3}',"
                + "commentContent:'',checkedResource:''}]}"));
        // The word audio files come from this chapter download.
        Await.downloadChapter("101", "1011");
        Reading.voice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.tab_homework).performClick();
        ExpandableListView list = main.findViewById(IdRes.my_work_exlistv);
        // The adapter is created and filled asynchronously, so both are awaited.
        Reading.run(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        // The work added above is the first group.
        assertEquals("w8", ((WorkAdapter) list.getExpandableListAdapter()).getGroup(0).getWorkId());
        // Clicks child 0 of group 0 through its flat list position, as a tap would.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Reading.run(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(WordReadActivity.class.getName(), start.getComponent().getClassName());

        WordReadActivity screen = Reading.open(WordReadActivity.class, start);
        // Waits for the hand-in, which sets RESULT_OK.
        Reading.run(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);

        File recordings = new File(PathUtils.getCacheDir(screen.getCacheDirName()));
        String[] words = {"pen", "pencil", "ruler", "eraser"};
        List<String> files = Arrays.asList("r1011_10w_pen.mp3", "r1011_10w_pencil.mp3",
                "r1011_10w_ruler.mp3", "r1011_10w_eraser.mp3");
        // Each word's audio is followed by one cue, with no retries, because the tone scores at
        // least 20.
        assertEquals(Arrays.asList(files.get(0), "cue", files.get(1), "cue", files.get(2), "cue",
                files.get(3), "cue"), Reading.played(files, recordings));

        JsonArray records = server.list("submittedWorks");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        // The record keeps the homework's work id and class 201.
        assertEquals("w8", record.get("workId").getAsString());
        assertEquals("201", record.get("classId").getAsString());
        assertEquals("v1011_10w", record.get("versionId").getAsString());
        // The hand-in reaches the homework list without a refresh.
        assertEquals(1, ((WorkAdapter) list.getExpandableListAdapter()).getGroup(0).getWorkContents()
                .get(0).getSubmitCount());
        JsonArray answers = JsonParser.parseString(record.get("workAnswers").getAsString()).getAsJsonArray();
        assertEquals(4, answers.size());
        float sum = 0;
        for (int k = 0; k < 4; k++) {
            JsonObject answer = answers.get(k).getAsJsonObject();
            JsonObject info = answer.getAsJsonArray("answers").get(0).getAsJsonObject();
            assertEquals(words[k], info.get("word").getAsString());
            // Every answer carries the read count 3 set in the work's requirement.
            assertEquals(3, info.get("readTimes").getAsInt());
            int score = answer.get("score").getAsInt();
            sum += score;
            TextView rowScore = Reading.row(screen.resultList, k, IdRes.repeat_result_score);
            assertEquals(words[k], Reading.row(screen.resultList, k, IdRes.repeat_result_text).getText().toString());
            assertEquals(score + "分", rowScore.getText().toString());
            assertEquals(SpeechTextView.getScoreColor(screen, score), rowScore.getCurrentTextColor());
        }
        // The reported score is the rounded mean of the four answer scores.
        assertEquals(Math.round(sum / 4), record.get("actualScore").getAsFloat(), 0);
        assertEquals("跟读完成 " + Math.round(sum / 4) + "分",
                ((TextView) screen.findViewById(IdRes.read_progress)).getText().toString());
        // One upload per word recording under the record's doWorkId.
        assertEquals(4, server.state.getAsJsonObject("uploads")
                .getAsJsonObject(record.get("doWorkId").getAsString()).size());

        // Position and id 1 select the second row, whose recording must be the newest player.
        screen.resultList.performItemClick(null, 1, 1);
        String second = answers.get(1).getAsJsonObject().getAsJsonArray("answers").get(0).getAsJsonObject()
                .get("audioUrl").getAsString().substring("media/".length());
        assertEquals(second, Reading.played(files, recordings).get(Reading.players.size() - 1));
    }

    /**
     * The loop's branches on the way to its end: a silent reading (score 0, below 20) is asked for
     * once more and then kept, a word without audio is skipped with a message, and the summary
     * holds the words read. A hand-in that fails is kept in StudyRecordDB and the hand-in button
     * sends it again.
     */
    @Test
    public void retriesOnceSkipsAWordWithoutAudioAndHandsInAgainAfterAFailure() throws Exception {
        DownloadInfo info = Await.downloadChapter("101", "1011");
        // The file's second word has no wordFile, so the screen must skip it.
        Files.write(new File(PathUtils.getResourcePath("words_test.json")).toPath(),
                ("[{words:'pen',wordFile:'r1011_10w_pen.mp3'},{words:'desk'},"
                        + "{words:'ruler',wordFile:'r1011_10w_ruler.mp3'}]").getBytes(StandardCharsets.UTF_8));
        // The module points the screen at the file written above.
        Module module = new Gson().fromJson("{moduleInfo:{moduleId:10},resourceList:[{resourceName:'单词',"
                + "resourceType:'t10w',resourceFile:'words_test.json',versionId:'vt',parentVersionId:'pt'}]}",
                Module.class);
        // A bare activity serves as host so its next started intent can be taken.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The work id w9 is what StudyRecordDB and the server record are looked up by.
        ActivityLauncher.startWordRead(StringResources.go_back, host, "w9", info, module, null, null, 0, 1,
                23, null, null);
        WordReadActivity screen = Reading.open(WordReadActivity.class, shadowOf(host).getNextStartedActivity());
        // The state image's drawable shows when a recording is under way.
        ImageView state = screen.speechView.getStateImg();
        // The pupil says nothing and taps the microphone as each recording starts; the server is
        // gone before the hand-in.
        int[] taps = {0};
        Reading.run(() -> {
            // Each time the recording drawable shows, a tap ends that recording; the fourth tap
            // also stops the server.
            if (shadowOf(state.getDrawable()).getCreatedFromResId() == DrawableRes.speech_recording) {
                state.performClick();
                if (++taps[0] == 4) {
                    server.stop();
                }
            }
            return screen.resultList.getVisibility() == View.VISIBLE;
        });
        // Four recordings: pen and ruler each score 0, are retried once, and are then kept.
        assertEquals(4, taps[0]);
        File recordings = new File(PathUtils.getCacheDir(screen.getCacheDirName()));
        List<String> files = Arrays.asList("r1011_10w_pen.mp3", "r1011_10w_ruler.mp3");
        // Pen and ruler each give audio, cue, cue, audio, cue, and desk adds no player.
        assertEquals(Arrays.asList(files.get(0), "cue", "cue", files.get(0), "cue", files.get(1), "cue",
                "cue", files.get(1), "cue"), Reading.played(files, recordings));
        assertTrue(Reading.toasts().contains("单词音频不存在，已跳过"));
        // Two rows only, because desk was skipped.
        assertEquals(2, screen.resultList.getAdapter().getCount());
        assertEquals("ruler", Reading.row(screen.resultList, 1, IdRes.repeat_result_text).getText().toString());
        // The retried ruler reading is kept with its score of 0.
        assertEquals("0分", Reading.row(screen.resultList, 1, IdRes.repeat_result_score).getText().toString());

        // The submit button appears only after the hand-in has failed.
        Reading.run(() -> screen.submitButton.getVisibility() == View.VISIBLE);
        // The failed answer has been stored under w9.
        assertNotNull(StudyRecordDB.answerIsExistFail("w9"));
        // Replacing the field means tearDown stops this new server; the pupil must sign in again.
        server = StandInServer.start();
        Await.signIn(server, 1001);
        screen.submitButton.performClick();
        Reading.run(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        // A successful resend removes the stored failed answer.
        assertNull(StudyRecordDB.answerIsExistFail("w9"));
        JsonObject record = server.list("submittedWorks").get(server.list("submittedWorks").size() - 1)
                .getAsJsonObject();
        assertEquals("w9", record.get("workId").getAsString());
        // The resent work holds the two answers read, not three.
        assertEquals(2, JsonParser.parseString(record.get("workAnswers").getAsString()).getAsJsonArray().size());
    }
}
