/*
 * Builds a message dialog whose text is a TextView set as the dialog's view, not as the builder's
 * message, so the caller controls the text's size and colour. cancelable is applied to the builder
 * at construction. canceledOnTouchOutside is applied to the created dialog in show.
 */
package com.caldario.mobilelib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/** A message dialog whose text size (sp) and colour are given; cancelable as constructed. */
public class DialogBuilder {

    private final Context context;
    private final AlertDialog.Builder builder;
    private final boolean canceledOnTouchOutside;

    public DialogBuilder(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public DialogBuilder setMessage(String message, int textSize, int color) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(textSize);
        text.setTextColor(color);
        // Padding is in raw pixels, not dp: 48 on the left, top and right, and 24 below.
        text.setPadding(48, 48, 48, 24);
        builder.setView(text);
        return this;
    }

    public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(resId, listener);
        return this;
    }

    public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(resId, listener);
        return this;
    }

    public void show() {
        AlertDialog dialog = builder.create();
        // Touch-outside cancelling belongs to the dialog, not the builder, so it is set between
        // create and show.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
