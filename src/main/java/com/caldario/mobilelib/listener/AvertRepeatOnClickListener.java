/*
 * Drops fast repeat clicks, then forwards accepted clicks to avertRepeatOnClick.
 */
package com.caldario.mobilelib.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click within 500 ms of the last one. */
public abstract class AvertRepeatOnClickListener implements View.OnClickListener {

    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // lastClick of 0 means no click has been accepted yet, so the first click always passes.
        // The gap is measured from the last accepted click: clicks at 1000 and 1300 ms drop the
        // second, while one at 1600 passes.
        if (now - lastClick < 500 && lastClick != 0) {
            return;
        }
        lastClick = now;
        avertRepeatOnClick(v);
    }

    public abstract void avertRepeatOnClick(View v);
}
