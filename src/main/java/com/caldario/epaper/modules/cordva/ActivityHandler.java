/*
 * Runs the activity's delayed loading steps on the main thread: message 2 reads the paper resource
 * file when one was resolved, and message 1 fetches the error-book list.
 */
package com.caldario.epaper.modules.cordva;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
	final CordovaWebViewTestActivity activity;

	ActivityHandler(CordovaWebViewTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 加载试卷 加载完毕等待2s 请求解析数据
		case 2:
			if (activity.resourceFile != null) {
				activity.loadResourceData(activity.resourceFile);
			}
			break;
		// 加载错题列表 加载完毕等待3s 请求错题数据
		case 1:
			activity.loadErrorBookList();
			break;
		default:
			break;
		}
	}
}
