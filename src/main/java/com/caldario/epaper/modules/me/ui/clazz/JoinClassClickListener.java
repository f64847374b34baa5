/*
 * Checks the teacher phone typed on ChangeClassActivity before any lookup, so
 * queryClassByTeacherPhone only ever receives a trimmed, well-formed number.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.view.View;

import com.caldario.epaper.StringResources;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

/**
 * Confirm button of the phone page: an empty or malformed phone (not 11 digits starting with 1)
 * is refused with a toast; a valid one looks up that teacher's classes.
 */
class JoinClassClickListener extends AvertRepeatOnClickListener {
    final ChangeClassActivity activity;

    JoinClassClickListener(ChangeClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void avertRepeatOnClick(View v) {
        // Trimmed first, so input of only spaces counts as empty and surrounding spaces do not
        // fail the pattern.
        String phone = activity.phoneInput.getText().toString().trim();
        if (phone.length() == 0) {
            activity.showToast(activity.getString(StringResources.please_input_phone_number));
        } else if (!phone.matches("1\\d{10}")) {
            activity.showToast(activity.getString(StringResources.err_tips_errphone));
        } else {
            activity.queryClassByTeacherPhone(phone);
        }
    }
}
