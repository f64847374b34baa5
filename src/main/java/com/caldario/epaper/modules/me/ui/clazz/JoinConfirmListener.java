/*
 * Carries the class chosen in TeacherClassClickListener into the confirm dialog, so pressing OK
 * joins exactly that class through joinClass.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.content.DialogInterface;

import com.caldario.epaper.modules.me.bean.Clazz;

/** OK of the join dialog: joins the class. */
class JoinConfirmListener implements DialogInterface.OnClickListener {
    final TeacherClassListActivity activity;
    final Clazz clazz;

    JoinConfirmListener(TeacherClassListActivity activity, Clazz clazz) {
        this.activity = activity;
        this.clazz = clazz;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not read; this listener is only set as the positive button.
        activity.joinClass(clazz);
    }
}
