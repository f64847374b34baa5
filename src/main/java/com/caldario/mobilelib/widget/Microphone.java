/*
 * Draws a vertical level meter. setRms turns a dB level into a number of lit bars. onDraw paints
 * all eight bars on every pass, the lit ones in an opaque colour and the rest in translucent
 * white, and the bars widen from bottom to top.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Recording indicator: a column of bars lit up to the current input level. */
public class Microphone extends View {
    private static final int BARS = 8;
    /** Levels in dB: quiet rooms stay below the first, full scale is about 90. */
    private static final double LOW_DB = 30;
    private static final double HIGH_DB = 90;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int litBars;

    public Microphone(Context context) {
        super(context);
    }

    public Microphone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Microphone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows an input level in dB (0 for silence, about 90 at full scale). */
    public void setRms(double db) {
        // Maps the 30 to 90 dB span to 0 to 1, clamps it, and scales it to 8 bars. For example, 60
        // dB gives 0.5, which is 4 bars. 20 dB clamps to 0 bars and 100 dB to 8.
        double share = (db - LOW_DB) / (HIGH_DB - LOW_DB);
        int bars = (int) Math.round(Math.max(0, Math.min(1, share)) * BARS);
        // Redraws only when the bar count changes, so repeated levels that give the same count
        // cost no redraw.
        if (bars != litBars) {
            litBars = bars;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each bar gets an equal slot of the padded height, and the top quarter of each slot is
        // left empty as a gap.
        float slot = height / BARS;
        float gap = slot / 4;
        for (int k = 0; k < BARS; k++) {
            // Bar 0 is the lowest; bars light from the bottom up.
            float bottom = getPaddingTop() + height - k * slot;
            // Bar widths grow from 3/10 of the width at bar 0 to 10/10 at bar 7, and each bar is
            // centred.
            float barWidth = width * (k + 3) / (BARS + 2);
            float left = getPaddingLeft() + (width - barWidth) / 2;
            paint.setColor(k < litBars ? Color.rgb(0x4c, 0xd9, 0x64) : Color.argb(0x60, 0xff, 0xff, 0xff));
            canvas.drawRect(left, bottom - slot + gap, left + barWidth, bottom, paint);
        }
    }
}
