/*
 * Builds a toast from a bare white-text TextView whose background colour is set by setToastType.
 * The factories create the toast, setToastType returns this so calls can chain, and show displays
 * it.
 */
package com.caldario.libs.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast whose colour tells its type: 0 an error (red), 1 an alert (orange), 2 a success
 * (green), anything else plain information (dark grey).
 */
public class CWToast {

    private final Toast toast;
    private final TextView textView;

    private CWToast(Context context, CharSequence text, int duration, boolean center) {
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(32, 16, 32, 16);
        toast = new Toast(context);
        toast.setView(textView);
        // Any duration other than LENGTH_LONG becomes short; BaseActivity passes 0, which gives a
        // short toast.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // Starts with the information colour until a caller picks a type.
        setToastType(-1);
    }

    public static CWToast makeText(Context context, int resId, int duration, boolean center) {
        // Only this resource-id factory can centre the toast; the String factory always uses the
        // default position.
        return new CWToast(context, context.getString(resId), duration, center);
    }

    public static CWToast makeText(Context context, String text, int duration) {
        return new CWToast(context, text, duration, false);
    }

    public CWToast setToastType(int type) {
        int[] colours = {0xFFD32F2F, 0xFFF57C00, 0xFF388E3C};
        // The index must be 0 to 2 to pick from colours; for example, -1 or 3 falls through to
        // grey.
        textView.setBackgroundColor(type >= 0 && type < colours.length ? colours[type] : 0xFF424242);
        return this;
    }

    public void show() {
        toast.show();
    }
}
