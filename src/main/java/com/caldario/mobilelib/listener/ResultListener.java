/*
 * Callback with empty default methods, so users override only the success or failure forms they
 * need.
 */
package com.caldario.mobilelib.listener;

/** The result of an asynchronous call: a success with or without data, or a failure. */
public abstract class ResultListener {

    public void success() {
    }

    public void success(Object data) {
    }

    public void failed(Object data) {
    }

    public void failed(int errorCode, Object data) {
    }
}
