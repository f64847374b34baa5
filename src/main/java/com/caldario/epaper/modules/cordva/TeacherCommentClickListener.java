/*
 * Opens a dialog with the activity's teacher comment, read at click time, when the right title-bar
 * button that setupTeacherCommentButton enables is pressed.
 */
package com.caldario.epaper.modules.cordva;

import android.view.View;

import com.caldario.epaper.util.DialogUtil;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

class TeacherCommentClickListener extends AvertRepeatOnClickListener {
	final CordovaWebViewTestActivity activity;

	TeacherCommentClickListener(CordovaWebViewTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void avertRepeatOnClick(View v) {
		DialogUtil.showCommentDialog(activity, activity.teacherComment);
	}
}
