/*
 * Shows the answer card of the listen-and-speak work activity. It reacts only when the clicked
 * view has the tv_answer_card id.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.IdRes;

class AnswerCardClickListener implements View.OnClickListener {
    final ListenSpeakWorkActivity activity;

    AnswerCardClickListener(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.tv_answer_card) {
            activity.showAnswerCard();
        }
    }
}
