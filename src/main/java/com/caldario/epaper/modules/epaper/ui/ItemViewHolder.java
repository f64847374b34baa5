package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Per-cell state for a bookcase item: image source as URL or local path, its loaded and
 * placeholder bitmaps, and its position.
 */
class ItemViewHolder {
    public String imageUrl;
    public Bitmap bitmap;
    public ImageView imageView;
    public int position;
    public String localPath;
    public Bitmap placeholderBitmap;
    final BookcaseFragment fragment;

    ItemViewHolder(BookcaseFragment fragment) {
        this.fragment = fragment;
    }
}
