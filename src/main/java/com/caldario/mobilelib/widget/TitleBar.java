/*
 * Builds a horizontal bar in code from three children: a text back control, a title that takes the
 * remaining width, and a right button that stays hidden until it gets text or a background. The
 * constructor sets the padding and colour. The setters then change the text, listeners, visibility
 * and colour of these children.
 */
package com.caldario.mobilelib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title bar: a back button, the title and an optional right button. */
public class TitleBar extends LinearLayout {

    private final TextView backText;
    private final TextView titleText;
    private final Button rightButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF1E88E5);
        // 8 dp converted to pixels by screen density, e.g. 16 px at density 2.0. It pads both the
        // bar and the back text.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        backText = new TextView(context);
        backText.setText("<");
        backText.setTextColor(Color.WHITE);
        backText.setTextSize(16);
        backText.setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        rightButton = new Button(context);
        // Starts as GONE, so it takes no room until setRightBtnText or setRightBtnBG shows it.
        rightButton.setVisibility(GONE);
        addView(backText);
        // Width 0 with weight 1 lets the title fill whatever space the back text and right button
        // leave.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public String getTitle() {
        return titleText.getText().toString();
    }

    public void setBackText(int resId) {
        backText.setText(resId);
    }

    public void setBackListener(View.OnClickListener listener) {
        backText.setOnClickListener(listener);
    }

    public void hideBackBar() {
        // INVISIBLE keeps the back text's space, so the title does not shift left.
        backText.setVisibility(INVISIBLE);
    }

    public void setTitleBarColor(int colorResId) {
        // Takes a colour resource id, not a colour value, and resolves it without a theme.
        setBackgroundColor(getResources().getColor(colorResId, null));
    }

    public void setRightBtnText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightBtnBG(int drawableResId) {
        // Clears the text so that only the drawable shows.
        rightButton.setText("");
        rightButton.setBackgroundResource(drawableResId);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightBtnEnable(boolean enable) {
        rightButton.setEnabled(enable);
    }

    public void setRightBtnListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void showRightBtn(boolean show) {
        rightButton.setVisibility(show ? VISIBLE : GONE);
    }
}
