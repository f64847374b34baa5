/*
 * Handles a tap on a teacher class row by comparing the tapped class with the class being left.
 * Unless they match, it opens a CWDialog whose positive button hands the class to
 * JoinConfirmListener.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.mobilelib.widget.CWDialog;

/**
 * A tapped class: the class being left is refused as a repeat; any other asks to confirm the join.
 */
class TeacherClassClickListener implements AdapterView.OnItemClickListener {
    final TeacherClassListActivity activity;

    TeacherClassClickListener(TeacherClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Clazz clazz = activity.adapter.getItem(position);
        // Classes match by id, not by object identity; currentClass is null when joining, so in
        // that mode every class goes to the dialog.
        if (activity.currentClass != null && activity.currentClass.getId() == clazz.getId()) {
            activity.showToastAlert(StringResources.str_join_repeat_warmming);
            return;
        }
        // The prompt is the head text, then the class name, then the tail text.
        new CWDialog(activity)
                .setMessage(activity.getString(StringResources.str_jion_class_confrim_hint_head)
                        + clazz.getClassName()
                        + activity.getString(StringResources.str_jion_class_confrim_hint_tail))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(StringResources.sure, new JoinConfirmListener(activity, clazz))
                .show();
    }
}
