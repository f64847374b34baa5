/*
 * Gives the app's tab fragments their host activity, saved in onAttach, and shorthand for showing
 * the library's toasts and hiding the host's loading circle.
 */
package com.caldario.epaper.ui;

import android.app.Activity;
import android.app.Fragment;

import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.ui.BaseActivity;

/** Base of the main screen's tabs: the host activity and the toasts. */
public class BaseFragment extends Fragment {

    /**
     * Null until onAttach runs, so the toast methods need an attached fragment.
     */
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void showToast(int resId) {
        CWToast.makeText(activity, resId, 0, true).show();
    }

    public void showToastInfo(int resId) {
        CWToast.makeText(activity, resId, 0, true).show();
    }

    public void showToastMessage(String text) {
        CWToast.makeText(activity, text, 0).show();
    }

    public void showToastError(int resId) {
        // Type 0 marks an error toast and type 1 an alert, the same numbers DialogUtil.showToast
        // uses.
        CWToast.makeText(activity, resId, 0, true).setToastType(0).show();
    }

    public void showErrorMessage(String text) {
        CWToast.makeText(activity, text, 0).setToastType(0).show();
    }

    public void showToastAlert(int resId) {
        CWToast.makeText(activity, resId, 0, true).setToastType(1).show();
    }

    /** Hides the host's loading circle. */
    public void dismissLoading() {
        // Only hosts that extend BaseActivity have a loading circle. Any other host is left as it
        // is.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideCricleProgress();
        }
    }
}
