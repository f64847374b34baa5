/*
 * Robolectric tests for the listen-and-speak work screen. They are driven through chapter 1011's
 * content page and a simulated clock that moves in 100 ms steps. `start` makes MediaPlayer report
 * 300 ms for every source and feeds the recorder a generated tone, counting each microphone read
 * in `reads`. `runUntil` advances time while a condition fails, but only after the recorder has
 * taken new input whenever the microphone shows. The tests cover the step sequence and answers,
 * the answer card, the result screen, a submit retried after it fails, and a saved sitting that is
 * offered again when the work reopens. Several helpers are static and shared with other tests.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.ListenspeakAnswerInfo;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.epaper.util.ListenSpeakStep;
import com.caldario.epaper.modules.me.util.ScoreFormatter;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.PathUtils;
import com.caldario.mobilelib.widget.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ListenSpeakWorkActivityTest {

    /** Reads of the microphone so far. */
    static final int[] reads = new int[1];

    private StandInServer server;

    /** The stand-in server, the seeded pupil signed in on the screen, a ready engine, 0.3 s sounds, a voice. */
    static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
        Await.signInOnScreen("pupil");
        // Sets the engine's init state to 1 directly, so no engine has to start during the test.
        AppConfig.engineInitState = 1;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long at;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit samples, low byte first, of a 440-cycle sine with amplitude 12000,
                // counting `at` in samples at 16000 per second. For example `at` = 1 gives 12000 ×
                // sin(2π × 440 / 16000) ≈ 2063. With an odd `size` the last byte is left
                // unwritten, yet `size` is still returned.
                for (int k = 0; k + 1 < size; k += 2, at++) {
                    short v = (short) (12000 * Math.sin(2 * Math.PI * 440 * at / 16000.0));
                    data[offset + k] = (byte) v;
                    data[offset + k + 1] = (byte) (v >> 8);
                }
                reads[0]++;
                return size;
            }
        });
        return server;
    }

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Moves time in whole 100 ms steps, so a `ms` that is not a multiple of 100 is rounded up (150
     * runs 200 ms), and 0 runs nothing.
     */
    static void advance(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static void click(DialogInterface dialog, int button) {
        ((android.app.AlertDialog) dialog).getButton(button).performClick();
        // The condition always holds; it only makes the dialog's click pass through `Await.until`
        // before the caller goes on.
        Await.until(() -> true);
    }

    /** A button of the screen's title bar: 0 back, 2 the right one. */
    static View titleButton(Activity activity, int at) {
        // Walks the view tree breadth-first from the decor view and takes the child `at` of the
        // first TitleBar it meets.
        List<View> views = new ArrayList<View>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TitleBar) {
                return ((ViewGroup) v).getChildAt(at);
            } else if (v instanceof ViewGroup) {
                for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                    views.add(((ViewGroup) v).getChildAt(k));
                }
            }
        }
        throw new AssertionError("no title bar");
    }

    /** Book 101's chapter 1011 downloaded and its content page open. */
    static ContentActivity openContent() {
        Intent intent = new Intent(EApplication.getInstance(), ContentActivity.class);
        intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO", Await.downloadChapter("101", "1011"));
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        Await.until(() -> content.pager.getAdapter() != null);
        // Every page is made at once: turning pages scrolls the gallery, which the host never ends.
        content.pager.setOffscreenPageLimit(content.pager.getAdapter().getCount());
        Await.until(() -> true);
        return content;
    }

    /** Taps the first row of the module's page. */
    static void clickRow(ContentActivity content, int moduleId) {
        // Fragments are matched by module id, not by position, so pages created in any order are
        // found.
        for (Fragment f : content.getSupportFragmentManager().getFragments()) {
            if (f instanceof ModuleContentFragment
                    && ((ModuleContentFragment) f).module.getModuleInfo().getModuleId() == moduleId) {
                ((ListView) f.getView().findViewById(IdRes.content_content_lv)).performItemClick(null, 0, 0);
                return;
            }
        }
        throw new AssertionError("no page of module " + moduleId);
    }

    /** The listen-speak row of the content page, started from its dialog. */
    static ListenSpeakWorkActivity openWork(ContentActivity content) {
        clickRow(content, 15);
        ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_options);
        // The first option of the choose dialog starts the work for a result, which `startWork`
        // then reads.
        options.getChildAt(0).performClick();
        return startWork(content);
    }

    static ListenSpeakWorkActivity startWork(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        ListenSpeakWorkActivity work = Robolectric.buildActivity(ListenSpeakWorkActivity.class, intent).setup().get();
        // The work is ready either when it has a current step or when it shows a dialog, such as
        // the offer to resume or to score a kept sitting.
        Await.until(() -> work.step != null || (ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return work;
    }

    /** Runs the work 0.1 s at a time until c holds; each recording hears the voice first. */
    static List<ListenSpeakStep> runUntil(ListenSpeakWorkActivity work, Await.Condition c) {
        List<ListenSpeakStep> steps = new ArrayList<ListenSpeakStep>();
        View microphone = work.findViewById(IdRes.ls_microphone);
        // At most 3000 rounds of 100 ms, so 300 s of simulated time. A step is added only when it
        // differs from the last one recorded, and the condition is checked first, so the state in
        // which `c` holds is not in the list.
        for (int i = 0; i < 3000 && !c.holds(); i++) {
            if (steps.isEmpty() || steps.get(steps.size() - 1) != work.step) {
                steps.add(work.step);
            }
            // While the microphone shows, time stands still until the recorder has taken at least
            // one more buffer, or the microphone has hidden, so no recording ends silent.
            if (microphone.getVisibility() == View.VISIBLE) {
                int r = reads[0];
                Await.until(() -> reads[0] > r || microphone.getVisibility() != View.VISIBLE);
            }
            advance(100);
        }
        assertTrue(c.holds());
        return steps;
    }

    /** The video step: plays to its end while the pupil speaks; its result goes back to the work. */
    static ListenSpeakVideoActivity playVideo(ListenSpeakWorkActivity work) {
        ShadowActivity.IntentForResult started = shadowOf(work).getNextStartedActivityForResult();
        ListenSpeakVideoActivity video = Robolectric.buildActivity(ListenSpeakVideoActivity.class, started.intent)
                .setup().get();
        SurfaceView surface = (SurfaceView) video.findViewById(IdRes.video_surface);
        // Each callback registered on the video's surface holder is told the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        int r = reads[0];
        // The pupil speaks for 0.4 s before the paused video clock moves on.
        for (long end = System.currentTimeMillis() + 20000; reads[0] <= r + 3 && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        // One second of simulated time is well beyond the 300 ms every media source reports, so
        // the video has ended.
        advance(1000);
        Await.until(() -> video.isFinishing());
        shadowOf(work).receiveResult(started.intent, shadowOf(video).getResultCode(),
                shadowOf(video).getResultIntent());
        return video;
    }

    /**
     * Set by each `answerCard` call, so a caller can return the card's result after the card
     * finishes later, for example behind a confirmation dialog.
     */
    static Intent cardIntent;

    /** Picks a big question on the answer card, or "完成" for row -1; returns the card. */
    static SelectQuestionActivity answerCard(ListenSpeakWorkActivity work, int row) {
        work.findViewById(IdRes.tv_answer_card).performClick();
        ShadowActivity.IntentForResult started = shadowOf(work).getNextStartedActivityForResult();
        cardIntent = started.intent;
        SelectQuestionActivity card = Robolectric.buildActivity(SelectQuestionActivity.class, started.intent)
                .setup().get();
        ListView list = (ListView) card.findViewById(IdRes.select_question_list);
        if (row >= 0) {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        } else {
            titleButton(card, 2).performClick();
        }
        // The result goes back only if the card finished on the tap. A row that is already
        // answered, or a finish that is first confirmed in a dialog, leaves the card open.
        if (card.isFinishing()) {
            shadowOf(work).receiveResult(started.intent, shadowOf(card).getResultCode(),
                    shadowOf(card).getResultIntent());
        }
        return card;
    }

    /** Answers only the second big question (two child questions), then ends on the answer card. */
    static ListenSpeakWorkActivity answerSecondQuestion(ContentActivity content) {
        ListenSpeakWorkActivity work = openWork(content);
        // Row 1 jumps to the second big question, and time runs until the work moves to index 2.
        answerCard(work, 1);
        runUntil(work, () -> work.index == 2);
        SelectQuestionActivity card = answerCard(work, -1);
        assertEquals("还有2道题未完成，确定完成吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The card finished only on the confirm click, so its result is returned here through
        // `cardIntent`.
        shadowOf(work).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        runUntil(work, () -> work.makeScoreButton.isShown());
        return work;
    }

    @Test
    public void contentPageWorkRunsTheStepsAndScoresEveryAnswer() {
        ContentActivity content = openContent();
        ListenSpeakWorkActivity work = openWork(content);
        // The run stops while the third question is being answered; that ANSWER step is not in the
        // list, since `runUntil` records states only while its condition fails.
        List<ListenSpeakStep> steps = runUntil(work, () -> work.step == ListenSpeakStep.ANSWER && work.index == 2);
        ListenSpeakStep[] small = {ListenSpeakStep.LOOK_SMALL_QUESTION, ListenSpeakStep.SMALL_QUESTION_STEM,
                ListenSpeakStep.READY_SMALL_QUESTION, ListenSpeakStep.ANSWER, ListenSpeakStep.END_AUDIO};
        ListenSpeakStep[] child = {ListenSpeakStep.LOOK_CHILD_QUESTION, ListenSpeakStep.CHILD_QUESTION_STEM,
                ListenSpeakStep.READY_CHILD_QUESTION, ListenSpeakStep.ANSWER, ListenSpeakStep.END_AUDIO};
        List<ListenSpeakStep> expected = new ArrayList<ListenSpeakStep>();
        expected.add(ListenSpeakStep.BIG_QUESTION_STEM);
        expected.addAll(Arrays.asList(small));
        expected.addAll(Arrays.asList(small));
        expected.addAll(Arrays.asList(ListenSpeakStep.BIG_QUESTION_STEM, ListenSpeakStep.LOOK_SMALL_QUESTION,
                ListenSpeakStep.SMALL_QUESTION_STEM));
        expected.addAll(Arrays.asList(child));
        expected.addAll(Arrays.asList(child));
        // The video question has no stem sound: its look time is followed by the ready time.
        expected.addAll(Arrays.asList(ListenSpeakStep.BIG_QUESTION_STEM, ListenSpeakStep.LOOK_SMALL_QUESTION,
                ListenSpeakStep.READY_SMALL_QUESTION));
        assertEquals(expected, steps);

        playVideo(work);
        // Five answers: two small questions, two child questions and the video question. Each must
        // score above zero and leave an audio file longer than 44 bytes under the sitting's answer
        // path.
        runUntil(work, () -> work.makeScoreButton.isShown() && work.workAnswers.size() == 5);
        List<String> ids = new ArrayList<String>();
        String media = PathUtils.getAnswerPath(work.uuid) + "/";
        for (WorkAnswers<ListenspeakAnswerInfo> answer : work.workAnswers) {
            ids.add(answer.getVersionId());
            assertTrue(answer.getVersionId(), answer.getScore() > 0);
            assertTrue(new File(media + answer.getAnswers().get(0).getAudioUrl()).length() > 44);
        }
        assertEquals(Arrays.asList("ls1011_1_1", "ls1011_1_2", "ls1011_2_1_1", "ls1011_2_1_2", "ls1011_3_1"), ids);
        assertEquals("作答完成，共作答5题", ((TextView) work.findViewById(IdRes.ls_score_info)).getText().toString());
        assertTrue(new File(PathUtils.getResourceListPath(work.uuid)).exists());

        // The finished sitting is kept: opening the work again offers to score it.
        work.finish();
        // The first screen is finished by hand; the new one finds the finished sitting and asks
        // about scoring it before any step runs.
        ListenSpeakWorkActivity again = openWork(content);
        assertEquals("上次的作答已完成，是否现在评分？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Await.until(() -> shadowOf(again).peekNextStartedActivityForResult() != null);
        Intent result = shadowOf(again).getNextStartedActivityForResult().intent;
        // The result screen is started with the same answers the first sitting produced.
        assertEquals(work.workAnswers, result.getSerializableExtra("INTENT_FLAG_OBJ_LIST"));
    }

    @Test
    public void theResultSumsTheScoresAndASubmitThatFailedIsSentAgain() throws Exception {
        ContentActivity content = openContent();
        ListenSpeakWorkActivity work = answerSecondQuestion(content);
        work.makeScoreButton.performClick();
        Await.until(() -> shadowOf(work).peekNextStartedActivityForResult() != null);
        ListenSpeakResultActivity result = Robolectric.buildActivity(ListenSpeakResultActivity.class,
                shadowOf(work).getNextStartedActivityForResult().intent).setup().get();
        // Only the second big question was answered, so the expected score is the sum of its two
        // answers.
        float sum = work.workAnswers.get(0).getScore() + work.workAnswers.get(1).getScore();
        assertEquals(ScoreFormatter.formatScore(sum) + "分",
                ((TextView) result.findViewById(IdRes.ls_result_score)).getText().toString());
        result.onBackPressed();
        assertEquals("作业还未提交，确定退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The dialog is dismissed without a choice, so the result screen stays open.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // With the server stopped, submitting fails: the button is enabled again and `submitted`
        // stays false.
        server.stop();
        result.submitButton.performClick();
        Await.until(() -> result.submitButton.isEnabled());
        assertTrue(!result.submitted);
        // Sent again, the kept answer goes through the homework submitter with its recordings.
        server = start();
        result.submitButton.performClick();
        Await.until(() -> result.submitted);
        JsonArray works = server.list("submittedWorks");
        JsonObject sent = works.get(works.size() - 1).getAsJsonObject();
        assertEquals(sum, sent.get("actualScore").getAsFloat(), 0.001f);
        assertEquals("201", sent.get("classId").getAsString()); // the class kept at sign-in
        // The uploads stored under the submitted work's id hold two entries, one for each answer
        // sent.
        assertEquals(2, server.state.getAsJsonObject("uploads").get(sent.get("doWorkId").getAsString())
                .getAsJsonObject().size());
        assertEquals("作业提交成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(result.isFinishing());

        // The sitting is cleared: the work starts anew.
        ListenSpeakWorkActivity again = openWork(content);
        assertEquals(ListenSpeakStep.BIG_QUESTION_STEM, again.step);
        assertEquals(0, again.index);
    }

    @Test
    public void answerCardListsDoneStatesAndReturnsAnUnfinishedQuestion() {
        ContentActivity content = openContent();
        ListenSpeakWorkActivity work = openWork(content);
        runUntil(work, () -> work.step == ListenSpeakStep.LOOK_SMALL_QUESTION);
        // Row 2 on the card jumps ahead to the third big question, which starts again from its
        // stem step.
        answerCard(work, 2);
        assertEquals(2, work.index);
        assertEquals(ListenSpeakStep.BIG_QUESTION_STEM, work.step);
        assertEquals("第三大题 看视频跟读", ((TextView) work.findViewById(IdRes.ls_big_title)).getText().toString());

        answerCard(work, 1);
        runUntil(work, () -> work.index == 2);
        // Picking row 1 after it was answered leaves the card open. Its states show only the
        // second big question done.
        SelectQuestionActivity card = answerCard(work, 1);
        assertEquals(Arrays.asList(false, true, false), card.questionStates);
        assertTrue(!card.isFinishing());
        TextView done = (TextView) ((ListView) card.findViewById(IdRes.select_question_list)).getAdapter()
                .getView(1, null, null).findViewById(R.id.item_question_title);
        assertEquals("第2大题", done.getText().toString());

        // Leaving asks first and keeps the sitting, which goes on where it was left.
        Await.until(() -> work.workAnswers.size() == 2);
        work.onBackPressed();
        assertEquals("确定退出当前作业吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(work.isFinishing());
        ListenSpeakWorkActivity again = openWork(content);
        assertEquals("上次作答到第3大题，是否继续作答？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Accepting the offer resumes at index 2 with the kept answers, starting again at the big
        // question's stem.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, again.index);
        assertEquals(work.workAnswers, again.workAnswers);
        assertEquals(ListenSpeakStep.BIG_QUESTION_STEM, again.step);
    }
}
