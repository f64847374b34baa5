/*
 * Draws a grey ring and, while progress is on, a quarter arc that steps round it. frameTask moves
 * the arc 9 degrees every 50 ms and reposts itself until stopProgress or detaching removes it. The
 * arc is blue when the view is clickable and grey when not, so setClickable triggers a redraw.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.caldario.libs.audio.play.AudioPlayer;

/**
 * The hearing screen's sound disc: an arc turns round it while the audio plays; it is greyed
 * when the audio could not be played (not clickable).
 */
public class HearingView extends View {
    /**
     * Delay between arc steps in ms. At 9 degrees a step, one turn takes 40 steps, or 2 seconds.
     */
    private static final long FRAME = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            // Wraps at 360, e.g. 351 becomes 0.
            angle = (angle + 9) % 360;
            invalidate();
            // The task reposts itself, so the loop runs until removeCallbacks.
            postDelayed(this, FRAME);
        }
    };
    private AudioPlayer audioPlayer;
    private boolean inProgress;
    private int angle;

    public HearingView(Context context) {
        super(context);
    }

    public HearingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The player whose sound this disc shows. */
    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void startProgress() {
        // The flag stops a second frameTask from being posted, which would make the arc turn twice
        // as fast.
        if (!inProgress) {
            inProgress = true;
            postDelayed(frameTask, FRAME);
        }
        invalidate();
    }

    public void stopProgress() {
        inProgress = false;
        removeCallbacks(frameTask);
        invalidate();
    }

    /** Redraws the disc for the current state. */
    public void updateState() {
        invalidate();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task when the view leaves the window. inProgress keeps its
        // value.
        removeCallbacks(frameTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the smaller side, and the oval is centred and inset by one
        // stroke. E.g. in a 240 by 120 view, size is 120 and stroke 10, giving an oval from
        // (70,10) to (170,110).
        float stroke = size / 12;
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        canvas.drawOval(oval, paint);
        if (inProgress) {
            paint.setColor(isClickable() ? Color.rgb(0x1e, 0x88, 0xe5) : Color.GRAY);
            // Draws a 90-degree arc that starts at angle minus 90, so angle 0 starts at twelve
            // o'clock.
            canvas.drawArc(oval, angle - 90, 90, false, paint);
        }
    }
}
