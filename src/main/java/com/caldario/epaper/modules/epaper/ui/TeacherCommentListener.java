/*
 * A click listener that opens the comment dialog with the given answer's comment; the base class
 * routes clicks to avertRepeatOnClick.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

/** Shows the teacher's comment on the answer. */
class TeacherCommentListener extends AvertRepeatOnClickListener {

    final DoWorkBrowerActivity activity;
    final Answer answer;

    TeacherCommentListener(DoWorkBrowerActivity activity, Answer answer) {
        this.activity = activity;
        this.answer = answer;
    }

    @Override
    public void avertRepeatOnClick(View v) {
        // The answer is fixed when the listener is created, so the dialog always shows that
        // answer's comment.
        DialogUtil.showCommentDialog(activity, answer.getComment());
    }
}
