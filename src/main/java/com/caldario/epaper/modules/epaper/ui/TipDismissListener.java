/*
 * Turns the help tip into two steps. On the first dismissal it swaps in bookcase_tip3, detaches
 * itself, reshows the same dialog and clears the per-user flag so the tip is not offered again.
 * The fragment's tipDismissed flag prevents a second round.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.caldario.epaper.DrawableRes;
import com.caldario.libs.utils.CWSys;

class TipDismissListener implements DialogInterface.OnDismissListener {
    final BookcaseFragment fragment;
    final ImageView tipImage;
    final Dialog dialog;
    final String tipKey;

    TipDismissListener(BookcaseFragment fragment, ImageView tipImageView, Dialog dialog, String tipKey) {
        this.fragment = fragment;
        this.tipImage = tipImageView;
        this.dialog = dialog;
        this.tipKey = tipKey;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!fragment.tipDismissed) {
            fragment.tipDismissed = true;
            tipImage.setImageResource(DrawableRes.bookcase_tip3);
            this.dialog.setOnDismissListener(null);
            this.dialog.show();
            CWSys.setSharedBoolean(tipKey, false);
        }
    }
}
