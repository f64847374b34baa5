/*
 * Runs after the user confirms a delete. It removes the book at the captured position from the
 * shelf list and clears the stored last-book preference if it held this book's package id. It then
 * marks the book as not added, records it in deletedBooks and refreshes the grid. The server
 * request is sent only after that.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.content.DialogInterface;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.libs.utils.CWSys;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener holder;

	DeleteConfirmListener(DeleteClickListener holder) {
		this.holder = holder;
	}

	public void onClick(DialogInterface dialog, int which) {
		EpaperInfo book = (EpaperInfo) holder.adapter.books.remove(holder.position);

		String lastBookId = CWSys.getSharedString(holder.adapter.getShareKey(), null);
		// equals is called on the book's package id, so an absent stored value (null) just fails
		// the match and the preference is kept.
		if (book.getPackageId().equals(lastBookId)) {
			CWSys.setSharedString(holder.adapter.getShareKey(), null);
		}

		book.setAdded(false);
		holder.adapter.deletedBooks.add(book);
		holder.adapter.notifyDataSetChanged();

		holder.adapter.deleteBook(holder.info);
	}
}
