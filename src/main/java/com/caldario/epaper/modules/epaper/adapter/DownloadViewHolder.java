/*
 * Groups the title, subtitle, status text, linear progress bar and ProgressCircle views of one
 * download row for reuse.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.util.download.ProgressCircle;

class DownloadViewHolder {
	TextView subtitleView;
	TextView statusView;
	ProgressBar progressBar;
	ProgressCircle progressCircle;
	TextView titleView;
}
