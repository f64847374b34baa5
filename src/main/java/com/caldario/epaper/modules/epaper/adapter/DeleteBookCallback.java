/*
 * After a successful delete request, puts the adapter's whole deletedBooks list into a RESULT_OK
 * activity result, so the calling screen gets every book removed so far. Failures are only logged.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.app.Activity;
import android.content.Intent;

import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.ResultListener;

import java.io.Serializable;

class DeleteBookCallback extends ResultListener {
	final BookshelfAdapter adapter;

	DeleteBookCallback(BookshelfAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void success(Object data) {
		CWLog.e("TAT", "setDelBookcase  上传成功");
		Intent intent = new Intent();
		// deletedBooks is created as an ArrayList, which is Serializable, so the cast holds.
		intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) adapter.deletedBooks);
		adapter.activity.setResult(Activity.RESULT_OK, intent);

	}

	@Override
	public void failed(int stateCode, Object errorObj) {
		CWLog.e("TAT", "setDelBookcase 上传失败");
	}

	@Override
	public void failed(Object errorObj) {
		CWLog.e("TAT", "setDelBookcase 上传失败");
	}
}
