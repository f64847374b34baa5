package com.caldario.epaper.modules.cordva;

import android.os.Bundle;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova activity that puts its own web-view and chrome clients on the system engine and then
 * loads the bundled userwebview page.
 */
public class userwebview extends MainTestActivity {

    public UserWebViewClient webViewClient;

    public GeolocationChromeClient chromeClient;

    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because appView is used on the next line.
        super.onCreate(savedInstanceState);
        SystemWebViewEngine engine = (SystemWebViewEngine)super.appView.getEngine();
        this.webViewClient = new UserWebViewClient(this, engine);
        this.chromeClient = new GeolocationChromeClient(this, engine);
        WebView view = (WebView)engine.getView();
        view.setWebViewClient(this.webViewClient);
        view.setWebChromeClient(this.chromeClient);
        // Both clients are attached before this load, so the first page already uses them,
        // including the geolocation handling.
        this.loadUrl("file:///android_asset/www/userwebview/index.html");
    }
}
