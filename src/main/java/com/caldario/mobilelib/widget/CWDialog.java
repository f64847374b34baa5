/*
 * Wraps an AlertDialog.Builder in a chain of setters. Each setter only configures the builder.
 * show builds and displays the dialog and keeps it, and getButton, isShowing and dismiss then act
 * on that kept dialog.
 */
package com.caldario.mobilelib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/** A message dialog with up to two buttons, set up in a chain and then shown. */
public class CWDialog {

    private final AlertDialog.Builder builder;
    /**
     * Null until show is called; each call to show replaces it with a newly built dialog.
     */
    private AlertDialog dialog;

    public CWDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CWDialog setMessage(int resId) {
        builder.setMessage(resId);
        return this;
    }

    public CWDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /** Shows view in the dialog, below the message. */
    public CWDialog setView(View view) {
        builder.setView(view);
        return this;
    }

    public CWDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public CWDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(resId, listener);
        return this;
    }

    public CWDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(resId, listener);
        return this;
    }

    public void show() {
        dialog = builder.show();
    }

    /** A button of the shown dialog (DialogInterface.BUTTON_POSITIVE, ...). */
    public Button getButton(int which) {
        // Call this only after show, because dialog is null until then.
        return dialog.getButton(which);
    }

    public boolean isShowing() {
        // False before show and after the dialog has been dismissed.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Before show there is no dialog yet, so this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
