/*
 * Draws a download button as a ring holding either a text mark or a filled progress wedge. Callers
 * pick the look through the show methods or setProgress. Each of these stores the state and
 * invalidates, and onDraw then picks the colour and mark from state and the error flag.
 */
package com.caldario.epaper.util.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download's state as a circle: an arrow to start, two bars while waiting, the progress arc while
 * downloading, a triangle when paused, a cross when failed (or in error) and a tick when done.
 */
public class ProgressCircle extends View {

    /**
     * These values index marks in onDraw, so their order must match that array. They are not
     * DownloadInfo's status codes; for example 3 is PAUSED here but done there.
     */
    private static final int START = 0;
    private static final int WAITING = 1;
    private static final int DOWNLOADING = 2;
    private static final int PAUSED = 3;
    private static final int FAILED = 4;
    private static final int COMPLETE = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = START;
    private float progress;
    private boolean error;

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The error flag only turns the ring red; the mark still follows the state.
     */
    public void setIsError(boolean error) {
        this.error = error;
        invalidate();
    }

    /** The progress from 0 to 1; the circle shows the arc. */
    public void setProgress(float progress) {
        // Any progress call switches the view to the DOWNLOADING look.
        this.progress = progress;
        show(DOWNLOADING);
    }

    public void showStart() {
        show(START);
    }

    public void showWaiting() {
        show(WAITING);
    }

    public void showProgress() {
        show(PAUSED);
    }

    public void showFailed() {
        show(FAILED);
    }

    public void showComplete() {
        show(COMPLETE);
    }

    private void show(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The box is inset by 4 pixels, the stroke width, so the ring is not clipped at the edges.
        // In a view that is not square the circle sits at the top left.
        RectF box = new RectF(4, 4, size - 4, size - 4);
        int colour = error || state == FAILED ? Color.RED
                : state == COMPLETE ? Color.rgb(56, 142, 60) : Color.rgb(30, 136, 229);
        paint.setColor(colour);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(box, paint);
        if (state == DOWNLOADING) {
            paint.setStyle(Paint.Style.FILL);
            // Draws a wedge clockwise from twelve o'clock, e.g. progress 0.25 fills a quarter.
            // Values of 1 or more fill the whole circle.
            canvas.drawArc(box, -90, 360 * progress, true, paint);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 2);
        // DOWNLOADING's empty mark is never drawn, because that state returns above. A baseline at
        // two thirds of the size roughly centres the glyph.
        String[] marks = {"↓", "‖", "", "▶", "✕", "✓"};
        canvas.drawText(marks[state], size / 2, size * 2 / 3, paint);
    }
}
