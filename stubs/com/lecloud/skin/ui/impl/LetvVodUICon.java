package com.lecloud.skin.ui.impl;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lecloud.skin.ui.LetvVodUIListener;
import com.lecloud.skin.ui.c_2;
import com.lecloud.skin.ui.view.m;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the LeCloud skin's VOD controller view: title on top, loading sign and error notice
 * in the middle, and a control bar (play/pause, seek bar, time, definition, full screen) at the
 * bottom. User actions go to the LetvVodUIListener; a click on the error notice replays.
 */
public class LetvVodUICon extends RelativeLayout implements c_2, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private final TextView titleView;
    private final ProgressBar loadingView;
    private final TextView noticeView;
    private final LinearLayout controlBar;
    private final TextView playButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final TextView vtypeView;
    private final TextView fullScreenButton;
    private m rePlayListener;
    private LetvVodUIListener uiListener;
    /** While the user drags the seek bar, position updates leave it alone. */
    private boolean tracking;

    public LetvVodUICon(Context context) {
        super(context);
        titleView = text(context, "");
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        addView(titleView, titleParams);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, centered());

        noticeView = text(context, "播放出错，点击重试");
        noticeView.setVisibility(GONE);
        noticeView.setOnClickListener(this);
        addView(noticeView, centered());

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setBackgroundColor(0x80000000);
        controlBar.setVisibility(GONE);
        playButton = text(context, "暂停");
        playButton.setOnClickListener(this);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        timeView = text(context, "");
        vtypeView = text(context, "");
        fullScreenButton = text(context, "全屏");
        fullScreenButton.setOnClickListener(this);
        controlBar.addView(playButton);
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        controlBar.addView(timeView);
        controlBar.addView(vtypeView);
        controlBar.addView(fullScreenButton);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controlBar, barParams);
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 16, 16, 16);
        return view;
    }

    private static LayoutParams centered() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void a() {
        controlBar.setVisibility(VISIBLE);
    }

    @Override
    public void b() {
        loadingView.setVisibility(GONE);
    }

    @Override
    public void c() {
        controlBar.setVisibility(GONE);
    }

    @Override
    public boolean d() {
        return loadingView.getVisibility() == VISIBLE;
    }

    @Override
    public void e() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void a(int eventType, Bundle bundle) {
        noticeView.setVisibility(VISIBLE);
    }

    @Override
    public void b(int eventType, Bundle bundle) {
        if (eventType == 205) {
            noticeView.setVisibility(VISIBLE);
        }
    }

    /** Shows the selected definition; the stand-in offers no switching between them. */
    @Override
    public void a(List<String> names, String selected) {
        vtypeView.setText(selected);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setPlayState(boolean playing) {
        playButton.setText(playing ? "暂停" : "播放");
    }

    @Override
    public void setDuration(long duration) {
        seekBar.setMax((int) duration);
        showTime();
    }

    @Override
    public void setCurrentPosition(long position) {
        if (!tracking) {
            seekBar.setProgress((int) position);
        }
    }

    @Override
    public void setRequestedOrientation(int orientation) {
        fullScreenButton.setText(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "退出全屏" : "全屏");
    }

    @Override
    public void setRePlayListener(m listener) {
        rePlayListener = listener;
    }

    @Override
    public void setLetvVodUIListener(LetvVodUIListener listener) {
        uiListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == noticeView) {
            noticeView.setVisibility(GONE);
            rePlayListener.b();
        } else if (view == playButton) {
            uiListener.onPlayClick();
        } else if (view == fullScreenButton) {
            uiListener.onFullScreenClick();
        }
    }

    private void showTime() {
        timeView.setText(format(seekBar.getProgress()) + "/" + format(seekBar.getMax()));
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        showTime();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        tracking = false;
        uiListener.onSeekTo(bar.getProgress());
    }
}
