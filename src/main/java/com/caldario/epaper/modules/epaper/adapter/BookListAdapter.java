/*
 * Shows EpaperInfo books with cover, name, grade, intro, service name and a free badge. The list
 * is filled only through addBooks, which filters each incoming batch by the mode fixed at
 * construction. The constructor routes its initial list through addBooks too, so every batch gets
 * the same filter. Each non-null batch is appended and triggers notifyDataSetChanged. Child views
 * are found through the ViewHolder utility on every bind.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.AppConfig;
import com.caldario.mobilelib.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends BaseAdapter {
	private Context context;
	private List<EpaperInfo> books;
	/**
	 * Filter selector read by addBooks; set once in the constructor.
	 */
	private int mode;

	public BookListAdapter(Context context, int mode, List<EpaperInfo> books) {
		this.context = context;
		this.mode = mode;
		// books is still null at this point, so addBooks creates a fresh ArrayList and copies
		// matching books into it rather than keeping the caller's list.
		addBooks(books);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_add_book, null);
		}
		ImageView bookIconIv = (ImageView) ViewHolder.get(convertView, R.id.item_book_icon);
		TextView bookNameTv = (TextView) ViewHolder.get(convertView, R.id.item_book_name);
		TextView bookServiceNameTv = (TextView) ViewHolder.get(convertView, R.id.item_book_grade);
		TextView bookServiceIntroTv = (TextView) ViewHolder.get(convertView, R.id.item_book_intro);
		TextView bookServiceNameValueTv = (TextView) ViewHolder.get(convertView, R.id.item_service_name);
		ImageView bookImageFreeIv = (ImageView) ViewHolder.get(convertView, R.id.img_item_free);

		EpaperInfo book = (EpaperInfo) getItem(position);

		bookNameTv.setText(book.getProductName());
		// The cover loads asynchronously through Universal Image Loader. Wrapping the ImageView in
		// ImageViewAware lets the loader target the recycled view.
		ImageLoader.getInstance().displayImage(book.getCover(), new ImageViewAware(bookIconIv), AppConfig.getDisplayOptions());

		// 设置年级和简介
		String grage = AppConfig.gradeNames.get(book.getGrade());
		// Looks up the book's grade in gradeNames. A missing or empty name falls back to a fixed
		// placeholder string inside the book_grade format. Grade and intro are set as hints, not
		// as text.
		bookServiceNameTv.setHint(context.getString(R.string.book_grade, TextUtils.isEmpty(grage) ? "无" : grage));
		String chapter = book.getBookIntro();
		bookServiceIntroTv.setHint(context.getString(R.string.book_intro, TextUtils.isEmpty(chapter) ? "无" : chapter));

		// The service label is hidden when the book has no server or the server name is null, so a
		// recycled row does not keep showing a previous book's service.
		if (book.getServer() != null) {
			String serviceType = book.getServer().getName();
			bookServiceNameValueTv.setText(serviceType);
			bookServiceNameValueTv.setVisibility((null == serviceType) ? View.GONE : View.VISIBLE);
		} else {
			bookServiceNameValueTv.setVisibility(View.GONE);
		}
		// The badge shows only when getIsFree returns exactly 1; any other value hides it.
		bookImageFreeIv.setVisibility(book.getIsFree() == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Appends and never replaces. A null objs leaves the list unchanged and skips the refresh.
	 * Example: in mode 1, three incoming books of which two are added append those two.
	 */
	public void addBooks(List<EpaperInfo> objs) {
		if (books == null) {
			books = new ArrayList<EpaperInfo>();
		}

		if (objs != null) {
			// 0: 全部添加, 1: 只添加已加入的, 其他: 只添加未加入的
			switch (mode) {
			case 0:
				books.addAll(objs);
				break;
			case 1:
				for (EpaperInfo book : objs) {
					if (book.isAdded()) {
						books.add(book);
					}
				}
				break;
			default:
				for (EpaperInfo book : objs) {
					if (!book.isAdded()) {
						books.add(book);
					}
				}
				break;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list without notifyDataSetChanged, so the caller must refresh or follow with
	 * addBooks, which notifies.
	 */
	public void clear() {
		if (books != null) {
			books.clear();
		}
	}

	/**
	 * Returns the live backing list, so changes made by the caller alter what the adapter shows.
	 */
	public List<EpaperInfo> getBooks() {
		return books;
	}

}
