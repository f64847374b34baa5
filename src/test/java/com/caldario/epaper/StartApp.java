package com.caldario.epaper;

import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The start command (see README): Robolectric, as the app's host, creates the application the
 * manifest names and runs its start sequence.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        EApplication app = (EApplication) RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (AppConfig.engineInitState == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        System.out.println("Started " + app.getClass().getName() + "; web packages in "
                + PathUtils.getResourceDir() + "; speech engine init state "
                + AppConfig.engineInitState + "; server stand-in on port " + server.port());
    }
}
