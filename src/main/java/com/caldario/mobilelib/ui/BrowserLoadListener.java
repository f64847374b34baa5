/*
 * Callback for a BrowserActivity's page load, fired from its WebViewClient's start and finish
 * events.
 */
package com.caldario.mobilelib.ui;

/** Hears when the page of a BrowserActivity starts and finishes loading. */
public interface BrowserLoadListener {

    void onPageStarted();

    void onPageFinished();
}
