/*
 * Handles a tap on a bookshelf cell's delete control. When the shelf holds exactly one book it
 * shows a toast instead, so this path cannot empty the shelf. Otherwise it opens a dialog naming
 * the book, and OK runs DeleteConfirmListener with this listener's adapter, book and position.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.view.View;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CWDialog;

class DeleteClickListener implements View.OnClickListener {
	final BookshelfAdapter adapter;
	final EpaperInfo info;
	final int position;

	DeleteClickListener(BookshelfAdapter adapter, EpaperInfo info, int position) {
		this.adapter = adapter;
		this.info = info;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		int size = adapter.getCount();

		// The toast branch casts the adapter's activity, so that activity must be a BaseActivity.
		if (size == 1) {
			((BaseActivity) adapter.activity).showToastAlert(R.string.exist_one_book);
		} else {
			CWDialog jiaZhangDialog = new CWDialog(adapter.activity);
			jiaZhangDialog.setMessage(adapter.activity.getString(R.string.confirm_delete_book, info.getProductName()));
			// Cancel has a null listener, so it only dismisses the dialog and nothing changes.
			jiaZhangDialog.setNegativeButton(android.R.string.cancel, null);
			jiaZhangDialog.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this));

			jiaZhangDialog.show();

		}
	}
}
