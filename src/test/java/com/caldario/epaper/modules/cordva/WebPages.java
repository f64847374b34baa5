/*
 * Helpers shared by the web screen tests. signIn waits until the web pages have been unpacked.
 * module and contentRow build the data and intent that a content row passes on. loaded fakes a
 * finished page load and lets screen time pass, and script waits for the script the app injects.
 * exec plays the page's side of the Cordova bridge: it gets the bridge secret through a gap_init
 * prompt and calls the exposed native exec, while answer reads what the app evaluated back in the
 * page. Time on Robolectric's main looper moves only when a helper idles it.
 */
package com.caldario.epaper.modules.cordva;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ListView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.ui.ContentActivity;
import com.caldario.epaper.modules.me.ui.Homework;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.google.gson.Gson;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import server.StandInServer;

/** Test help for the web screens: the pupil, the pages loading, the pages' plugin calls. */
public class WebPages {

    /** Signs pupil 1001 in (Homework.signIn) once the web packages are unpacked. */
    public static StandInServer signIn() throws IOException {
        StandInServer server = Homework.signIn();
        // Each of these pages must exist under the resource directory before a web screen opens,
        // so each one is polled in turn until it has been written.
        for (String page : new String[] {"html/checkWork.html", "video/video.html",
                "onlinePaper/paperResult.html", "errorBook/errorBook.html"}) {
            Await.until(() -> new File(PathUtils.getResourceDir(), page).exists());
        }
        return server;
    }

    /** A module of chapter 101-1011 with one resource, r<name>.json (version v<name>). */
    public static Module module(int moduleId, String name) {
        // Gson parses leniently here, so the unquoted keys and single quotes are accepted. For
        // example, module(124, "124") gives resource file r124.json, versionId v124 and
        // parentVersionId p124.
        return new Gson().fromJson("{moduleInfo:{moduleId:" + moduleId + "},resourceList:[{resourceName:"
                + "'r',resourceFile:'r" + name + ".json',versionId:'v" + name + "',parentVersionId:'p"
                + name + "'}]}", Module.class);
    }

    /** What the row of page `page` (a module) of a chapter's content screen opens. */
    public static Intent contentRow(DownloadInfo chapter, int page) {
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("INTENT_FLAG_DOWNLOAD_INFO", chapter)).setup().get();
        ViewPager pager = content.findViewById(IdRes.content_content_vp);
        Await.until(() -> pager.getAdapter() != null);
        // The gallery follows the pages with a fling that never ends on Robolectric's still clock.
        pager.setOnPageChangeListener(null);
        // With smooth scrolling off, the page is selected at once and not through an animation.
        pager.setCurrentItem(page, false);
        // An always-true condition is used only for the idling the wait does, which lets the pager
        // create the fragment of the selected page.
        Await.until(() -> true);
        ListView rows = content.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + page).getView()
                .findViewById(IdRes.content_content_lv);
        // Clicking row 0 opens the first module of the page. The intent it starts is returned, or
        // null if nothing was started.
        rows.performItemClick(null, 0, 0);
        return shadowOf(content).getNextStartedActivity();
    }

    /** The browser has loaded the page last given to view; ms of the screen's time pass then. */
    public static void loaded(WebView view, int ms) {
        String url = shadowOf(view).getLastLoadedUrl();
        // Robolectric's WebView loads nothing, so the client is told of the start and the finish
        // by hand, in the order a real load reports them.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        // idleFor moves the main looper's clock ms ahead and runs every task that falls due,
        // including delayed ones the finished page posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The script the app runs in the page, once it runs one. */
    public static String script(WebView view) {
        // The app runs scripts through loadUrl with a javascript: URL, so the last loaded URL
        // starts with that scheme once a script has run.
        Await.until(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:"));
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * The page's cordova.exec(ok, fail, "ActivityPlugin", action, args) as Cordova's bridge runs
     * it. Returns what the plugin answers at once, as the bridge packs it ("S01 id n1": success,
     * status OK, the number 1), else null; later answers run in the page (answer()).
     */
    public static String exec(WebView view, String action, String callbackId, Object... args)
            throws Exception {
        JsPromptResult prompt = new JsPromptResult(result -> { });
        // The gap_init prompt is how the page obtains the secret that the bridge checks on every
        // exec. The secret comes back as the prompt's string result.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, "file:///", "", "gap_init:3", prompt);
        ExposedJsApi bridge = (ExposedJsApi) shadowOf(view).getJavascriptInterface("_cordovaNative");
        // The arguments are sent as a JSON array string, the same form cordova.exec uses.
        String packed = bridge.exec(Integer.parseInt(prompt.getStringResult()), "ActivityPlugin",
                action, callbackId, new JSONArray(args).toString());
        // The packed answer starts with its length and a space. For example, "9 S01 id n1" becomes
        // "S01 id n1".
        return packed == null ? null : packed.substring(packed.indexOf(' ') + 1); // without its length
    }

    /** The last answer the page got: cordova.callbackFromNative(id, ok, status, [value], keep). */
    public static String answer(WebView view) {
        // An answer sent after exec has returned arrives as the last javascript evaluated in the
        // page.
        return shadowOf(view).getLastEvaluatedJavascript();
    }
}
