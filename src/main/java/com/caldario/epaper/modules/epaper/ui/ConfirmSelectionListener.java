/*
 * Dialog confirm handler for the listen-and-speak work activity. It applies a pending selection
 * captured when the dialog was built.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

import com.caldario.libs.utils.CWSys;

import java.util.ArrayList;

class ConfirmSelectionListener implements DialogInterface.OnClickListener {
    final ListenSpeakWorkActivity activity;
    final ArrayList selectedList;
    final int index;
    final boolean checked;

    ConfirmSelectionListener(ListenSpeakWorkActivity activity, ArrayList selectedList,
                             int index, boolean checked) {
        this.activity = activity;
        this.selectedList = selectedList;
        this.index = index;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list and index are copied onto the activity before applySelection runs.
        activity.selectedList = selectedList;
        activity.index = index;
        // This adds the time stored under the activity's shared key to totalTime, using 0 when
        // nothing is stored.
        activity.totalTime += CWSys.getSharedInt(activity.getSharedTimeKey(), 0);
        activity.applySelection(checked);
    }
}
