/*
 * Static launchers that build intents through BaseLauncher.createIntent and attach extras under
 * string keys that the target activities read. startSelectObjectDialog and startAnswerCardActivity
 * start their target for a result, so the caller's onActivityResult receives the outcome under the
 * given request code or under 1. The same key carries different types for different targets.
 * INTENT_FLAG_TYPE is an int for CaptureActivity but a Boolean for EpaperQRInfoActivity, and
 * INTENT_FLAG_ACTION is an int or a boolean. Each target must therefore read a key with the getter
 * that matches its type.
 */
package com.caldario.epaper.modules.scan.scanhelper;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.AnimRes;
import com.caldario.epaper.bean.SelectObject;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.scan.bean.AnswerCard;
import com.caldario.epaper.modules.scan.ui.AnswerCardActivity;
import com.caldario.epaper.modules.scan.ui.CaptureActivity;
import com.caldario.epaper.modules.scan.ui.EpaperQRDetailActivity;
import com.caldario.epaper.modules.scan.ui.EpaperQRInfoActivity;
import com.caldario.epaper.modules.scan.ui.SelectObjectDialogActivity;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.launch.BaseLauncher;

import java.io.Serializable;
import java.util.List;

public class ScanNavigator extends BaseLauncher {
	
	public static void startCapture(Activity activity, int type, int action) {
		Intent intent = createIntent(0, activity, CaptureActivity.class);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		intent.putExtra("INTENT_FLAG_ACTION", action);
		activity.startActivity(intent);
	}

	/**
	 * Unlike startCapture, this sends no action extra, and the answer goes under a lowercase key
	 * that the reader must match exactly.
	 */
	public static void startCaptureWithAnswer(Activity activity, int type,
			Answer answer) {
		Intent intent = createIntent(0, activity, CaptureActivity.class);
		intent.putExtra("INTENT_FLAG_TYPE", type);
		intent.putExtra("intent_flag_answer", answer);
		activity.startActivity(intent);
	}

	public static void startSelectObjectDialog(int flags, Activity activity,
			int requestCode, List<SelectObject> list, SelectObject selectObject) {
		Intent intent = createIntent(flags, activity, SelectObjectDialogActivity.class);
		// The cast picks the Serializable overload, so the list must be a serializable
		// implementation such as ArrayList with serializable elements, or writing the extras
		// fails.
		intent.putExtra("INTENT_FLAG_OBJ_LIST",
				(Serializable) list);
		intent.putExtra("INTENT_FLAG_OBJ", selectObject);
        activity.startActivityForResult(intent, requestCode);
        // This call must follow the start call to apply AnimRes.down_bottom_in to this transition;
        // 0 means the caller gets no exit animation.
        activity.overridePendingTransition(AnimRes.down_bottom_in, 0);
	}
	
	public static void startAnswerCardActivity(Activity activity, List<AnswerCard> answerCards, String title, boolean isHomework) {
		Intent intent = createIntent(0, activity, AnswerCardActivity.class);
		// The title travels under INTENT_FLAG_PATH and isHomework as a boolean under
		// INTENT_FLAG_ACTION. The request code is fixed at 1.
		intent.putExtra("INTENT_FLAG_PATH", title);
		intent.putExtra("INTENT_FLAG_OBJ_LIST", (Serializable) answerCards);
		intent.putExtra("INTENT_FLAG_ACTION", isHomework);
		activity.startActivityForResult(intent, 1);
	}

	public static void startQRInfo(int flags, Activity activity,
			DownloadInfo downloadItem, String flagString, Boolean showEmpty) {
		Intent intent = createIntent(flags, activity, EpaperQRInfoActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", downloadItem);
		intent.putExtra("INTENT_FLAG_STR", flagString);
		// The Boolean goes through the Serializable overload. EpaperQRInfoActivity reads it with a
		// false default, so a null showEmpty shows the item list.
		intent.putExtra("INTENT_FLAG_TYPE", showEmpty);
		activity.startActivity(intent);
	}

	/**
	 * No type extra is sent; EpaperQRDetailActivity reads only INTENT_FLAG_OBJ and
	 * INTENT_FLAG_STR.
	 */
	public static void startQRDetail(int flags, Activity activity,
			DownloadInfo downloadItem, String flagString) {
		Intent intent = createIntent(flags, activity, EpaperQRDetailActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", downloadItem);
		intent.putExtra("INTENT_FLAG_STR", flagString);
		activity.startActivity(intent);
	}
	
}
