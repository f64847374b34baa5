/*
 * Robolectric tests for the screen that shows a downloaded chapter's modules, with a StandInServer
 * and user 1001 signed in around each test. One test downloads chapter 1011 of book 101 through
 * `Await.downloadChapter`, then checks the module pages and that tapping a row starts the web work
 * screen. The other hands the screen a DownloadInfo whose chapter was never downloaded.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.caldario.epaper.Await;
import com.caldario.epaper.R;
import com.caldario.epaper.util.download.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Await.signIn(server, 1001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The screen reads everything it shows from the DownloadInfo passed under
     * "INTENT_FLAG_DOWNLOAD_INFO"; no other extra is set.
     */
    private static ContentActivity open(DownloadInfo info) {
        return Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("INTENT_FLAG_DOWNLOAD_INFO", info)).setup().get();
    }

    @Test
    public void downloadedChapterShowsItsModulesAndOpensTheirWork() {
        ContentActivity content = open(Await.downloadChapter("101", "1011"));
        // `pageCount` turns positive only once the chapter's modules have been read, so the
        // adapter counts below are checked after that.
        Await.until(() -> content.pageCount > 0);
        // Chapter 1011 has seven modules; the pager and the gallery under it must agree on one
        // entry per module.
        assertEquals(7, content.pager.getAdapter().getCount());
        assertEquals(7, content.gallery.getAdapter().getCount());

        // The first module is a list of pages, each done in a web page.
        ListView pages = (ListView) content.pager.getChildAt(0).findViewById(R.id.content_content_lv);
        pages.performItemClick(null, 0, 0);
        Intent work = shadowOf(content).getNextStartedActivity();
        assertEquals(DoWorkBrowerActivity.class.getName(), work.getComponent().getClassName());
    }

    @Test
    public void chapterThatIsNotOnTheDeviceClosesTheScreen() {
        // Only the package id, catalogue id and name are set, so there are no downloaded files
        // behind this entry.
        DownloadInfo missing = new DownloadInfo();
        missing.setPackageId("101");
        missing.setCatalogueId("1013");
        missing.setName("Unit 3");
        ContentActivity content = open(missing);
        // The screen ends itself without any user action; the test only waits for `finish()` to
        // have been called.
        Await.until(content::isFinishing);
        assertTrue(content.isFinishing());
    }
}
