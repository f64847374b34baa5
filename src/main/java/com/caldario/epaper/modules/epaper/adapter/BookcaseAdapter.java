/*
 * Feeds a Gallery with one tile per book and builds each tile in code instead of inflating a
 * layout. A tile is a vertical LinearLayout whose first child is the cover image and second child
 * the name text, and getView relies on that child order when it reuses a tile. Covers load
 * asynchronously through Universal Image Loader with the app's display options. The list is held
 * by reference, so changes made through addItem, clearData or setData only show once the caller
 * notifies the adapter.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

/** The bookcase's gallery: each book's cover (width by coverHeight) over its name. */
public class BookcaseAdapter extends BaseAdapter {

    private final Activity activity;
    private List<EpaperInfo> books;
    private final int width;
    private final int coverHeight;
    private final int nameHeight;
    private final int padding;

    public BookcaseAdapter(Activity activity, List<EpaperInfo> books, int width, int coverHeight,
                           int nameHeight, int padding) {
        this.activity = activity;
        this.books = books;
        this.width = width;
        this.coverHeight = coverHeight;
        this.nameHeight = nameHeight;
        this.padding = padding;
    }

    public List<EpaperInfo> getData() {
        return books;
    }

    public void setData(List<EpaperInfo> books) {
        // A null list becomes a fresh empty list, so getCount cannot fail after this call. A
        // non-null list is kept as it is, not copied.
        this.books = books == null ? new ArrayList<EpaperInfo>() : books;
    }

    public void addItem(EpaperInfo book) {
        books.add(book);
    }

    public void clearData() {
        books.clear();
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view is cast straight to LinearLayout. The cast holds because every view this
        // adapter returns is built in the branch below.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.VERTICAL);
            // Each side gets only a quarter of padding. For example, padding 40 gives 10 pixels
            // left and 10 right, which leaves 20 between neighbouring covers.
            item.setPadding(padding / 4, 0, padding / 4, 0);
            item.setLayoutParams(new Gallery.LayoutParams(width, coverHeight + nameHeight));
            ImageView cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            item.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, coverHeight));
            TextView name = new TextView(activity);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            item.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nameHeight));
        }
        EpaperInfo book = books.get(position);
        // ImageViewAware ties the load to this image view, so a recycled tile ends up with its new
        // book's cover rather than a late earlier one.
        ImageLoader.getInstance().displayImage(book.getCover(),
                new ImageViewAware((ImageView) item.getChildAt(0)), AppConfig.getDisplayOptions());
        ((TextView) item.getChildAt(1)).setText(book.getProductName());
        return item;
    }
}
