/*
 * Checks the start-up of the test application. The engine init flag must move from 0 to 1, and
 * four web pages must appear under the resource directory, all within one shared 20 s deadline.
 * The test then points requests at a local address through the epaper.server property. It checks
 * that an HttpRequest built for each module and action pair keeps its path but takes that address
 * as its host.
 */
package com.caldario.epaper.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.PathUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void startRegistersActionsUnpacksPackagesAndInitsEngine() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EApplication);
        // One deadline covers the engine wait and all four file waits, so together they may take
        // at most 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (AppConfig.engineInitState == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, AppConfig.engineInitState);
        String dir = PathUtils.getResourceDir();
        for (String page : new String[] {"html/doWork.html", "video/video.html",
                "onlinePaper/paper.html", "errorBook/errorBook.html"}) {
            File file = new File(dir, page);
            // The pages appear asynchronously, so each one is polled rather than checked once.
            while (!file.exists() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(page, file.exists());
        }
        System.setProperty("epaper.server", "http://127.0.0.1:9");
        String[][] actions = {
                {"com.caldario.epaper.modules.me.dao.MeAction", "http://api.example/v5/user/signIn"},
                {"com.caldario.epaper.modules.scan.lookup.ScanUrls", "http://api.example/v1/package/package_info"},
                {"com.caldario.epaper.modules.epaper.api.EpaperUrls", "http://api.example/v1/package/catalogues"},
                {"com.caldario.epaper.modules.epaper.api2.SessionUrls", "http://edugz.hivoice.cn:8088/sessions/"},
                {"com.caldario.epaper.modules.cordva.net.ApiUrls", "http://api.example/v5/errorbook/set"},
                {"com.caldario.epaper.modules.msg.dao.MsgAction", "http://api.example/any"},
                {"com.caldario.mobilelib.utils.CommonAction", "http://api.example/any"}};
        for (String[] action : actions) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("REQUEST_MODULES", action[0]);
            params.put("REQUEST_ACTION", action[1]);
            // No listeners are given, because the request is only built and never queued.
            HttpRequest request = new HttpRequest(params, (Response.ErrorListener) null,
                    (BaseRequest.ResponseCallback) null);
            assertEquals(action[1].replaceFirst("^http://[^/]+", "http://127.0.0.1:9"),
                    request.getUrl());
        }
    }
}
