/*
 * Ties the word data to the two views, the evaluation engine and the player, and keeps the results
 * per word in the lists of BaseControler. loadWords must come before startEvaluation, since it
 * fills words and the Sentence items the views draw. setCallback and setListView are optional, and
 * both are checked for null at every use. A word goes through playSpeech, then startRecording with
 * the cue, then the engine's onStop, which rounds the score and posts WordScoreTask;
 * onRecordComplete then saves the answer or skips it. pause, resume and stop change operateStatus,
 * which the loop thread sees because the field is volatile.
 */
package com.caldario.epaper.modules.evaluate.speech;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldario.epaper.ColorResources;
import com.caldario.epaper.RawResources;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.evaluate.bean.AnswerRecorder;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.evaluate.bean.Sentence;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.widget.evaluate.SentenceSpeechView;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives word reading. A WordLoopThread walks the words: each is played (mode 1) or only loaded
 * (mode 2), recorded after the start cue and scored; a score below 20 gets one retry. A saved
 * word keeps its best score. When all are done the result rows are filled and the run is handed
 * in through the callback.
 */
public class WordControler extends BaseControler implements AdapterView.OnItemClickListener {
    /** The words to read. */
    final List<WordDetail> words = new ArrayList<>();
    /** The words, one line each, with the record state image. */
    SentenceSpeechView wordsView;
    /** The current word, large. */
    SpeechTextView speechView;
    /** The result rows, filled when the run ends. */
    ListView listView;
    /** Keeps the current word from turning blue while its audio plays. */
    boolean skipHighlight;
    /**
     * One listener serves the cue, the word audio and played recordings; the player is given it
     * before each play.
     */
    OnPlayListener playListener = new WordPlayListener(this);
    /** 1: each word is played before it is read; 2: the pupil reads it without hearing it. */
    int mode = 1;
    /**
     * Read by onRecordComplete, which takes the time used as the current time minus this value.
     */
    long recordStartTime;
    EvaluateCallback callback;
    /**
     * Gives the read count saved with each answer; with none set, the count is 1.
     */
    private RequirementContent requirement;
    /** The words as the views show them, one Sentence each. */
    private final List<Sentence> items = new ArrayList<>();

    public WordControler(SentenceSpeechView wordsView, SpeechTextView speechView) {
        super(wordsView.getContext());
        this.wordsView = wordsView;
        this.speechView = speechView;
        // Runs in the constructor so recorder exists before any run starts.
        initBase();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(EvaluateCallback callback) {
        this.callback = callback;
    }

    public void setRequirement(RequirementContent requirement) {
        this.requirement = requirement;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        if (listView != null) {
            listView.setOnItemClickListener(this);
        }
    }

    /** Shows the words; cacheDir (when not empty) names the cache folder of the recordings. */
    public void loadWords(List<WordDetail> words, String cacheDir) {
        if (!TextUtils.isEmpty(cacheDir)) {
            // An empty or null cacheDir keeps the current folder ("speech" unless it was set
            // before).
            audioDir = cacheDir;
        }
        this.words.clear();
        this.words.addAll(words);
        items.clear();
        for (WordDetail wd : words) {
            Sentence s = new Sentence();
            s.setTextId(wd.getWords());
            s.setText(wd.getWords());
            s.setSentenceMp3(wd.getWordFile());
            WordDetail part = new WordDetail();
            part.setText(wd.getWords());
            // Each item holds its word as a single part, which showItems relies on when it colours
            // getWords().get(0).
            s.setWords(Collections.singletonList(part));
            items.add(s);
        }
        remaining = words.size();
        showItems();
    }

    /**
     * Starts a run from the first word; the results of an earlier run are dropped (its time stays
     * in workTime, as with SpeechControler.restart).
     */
    public void startEvaluation() {
        // Stops any sound still playing before the state is reset.
        AudioPlayer.getInstance().stop();
        operateStatus = 0;
        currentIndex = 0;
        lastIndex = 0;
        retry = false;
        passed = false;
        // workTime is not cleared, so time from earlier runs adds to the next hand-in.
        answers.clear();
        recorders.clear();
        results.clear();
        pendingResults.clear();
        remaining = words.size();
        showItems();
        speechView.reset();
        if (listView != null) {
            // Clearing the adapter hides the rows of an earlier run until submitAnswer sets new
            // ones.
            listView.setAdapter(null);
        }
        new WordLoopThread(this).start();
    }

    public void pause() {
        // Only a running state is negated, so a second pause leaves the sign as it is; e.g.
        // recording (2) becomes -2.
        if (operateStatus >= 0) {
            operateStatus = -operateStatus;
            // Playing states stop the player; a recording (-2) is cancelled through the engine
            // instead.
            if (operateStatus == -1 || operateStatus == -3) {
                AudioPlayer.getInstance().stop();
            } else if (operateStatus == -2) {
                recorder.cancel();
            }
            wordsView.resume();
        }
    }

    /** The word that was being read when paused is done again from its start. */
    public void resume() {
        wordsView.resume();
        // Negating again gives back the state held before the pause; e.g. -2 becomes 2.
        operateStatus = -operateStatus;
        currentIndex = lastIndex;
        if (operateStatus == 1 || operateStatus == 2) {
            // Playing or recording restarts the word; a prompt or the pupil's recording (3) only
            // wakes the loop so it goes on.
            refreshCurrent();
        } else if (operateStatus == 3) {
            stopSpeech();
        }
    }

    /** Ends the run where it is; nothing more is saved. */
    public void stop() {
        // Status 5 is set before the player stops, so listeners that check it already see the
        // stop.
        operateStatus = 5;
        AudioPlayer.getInstance().stop();
        wordsView.stopRecord();
        // Wakes the loop thread from waitForStop so it does not stay blocked.
        stopSpeech();
        recorder.cancel();
    }

    public void release() {
        recorder.release();
        // Removes every pending main-thread step, timed stops included, so none runs after
        // release.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by the loop with 0 when a word starts (it gets its one low-score retry back) and with
     * the word's score once it is scored (the large word is shown again in the score's colour).
     */
    void promptWord(int score) {
        if (score == 0) {
            passed = false;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Setting the same sentence again redraws the large word; it goes through
                    // handler because the loop thread calls promptWord.
                    speechView.setSentence(speechView.getSentence());
                }
            });
        }
    }

    void playSpeech(int index, boolean autoPlay) {
        handler.post(new WordPlayTask(this, words.get(index), autoPlay));
    }

    /** Plays the start cue; the recording starts when it ends (postStartRecord). */
    void startRecording(int index) {
        // An index past the last word does nothing: no cue plays and no recorder is made.
        if (index < words.size()) {
            // The recorder is pointed at the word's file before the cue plays.
            recordTo(index, getMp3File(words.get(index)).getAbsolutePath(), false);
            // The tag "asideTag" marks the cue, so the listener can tell its end apart from the
            // word's own sound.
            AudioPlayer.getInstance().setOnPlayListener(playListener)
                    .play(RawResources.repeat_read_start_record, context, "asideTag");
        }
    }

    void postStartRecord() {
        handler.post(new WordRecordTask(this));
    }

    /** Ends the current recording; the engine then scores it. */
    void stopRecording() {
        if (operateStatus == 2) {
            // The record state image is reset only while recording; onAllDone and recorder.stop
            // run in any state.
            wordsView.stopRecord();
        }
        if (callback != null) {
            callback.onAllDone();
        }
        // The engine's result comes back through onStop, or through onError if it fails.
        recorder.stop();
    }

    /** Plays the pupil's recording of the word at index. */
    void playRecord(int index) {
        // Only a word that has a recorder can be played; a larger index does nothing.
        if (index < recorders.size()) {
            wordsView.stopHighlight();
            AudioPlayer.getInstance().setOnPlayListener(playListener)
                    .play("file://" + recorders.get(index).getSoundUrl(), null);
        }
    }

    /** The recording file of a word: the MD5 of the word in the cache folder. */
    File getMp3File(WordDetail wd) {
        // The same text gives the same file, so a word read again, or listed twice, overwrites one
        // recording.
        return new File(PathUtils.getCacheDir(audioDir), HashUtil.md5(wd.getWords()) + ".mp3");
    }

    /** Saves the answer of the word at index; a word saved before keeps the higher score. */
    @Override
    void onRecordComplete(int index) {
        if (callback != null) {
            // Progress is reported before the index check, so every call counts one more item done
            // even when nothing is saved.
            callback.onProgress(-1f);
        }
        if (index < 0 || index >= recorders.size()) {
            return;
        }
        AnswerRecorder ar = recorders.get(index);
        ar.setUsetime(System.currentTimeMillis() - recordStartTime);
        WordDetail wd = words.get(index);
        WorkAnswers<RepeatAnswerInfo> wa = new WorkAnswers<>();
        wa.setVersionId(wd.getWords());
        // The probe carries only the word as its version id; indexOf finds a saved answer equal to
        // it through WorkAnswers.equals.
        int idx = answers.indexOf(wa);
        // Example: with 70 saved, a new 70 or 55 keeps the old answer and returns here; a new 82
        // replaces it.
        if (idx != -1 && answers.get(idx).getScore() >= ar.getScore()) {
            return;
        }
        wa.setScore(ar.getScore());
        wa.setAssess(4);
        RepeatAnswerInfo rai = new RepeatAnswerInfo();
        rai.setWord(wd.getWords());
        if (!TextUtils.isEmpty(ar.getSoundUrl())) {
            File file = new File(ar.getSoundUrl());
            if (file.exists()) {
                // Only an existing file gets a path, and the saved path is relative: "media" plus
                // the file name.
                rai.setAudioUrl("media" + File.separator + file.getName());
            }
        }
        rai.setReadTimes(requirement == null ? 1 : requirement.getReadtimes());
        rai.setAudioDuration(audioDuration);
        // Only saved attempts add their time, so an attempt that did not beat the kept score adds
        // none.
        workTime += (int) ar.getUsetime();
        List<RepeatAnswerInfo> infos = new ArrayList<>();
        infos.add(rai);
        wa.setAnswers(infos);
        // Replacing in place keeps each word's row where it was first saved.
        if (idx != -1) {
            answers.set(idx, wa);
        } else {
            answers.add(wa);
        }
        if (callback != null) {
            callback.onAnswers(answers, recorders, audioDir);
        }
    }

    /** Hands the run in: the result rows are filled and the callback gets onSubmit. */
    public void submitAnswer(boolean auto) {
        Answer a = new Answer();
        // Integer division drops the remainder: 2500 ms gives 2 s.
        a.setWorkLong(workTime / 1000);
        if (callback != null) {
            callback.onSubmit(auto, a, answers, audioDir, computeScore());
        }
        if (listView != null) {
            // A new adapter is made on each hand-in, after the callback, so the rows show the
            // answers as handed in.
            listView.setAdapter(new SpeechResultAdapter(this));
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onVolume(int volume) {
    }

    /** A null result is error -100; a score is made whole and applied on the main thread. */
    @Override
    public void onStop(int id, EvaluateResult result) {
        if (result == null) {
            // A missing result takes the error path, which shows the general message and scores 0.
            onError(-100);
        } else {
            // Rounding here means WordScoreTask always gets a whole score from 0 to 100; e.g. 99.6
            // becomes 100.
            result.setScore(TextUtil.roundScore(result.getScore()));
            handler.post(new WordScoreTask(this, id, result));
        }
    }

    /** A result row plays the recording of its own word (a skipped word has no row). */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ++clickCount;
        // The row's position is an index into answers, because the adapter shows them in that
        // order.
        String versionId = answers.get(position).getVersionId();
        for (int k = 0; k < words.size(); k++) {
            // The first word with the same text is played, so for a repeated word it is always the
            // first occurrence.
            if (versionId.equals(words.get(k).getWords())) {
                playRecord(k);
                return;
            }
        }
    }

    /** Shows every word ungraded in the default colour. */
    private void showItems() {
        int color = context.getResources().getColor(ColorResources.default_text_color);
        for (Sentence s : items) {
            s.setHasGrade(false);
            s.setTextColor(0);
            // Relies on each item holding exactly one part, as loadWords builds it.
            s.getWords().get(0).setColor(color);
        }
        wordsView.load(items, null, 0);
    }
}
