/*
 * Groups the views of one row with the DirectoryAdapter given at construction; only the adapter is
 * set here, and the views are left for the creator to fill in.
 */
package com.caldario.epaper.modules.scan.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.util.download.ProgressCircle;

/** The views of one DirectoryAdapter row. */
class ViewHolder {

    final DirectoryAdapter adapter;
    TextView title;
    ProgressCircle circle;
    ProgressBar progressBar;
    TextView sizeTv;
    TextView speedTv;

    ViewHolder(DirectoryAdapter adapter) {
        this.adapter = adapter;
    }
}
