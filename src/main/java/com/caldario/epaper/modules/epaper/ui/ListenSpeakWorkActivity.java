/*
 * Runs one sitting as a step machine. runStep shows a step and starts its sound or countdown, and
 * onStepDone, called when that sound ends or the time runs out, picks the next step. The position
 * is kept in index, smallIndex and childIndex over resultList, and selectedList marks the big
 * questions that are finished. Recordings wait in scoringQueue, in the order they were stopped,
 * for the engine's scores, and each answer and each finished big question is stored through
 * saveRecord. After the last step the answers are written to the package, and the score panel then
 * waits for the last scores and opens the result screen.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.ListenSpeakQuestion;
import com.caldario.epaper.modules.epaper.bean.ListenspeakAnswerInfo;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.TempLs;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.epaper.launch.AudioResources;
import com.caldario.epaper.modules.epaper.util.ListenSpeakStep;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.oralevaluate.IEvaluateEngine;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.oralevaluate.yunzhisheng.YZSEngine;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.caldario.mobilelib.widget.CWDialog;
import com.caldario.mobilelib.widget.Microphone;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Listen-and-speak work: plays a question set step by step (stems, look and ready times), records
 * and scores each spoken answer, keeps the sitting's record so it can be resumed, and goes on to
 * the score screen.
 */
public class ListenSpeakWorkActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell apart the answer card, a video answer and
     * the result screen.
     */
    static final int REQUEST_SELECT_QUESTION = 1;
    static final int REQUEST_VIDEO = 2;
    static final int REQUEST_RESULT = 3;

    /**
     * Stays "0" when the intent brings no work id. It is part of most record keys.
     */
    private String workId = "0";
    private DownloadInfo downloadInfo;
    private Module module;
    /**
     * Index of this resource in the module's resource list. It gives the title, the question file
     * and part of every record key.
     */
    private int position;
    private String extraStr;
    /** A scored answer whose submit failed, to be submitted again. */
    private Answer answer;

    /** The big questions of the set. */
    ArrayList<ListenSpeakQuestion> resultList;
    /** The record of an earlier sitting, when one was saved. */
    TempLs resultCache;
    /** The record that is scored. */
    TempLs tempLs;
    /** Done state of each big question. */
    ArrayList<Boolean> selectedList;
    /** The current big question. */
    int index;
    /**
     * Position of the small question in the current big question, and of the child within that
     * small question. Both go back to 0 whenever a big question starts.
     */
    int smallIndex;
    int childIndex;
    /** Seconds spent on the work. */
    int totalTime;
    /**
     * The answers so far, one per question id. The list is replaced on a new sitting, on a resume,
     * for a saved answer and when scoring.
     */
    ArrayList<WorkAnswers<ListenspeakAnswerInfo>> workAnswers = new ArrayList<WorkAnswers<ListenspeakAnswerInfo>>();
    /** The answers (JSON) last written to the answer package. */
    String wordValue;
    /** The answer package's name (its folder under the answer root). */
    String uuid;
    /**
     * The running step. It is null until a sitting starts and END once answering is over. The work
     * timer and the back dialog both check it.
     */
    ListenSpeakStep step;

    private TextView answerCardView;
    private View questionLayout;
    private TextView bigTitleView;
    private TextView questionTextView;
    private TextView stepTextView;
    private TextView timeTextView;
    private ProgressBar stepProgress;
    private Microphone microphone;
    private View resultLayout;
    private TextView scoreInfoView;
    View scoreLayout;
    View makeScoreButton;
    ImageView makeScoreIcon;
    TextView makeScoreText;
    ProgressBar scoringProgress;
    /**
     * Value of the scoring bar, from 0 to 100, raised by onScoringTick.
     */
    int scoreProgress;
    boolean scoreFinished;
    /**
     * While this is true, sendScore only notes the request, and onScoringTick opens the result
     * when scoring ends.
     */
    boolean scoringStarted;
    /**
     * A result request made during scoring, with its auto flag, kept for onScoringTick.
     */
    private boolean sendRequested;
    private boolean sendAuto;

    /**
     * Made lazily in startAnswer on the first recorded answer, and released in onDestroy.
     */
    private IEvaluateEngine engine;
    /** The question being recorded, and those recorded and waiting for their score. */
    private ListenSpeakQuestion recordingQuestion;
    private final LinkedList<ListenSpeakQuestion> scoringQueue = new LinkedList<ListenSpeakQuestion>();
    /**
     * Identity of the sound the step is waiting for. It is a fresh object for each play and null
     * when there is none, so callbacks from a stopped or earlier sound are ignored.
     */
    private Object playTag;
    /**
     * Seconds left in the running look, ready or answer countdown.
     */
    private int countdown;

    /**
     * Main-thread handler for the countdown, work-time and scoring ticks. onDestroy removes
     * everything posted to it.
     */
    final Handler handler = new Handler();
    private final Runnable countdownTask = new StepCountdownTask(this);
    private final Runnable timeTask = new WorkTimeTask(this);
    private final Runnable scoringTask = new ScoringProgressTask(this);
    private final OnPlayListener playListener = new ListenSpeakPlayListener(this);

    /**
     * Reads the launch extras. downloadInfo, module, position, workId and extraStr also build the
     * record keys, and answer is set only when a saved answer is opened.
     */
    @Override
    protected void preCreate() {
        super.preCreate();
        Intent intent = getIntent();
        String id = intent.getStringExtra("INTENT_FLAG_WORK_ID");
        if (!TextUtils.isEmpty(id)) {
            workId = id;
        }
        downloadInfo = (DownloadInfo) intent.getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
        module = (Module) intent.getSerializableExtra("INTENT_FLAG_OBJ");
        position = intent.getIntExtra("INTENT_FLAG_POSITION", 0);
        extraStr = intent.getStringExtra("INTENT_FLAG_STR");
        answer = (Answer) intent.getSerializableExtra("INTENT_FLAG_TYPE");
    }

    @Override
    protected int setView() {
        return LayoutIds.listen_speak_work;
    }

    @Override
    protected void findViews() {
        answerCardView = (TextView) findViewById(IdRes.tv_answer_card);
        questionLayout = findViewById(IdRes.ls_question_layout);
        bigTitleView = (TextView) findViewById(IdRes.ls_big_title);
        questionTextView = (TextView) findViewById(IdRes.ls_question_text);
        stepTextView = (TextView) findViewById(IdRes.ls_step_text);
        timeTextView = (TextView) findViewById(IdRes.ls_time_text);
        stepProgress = (ProgressBar) findViewById(IdRes.ls_step_progress);
        microphone = (Microphone) findViewById(IdRes.ls_microphone);
        resultLayout = findViewById(IdRes.ls_result_layout);
        scoreLayout = findViewById(IdRes.ls_score_layout);
        scoreInfoView = (TextView) findViewById(IdRes.ls_score_info);
        makeScoreButton = findViewById(IdRes.ls_make_score_btn);
        makeScoreIcon = (ImageView) findViewById(IdRes.ls_make_score_icon);
        makeScoreText = (TextView) findViewById(IdRes.ls_make_score_text);
        scoringProgress = (ProgressBar) findViewById(IdRes.ls_scoring_progress);
    }

    @Override
    protected void initEvent() {
        setGoBackListener(new ListenSpeakBackListener(this));
        answerCardView.setOnClickListener(new AnswerCardClickListener(this));
        makeScoreButton.setOnClickListener(new MakeScoreClickListener(this));
        makeScoreButton.setOnLongClickListener(new ListenSpeakLongClickListener(this));
    }

    @Override
    protected void init() {
        setTitleText(module.getResourceList().get(position).getResourceName());
        // The work timer starts here and ticks every second for the life of the screen, but it
        // counts only while a step is running.
        handler.postDelayed(timeTask, 1000);
    }

    @Override
    protected void loadData() {
        // A saved answer is already scored: it only waits to be submitted again.
        if (answer != null) {
            openSavedAnswer();
            return;
        }
        // Fills resultCache when a record of an earlier sitting is kept.
        CacheManager.getInstance().getCache(isDoRecordKey(), new SavedRecordCallback(this));
        // The questions come from this resource's file as a list of big questions, and
        // ListenSpeakListCallback receives them.
        ModuleContent content = module.getResourceList().get(position);
        EpaperApi.getInstance().readJsonFile(PathUtils.getResourcePath(content.getResourceFile()),
                new ListenSpeakQuestionListToken().getType(), new ListenSpeakListCallback(this));
    }

    /** Reads the record of an earlier sitting (after its flag was found). */
    final void loadSavedRecord() {
        CacheManager.getInstance().getCache(answerRecordKey(), new SavedRecordCallback(this));
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        // Stops the sound and recording, then drops every pending countdown, time and scoring tick
        // so none runs on a destroyed screen. The engine is released only if it was ever made.
        super.onDestroy();
        stopAll();
        handler.removeCallbacksAndMessages(null);
        if (engine != null) {
            engine.release();
        }
    }

    /** Leaving while answering asks first; the sitting is kept for later. */
    final void handleBack() {
        // With no sitting yet (step null) or answering over, the screen leaves at once because
        // there is nothing to keep.
        if (step == null || step == ListenSpeakStep.END) {
            finish();
            return;
        }
        new CWDialog(this).setMessage(StringResources.confirm_back_work)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new ListenSpeakExitListener(this)).show();
    }

    /** A new sitting over the loaded questions; an earlier record is dropped. */
    final void onResultListLoaded(ArrayList<ListenSpeakQuestion> list) {
        // Kept even when empty. An empty set goes straight to the score panel, because
        // showResultView quits only when resultList is null and there are no answers.
        resultList = list;
        if (list == null || list.isEmpty()) {
            showResultView();
            return;
        }
        // The earlier sitting's stored record, package name, question number and time are wiped
        // first, so a later resume cannot mix it with this sitting.
        clearRecord();
        resultCache = null;
        // One false per big question; for example, 3 big questions give [false, false, false].
        selectedList = new ArrayList<Boolean>();
        for (int i = 0; i < list.size(); i++) {
            selectedList.add(Boolean.FALSE);
        }
        index = 0;
        workAnswers = new ArrayList<WorkAnswers<ListenspeakAnswerInfo>>();
        // A new package name, so this sitting's recordings go into a folder of their own.
        uuid = UUID.randomUUID().toString();
        runStep(ListenSpeakStep.START);
    }

    /** The questions are there and an earlier sitting was kept: asks whether to go on with it. */
    final void refreshView() {
        // The big question stored by saveRecord, or 0 if none. The tip shows it counted from 1, so
        // a stored 2 reads as question 3.
        ArrayList<Boolean> states = resultCache.getStates();
        int savedIndex = CWSys.getSharedInt(questionNoKey(), 0);
        // Counts as all done when no state is false. In that case the dialog offers to score
        // instead of to continue.
        boolean allDone = !states.contains(Boolean.FALSE);
        String message = allDone ? getString(R.string.ls_resume_score_tip)
                : getString(R.string.ls_resume_tip, savedIndex + 1);
        new CWDialog(this).setMessage(message).setCancelable(false)
                .setNegativeButton(R.string.ls_restart, new ListenSpeakRestartListener(this))
                .setPositiveButton(allDone ? R.string.ls_make_score : R.string.ls_continue,
                        new ConfirmSelectionListener(this, states, savedIndex, allDone)).show();
    }

    /** Goes on with the earlier sitting: scores it when it was finished, else answers on. */
    final void applySelection(boolean checked) {
        // The answers are copied, so answering on does not change the cached record's list.
        workAnswers = resultCache.getAnswers() != null
                ? new ArrayList<WorkAnswers<ListenspeakAnswerInfo>>(resultCache.getAnswers())
                : new ArrayList<WorkAnswers<ListenspeakAnswerInfo>>();
        // The stored package name is reused so new recordings join the earlier ones. A new name is
        // made only when none was kept.
        uuid = CWSys.getSharedString(uuidKey(), null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        // A finished sitting opens the score panel, and its stored record is read again, this time
        // through RescoreCallback.
        if (checked) {
            showResultView();
            CacheManager.getInstance().getCache(answerRecordKey(), new RescoreCallback(this));
        } else if (resultList == null || selectedList.size() != resultList.size()) {
            showToastError(StringResources.no_resources);
            finish();
        } else {
            // An index out of range falls back to the first big question.
            if (index < 0 || index >= resultList.size()) {
                index = 0;
            }
            runStep(ListenSpeakStep.START);
        }
    }

    /** The panel to score the answers and go on to the score screen. */
    final void showResultView() {
        hideCricleProgress();
        // Quits only when there are neither questions nor answers. A saved answer with answers but
        // no questions still shows the panel.
        if (resultList == null && workAnswers.isEmpty()) {
            showToastError(StringResources.no_resources);
            finish();
            return;
        }
        // Sound, countdown and recording stop. Step END stops the work timer and lets back leave
        // without asking.
        stopAll();
        step = ListenSpeakStep.END;
        questionLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        scoreLayout.setVisibility(View.VISIBLE);
        scoreInfoView.setText(getString(R.string.ls_answer_done, workAnswers.size()));
        makeScoreButton.setVisibility(View.VISIBLE);
        makeScoreText.setText(R.string.ls_make_score);
        scoringProgress.setVisibility(View.GONE);
    }

    /** The answer package could not be written: the answers are still here to be scored. */
    final void onWordFailed() {
        showToastError(R.string.ls_save_failed);
        showResultView();
    }

    /** Opens the answer card (done state of each big question). */
    final void showAnswerCard() {
        // There is nothing to show before a sitting starts.
        if (selectedList == null) {
            return;
        }
        // The step is stopped while the card is open. On return, onActivityResult starts it again
        // or jumps to the chosen question.
        stopAll();
        ActivityLauncher.startSelectQuestion(StringResources.go_back, this,
                new ArrayList<Boolean>(selectedList), REQUEST_SELECT_QUESTION);
    }

    /** Scoring waits for the recordings still being scored, then the answers are final. */
    final void startScoring() {
        // When a scored record is present, its answers replace the ones in memory.
        if (tempLs != null && tempLs.getAnswers() != null) {
            workAnswers = new ArrayList<WorkAnswers<ListenspeakAnswerInfo>>(tempLs.getAnswers());
        }
        scoringProgress.setMax(100);
        scoringProgress.setProgress(0);
        // Any earlier scoring tick is removed so only one chain runs. The ticks do nothing until
        // scoringStarted is set.
        handler.removeCallbacks(scoringTask);
        handler.postDelayed(scoringTask, 100);
    }

    final void onScoringTick() {
        if (!scoringStarted) {
            return;
        }
        // The cap is 90 while a recording is running or waiting for its score, so the bar reaches
        // 100 only after every score is in. For example, at 80 with one score pending the bar goes
        // to 90 and waits there, and once the queue empties the next tick reaches 100. With
        // nothing pending, the bar fills in 10 ticks of 100 ms.
        int limit = scoringQueue.isEmpty() && recordingQuestion == null ? 100 : 90;
        scoreProgress = Math.min(limit, scoreProgress + 10);
        scoringProgress.setProgress(scoreProgress);
        if (scoreProgress < 100) {
            handler.postDelayed(scoringTask, 100);
            return;
        }
        // Once scoring is done the panel comes back, and a result request made in the meantime is
        // carried out now.
        scoringStarted = false;
        scoreFinished = true;
        scoringProgress.setVisibility(View.GONE);
        scoreLayout.setVisibility(View.VISIBLE);
        makeScoreButton.setVisibility(View.VISIBLE);
        makeScoreText.setText(R.string.ls_make_score);
        if (sendRequested) {
            openResult(sendAuto);
        }
    }

    /** Goes on to the score screen, once the scoring under way is finished. */
    final void sendScore(boolean auto) {
        // While scoring runs, only the latest request and its auto flag are kept.
        if (scoringStarted) {
            sendRequested = true;
            sendAuto = auto;
        } else {
            openResult(auto);
        }
    }

    private void openResult(boolean auto) {
        // The record is stored first, so the sitting can still be resumed if the result screen
        // returns without submitting.
        sendRequested = false;
        saveRecord();
        ActivityLauncher.startListenSpeakResult(StringResources.go_back, this, workId, extraStr,
                totalTime, workAnswers, answer, auto, REQUEST_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESULT) {
            // Submitted: the work is done. Otherwise the answers stay here to be sent again.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_SELECT_QUESTION) {
            // If the card closes without a choice, the step that showAnswerCard stopped starts
            // again from its beginning.
            if (resultCode != RESULT_OK) {
                if (step != null && step != ListenSpeakStep.END) {
                    runStep(step);
                }
            } else if (data != null && data.hasExtra("INTENT_FLAG_ID")) {
                index = data.getIntExtra("INTENT_FLAG_ID", 0);
                runStep(ListenSpeakStep.START);
            } else {
                runStep(ListenSpeakStep.END);
            }
        } else if (requestCode == REQUEST_VIDEO) {
            // A video answer's score comes in the result_score extra, or 0 when cancelled or
            // without data. The record path is passed, but saveAnswer links the audio only if that
            // file exists.
            ListenSpeakQuestion q = currentLeaf();
            float score = resultCode == RESULT_OK && data != null ? data.getFloatExtra("result_score", 0f) : 0f;
            saveAnswer(q, score, recordPath(q));
            // After a video answer the finish sound plays, just as after a recorded answer.
            runStep(ListenSpeakStep.END_AUDIO);
        }
    }

    final void runStep(ListenSpeakStep s) {
        // step is set first, because the ticks, the audio callbacks and onStepDone all read it.
        // The case number is StepSwitchMap's entry for the step's ordinal. Several cases run the
        // next step at once, so one call can pass through several steps.
        step = s;
        ListenSpeakQuestion big;
        switch (StepSwitchMap.$SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[s.ordinal()]) {
            // Starting a big question: the small and child positions reset. A big question already
            // done is skipped for the next undone one, or for END when none is left.
            case 1:
                smallIndex = 0;
                childIndex = 0;
                if (selectedList.get(index)) {
                    int next = nextUndone(index);
                    if (next < 0) {
                        runStep(ListenSpeakStep.END);
                        return;
                    }
                    index = next;
                }
                questionLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                runStep(ListenSpeakStep.BIG_QUESTION_STEM);
                break;
            // Big question stem: its title and text are shown and its audio is played.
            case 2:
                big = resultList.get(index);
                bigTitleView.setText(big.getTitle());
                questionTextView.setText(big.getText());
                showStep(R.string.ls_step_listen);
                playStepAudio(big.getAudio());
                break;
            // Small and child stems only play their audio. The text was shown in the look step
            // before.
            case 3:
                showStep(R.string.ls_step_listen);
                playStepAudio(currentSmall().getAudio());
                break;
            case 4:
                showStep(R.string.ls_step_listen);
                playStepAudio(currentLeaf().getAudio());
                break;
            case 5:
                startAnswer();
                break;
            // After an answer, the finish sound plays under its own tag, so its end reaches
            // onAudioDone and then advance.
            case 6:
                microphone.setVisibility(View.GONE);
                showStep(R.string.ls_step_end);
                playTag = new Object();
                AudioPlayer.getInstance().setOnPlayListener(playListener);
                AudioPlayer.getInstance().play(AudioResources.FINISH_SOUND, this, playTag);
                break;
            // At the end, the answers are written out to the package.
            case 7:
                finishAnswering();
                break;
            // Look time for a small question: its text is shown while the countdown runs.
            case 8:
                questionTextView.setText(currentSmall().getText());
                showStep(R.string.ls_step_look);
                startCountdown(currentSmall().getLookTime());
                break;
            // Look time for a child question, in the same way.
            case 9:
                questionTextView.setText(currentLeaf().getText());
                showStep(R.string.ls_step_look);
                startCountdown(currentLeaf().getLookTime());
                break;
            // Both ready steps count down the ready time of the question about to be answered,
            // whether it is a child or a small question.
            case 10:
            case 11:
                showStep(R.string.ls_step_ready);
                startCountdown(currentLeaf().getReadyTime());
                break;
        }
    }

    /** The current step's audio or time is over. */
    final void onStepDone() {
        switch (StepSwitchMap.$SwitchMap$com$caldario$epaper$modules$epaper$util$ListenSpeakStep[step.ordinal()]) {
            // When the big stem is over, a big question without small questions is done at once.
            // Otherwise the first small question's look time starts.
            case 2:
                if (resultList.get(index).getQuestions() == null
                        || resultList.get(index).getQuestions().isEmpty()) {
                    bigDone();
                } else {
                    runStep(ListenSpeakStep.LOOK_SMALL_QUESTION);
                }
                break;
            case 8:
                runStep(ListenSpeakStep.SMALL_QUESTION_STEM);
                break;
            // A small question with children goes through each child's look, stem and ready steps.
            // A small question without children is answered itself after its ready time.
            case 3:
                if (hasChildren(currentSmall())) {
                    childIndex = 0;
                    runStep(ListenSpeakStep.LOOK_CHILD_QUESTION);
                } else {
                    runStep(ListenSpeakStep.READY_SMALL_QUESTION);
                }
                break;
            case 9:
                runStep(ListenSpeakStep.CHILD_QUESTION_STEM);
                break;
            case 4:
                runStep(ListenSpeakStep.READY_CHILD_QUESTION);
                break;
            case 10:
            case 11:
                runStep(ListenSpeakStep.ANSWER);
                break;
            // When the answer time is over, the recording is handed on for scoring before the
            // finish sound plays.
            case 5:
                stopAnswer();
                runStep(ListenSpeakStep.END_AUDIO);
                break;
            // When the finish sound is over, the sitting moves to the next question.
            case 6:
                advance();
                break;
        }
    }

    /** On to the next child, small or big question after an answer. */
    private void advance() {
        // Children come first, then small questions, then the big question is done. For example,
        // with 2 small questions where the first has 3 children: childIndex goes 0, 1, 2, then
        // smallIndex becomes 1 with childIndex 0, and then bigDone runs.
        ListenSpeakQuestion big = resultList.get(index);
        ListenSpeakQuestion small = currentSmall();
        if (hasChildren(small) && childIndex + 1 < small.getQuestions().size()) {
            childIndex++;
            runStep(ListenSpeakStep.LOOK_CHILD_QUESTION);
        } else if (smallIndex + 1 < big.getQuestions().size()) {
            smallIndex++;
            childIndex = 0;
            runStep(ListenSpeakStep.LOOK_SMALL_QUESTION);
        } else {
            bigDone();
        }
    }

    private void bigDone() {
        // The big question is marked done and the record stored before moving on, so a resume
        // starts after it.
        selectedList.set(index, Boolean.TRUE);
        saveRecord();
        int next = nextUndone(index);
        if (next < 0) {
            runStep(ListenSpeakStep.END);
        } else {
            index = next;
            smallIndex = 0;
            childIndex = 0;
            runStep(ListenSpeakStep.BIG_QUESTION_STEM);
        }
    }

    /** The first big question not done after from (then from the start), or -1. */
    private int nextUndone(int from) {
        // Starts at from+1 and wraps around, checking from itself last. For example, with 4 big
        // questions and from = 2, it checks 3, 0, 1 and then 2.
        int count = selectedList.size();
        for (int k = 1; k <= count; k++) {
            int i = (from + k) % count;
            if (!selectedList.get(i)) {
                return i;
            }
        }
        return -1;
    }

    private ListenSpeakQuestion currentSmall() {
        // Needs the current big question to have small questions. onStepDone checks this before
        // any small step runs.
        return resultList.get(index).getQuestions().get(smallIndex);
    }

    /** The question that is answered now: the current child question, or the small question. */
    private ListenSpeakQuestion currentLeaf() {
        ListenSpeakQuestion small = currentSmall();
        return hasChildren(small) ? small.getQuestions().get(childIndex) : small;
    }

    private static boolean hasChildren(ListenSpeakQuestion q) {
        // A question has children only when its list is non-null and non-empty.
        return q.getQuestions() != null && !q.getQuestions().isEmpty();
    }

    private void showStep(int textRes) {
        // Each new step clears the time text and hides the countdown bar until startCountdown
        // shows them again.
        stepTextView.setText(textRes);
        timeTextView.setText("");
        stepProgress.setVisibility(View.INVISIBLE);
    }

    private void playStepAudio(String file) {
        // A step without a sound file ends at once, so the next step runs within this same call.
        if (TextUtils.isEmpty(file)) {
            onStepDone();
            return;
        }
        // A new tag for each play; onAudioDone and onAudioError match it by identity.
        playTag = new Object();
        AudioPlayer.getInstance().setOnPlayListener(playListener);
        AudioPlayer.getInstance().play(PathUtils.getResourcePath(file), playTag);
    }

    final void onAudioDone(Object tag) {
        // Only the sound the step is waiting for counts. Clearing the tag makes any repeated
        // callback do nothing.
        if (playTag == null || tag != playTag) {
            return;
        }
        playTag = null;
        onStepDone();
    }

    final void onAudioError(Object tag) {
        if (playTag == null || tag != playTag) {
            return;
        }
        playTag = null;
        // A failed sound is reported, but the step still moves on, so the sitting does not stall.
        showToastError(R.string.ls_play_failed);
        onStepDone();
    }

    private void startCountdown(int seconds) {
        // A pending tick is removed so only one countdown runs. A time of zero or less ends the
        // step at once.
        handler.removeCallbacks(countdownTask);
        countdown = seconds;
        if (seconds <= 0) {
            onStepDone();
            return;
        }
        stepProgress.setMax(seconds);
        stepProgress.setProgress(0);
        stepProgress.setVisibility(View.VISIBLE);
        timeTextView.setText(getString(R.string.ls_seconds, countdown));
        handler.postDelayed(countdownTask, 1000);
    }

    final void onCountdownTick() {
        countdown--;
        // For example, with 5 seconds: the first tick leaves 4 and fills 1 of 5, and the fifth
        // tick leaves 0, fills 5 of 5 and ends the step.
        stepProgress.setProgress(stepProgress.getMax() - countdown);
        timeTextView.setText(getString(R.string.ls_seconds, Math.max(0, countdown)));
        if (countdown <= 0) {
            onStepDone();
        } else {
            handler.postDelayed(countdownTask, 1000);
        }
    }

    final void onTimeTick() {
        // Counts only while a step other than END is running. The task reposts itself until
        // onDestroy removes it.
        if (step != null && step != ListenSpeakStep.END) {
            totalTime++;
        }
        handler.postDelayed(timeTask, 1000);
    }

    private String recordPath(ListenSpeakQuestion q) {
        // The package folder for uuid, then media and the question id with .wav. saveAnswer stores
        // the same file as media/<id>.wav relative to the package.
        return PathUtils.getAnswerPath(uuid) + File.separator + "media" + File.separator + q.getId() + ".wav";
    }

    /** Records the answer to the current question (along with its video when it has one). */
    private void startAnswer() {
        ListenSpeakQuestion q = currentLeaf();
        showStep(R.string.ls_step_answer);
        String path = recordPath(q);
        // The media folder is made before the engine or the video screen writes into it.
        new File(path).getParentFile().mkdirs();
        // A question with a video is answered in the video screen, which gets the record path and
        // the reference answer. Its score comes back through onActivityResult, and no countdown
        // runs here.
        if (!TextUtils.isEmpty(q.getVideo())) {
            VideoActivityLauncher.launchListenSpeakVideo(StringResources.go_back, this, REQUEST_VIDEO,
                    q.getVideo(), 1, path, q.getRefAnswer());
            return;
        }
        // The engine is made only when AppConfig.engineInitState is neither 0 (which shows the
        // initing toast) nor 2 (which shows the init-failure toast).
        if (engine == null) {
            if (AppConfig.engineInitState == 0) {
                showToastAlert(StringResources.initing_yzs);
            } else if (AppConfig.engineInitState == 2) {
                showToastAlert(StringResources.speek_init_status_failure);
            } else {
                engine = new YZSEngine(this);
                engine.setEvaluateListener(new ListenSpeakEvaluateListener(this));
            }
        }
        // With an engine, the question is recorded to its path against its reference answer.
        // Without one, it gets 0 and no audio. The answer time runs in both cases.
        if (engine != null) {
            microphone.setVisibility(View.VISIBLE);
            recordingQuestion = q;
            engine.setText(q.getRefAnswer());
            engine.setRecordPath(path);
            engine.start();
        } else {
            saveAnswer(q, 0f, null);
        }
        startCountdown(q.getAnswerTime());
    }

    /** The answer time is over: the recording is scored (the score comes in onEvaluated). */
    private void stopAnswer() {
        microphone.setVisibility(View.GONE);
        // The question joins the end of scoringQueue before the engine stops. onEvaluated takes
        // scores from the queue's head, so each score goes to its question when scores arrive in
        // the order the recordings ended.
        if (recordingQuestion != null) {
            scoringQueue.add(recordingQuestion);
            recordingQuestion = null;
            engine.stop();
        }
    }

    final void onVolume(int volume) {
        microphone.setRms(volume);
    }

    final void onEvaluated(EvaluateResult result) {
        // Each score goes to the oldest waiting question. A null result gives 0 and no audio link,
        // and a result with no waiting question is dropped.
        ListenSpeakQuestion q = scoringQueue.poll();
        if (q != null) {
            saveAnswer(q, result != null ? result.getScore() : 0f, result != null ? recordPath(q) : null);
        }
    }

    final void onEvaluateError(int errorCode) {
        ListenSpeakQuestion q;
        // An error while recording gives that question 0 and hides the microphone. Otherwise the
        // oldest waiting question gets 0.
        if (recordingQuestion != null) {
            q = recordingQuestion;
            recordingQuestion = null;
            microphone.setVisibility(View.GONE);
        } else {
            q = scoringQueue.poll();
        }
        if (q != null) {
            saveAnswer(q, 0f, null);
        }
        // Only error code 7 also shows the evaluate_audio_device_retry toast.
        if (errorCode == 7) {
            showToastError(StringResources.evaluate_audio_device_retry);
        }
    }

    /** Keeps the answer to q (a later answer to the same question replaces it). */
    private void saveAnswer(ListenSpeakQuestion q, float score, String path) {
        ListenspeakAnswerInfo info = new ListenspeakAnswerInfo();
        info.setRefAnswer(q.getRefAnswer());
        info.setScore(score);
        // The audio is linked by a path relative to the package, such as media/12.wav, and only
        // when the file exists.
        if (path != null && new File(path).exists()) {
            info.setAudioUrl("media/" + new File(path).getName());
        }
        List<ListenspeakAnswerInfo> infos = new ArrayList<ListenspeakAnswerInfo>();
        infos.add(info);
        WorkAnswers<ListenspeakAnswerInfo> wa = new WorkAnswers<ListenspeakAnswerInfo>();
        wa.setVersionId(q.getId());
        wa.setScore(score);
        wa.setAnswers(infos);
        // An earlier entry is found through WorkAnswers equality and replaced in place. Otherwise
        // the answer is added at the end.
        int at = workAnswers.indexOf(wa);
        if (at >= 0) {
            workAnswers.set(at, wa);
        } else {
            workAnswers.add(wa);
        }
        // Every answer is stored at once, so leaving in the middle of a sitting keeps it.
        saveRecord();
    }

    /** Every question is answered (or the pupil is done): the answers are written out. */
    private void finishAnswering() {
        // The record is stored before writing, and the JSON is made here on the main thread.
        // ListenSpeakSaveTask writes it on TaskExecutor, and ListenSpeakResultCallback gets the
        // same JSON.
        stopAll();
        saveRecord();
        wordValue = new Gson().toJson(workAnswers);
        showCricleProgress();
        TaskExecutor.getInstance().execute(new ListenSpeakSaveTask(this,
                PathUtils.getResourceListPath(uuid), wordValue,
                new ListenSpeakResultCallback(this, wordValue)), 10);
    }

    /** Stops the step's sound, time and recording. */
    final void stopAll() {
        handler.removeCallbacks(countdownTask);
        // playTag is cleared before the player stops, so any callback for that sound is ignored.
        if (playTag != null) {
            playTag = null;
            AudioPlayer.getInstance().stop();
        }
        // A running recording is cancelled and never added to scoringQueue, so it gets no score.
        if (recordingQuestion != null) {
            recordingQuestion = null;
            engine.cancel();
        }
        microphone.setVisibility(View.GONE);
    }

    private void openSavedAnswer() {
        // An empty answers string leaves workAnswers as it is. There is no sitting on this path,
        // so saveRecord does nothing, and the panel shows the saved answers and time.
        List<WorkAnswers<ListenspeakAnswerInfo>> list = TextUtils.isEmpty(answer.getWorkAnswers()) ? null
                : new Gson().<List<WorkAnswers<ListenspeakAnswerInfo>>>fromJson(answer.getWorkAnswers(),
                        new ListenSpeakAnswersToken().getType());
        if (list != null) {
            workAnswers = new ArrayList<WorkAnswers<ListenspeakAnswerInfo>>(list);
        }
        totalTime = answer.getWorkLong();
        showResultView();
    }

    /** Keeps the sitting (answers, done states, current question, package and time). */
    final void saveRecord() {
        // There is nothing to keep before a sitting starts, for example when a saved answer was
        // opened.
        if (selectedList == null) {
            return;
        }
        // Copies of the answers and done states are stored, so later changes in memory leave the
        // cached record as it is. The done flag, package name, current big question and time are
        // stored with it.
        TempLs record = new TempLs();
        record.setAnswers(new ArrayList<WorkAnswers<ListenspeakAnswerInfo>>(workAnswers));
        record.setStates(new ArrayList<Boolean>(selectedList));
        CacheManager.getInstance().putCache(answerRecordKey(), record);
        CacheManager.getInstance().putCache(isDoRecordKey(), Boolean.TRUE);
        CWSys.setSharedString(uuidKey(), uuid);
        CWSys.setSharedInt(questionNoKey(), index);
        CWSys.setSharedInt(getSharedTimeKey(), totalTime);
    }

    private void clearRecord() {
        // Resets everything saveRecord stores: the record, flag and package name to null, and the
        // question number and time to 0.
        CacheManager.getInstance().putCache(answerRecordKey(), null);
        CWSys.setSharedString(uuidKey(), null);
        CWSys.setSharedInt(questionNoKey(), 0);
        CacheManager.getInstance().putCache(isDoRecordKey(), null);
        CWSys.setSharedInt(getSharedTimeKey(), 0);
    }

    private String answerRecordKey() {
        // Key of the stored record, built from the download, module, position, work id, extra
        // string and a fixed name, with no user id.
        return PathUtils.getShareKey(downloadInfo, module, position, workId, extraStr, "SHARE_KEY_ANSWER_RECORD");
    }

    private String uuidKey() {
        // Key of the package name. It is built without extraStr and ends with the user id.
        return PathUtils.getWorkShareKey(downloadInfo, module, position, workId, "SHARE_KEY_DO_WORK_UUID") + "_"
                + getUserInfoBase().getUserId();
    }

    private String questionNoKey() {
        return PathUtils.getShareKey(downloadInfo, module, position, workId, extraStr, "SHARE_KEY_QUESTION_NO") + "_"
                + getUserInfoBase().getUserId();
    }

    private String isDoRecordKey() {
        // Key of the record flag. It is built with "0" in place of the work id and ends with the
        // user id.
        return PathUtils.getShareKey(downloadInfo, module, position, "0", extraStr, "SHARE_KEY_IS_DO_RECORD") + "_"
                + getUserInfoBase().getUserId();
    }

    final String getSharedTimeKey() {
        // Key of the stored work time, ending with the user id. saveRecord and clearRecord write
        // it.
        return PathUtils.getShareKey(downloadInfo, module, position, workId, extraStr, "SHARE_KEY_TIME") + "_"
                + getUserInfoBase().getUserId();
    }
}
