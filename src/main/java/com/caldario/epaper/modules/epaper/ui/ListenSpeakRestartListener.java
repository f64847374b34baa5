/*
 * Restart button of the resume dialog: it reruns onResultListLoaded over the questions already
 * loaded, which wipes the stored record and begins anew with a new package.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

/** Drops the earlier sitting and starts the listen-speak work anew. */
class ListenSpeakRestartListener implements DialogInterface.OnClickListener {
    final ListenSpeakWorkActivity activity;

    ListenSpeakRestartListener(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onResultListLoaded(activity.resultList);
    }
}
