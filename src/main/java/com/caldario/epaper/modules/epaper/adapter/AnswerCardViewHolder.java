/*
 * Caches the number TextView of one answer-card cell so recycled views skip findViewById.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.widget.TextView;

class AnswerCardViewHolder {
	TextView numberView;
}
