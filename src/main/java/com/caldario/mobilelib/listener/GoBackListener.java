package com.caldario.mobilelib.listener;

/** Hears the title bar's back button. */
public interface GoBackListener {

    void goBack();
}
