/*
 * Robolectric tests of the screen that shows and hands in the result of a web page's answers. One
 * test follows the whole path: the homework list, the web paper, the page's Submit plugin call,
 * the result screen that call opens for result, the hand-in to the server, and the result passed
 * back so that both screens close. The other test builds the result screen directly through
 * VideoActivityLauncher for each type and checks the score shown, the record the server keeps and
 * what happens when sending fails. setUp signs in through WebPages so the web packages exist
 * before any test runs.
 */
package com.caldario.epaper.modules.cordva;

import static com.caldario.epaper.modules.cordva.WebPages.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.adapter.WorkAdapter;
import com.caldario.epaper.modules.me.ui.Homework;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.PathUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoExplainOnlineAnswerResultActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = WebPages.signIn(); // pupil 1001 of class 201, on the sign-in screen
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps submit; returns the dialog that follows. */
    private static AlertDialog submit(Activity result) {
        // The current dialog is captured before the click, so the wait below ends only when a new
        // dialog appears and not on one left over from an earlier step.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        result.findViewById(IdRes.submit_btn).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The result screen of a page's answers, as the web screen opens it. */
    private static VideoExplainOnlineAnswerResultActivity open(int type, int moduleId, String answers,
                                                              String score) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 65 is the time of the work in seconds, shown in the video case as 1分5秒. The score
        // arrives as a string whose meaning depends on the type.
        VideoActivityLauncher.launchVideoExplainResult(StringResources.go_back, host, 1007, type, "w3",
                Homework.chapter("101", "1011"), WebPages.module(moduleId, "" + moduleId), 0, null,
                answers, 65, score);
        // The launcher only starts an intent from host, and Robolectric does not run it, so the
        // result screen is built from the intent that host started.
        return Robolectric.buildActivity(VideoExplainOnlineAnswerResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anOnlinePaperOfTheHomeworkListShowsItsResultAndIsHandedIn() throws Exception {
        Await.downloadChapter("101", "1011");
        MainActivity main = Homework.tab().get();
        ExpandableListView list = main.findViewById(IdRes.my_work_exlistv);
        // Four groups mean the homework list has loaded. tap(list, 2, 1) then picks child 1 of
        // group 2, the online paper.
        Await.until(() -> list.getExpandableListAdapter().getGroupCount() == 4);
        Homework.tap(list, 2, 1);
        CordovaWebViewTestActivity web = (CordovaWebViewTestActivity) Homework.open(Homework.next(main));
        // The 2000 ms of screen time that pass here are what the result screen later shows as 0分2秒
        // and the server stores as workLong 2.
        WebPages.loaded(web.webView, 2000);
        // The app's javascript: URL must be loaded before the page's plugin calls are made.
        WebPages.script(web.webView);
        String answers = "[{\"versionId\":\"q1\",\"answer\":\"am\",\"score\":50},"
                + "{\"versionId\":\"q2\",\"answer\":\"desk\",\"score\":0}]";
        // The page calls Submit with callback id s1, its answers JSON and two score strings. The
        // answer scores 50 and 0 add up to the 50分 shown below.
        exec(web.webView, "Submit", "s1", answers, "50", "0");
        // The intent of this request is kept so that receiveResult can later hand the result back
        // to the web screen under the same request.
        IntentForResult opened = shadowOf(web).getNextStartedActivityForResult();
        Activity result = Robolectric.buildActivity(VideoExplainOnlineAnswerResultActivity.class,
                opened.intent).setup().get();
        assertEquals("成绩", ((VideoExplainOnlineAnswerResultActivity) result).getTitleText());
        assertEquals("0分2秒", text(result, IdRes.show_total_time));
        assertEquals("50分", text(result, IdRes.ls_result_score));

        AlertDialog done = submit(result);
        assertEquals(result.getString(StringResources.submit_work_success), shadowOf(done).getMessage());
        // Entry 0 of submittedWorks is on the server before the test starts, so the first hand-in
        // of a test is read at index 1.
        JsonObject record = server.list("submittedWorks").get(1).getAsJsonObject();
        assertEquals("w3", record.get("workId").getAsString());
        assertEquals(124, record.get("moduleId").getAsInt());
        assertEquals("v1011_124", record.get("versionId").getAsString());
        assertEquals("201", record.get("classId").getAsString());
        assertEquals("李明", record.get("userName").getAsString());
        assertEquals(50, record.get("actualScore").getAsInt());
        assertEquals(2, record.get("workLong").getAsInt());
        // The scores in the stored answers come back as doubles (50 becomes 50.0), so the expected
        // text is rewritten before the comparison. The two replace patterns only fit the two
        // scores used here.
        assertEquals(answers.replace(":50}", ":50.0}").replace(":0}", ":0.0}"),
                record.get("workAnswers").getAsString());
        // The hand-in reaches the homework list without a refresh.
        assertEquals(1, ((WorkAdapter) list.getExpandableListAdapter()).getGroup(2).getWorkContents()
                .get(1).getSubmitCount());

        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 我知道了
        Await.until(result::isFinishing);
        // The result screen must finish with RESULT_OK. That code is then fed back to the web
        // screen, which has to finish as well.
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        shadowOf(web).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(web.isFinishing());

        // Reopened before any refresh, the paper opens with the answers handed in.
        String doWorkId = record.get("doWorkId").getAsString();
        // Intents left from the first opening are cleared, so next() returns the one started by
        // the taps below.
        shadowOf(main).clearNextStartedActivities();
        Homework.tap(list, 2, 1);
        // The first tap after the hand-in is waited on until the answer file for doWorkId exists.
        // The second tap opens the paper, and its intent must carry that doWorkId.
        Await.until(() -> new File(PathUtils.getAnswerMainPath(doWorkId)).exists());
        Homework.tap(list, 2, 1);
        assertEquals(doWorkId, Homework.next(main).getStringExtra("INTENT_FLAG_DO_WORK_ID"));
    }

    @Test
    public void theScoreModuleAndAnswersSentFollowTheType() {
        // A video explanation: the share of videos understood (1), of those not (2) or not rated (0).
        VideoExplainOnlineAnswerResultActivity video = open(0, 123, "[{\"versionId\":\"a\",\"masteredStatus\":1},"
                + "{\"versionId\":\"b\",\"masteredStatus\":2},{\"versionId\":\"c\",\"masteredStatus\":0}]", "-1");
        assertEquals("1分5秒", text(video, IdRes.show_total_time));
        assertEquals("33%", text(video, IdRes.ls_result_score));
        submit(video);
        JsonObject record = server.list("submittedWorks").get(1).getAsJsonObject();
        assertEquals(123, record.get("moduleId").getAsInt());
        assertEquals(33, record.get("actualScore").getAsInt());
        // The masteredStatus values go back as the integers given. This differs from the paper
        // scores in the first test, which came back as doubles.
        assertEquals("[{\"versionId\":\"a\",\"masteredStatus\":1},{\"versionId\":\"b\",\"masteredStatus\":2},"
                + "{\"versionId\":\"c\",\"masteredStatus\":0}]", record.get("workAnswers").getAsString());

        // A paper without its score: the sum of its answers' scores.
        VideoExplainOnlineAnswerResultActivity paper = open(1, 124, "[{\"versionId\":\"q1\",\"answer\":\"am\","
                + "\"score\":30},{\"versionId\":\"q2\",\"answer\":\"pen\",\"score\":12.5}]", "0");
        assertEquals("42.5分", text(paper, IdRes.ls_result_score));
        submit(paper);
        record = server.list("submittedWorks").get(2).getAsJsonObject();
        assertEquals(124, record.get("moduleId").getAsInt());
        assertEquals(42.5, record.get("actualScore").getAsDouble(), 0);

        // Not sent: the error shows and the button comes back.
        server.stop();
        VideoExplainOnlineAnswerResultActivity failed = open(1, 124, "[]", "0");
        assertEquals("0分", text(failed, IdRes.ls_result_score));
        failed.submitButton.performClick();
        // The button is disabled right after the click. It is enabled again only once the request
        // has failed, together with the net_error toast, and the screen stays open.
        assertFalse(failed.submitButton.isEnabled());
        Await.until(() -> failed.submitButton.isEnabled());
        assertEquals(failed.getString(StringResources.net_error), Homework.toast());
        assertFalse(failed.isFinishing());
    }
}
