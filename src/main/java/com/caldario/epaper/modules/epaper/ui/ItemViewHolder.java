package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Per-cell state for a bookcase item: cover URL and cache path, its loaded and
 * placeholder bitmaps, and its position.
 */
class ItemViewHolder {
    public String cachePath;
    public Bitmap bitmap;
    public ImageView imageView;
    public int position;
    public String coverUrl;
    public Bitmap placeholderBitmap;
    final BookcaseFragment fragment;

    ItemViewHolder(BookcaseFragment fragment) {
        this.fragment = fragment;
    }
}
