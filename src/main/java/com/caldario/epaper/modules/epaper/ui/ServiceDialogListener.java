/*
 * Dialog button that opens the service screen for result 104. It passes along the action code
 * given at construction.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.navigator.ClassNavigator;

class ServiceDialogListener implements DialogInterface.OnClickListener {
    final BookcaseFragment fragment;
    final int actionCode;

    ServiceDialogListener(BookcaseFragment fragment, int actionCode) {
        this.fragment = fragment;
        this.actionCode = actionCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClassNavigator.startServiceActivity(fragment.activity, StringResources.go_back,
                actionCode, 104);
    }
}
