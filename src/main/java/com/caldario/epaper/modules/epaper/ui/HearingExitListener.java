/*
 * Dialog button listener that dismisses the dialog and then finishes TheHearingActivity, so
 * confirming closes the hearing screen.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.DialogInterface;

class HearingExitListener implements android.content.DialogInterface.OnClickListener
{
    final TheHearingActivity activity;

    HearingExitListener(TheHearingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }
}
