/*
 * Builds every screen's view in code: a vertical root holding a TitleBar above a frame with the
 * subclass layout and two hidden progress overlays. onCreate calls the hooks in a fixed order, and
 * the title, right-button, progress and toast helpers work on the views it built, so they can only
 * be used after onCreate has laid out the screen. The back text comes from the launching intent's
 * INTENT_FLAG_BIZ_ID extra.
 */
package com.caldario.mobilelib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.application.BaseApplication;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.launch.BaseLauncher;
import com.caldario.mobilelib.listener.GoBackListener;
import com.caldario.mobilelib.widget.TitleBar;

/**
 * Base of the screens: a title bar over the content layout that setView names. onCreate runs
 * preCreate, then lays out, then findViews, initEvent, init and loadData. The title bar's back
 * button goes to the go-back listener, or finishes the screen.
 */
public abstract class BaseActivity extends Activity {

    private TitleBar titleBar;
    /**
     * Small spinner centred over the content, shown by showCricleProgress.
     */
    private ProgressBar circleProgress;
    /**
     * Centred spinner with a message below it, shown by showMiddleProgressBar.
     */
    private LinearLayout middleProgress;
    private TextView middleText;
    private GoBackListener goBackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is built, so a subclass can read intent extras that setView or
        // later hooks depend on.
        preCreate();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener replaces finish entirely, so it must close the screen itself if
                // that is wanted.
                if (goBackListener != null) {
                    goBackListener.goBack();
                } else {
                    finish();
                }
            }
        });
        // 0 is both the default and the skip value, leaving the TitleBar's own back text.
        int backText = getIntent().getIntExtra(BaseLauncher.INTENT_FLAG_BIZ_ID, 0);
        if (backText != 0) {
            titleBar.setBackText(backText);
        }
        root.addView(titleBar);
        FrameLayout frame = new FrameLayout(this);
        // The subclass layout is attached to the frame first, so the progress overlays added next
        // draw on top of it.
        getLayoutInflater().inflate(setView(), frame, true);
        circleProgress = new ProgressBar(this);
        circleProgress.setVisibility(View.GONE);
        frame.addView(circleProgress, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        middleProgress = new LinearLayout(this);
        middleProgress.setOrientation(LinearLayout.VERTICAL);
        middleProgress.setGravity(Gravity.CENTER);
        middleProgress.addView(new ProgressBar(this));
        middleText = new TextView(this);
        middleProgress.addView(middleText);
        middleProgress.setVisibility(View.GONE);
        frame.addView(middleProgress, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Height 0 with weight 1 makes the frame fill all the space below the title bar.
        root.addView(frame, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The content view is set before findViews, so findViewById in the hooks can see the
        // inflated layout.
        setContentView(root);
        findViews();
        initEvent();
        init();
        // Runs last, after views, events and init are ready.
        loadData();
    }

    protected void preCreate() {
    }

    /** The content layout's id. */
    protected abstract int setView();

    protected void findViews() {
    }

    protected void initEvent() {
    }

    protected void init() {
    }

    protected void loadData() {
    }

    public BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    public UserInfoBase getUserInfoBase() {
        return getBaseApplication().getUserInfo();
    }

    public void setTitleText(String title) {
        titleBar.setTitle(title);
    }

    public void setTitleText(int resId) {
        titleBar.setTitle(getString(resId));
    }

    public String getTitleText() {
        return titleBar.getTitle();
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void hideBackBar() {
        titleBar.hideBackBar();
    }

    public void setGoBackListener(GoBackListener listener) {
        this.goBackListener = listener;
    }

    public void setRightBtnText(String text) {
        titleBar.setRightBtnText(text);
    }

    public void setRightBtnText(int resId) {
        titleBar.setRightBtnText(getString(resId));
    }

    /** The text, with the drawable iconResId before it unless it is -1. */
    public void setRightBtnText(String text, int iconResId) {
        titleBar.setRightBtnText(text);
        if (iconResId != -1) {
            titleBar.setRightBtnBG(iconResId);
        }
    }

    public void setRightBtnListener(View.OnClickListener listener) {
        titleBar.setRightBtnListener(listener);
    }

    public void setRightBtnEnable(boolean enable) {
        titleBar.setRightBtnEnable(enable);
    }

    public void setRightBtnBG(int drawableResId) {
        titleBar.setRightBtnBG(drawableResId);
    }

    public void showRightBtn() {
        titleBar.showRightBtn(true);
    }

    public void hideRightBtn() {
        titleBar.showRightBtn(false);
    }

    public void showCricleProgress() {
        circleProgress.setVisibility(View.VISIBLE);
    }

    public void hideCricleProgress() {
        circleProgress.setVisibility(View.GONE);
    }

    public void showMiddleProgressBar(String text) {
        middleText.setText(text);
        middleProgress.setVisibility(View.VISIBLE);
    }

    public void hideMiddleProgressBar() {
        middleProgress.setVisibility(View.GONE);
    }

    public void showToastError(int resId) {
        // Error, alert and success toasts from a resource id are short and centred, while the
        // String error toast uses the default position.
        CWToast.makeText(this, resId, 0, true).setToastType(0).show();
    }

    public void showToastError(String text) {
        CWToast.makeText(this, text, 0).setToastType(0).show();
    }

    public void showToastAlert(int resId) {
        CWToast.makeText(this, resId, 0, true).setToastType(1).show();
    }

    public void showToastSuccess(int resId) {
        CWToast.makeText(this, resId, 0, true).setToastType(2).show();
    }
}
