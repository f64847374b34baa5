/*
 * Closes ClassDetailActivity when the back control on its title bar is clicked. No result is set
 * here.
 */
package com.caldario.epaper.modules.me.ui.clazz;

import android.view.View;

import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

class ClassDetailBackListener extends AvertRepeatOnClickListener {
    final ClassDetailActivity activity;

    ClassDetailBackListener(ClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void avertRepeatOnClick(View v) {
        activity.finish();

    }


}
