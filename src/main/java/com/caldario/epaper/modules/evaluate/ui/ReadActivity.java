/*
 * Base screen of a reading run. preCreate builds a ReadingWork from the launcher's extras,
 * loadData checks the speech engine and has the subclass read the items, and the subclass's
 * controller reports back through EvaluateCallback. onProgress posts its work to the UI thread,
 * while onAnswers writes the package on whatever thread calls it. onSubmit stores the final answer
 * and submit() hands it in, guarded by submitted so a run is handed in once. The flags done,
 * paused, submitted and hasAnswers are reset by again and read by goBack.
 */
package com.caldario.epaper.modules.evaluate.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.speech.EvaluateCallback;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.evaluate.SentenceSpeechView;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.GoBackListener;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CWDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the word and sentence reading screens share: the work from the launcher's extras, the
 * progress line, the record hint, the pause / again / hand-in buttons, the result rows, keeping the
 * answers in the work's answer package as they are saved, and the hand-in when the run ends (again
 * from the hand-in button after a failure). Leaving with answers not handed in asks first.
 */
abstract class ReadActivity extends BaseActivity implements EvaluateCallback, GoBackListener {

    /**
     * Built once in preCreate; its getName() names both the answer package and the recordings'
     * cache folder.
     */
    ReadingWork work;
    RequirementContent requirement;
    /** The launcher's type: the reading mode. */
    int type;

    TextView progressView;
    TextView hintView;
    SentenceSpeechView speechView;
    ListView resultList;
    Button pauseButton;
    Button restartButton;
    Button submitButton;

    /**
     * total is the item count from onItemsLoaded; done is the count the progress line shows as
     * finished.
     */
    private int total;
    private int done;
    /**
     * Mirrors the pause button's label; showRunning sets it back to false.
     */
    private boolean paused;
    /**
     * submitted blocks a second hand-in, and together with hasAnswers it decides whether leaving
     * asks first.
     */
    private boolean submitted;
    private boolean hasAnswers;
    /**
     * The end of the last run, kept from onSubmit so a failed hand-in can be sent again with the
     * same data; lastAnswer is null until the first run ends, and submit() does nothing until
     * then.
     */
    private Answer lastAnswer;
    private List<WorkAnswers<RepeatAnswerInfo>> lastAnswers;
    private String lastAudioDir;
    private int lastScore;

    /** Reads the resource file at path and starts the run (showItems). */
    abstract void readItems(String path);

    abstract void pauseRun();

    abstract void resumeRun();

    abstract void restartRun();

    /** Ends the run and frees the engine. */
    abstract void stopRun();

    @Override
    protected void preCreate() {
        super.preCreate();
        DownloadInfo info = (DownloadInfo) getIntent().getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
        Module module = (Module) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
        requirement = (RequirementContent) getIntent().getSerializableExtra("INTENT_FLAG_REQU_CONTENT");
        // Without a type extra the reading mode is 1.
        type = getIntent().getIntExtra("INTENT_FLAG_TYPE", 1);
        // With no logged-in user the work gets user id 0, which also goes into the package name.
        work = new ReadingWork(getUserInfoBase() == null ? 0 : getUserInfoBase().getUserId(),
                getIntent().getStringExtra("INTENT_FLAG_WORK_ID"), info, module,
                getIntent().getIntExtra("INTENT_FLAG_POSITION", 0),
                getIntent().getStringExtra("INTENT_FLAG_CLASS_ID"));
    }

    @Override
    protected void findViews() {
        progressView = (TextView) findViewById(IdRes.read_progress);
        hintView = (TextView) findViewById(IdRes.read_hint);
        speechView = (SentenceSpeechView) findViewById(IdRes.read_speech_view);
        resultList = (ListView) findViewById(IdRes.read_result_list);
        pauseButton = (Button) findViewById(IdRes.read_pause);
        restartButton = (Button) findViewById(IdRes.read_restart);
        submitButton = (Button) findViewById(IdRes.read_submit);
    }

    @Override
    protected void initEvent() {
        setGoBackListener(this);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label always names the action of the next click: pause while running, resume
                // while paused.
                if (paused) {
                    paused = false;
                    pauseButton.setText(StringResources.repeat_read_btn_pause);
                    resumeRun();
                } else {
                    paused = true;
                    pauseButton.setText(StringResources.listener_read_resume);
                    pauseRun();
                }
            }
        });
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counters and flags go back to those of a fresh run before the subclass
                // restarts, so the back dialog stops asking until new answers are saved.
                done = 0;
                submitted = false;
                hasAnswers = false;
                showRunning();
                restartRun();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void init() {
        setTitleText(work.getContent().getResourceName());
    }

    /** The speech engine must be ready; then the resource file is read. */
    @Override
    protected void loadData() {
        // Only state 1 lets the run start; any other state closes the screen with one of two
        // toasts.
        if (AppConfig.engineInitState != 1) {
            showToastAlert(AppConfig.engineInitState == 0 ? StringResources.initing_yzs
                    : StringResources.speek_init_status_failure);
            finish();
            return;
        }
        // readItems must call onItemsLoaded once the count is known, or the progress line keeps
        // its old total.
        readItems(PathUtils.getResourcePath(work.getContent().getResourceFile()));
    }

    /** The items are shown: count them and show the run's buttons. */
    final void onItemsLoaded(int count) {
        total = count;
        done = 0;
        showRunning();
    }

    private void showRunning() {
        // Puts the screen into its running layout, with pause labelled "pause" and again, hand-in
        // and results hidden; used at load and on again.
        paused = false;
        pauseButton.setText(StringResources.repeat_read_btn_pause);
        pauseButton.setVisibility(View.VISIBLE);
        restartButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        updateProgress();
    }

    private void updateProgress() {
        progressView.setText(getString(R.string.read_progress, done, total));
    }

    /** The cache folder name of this work's recordings. */
    final String getCacheDirName() {
        return work.getName();
    }

    @Override
    public void onAllDone() {
        hintView.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(final float progress) {
        // The counter and the view are touched only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A negative progress means one more item is done, capped at total; otherwise
                // progress is the finished fraction, e.g. 0.25 with total 8 shows 2.
                done = progress < 0 ? Math.min(done + 1, total) : Math.round(progress * total);
                updateProgress();
            }
        });
    }

    @Override
    public void onRecordStart() {
        hintView.setVisibility(View.VISIBLE);
    }

    /** The run ended: the result rows and the score are shown and the run handed in. */
    @Override
    public void onSubmit(boolean auto, Answer answer, List<WorkAnswers<RepeatAnswerInfo>> answers,
                         String audioDir, int score) {
        lastAnswer = answer;
        // A shallow copy is kept, so a retry sends the list as it stood at the end of the run.
        lastAnswers = new ArrayList<>(answers);
        lastAudioDir = audioDir;
        lastScore = score;
        hintView.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        restartButton.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        progressView.setText(getString(StringResources.speech_result_complete) + " "
                + getString(StringResources.speech_word_score, String.valueOf(score)));
        // Without auto, the stored answer waits until submit() is called.
        if (auto) {
            submit();
        }
    }

    /** Keeps the answers saved so far in the work's answer package (on the loop thread). */
    @Override
    public void onAnswers(List<WorkAnswers<RepeatAnswerInfo>> answers, List<AnswerRecorder> recorders,
                          String audioDir) {
        // Set before the write, so the back dialog still asks even if keeping the answers failed;
        // a failed write is only logged.
        hasAnswers = true;
        try {
            work.saveAnswers(answers, audioDir);
        } catch (IOException e) {
            CWLog.e("ReadActivity", "cannot keep the answers: " + e);
        }
    }

    /** The view already shows the sentences' grades. */
    @Override
    public void onSentences(List<Sentence> sentences) {
    }

    final void submit() {
        // Does nothing before a run has ended or after a successful hand-in; the button stays
        // hidden while the request is in flight, so it cannot be sent twice.
        if (lastAnswer == null || submitted) {
            return;
        }
        submitButton.setVisibility(View.GONE);
        showMiddleProgressBar(getString(StringResources.submiting));
        work.submit(lastAnswer, lastAnswers, lastAudioDir, lastScore, new ResultListener() {
            @Override
            public void success() {
                hideMiddleProgressBar();
                submitted = true;
                setResult(Activity.RESULT_OK);
                showToastSuccess(StringResources.submit_work_success);
            }

            @Override
            public void failed(Object data) {
                hideMiddleProgressBar();
                // On failure the hand-in button comes back, so the same stored answer can be sent
                // again.
                submitButton.setVisibility(View.VISIBLE);
                DialogUtil.showError(ReadActivity.this, data);
            }

            @Override
            public void failed(int errorCode, Object data) {
                failed(data);
            }
        });
    }

    @Override
    public void goBack() {
        // Leaving asks only when answers were saved and not handed in; OK finishes the screen and
        // cancel keeps it.
        if (hasAnswers && !submitted) {
            CWDialog dialog = new CWDialog(this);
            dialog.setMessage(StringResources.confirm_no_submit_work);
            dialog.setCancelable(true);
            dialog.setNegativeButton(android.R.string.cancel, null).setPositiveButton(
                    android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            finish();
                        }
                    });
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same check as the title's back.
        goBack();
    }

    @Override
    protected void onDestroy() {
        // The subclass frees its engine before the base teardown.
        stopRun();
        super.onDestroy();
    }
}
