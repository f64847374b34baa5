/*
 * Opens the class member screen when any cell of the detail page's member grid is tapped. The
 * tapped position and id are ignored, and the whole class is passed on.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;

class ClassDetailMemberClickListener implements AdapterView.OnItemClickListener {
    final ClassDetailActivity activity;

    ClassDetailMemberClickListener(ClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads activity.clazz at tap time, so the server copy is passed once the detail reply has
        // arrived.
        ClassNavigator.jumpToClassMember(activity, StringResources.go_back, activity.clazz);

    }


}
