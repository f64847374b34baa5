/*
 * Folds ResultListener's two failure callbacks into one abstract method, so a subclass only has to
 * handle success and failure.
 */
package com.caldario.epaper.util;

import com.caldario.mobilelib.listener.ResultListener;

/** A result listener whose every failure arrives as failure(code, data); -1 without a code. */
public abstract class BaseCallBack extends ResultListener {

    public abstract void failure(int errorCode, Object data);

    @Override
    public void failed(Object data) {
        failure(-1, data);
    }

    @Override
    public void failed(int errorCode, Object data) {
        failure(errorCode, data);
    }
}
