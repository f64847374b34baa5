/*
 * Shows a list of audios with a progress view, a page counter and a point indicator, and plays
 * them in order through the shared AudioPlayer. preCreate reads the module, the resource position
 * and, for a submitted work, the recording paths. loadData then either numbers those recordings or
 * reads the word list file, which refreshWordList turns into audioUrls and titles. startPlay,
 * restartPlay and resetPlayState change isPlaying, isPending and isFirstPlay together, and the
 * handler's queued messages are cleared on every stop, pause and destroy.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.adapter.HearingListAdapter;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.TestWordDetail;
import com.caldario.epaper.modules.epaper.bean.TestWordInfo;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.widget.HearingView;
import com.caldario.epaper.widget.PointView;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CWDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hearing: plays a module's hearing audio one after another, each repeatCount times (module 5, a
 * hearing test, plays at once), or a word list (module 30), or the recordings of a submitted
 * work with the teacher's comment.
 */
public class TheHearingActivity extends BaseActivity {

    Module module;
    /**
     * Index into module.getResourceList(), which gives the title and the word list file.
     */
    private int position;
    /** Where the attachments' files are. */
    String basePath = PathUtils.getResourceDir() + File.separator;

    /**
     * Read by refreshWordList, one entry per word and in the same order as the rows.
     */
    List<TestWordInfo> wordInfos = new ArrayList<TestWordInfo>();
    /**
     * The play list, indexed by currentIndex. It is filled from the intent for a submitted work,
     * otherwise by refreshWordList.
     */
    ArrayList<String> audioUrls = new ArrayList<String>();
    /**
     * The row labels for the list adapter; startPlay keeps them the same length as audioUrls.
     */
    private final ArrayList<String> titles = new ArrayList<String>();

    /** Reviewing a submitted work: leaving asks nothing. */
    boolean isSubmitted;
    /** The answer with the teacher's comment, or the work contents with its comment. */
    Answer commentBean;
    WorkContents commentContentBean;

    /**
     * Position in audioUrls of the audio playing or about to play; in this class it only moves
     * forward in restartPlay and is reset to 0 in refreshWordList.
     */
    int currentIndex;
    /**
     * Set back to 0 whenever restartPlay moves on to the next audio.
     */
    int playedCount;
    /**
     * Stays 1 unless init sets it to 2 for module 5.
     */
    int repeatCount = 1;
    /**
     * Total shown in the page counter; 0 leaves the counter blank.
     */
    int totalCount;
    /**
     * Decides the play/pause icon in updatePlayButton.
     */
    boolean isPlaying;
    /** Started and not stopped by the pupil (also while waiting between plays). */
    boolean isPending;
    /**
     * Cleared when a play starts and set again on every full stop; onPause sets it only when
     * nothing was actually playing.
     */
    boolean isFirstPlay = true;

    AudioPlayer audioPlayer;
    /**
     * Cleared in resetPlayState, onPause and onDestroy, so no queued message runs after playback
     * stops.
     */
    final Handler handler = new HearingPlayHandler(this);
    HearingListAdapter listAdapter;
    HearingView hearingView;
    PointView pointView;
    private TextView titleView;
    private TextView pageView;
    private ImageView playButton;
    private View backButton;
    private View previousButton;
    private View nextButton;
    private View commentButton;
    private ListView listView;

    @Override
    @SuppressWarnings("unchecked")
    protected void preCreate() {
        super.preCreate();
        Intent intent = getIntent();
        module = (Module) intent.getSerializableExtra("INTENT_FLAG_OBJ");
        position = intent.getIntExtra("INTENT_FLAG_POSITION", 0);
        ArrayList<String> audios = (ArrayList<String>) intent.getSerializableExtra("INTENT_FLAG_OBJ_LIST");
        commentContentBean = (WorkContents) intent.getSerializableExtra("INTENT_FLAG_WORK_CONTENTS");
        commentBean = (Answer) intent.getSerializableExtra("INTENT_FLAG_ANSWER");
        // A recordings list in the intent marks a submitted work being reviewed; without one the
        // word list is read in loadData.
        if (audios != null) {
            isSubmitted = true;
            audioUrls.addAll(audios);
        }
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_the_hearing;
    }

    @Override
    protected void findViews() {
        backButton = findViewById(IdRes.the_hearing_go_back_img);
        titleView = (TextView) findViewById(IdRes.the_hearing_title);
        commentButton = findViewById(IdRes.btn_teacher_comment);
        hearingView = (HearingView) findViewById(IdRes.the_hearing_view);
        pageView = (TextView) findViewById(IdRes.the_hearing_page);
        pointView = (PointView) findViewById(IdRes.the_hearing_points);
        listView = (ListView) findViewById(IdRes.the_hearing_list);
        previousButton = findViewById(IdRes.activity_hearing_pre_iv);
        playButton = (ImageView) findViewById(IdRes.activity_hearing_media_play);
        nextButton = findViewById(IdRes.activity_hearing_next_iv);
    }

    @Override
    protected void initEvent() {
        HearingClickListener listener = new HearingClickListener(this);
        backButton.setOnClickListener(listener);
        previousButton.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
        // The answer's comment takes precedence over the work contents' comment; with neither, the
        // comment button is hidden.
        if (commentBean != null && !TextUtils.isEmpty(commentBean.getComment())) {
            commentButton.setOnClickListener(new HearingCommentClickListener(this));
        } else if (commentContentBean != null && !TextUtils.isEmpty(commentContentBean.getCommentContent())) {
            commentButton.setOnClickListener(new HearingContentClickListener(this));
        } else {
            commentButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        hideTitleBar();
        titleView.setText(module.getResourceList().get(position).getResourceName());
        // Module id 5 raises repeatCount from 1 to 2, so each hearing-test audio plays twice.
        if (module.getModuleInfo().getModuleId() == 5) {
            repeatCount = 2;
        }
        // The player is a shared instance; this screen's listener is set on it, and the hearing
        // view gets it to show progress.
        audioPlayer = AudioPlayer.getInstance();
        audioPlayer.setOnPlayListener(new HearingPlayListener(this));
        hearingView.setAudioPlayer(audioPlayer);
        listAdapter = new HearingListAdapter(this, titles);
        listView.setAdapter(listAdapter);
        updatePlayButton();
    }

    @Override
    protected void loadData() {
        if (isSubmitted) {
            for (int i = 0; i < audioUrls.size(); i++) {
                // Recording rows are numbered from 1, so with 3 recordings the titles use 1, 2 and
                // 3 and the page shows "1/3".
                titles.add(getString(R.string.hearing_record_title, i + 1));
            }
            listAdapter.notifyDataSetChanged();
            totalCount = audioUrls.size();
            pointView.setPoint(totalCount);
            pointView.initPoints();
            updatePageView();
            // Returning here skips reading the word list, because a submitted work plays only its
            // recordings.
            return;
        }
        String path = PathUtils.getResourcePath(module.getResourceList().get(position).getResourceFile());
        // The word list is parsed with the HearingWordListToken type; HearingDataCallback handles
        // the result.
        EpaperApi.getInstance().readJsonFile(path, new HearingWordListToken(this).getType(),
                new HearingDataCallback(this));
    }

    /** Plays the current audio from its start. */
    final void startPlay() {
        // The hearing test's audio has no word list: its rows are numbered.
        if (titles.size() != audioUrls.size()) {
            titles.clear();
            for (int i = 0; i < audioUrls.size(); i++) {
                titles.add(getString(R.string.hearing_record_title, i + 1));
            }
            listAdapter.notifyDataSetChanged();
        }
        // The page counter is updated before the empty check, so it is current even when nothing
        // can be played.
        updatePageView();
        if (audioUrls.isEmpty()) {
            showToastError("资源不存在");
            return;
        }
        isPlaying = true;
        isPending = true;
        isFirstPlay = false;
        // This screen's listener is set again on the shared player before every play.
        audioPlayer.setOnPlayListener(new HearingPlayListener(this));
        audioPlayer.play(audioUrls.get(currentIndex));
        listAdapter.setCurrentPosition(currentIndex);
        hearingView.setClickable(true);
        hearingView.startProgress();
        hearingView.updateState();
        updatePlayButton();
    }

    /** Every play of the current audio is over: on to the next one, or stop after the last. */
    final void restartPlay() {
        // With 3 audios and currentIndex 1, this moves to 2 and plays it. At index 2, the last
        // one, it stops and leaves currentIndex on the last audio.
        if (currentIndex < audioUrls.size() - 1) {
            currentIndex++;
            playedCount = 0;
            startPlay();
        } else {
            isPlaying = false;
            isPending = false;
            isFirstPlay = true;
            hearingView.stopProgress();
            updatePlayButton();
        }
    }

    /** Stops what plays, so that the next start plays the current audio anew. */
    final void resetPlayState() {
        // Stopping the player and then clearing the handler means neither the current audio nor a
        // queued replay keeps running.
        audioPlayer.stop();
        handler.removeCallbacksAndMessages(null);
        isPlaying = false;
        isPending = false;
        isFirstPlay = true;
        hearingView.stopProgress();
        updatePlayButton();
    }

    final void updatePageView() {
        // With currentIndex 0 and totalCount 4 the page shows "1/4".
        pageView.setText(totalCount == 0 ? "" : (currentIndex + 1) + "/" + totalCount);
        pointView.setCurrentPoint(currentIndex);
    }

    final void updatePlayButton() {
        playButton.setImageResource(isPlaying ? DrawableRes.hearing_pause : DrawableRes.hearing_play);
    }

    /** Shows the loaded word list; each word's first attachment is its audio. */
    final void refreshWordList() {
        audioUrls.clear();
        titles.clear();
        for (TestWordInfo info : wordInfos) {
            List<TestWordDetail> attachments = info.getAttachments();
            // A word with no attachments gets an empty path, so audioUrls and titles stay aligned
            // with wordInfos.
            audioUrls.add(attachments == null || attachments.isEmpty() ? ""
                    : basePath + attachments.get(0).getFileUrl());
            titles.add(info.getWord());
        }
        // A freshly loaded list always starts again from its first audio.
        totalCount = audioUrls.size();
        currentIndex = 0;
        listAdapter.notifyDataSetChanged();
        listAdapter.setCurrentPosition(currentIndex);
        updatePageView();
    }

    final void confirmExit() {
        new CWDialog(this).setMessage(StringResources.confirm_back_work)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new HearingExitListener(this)).show();
    }

    public void showToastAlert(String text) {
        CWToast.makeText(this, text, 0).setToastType(1).show();
    }

    @Override
    public void onBackPressed() {
        // Only an unsubmitted work asks for confirmation before leaving.
        if (!isSubmitted) {
            confirmExit();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPlaying || isPending) {
            // Waiting between plays, nothing is paused: the next start plays the audio anew.
            if (!isPlaying) {
                isFirstPlay = true;
            }
            // The audio is paused rather than stopped, and isFirstPlay stays false when audio was
            // actually playing.
            audioPlayer.pause();
            handler.removeCallbacksAndMessages(null);
            isPlaying = false;
            isPending = false;
            hearingView.stopProgress();
            updatePlayButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        hearingView.stopProgress();
        // audioPlayer is assigned only in init, hence the null check.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }
}
