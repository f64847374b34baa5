/*
 * Drives CordovaWebViewTestActivity with Robolectric against a fresh StandInServer per test,
 * signed in through WebPages.signIn. Screens are opened either from a downloaded chapter's content
 * row or through VideoActivityLauncher via open. Each test then checks the local page that loads
 * and the script the screen injects with its data. It also checks the replies to plugin actions
 * sent with exec, the activities started for videos and results, and the back navigation that
 * SetTitle's level controls.
 */
package com.caldario.epaper.modules.cordva;

import static com.caldario.epaper.modules.cordva.WebPages.answer;
import static com.caldario.epaper.modules.cordva.WebPages.exec;
import static com.caldario.epaper.modules.cordva.WebPages.script;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.caldario.epaper.Await;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.ui.Homework;
import com.caldario.epaper.modules.viedoexplantion.player.VodPlayActivity;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.epaper.util.PathUtils;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CordovaWebViewTestActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test signs in anew, so server state seeded in one test never carries into another.
        server = WebPages.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen as VideoActivityLauncher opens it for the resource of module 123 or 124. */
    static CordovaWebViewTestActivity open(int type, int moduleId, String doWorkId, String comment) {
        // A bare host activity stands in for the caller. The launcher only starts an intent, which
        // is then read from the host's shadow and built.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, host, type, "w3",
                Homework.chapter("101", "1011"), WebPages.module(moduleId, "1011_" + moduleId), 0, null,
                doWorkId, comment, "在线答题 1011");
        return (CordovaWebViewTestActivity) Robolectric.buildActivity(CordovaWebViewTestActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void videoExplanationOfAChapterPlaysItsVideosAndHandsIn() throws Exception {
        // The chapter must be downloaded first; row 5 of its contents opens the video page checked
        // below.
        Intent intent = WebPages.contentRow(Await.downloadChapter("101", "1011"), 5);
        CordovaWebViewTestActivity web = Robolectric.buildActivity(CordovaWebViewTestActivity.class,
                intent).setup().get();
        assertEquals("视频讲解 1011", web.getTitleText());
        assertEquals("file://" + PathUtils.getVideoDir() + "/video.html",
                shadowOf(web.webView).getLastLoadedUrl());
        WebPages.loaded(web.webView, 2000);
        String data = script(web.webView);
        assertTrue(data, data.startsWith("javascript:setData({") && data.contains("v1011_123_2.mp4"));
        // The data names the chapter's second video and ends with a count of 2 and level 123.
        assertTrue(data, data.endsWith("\"name\":\"0\",\"count\":2,\"level\":123,\"_id\":0})"));

        // OpenVideo gets no reply at once. It starts the player for a result with request code 11.
        assertNull(exec(web.webView, "OpenVideo", "v1", "{\"vuid\":\"v1011_123_1.mp4\",\"btn\":0}"));
        IntentForResult play = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(11, play.requestCode);
        assertEquals(VodPlayActivity.class.getName(), play.intent.getComponent().getClassName());
        assertEquals("v1011_123_1.mp4", play.intent.getBundleExtra("INTENT_FLAG_OBJ").getString("vuid"));
        // The player's result carries the callback id and a mastered state of 2, which the screen
        // passes back to callback v1 as its single argument.
        shadowOf(web).receiveResult(play.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_FLAG_ID", "v1").putExtra("KEY_MASTER_STATE", 2));
        assertEquals("cordova.callbackFromNative('v1',true,1,[2],false);", answer(web.webView));

        String answers = "[{\"versionId\":\"v1011_123_1\",\"masteredStatus\":2},"
                + "{\"versionId\":\"v1011_123_2\",\"masteredStatus\":1}]";
        // Submit starts the result screen for request 1007, with type 0 and the answers exactly as
        // sent.
        assertEquals("S01 s1 n1", exec(web.webView, "Submit", "s1", answers, "0"));
        IntentForResult result = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(1007, result.requestCode);
        assertEquals(VideoExplainOnlineAnswerResultActivity.class.getName(),
                result.intent.getComponent().getClassName());
        assertEquals(0, result.intent.getIntExtra("INTENT_FLAG_TYPE", -1));
        assertEquals(answers, result.intent.getStringExtra("INTENT_FLAG_STR"));
        assertEquals(2, result.intent.getIntExtra("INTENT_FLAG_WORK_TIME", 0)); // seconds on the page
        assertFalse(web.isFinishing());
        // An OK result from the result screen closes the web screen.
        shadowOf(web).receiveResult(result.intent, Activity.RESULT_OK, null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void thePageAndItsDataFollowTheTypeAndTheHandIn() throws Exception {
        Await.downloadChapter("101", "1011");
        // Two earlier submissions are seeded: dwp for paper module 124 and dwv for video module
        // 123.
        server.list("submittedWorks").add(JsonParser.parseString("{brandId:1001,doWorkId:'dwp',"
                + "moduleId:124,workAnswers:'[{\"versionId\":\"q1\",\"answer\":\"is\",\"score\":0}]'}"));
        server.list("submittedWorks").add(JsonParser.parseString("{brandId:1001,doWorkId:'dwv',"
                + "moduleId:123,workAnswers:'[{\"versionId\":\"v1011_123_1\",\"masteredStatus\":1}]'}"));
        // doWorkId picks the page. "0" or an empty id gives a blank paper. A seeded id gives the
        // result page, or the video data, with the stored answers appended as a second argument.
        String[][] cases = { // type, module, doWorkId, page, start of the script, its end
                {"1", "124", "0", "onlinePaper/paper.html", "javascript:callback({", "]\n})"},
                {"1", "124", "", "onlinePaper/paper.html", "javascript:callback({", "]\n})"},
                {"1", "124", "dwp", "onlinePaper/paperResult.html", "javascript:callback({",
                        "]\n},[{\"versionId\":\"q1\",\"answer\":\"is\",\"score\":0.0}])"},
                {"0", "123", "dwv", "video/video.html", "javascript:setData({",
                        "\"level\":123,\"_id\":0},[{\"versionId\":\"v1011_123_1\",\"masteredStatus\":1}])"},
                {"2", "124", null, "errorBook/errorBook.html", "javascript:setData({\"total\":1,"
                        + "\"title\":\"错题本\"", "\"items\":[{\"title\":\"q1\","
                        + "\"version\":{\"vid\":\"q1\",\"_id\":0},\"_id\":0}],\"_id\":0})"}}; // joined by the app
        for (String[] c : cases) {
            CordovaWebViewTestActivity web = open(Integer.parseInt(c[0]), Integer.parseInt(c[1]), c[2], null);
            assertEquals("file://" + PathUtils.getResourcePath(c[3]), shadowOf(web.webView).getLastLoadedUrl());
            WebPages.loaded(web.webView, 3000);
            String data = script(web.webView);
            // The expected endings show the stored score 0 coming back as 0.0.
            assertTrue(data, data.startsWith(c[4]) && data.endsWith(c[5]));
        }
        assertEquals("错题本", open(2, 124, null, null).getTitleText());
        // Type 3 loads a page bundled in the app's assets, not one from the resource directory.
        assertEquals("file:///android_asset/err/app.html",
                shadowOf(open(3, 124, null, null).webView).getLastLoadedUrl());
    }

    @Test
    public void pluginActionsAnswerThePageOrTellTheScreen() throws Exception {
        CordovaWebViewTestActivity book = open(2, 124, null, null);
        String entry = "{\"resourceName\":\"在线答题\",\"subjectId\":1,\"versionId\":\"q2\",\"moduleId\":124,"
                + "\"cId\":\"1011\",\"packageId\":\"101\",\"doWorkId\":\"dwp\",\"typeId\":1}";
        assertNull(exec(book.webView, "AddErrorBook", "a1", entry));
        Await.until(() -> server.list("errorBook").size() == 2);
        assertEquals("dwp", server.find("errorBook", "versionId", "q2").get("doWorkId").getAsString());
        // Input that is not JSON is answered at once with an error instead of null.
        assertEquals("F08 a2 sJSON error", exec(book.webView, "AddErrorBook", "a2", "not json"));

        assertNull(exec(book.webView, "SelectErrorBook", "s1", "{\"pageIndex\":1,\"pageSize\":10}"));
        Await.until(() -> answer(book.webView) != null);
        assertTrue(answer(book.webView).startsWith("cordova.callbackFromNative('s1',true,1,[\"{\\\"total\\\":2,"));
        assertTrue(answer(book.webView).contains( // each answer joined to its version by the app
                "{\\\"title\\\":\\\"q2\\\",\\\"version\\\":{\\\"vid\\\":\\\"q2\\\","));
        // Page 2 of a two-entry book gets no callback, as checked after the deletes below.
        assertNull(exec(book.webView, "SelectErrorBook", "s2", "{\"pageIndex\":2}")); // never answered
        assertNull(exec(book.webView, "DelectErrorBook", "d1", "{\"brandId\":\"\",\"versionId\":\"q1\"}"));
        Await.until(() -> answer(book.webView).contains("'d1'"));
        assertEquals("cordova.callbackFromNative('d1',true,1,[1],false);", answer(book.webView));
        // Deleting the same entry a second time is answered with 2 instead of 1.
        assertNull(exec(book.webView, "DelectErrorBook", "d2", "{\"brandId\":\"\",\"versionId\":\"q1\"}"));
        Await.until(() -> answer(book.webView).contains("'d2'"));
        assertEquals("cordova.callbackFromNative('d2',true,1,[2],false);", answer(book.webView)); // gone
        assertFalse(answer(book.webView).contains("'s2'"));
        // From here on the question lookup fails with status 500, so the next select reports
        // failure to the page.
        server.route("/Question/GetQuestionByVersions", call -> {
            throw new StandInServer.Failure(500, "题目暂不可用");
        });
        assertNull(exec(book.webView, "SelectErrorBook", "s3", "{\"pageIndex\":1,\"pageSize\":10}"));
        Await.until(() -> answer(book.webView).contains("'s3'"));
        assertTrue(answer(book.webView).startsWith("cordova.callbackFromNative('s3',false,"));

        // SetTitle sets both the title text and the screen's level, and the level decides what
        // back does.
        assertNull(exec(book.webView, "SetTitle", "t1", "{\"title\":\"错题详情\",\"level\":3}"));
        assertEquals("错题详情", book.getTitleText());
        assertEquals(3, book.level);
        assertNull(exec(book.webView, "closeWin", "c1"));
        // An action the plugin does not know is rejected at once.
        assertEquals("F07 x1 sInvalid action", exec(book.webView, "Open", "x1"));

        // The key here is vuId, not vuid, and the video id is still read. This call opens the
        // player with a plain start and passes the callback id and button 0.
        assertNull(exec(book.webView, "OpenVideo", "v1", "{\"vuId\":\"v1011_123_2.mp4\"}"));
        Intent play = shadowOf(book).getNextStartedActivity();
        assertEquals("v1011_123_2.mp4", play.getBundleExtra("INTENT_FLAG_OBJ").getString("vuid"));
        assertEquals("v1", play.getBundleExtra("INTENT_FLAG_OBJ").getString("INTENT_FLAG_ID"));
        assertEquals(0, play.getIntExtra("INTENT_FLAG_BTN", -1));
        // Arguments that cannot be parsed still start the player, with a null video id.
        assertNull(exec(book.webView, "OpenVideo", "v2", "no json"));
        assertEquals(null, shadowOf(book).getNextStartedActivity().getBundleExtra("INTENT_FLAG_OBJ").getString("vuid"));

        CordovaWebViewTestActivity paper = open(1, 124, "0", null);
        String answers = "[{\"versionId\":\"q1\",\"answer\":\"am\",\"score\":50}]";
        // With "1" as the last argument, the screen asks for confirmation before handing in.
        assertEquals("S01 p1 n1", exec(paper.webView, "Submit", "p1", answers, "50", "1"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还有1道题目未完成，确定交卷吗？", shadowOf(confirm).getMessage());
        // Declining starts nothing. The second Submit, confirmed with the positive button, hands
        // in, finishes the screen and passes the score and answers on.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(paper).getNextStartedActivity());
        exec(paper.webView, "Submit", "p2", answers, "50", "1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(paper::isFinishing);
        Intent result = shadowOf(paper).getNextStartedActivity();
        assertEquals("50", result.getStringExtra("INTENT_FLAG_WORK_SCORE"));
        assertEquals(answers, result.getStringExtra("INTENT_FLAG_STR"));
    }

    /** The screen's title bar: back, title, the right button. */
    private static ViewGroup titleBar(Activity screen) {
        // Relies on layout order: the first child of the content view holds the title bar as its
        // own first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(0);
    }

    @Test
    public void backStepsOutOfTheErrorBookAndAsksBeforeLeavingAWork() throws Exception {
        CordovaWebViewTestActivity book = open(2, 124, null, "认真订正");
        ViewGroup titleBar = titleBar(book);
        // Child 2 of the title bar is the comment button: visible when a comment is given, gone
        // when the comment is empty (checked below).
        View comment = titleBar.getChildAt(2);
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.performClick();
        // Clicking it shows the comment in a dialog, after a fixed heading line.
        assertEquals("老师评语\n认真订正", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        exec(book.webView, "SetTitle", "t1", "{\"title\":\"举一反三\"}");
        // Back goes out one step at a time. From the sample page it calls closeSample and restores
        // the detail title. The title bar's back then calls closeWin and returns to the book's own
        // title. The next back finishes the screen.
        book.onBackPressed();
        assertEquals("javascript:closeSample()", shadowOf(book.webView).getLastLoadedUrl());
        assertEquals("错题详情", book.getTitleText());
        titleBar.getChildAt(0).performClick(); // the title bar's back
        assertEquals("javascript:closeWin()", shadowOf(book.webView).getLastLoadedUrl());
        assertEquals("错题本", book.getTitleText());
        book.onBackPressed();
        assertTrue(book.isFinishing());

        CordovaWebViewTestActivity paper = open(1, 124, "0", "");
        assertEquals(View.GONE, titleBar(paper).getChildAt(2).getVisibility()); // no comment
        exec(paper.webView, "SetTitle", "t2", "{\"title\":\"第一题\",\"level\":0}");
        // At level 0, back calls closeWin with the work's title. At level 1 it asks before
        // leaving, and the screen finishes only after the positive button.
        paper.onBackPressed();
        assertEquals("javascript:closeWin('在线答题 1011')", shadowOf(paper.webView).getLastLoadedUrl());
        exec(paper.webView, "SetTitle", "t3", "{\"title\":\"在线答题 1011\",\"level\":1}");
        paper.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(paper.getString(StringResources.confirm_back_work), shadowOf(exit).getMessage());
        assertFalse(paper.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(paper::isFinishing);
    }
}
