package com.caldario.epaper.modules.epaper.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches the title and arrow views of one question row.
 */
class QuestionViewHolder {
	TextView titleView;
	View arrowView;
}
