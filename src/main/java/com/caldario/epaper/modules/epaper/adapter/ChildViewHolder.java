/*
 * Caches the five views of a catalogue row; getChildView stores it as the row's tag so recycled
 * rows skip findViewById.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.util.download.ProgressCircle;

class ChildViewHolder {

    TextView nameView;
    ProgressCircle circleProgress;
    ProgressBar progressBar;
    TextView sizeView;
    TextView speedView;
}
