/*
 * Robolectric checks of two Cordova screens, both driven without a real page load.
 * MainTestActivity loads the bundled start page, or the start page named in its intent, and
 * switches to the error page from the same intent when a load fails. userwebview loads its own
 * page through the WebView and Chrome clients it holds as fields. Each test builds the screen,
 * finds its web view by id and calls the shadow's WebViewClient by hand, because Robolectric's
 * WebView loads nothing on its own.
 */
package com.caldario.epaper.modules.cordva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTestActivityTest {

    /** The web view of a Cordova screen (CordovaActivity gives it the id 100). */
    private static WebView view(BaseTestCordovaActivity activity) {
        return activity.findViewById(100);
    }

    @Test
    public void theTestPageLoadsTheStartUrlGivenOrTheBundledOne() {
        MainTestActivity bundled = Robolectric.buildActivity(MainTestActivity.class, new Intent()).setup().get();
        assertEquals("file:///android_asset/www/index.html", shadowOf(view(bundled)).getLastLoadedUrl());

        String start = "file:///android_asset/www/userwebview/index.html";
        String error = "file:///android_asset/err/app.html";
        MainTestActivity given = Robolectric.buildActivity(MainTestActivity.class, new Intent()
                .putExtra("testStartUrl", start).putExtra("testErrorUrl", error)).setup().get();
        WebView page = view(given);
        assertEquals(start, shadowOf(page).getLastLoadedUrl());
        // A start followed by a finish is what a load that works looks like, and the finished URL
        // is then expected at the head of messageQueue.
        shadowOf(page).getWebViewClient().onPageStarted(page, start, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, start);
        assertEquals(start, given.messageQueue.peek()); // each finished page is kept
        shadowOf(page).getWebViewClient().onPageStarted(page, start, null);
        // A page that has started and then reports an error for the start URL should make the
        // client load testErrorUrl in place of that page.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_FAILED", start);
        assertEquals(error, shadowOf(page).getLastLoadedUrl()); // a page that fails shows the error page
    }

    @Test
    public void theUserWebViewScreenShowsItsPageWithItsOwnClients() {
        userwebview screen = Robolectric.buildActivity(userwebview.class, new Intent()).setup().get();
        WebView page = view(screen);
        assertEquals("file:///android_asset/www/userwebview/index.html", shadowOf(page).getLastLoadedUrl());
        // assertSame checks identity, so the screen must install the very client objects it
        // exposes, not copies or wrappers of them.
        assertSame(screen.webViewClient, shadowOf(page).getWebViewClient());
        assertSame(screen.chromeClient, shadowOf(page).getWebChromeClient());
    }
}
