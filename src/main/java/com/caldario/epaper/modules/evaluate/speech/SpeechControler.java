/*
 * Controls a listen-and-repeat exercise over a list of sentences: loadSentences builds the list,
 * startEvaluation or restart launch a SentenceLoopThread, and the posted play, record and score
 * tasks read and write this object's fields from the handler thread. The recording for each
 * sentence is saved as an answer when the loop advances, and scores go to the EvaluateCallback.
 * pause and resume flip the sign of operateStatus, stop sets it to 5 to end the loop, and
 * startPlayback and cancelListening move between the evaluation mode and a playback-only mode of
 * baseMode + 2.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldario.epaper.ColorResources;
import com.caldario.epaper.RawResources;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.SentencesDetail;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.widget.evaluate.SentenceSpeechView;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.utils.CWLog;
import com.caldario.epaper.util.HashUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpeechControler extends BaseControler implements AdapterView.OnItemClickListener {
    /**
     * Read by the loop thread and the handler tasks. The loop also uses it as a lock.
     */
    public ArrayList<Sentence> sentences = new ArrayList<>();
    Sentence currentSentence;
    SentenceSpeechView speechView;

    private ListView listView;

    private ListAdapter listAdapter;

    public void setRequirement(RequirementContent requirement) {
        this.requirement = requirement;
    }

    private RequirementContent requirement;

    /**
     * mode equals baseMode while evaluating and baseMode + 2 during a playback pass. The values 21
     * and 23 switch the fill-blank view.
     */
    int mode;
    int baseMode;

    private String textMd5;

    /**
     * Set true only by startPlayback, and passed on to the view's highlight call.
     */
    private boolean running = false;
    /**
     * Set by startEvaluation. If playback starts before that, pendingRestart is set instead.
     */
    private boolean started;
    boolean pendingRestart;

    OnPlayListener playListener = new SentencePlayListener(this);


    /**
     * Set by the loop at the start of each fresh attempt. onRecordComplete subtracts it to get the
     * time used.
     */
    long recordStartTime;

    /**
     * Holds the last thread started. startPlayback starts a new one only when this is null.
     */
    private Thread loopThread;
    EvaluateCallback callback;

    public SpeechControler(SentenceSpeechView speechView) {
        this(speechView.getContext());
        this.speechView = speechView;
        initState();
    }

    protected SpeechControler(Context c) {
        super(c);
    }

    private void initState() {
        context = speechView.getContext();
        initBase();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBaseMode(int baseMode) {
        this.baseMode = baseMode;
        setMode(baseMode);
    }

    /**
     * Named by the MD5 of the sentence text, so sentences with identical text share one file.
     */
    File getMp3File(Sentence s) {
        return new File(PathUtils.getCacheDir(audioDir), HashUtil.md5(s.getText()) + ".mp3");
    }

    boolean userClicked;

    final void startRecording(final int index) {
        if (index < sentences.size()) {
            AudioPlayer.getInstance().play(RawResources.repeat_read_start_record, context, "asideTag");
            handler.post(new RecordStartTask(this));
        }
    }


    final void postStartRecord() {
        handler.post(new SentenceRecordTask(this));
    }

    /**
     * The view is stopped only while recording (status 2). The callback and the recorder are
     * stopped in every case.
     */
    final void stopRecording() {
        if (operateStatus == 2) {
            speechView.stopRecord();
        }
        callback.onAllDone();
        recorder.stop();
    }

    /**
     * Plays the saved recording for the row at stage 4. An index past the recorder list is
     * ignored.
     */
    final void playRecord(int index) {
        if (index < recorders.size()) {
            stage = 4;
            speechView.stopHighlight();
            CWLog.i("SpeechControler", "playRecord mp3");
            AudioPlayer.getInstance().play("file://" + recorders.get(index).getSoundUrl(), null);
        }
    }

    private void playSentence(int index) {
        playSentenceAt(index, true);
    }

    void playSentenceAt(int index, boolean autoPlay) {
        Sentence s = sentences.get(index);
        handler.post(new SentencePlayTask(this, s, autoPlay));

    }

    /**
     * Clears progress, answers, recorders, results and grade flags, sets remaining to the sentence
     * count, and starts a new loop through startEvaluation. delayed makes that loop wait 500 ms
     * before the first sentence.
     */
    public boolean restart() {
        running = false;
        AudioPlayer.getInstance().stop();
        this.delayed = true;
        this.userClicked = false;
        CWLog.i("debug", "reStart");
        answers.clear();
        currentIndex = 0;


        attempts = 0;
        remaining = sentences.size();
        retry = false;
        recorders.clear();
        speechView.reset();
        if (results != null) {
            results.clear();
        }
        if (pendingResults != null) {
            pendingResults.clear();
        }
        operateStatus = 0;
        for (Sentence s : sentences) {
            s.setHasGrade(false);
        }
        if (speechView != null) {
            speechView.clearAll();
        }
        return startEvaluation();
    }

    @Override
    public boolean isCompleted() {
        return super.isCompleted()
                || operateStatus == -4;
    }

    /**
     * Switches to playback mode from the first sentence. If no loop exists, one is started.
     * Otherwise status 4 is set and stopSpeech is called so that the running loop picks up the new
     * mode.
     */
    public void startPlayback() {
        running = true;
        if (!started) {
            pendingRestart = true;
        }
        mode = baseMode + 2;
        currentIndex = 0;
        retry = true;
        // Mode 23 arises from baseMode 21. Fill-blank is turned off for playback and turned back
        // on in cancelListening.
        if (mode == 23) {
            speechView.setFillblank(false);
        }
        if (loopThread == null) {
            startLoopThread();
        } else {
            operateStatus = 4;
            stopSpeech();
        }
    }

    /**
     * Returns to base mode with status 1, which the pause call below turns into -1, stopping the
     * player.
     */
    public void cancelListening() {
        running = false;
        clearSentence();
        if (mode == 23) {
            speechView.setFillblank(true);
        }
        mode = baseMode;
        operateStatus = 1;
        pause();

    }

    final void clearSentence() {
        if (currentSentence != null) {
        }
    }

    private void startLoopThread() {
        loopThread = new SentenceLoopThread(this);
        loopThread.start();
    }

    /**
     * Each call starts a new loop thread and always returns true.
     */
    public boolean startEvaluation() {
        running = false;

        started = true;
        operateStatus = 0;
        speechView.reset();
        startLoopThread();
        return true;
    }

    /**
     * Highest score reported so far.
     */
    private float maxScore;
    private int maxScoreIndex;

    final void showScore() {
        reportScore(true);
    }

    /**
     * Computes the score once, keeps it as maxScore if it is higher, and posts ScoreReportTask
     * with it.
     */
    private void reportScore(boolean showRankAndScore) {
        int score = computeScore();
        if (maxScore < score) {
            maxScore = score;
            CWLog.i("SpeechControler", "maxScoreIndex:" + maxScoreIndex);
        }
        handler.post(new ScoreReportTask(this, score, showRankAndScore));

    }

    final void onAllFinished() {
        reportScore(false);
        handler.post(new AllCompleteTask(this));
    }


    public void submitAnswer(boolean auto) {
        Answer a = new Answer();
        // workTime is in milliseconds and integer division gives seconds, so 95500 becomes 95.
        a.setWorkLong(workTime / 1000);
        callback.onSubmit(auto, a, answers, audioDir, computeScore());
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (listView != null) {
            listAdapter = new SpeechResultAdapter(this);
            listView.setAdapter(listAdapter);
        }
    }


    /**
     * Undoes the negation done by pause, so -2 becomes 2 again. In base mode the index goes back
     * to lastIndex.
     */
    public void resume() {
        running = false;
        skipNext = false;
        if (speechView != null)
            speechView.resume();
        operateStatus = -operateStatus;
        if (mode == baseMode) {
            currentIndex = lastIndex;
        }
        CWLog.i("SpeechControler", "------resume operateStatus:" + operateStatus + "    currentListenAndRepeatIndex:" + currentIndex);
        // For playing, recording or playback states, the current sentence's grade and colour are
        // reset and it is redrawn.
        if (operateStatus == 2 || operateStatus == 1 || operateStatus == 4) {
            currentSentence.setHasGrade(false);
            currentSentence.setTextColor(context.getResources().getColor(ColorResources.default_text_color));
            if (speechView != null) {
                SpeechTextView stv = speechView.getSpeechView(currentSentence);
                if (stv != null) {
                    stv.setSentence(currentSentence);
                }
            }
            refreshCurrent();
        } else if (operateStatus == 3) {
            if (baseMode == 1) {
                stage = 3;
                playSentence(currentIndex);
            } else {
                stopSpeech();
            }
        }
    }

    public void pause() {
        running = false;
        // Only a non-negative status is negated, so a second pause does nothing and status 0 stays
        // 0. For example, 2 becomes -2 and the recorder is cancelled, and 1 becomes -1 and the
        // player is stopped.
        if (operateStatus >= 0) {
            operateStatus = -operateStatus;
            CWLog.i("SpeechControler", "------pause operateStatus:" + operateStatus + "    currentListenAndRepeatIndex:" + currentIndex);
            if (operateStatus == -1 || operateStatus == -3 || operateStatus == -4) {
                AudioPlayer.getInstance().stop();
            } else if (operateStatus == -2) {
                recorder.cancel();
            }
            speechView.resume();
        }
    }

    /**
     * Status 5 makes the loop break at its next check and skips its final reporting.
     */
    public void stop() {
        CWLog.i("SpeechControler", "stop2 operateStatus:" + operateStatus);
        operateStatus = 5;
        AudioPlayer.getInstance().stop();
        speechView.stopRecord();
        stopSpeech();
        if (recorder != null) {
            recorder.stop();
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
        }
        // Drops every queued runnable on the handler, so posted play, record or score tasks do not
        // run after release.
        handler.removeCallbacksAndMessages(null);
    }

    public void setCallback(EvaluateCallback callback) {
        this.callback = callback;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        if (this.listView != null) {
            this.listView.setOnItemClickListener(this);
        }
    }

    /**
     * Builds one Sentence per detail, with its words taken from the plain text after spaces are
     * collapsed. The text is split on a single space or the ellipsis character, so "a b…c" gives
     * the words a, b and c.
     */
    public boolean loadSentences(List<SentencesDetail> sentences,
                                 String srcText,
                                 String cacheDir,
                                 ImageView textImg,
                                 long textAudioDuration,
                                 boolean fillOutBrackets) {


        this.textMd5 = HashUtil.md5(srcText);
        if (!TextUtils.isEmpty(cacheDir)) {
            this.audioDir = cacheDir;
        }

        if (this.sentences == null) {
            this.sentences = new ArrayList<>();
        }

        for (SentencesDetail sd : sentences) {
            Sentence s = new Sentence();
            s.setTextId(sd.getVersionId());
            String text = sd.getName().trim();
            s.setText(text);
            s.setSentenceMp3(sd.getAudioUrl());
            String[] textarray = TextUtil.collapseSpaces(TextUtil.plainText(text))
                    .split(" |\u2026");
            List<WordDetail> words = new ArrayList<>();
            for (String st : textarray) {
                WordDetail wd = new WordDetail();
                wd.setText(st);
                wd.setColor(context.getResources().getColor(ColorResources.default_text_color));
                words.add(wd);
            }
            s.setWords(words);
            // Sentences are appended to the list only when fillOutBrackets is true.
            if (fillOutBrackets) {
                this.sentences.add(s);
            }
        }

        // remaining starts at the sentence count, and the loop lowers it for each skipped
        // sentence.
        remaining = this.sentences.size();
        if (speechView != null) {
            speechView.setFillblank(mode == 21);
            speechView.load(this.sentences, textImg, textAudioDuration);
        }
        return true;
    }

    /**
     * Index -1 only resets progress. Otherwise usetime is measured from the attempt's start and
     * the answer is saved.
     */
    final void onRecordComplete(int index) {
        callback.onProgress(-1f);
        if (index != -1) {
            AnswerRecorder ar = recorders.get(index);
            CWLog.i("debug", "onOneWordComplete transcoding:" + ar.getSoundUrl());
            ar.setUsetime(System.currentTimeMillis() - recordStartTime);

            saveAnswer(ar, index);
        }
    }

    private void saveAnswer(AnswerRecorder ar, int index) {
        String textId = sentences.get(index).getTextId();
        WorkAnswers<RepeatAnswerInfo> wa = new WorkAnswers<>();
        wa.setVersionId(textId);
        // The lookup matches the saved answer of the same versionId (WorkAnswers.equals). A matching
        // entry is replaced only by a strictly higher score. Otherwise this returns without saving
        // or notifying.
        int idx = answers.indexOf(wa);
        if (idx != -1) {
            if (answers.get(idx).getScore() < ar.getScore()) {
                answers.remove(idx);
            } else {
                return;
            }
        }
        wa = new WorkAnswers<>();
        wa.setVersionId(textId);
        wa.setScore(ar.getScore());
        wa.setAssess(4);
        List<RepeatAnswerInfo> infos = new ArrayList<>();
        RepeatAnswerInfo rai = new RepeatAnswerInfo();
        rai.setWord(sentences.get(index).getText());
        String soundUrl = ar.getSoundUrl();
        if (!TextUtils.isEmpty(soundUrl)) {
            File file = new File(soundUrl);
            if (file != null && file.exists()) {
                // The answer stores a path under media that keeps only the file name, and only
                // when the file exists.
                rai.setAudioUrl("media" + File.separator + file.getName());
            }
        }
        // Read times come from the requirement, or 1 when none has been set.
        rai.setReadTimes(requirement == null ? 1 : requirement.getReadtimes());
        rai.setAudioDuration(audioDuration);
        // workTime adds up the usetime of every saved answer, and submitAnswer converts it to
        // seconds.
        workTime += (int) ar.getUsetime();
        infos.add(rai);
        wa.setAnswers(infos);
        answers.add(wa);
        callback.onAnswers(answers, recorders, audioDir);
        callback.onSentences(sentences);
    }

    final boolean isWordMode() {
        return baseMode == 21;
    }

    public void highlightSentence(boolean isWordMode) {
        if (speechView != null) {
            speechView.highlight(currentIndex, isWordMode, false, running);
        }
    }

    /**
     * Returns null once the index has passed the last sentence. Otherwise it records to that
     * sentence's MP3 path.
     */
    final AnswerRecorder createRecorder(int taskId, boolean hole) {
        CWLog.d("SpeechControler", "sentences=" + sentences);
        CWLog.d("SpeechControler", "currentListenAndRepeatIndex=" + currentIndex + " sentences.size=" + sentences.size());
        return currentIndex >= sentences.size() ? null :
                recordTo(taskId, getMp3File(sentences.get(currentIndex)).getAbsolutePath(), hole);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onVolume(int volume) {

    }

    @Override
    public void onStop(final int id, final EvaluateResult result) {
        // A null result is reported as error -100. Otherwise the score is passed through
        // TextUtil.roundScore and scoring moves to the handler thread.
        if (result == null) {
            onError(-100);
        } else {
            result.setScore(TextUtil.roundScore(result.getScore()));
            handler.post(new SentenceScoreTask(this, id, result));
        }
    }

    private void onItemClickAction(int position) {
        ++clickCount;
        // Replays the recording of the clicked row.
        playRecord(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // userClicked makes SentencePlayTask stop the highlight even during the stage 3 replay.
        userClicked = true;
        onItemClickAction(position);
    }

}
