/*
 * Adds show and hide to a TextView that is inflated from layout XML; only the attribute
 * constructor exists.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A small badge with a count: shown or hidden, its text set by the caller. */
public class IndicateText extends TextView {

    public IndicateText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE, not INVISIBLE, so the hidden badge takes no room in its parent's layout.
        setVisibility(GONE);
    }
}
