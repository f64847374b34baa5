/*
 * Holds the cover, title and delete views of one bookshelf cell, plus the BookshelfAdapter that
 * created it.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BookViewHolder {
	final BookshelfAdapter adapter;

	BookViewHolder(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView iconView;
	TextView titleView;
	View deleteView;
}
