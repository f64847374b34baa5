/*
 * Draws count dots centred in a row, each in a slot no wider than the view's height, with the dot
 * at current in blue. setPoint and initPoints only store values; setCurrentPoint also redraws.
 */
package com.caldario.epaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one for each item, the current one lit. */
public class PointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public PointView(Context context) {
        super(context);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does not redraw by itself; the new count shows on the next invalidate or layout.
     */
    public void setPoint(int count) {
        this.count = count;
    }

    /** Starts over at the first dot. */
    public void initPoints() {
        current = 0;
    }

    public void setCurrentPoint(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        // The slot is the smaller of the height and an equal share of the width. E.g. 5 dots in a
        // 300 by 40 view give slot 40, radius about 13.3, and a first centre at x 70.
        float slot = Math.min(getHeight(), (float) getWidth() / count);
        float radius = slot / 3;
        float start = (getWidth() - slot * count) / 2 + slot / 2;
        for (int i = 0; i < count; i++) {
            // A current outside 0 to count minus 1 lights no dot.
            paint.setColor(i == current ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0xcc, 0xcc, 0xcc));
            canvas.drawCircle(start + i * slot, getHeight() / 2f, radius, paint);
        }
    }
}
