/*
 * Displays the user's bookshelf as cover-and-title cells, each with a delete control. Tapping
 * delete goes to DeleteClickListener, which asks for confirmation. DeleteConfirmListener then
 * removes the book from books, records it in deletedBooks, refreshes and calls deleteBook.
 * deleteBook's DeleteBookCallback reports deletedBooks to the activity result. Those helper
 * classes read the package-visible fields directly, so books and deletedBooks are state shared
 * among them.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.CacheManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class BookshelfAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Holds the caller's list itself, so removals made on delete also show in the caller's list.
     */
    List<EpaperInfo> books;
    /**
     * Gathers every book removed while this adapter lives. The whole list is sent as the activity
     * result after each successful server delete.
     */
    List<EpaperInfo> deletedBooks = new ArrayList<EpaperInfo>();

    public BookshelfAdapter(Activity activity, List<EpaperInfo> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return books == null ? null : books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookViewHolder holder = null;
        if (convertView == null) {
            holder = new BookViewHolder(this);
            convertView = View.inflate(activity, R.layout.item_book, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_book_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_book_title);
            holder.deleteView = convertView.findViewById(R.id.icon_delete_book);

            convertView.setTag(holder);

        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        // The empty check and the size check guard a bind that arrives after the list shrank. In
        // that case the recycled view keeps its old content.
        if (null != books && !books.isEmpty()) {
            if (position < books.size()) {
                final EpaperInfo book = books.get(position);

                ImageLoader.getInstance().displayImage(book.getCover(), new ImageViewAware(holder.iconView), AppConfig.getDisplayOptions());

                holder.titleView.setText(book.getProductName());
                // Clears any background resource left on a recycled icon view.
                holder.iconView.setBackgroundResource(0);

                // A new listener on each bind captures this row's book and position, so a recycled
                // view is tied to the book it now shows.
                holder.deleteView.setOnClickListener(new DeleteClickListener(this, book, position));
            }
        }
        return convertView;
    }

    /**
     * Preference key for the last stored book id, made per user by appending CacheManager's user
     * key.
     */
    final String getShareKey() {
        return "SHARE_KEY_BOOK_ID" + CacheManager.getInstance().getUserKey(true);
    }

    public void deleteBook(final EpaperInfo book) {
        // Sends the delete request with the current user id, product id and server id. The outcome
        // arrives in DeleteBookCallback.
        EpaperApi.getInstance().deleteBook(EApplication.currentUserId, book.getProductId(), book.getServer().getId(), new DeleteBookCallback(this));
    }

}
