/*
 * Inflates its bar layout into itself. On each updateProgress it sets the bar's range to the
 * duration and writes both times as minutes and seconds.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.R;

import java.util.Locale;

/** The listen-speak video's bottom bar: how far the video has played, as a bar and mm:ss/mm:ss. */
public class ListenSpeakPlayerBottomUI extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView timeView;

    public ListenSpeakPlayerBottomUI(Context context) {
        this(context, null);
    }

    public ListenSpeakPlayerBottomUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.listen_speak_player_bottom, this, true);
        progressBar = (ProgressBar) findViewById(R.id.player_bottom_seek);
        timeView = (TextView) findViewById(R.id.player_bottom_time);
    }

    /** Position and duration in ms. */
    public void updateProgress(int position, int duration) {
        // A negative duration gives max 0. ProgressBar keeps the position within 0 to max.
        progressBar.setMax(Math.max(duration, 0));
        progressBar.setProgress(position);
        timeView.setText(format(position) + "/" + format(duration));
    }

    private static String format(int ms) {
        // Truncates to whole seconds and treats negatives as 0, e.g. 125,900 ms gives 125 s, shown
        // as 02:05. Minutes are not capped at 59, so 100 minutes shows as 100:00.
        int seconds = Math.max(ms, 0) / 1000;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
