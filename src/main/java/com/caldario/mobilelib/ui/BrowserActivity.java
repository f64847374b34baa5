/*
 * Shows a web page from a URL or a local resource path, taken from the intent's INTENT_STRING_URL
 * extra. preCreate reads the extra, findViews finds the layout's own title bar and WebView, and
 * init sets up the WebView and loads the page. When a page finishes, its title is copied to the
 * screen title and the optional BrowserLoadListener is told.
 */
package com.caldario.mobilelib.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.util.PathUtils;
import com.caldario.mobilelib.widget.TitleBar;

/**
 * A screen that shows the page named by the intent extra INTENT_STRING_URL: a URL, or a path in
 * the resource folder (where the web packages are unpacked). The page's title becomes the
 * screen's title; the load listener hears when the page starts and finishes. The layout has a
 * title bar of its own, hidden until a subclass shows it.
 */
public abstract class BrowserActivity extends BaseActivity {

    /**
     * This field belongs to this class and is separate from BaseActivity's private bar, which
     * setTitleText updates.
     */
    protected TitleBar titleBar;
    public WebView webView;
    private String url;
    private BrowserLoadListener browserLoadListener;

    @Override
    protected void preCreate() {
        // Read in preCreate, before the layout is built, so the URL is ready when init loads it.
        url = getIntent().getStringExtra("INTENT_STRING_URL");
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_browser;
    }

    @Override
    protected void findViews() {
        titleBar = (TitleBar) findViewById(IdRes.browser_title_bar);
        webView = (WebView) findViewById(IdRes.browser_web_view);
    }

    @Override
    protected void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                if (browserLoadListener != null) {
                    browserLoadListener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // The page title goes to BaseActivity's title bar, not to the titleBar field
                // above.
                setTitleText(view.getTitle());
                if (browserLoadListener != null) {
                    browserLoadListener.onPageFinished();
                }
            }
        });
        // Without the extra, the WebView is set up but no page is loaded.
        if (url != null) {
            webView.loadUrl(url.contains("://") ? url : "file://" + PathUtils.getResourcePath(url));
        }
    }

    /**
     * Can be set after init, since the client reads the field each time a page event fires.
     */
    public void setBrowserLoadListener(BrowserLoadListener listener) {
        this.browserLoadListener = listener;
    }
}
