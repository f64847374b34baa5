/*
 * Opens EpaperQRInfoActivity from a real scan and drives its single download row. scanned builds
 * the screen from a code, row lays out the list and returns its first row, and tap clicks position
 * 0 and idles the main looper. One test confirms the download dialog, waits for the package to
 * finish and then opens it. The other occupies both download threads with requests to a route that
 * blocks, so the item waits its turn. It then pauses and resumes that waiting item, and finally
 * makes a download fail and checks that the next tap shows a fresh dialog.
 */
package com.caldario.epaper.modules.scan.ui;

import static com.caldario.epaper.modules.scan.ui.ScanScreens.camera;
import static com.caldario.epaper.modules.scan.ui.ScanScreens.open;
import static com.caldario.epaper.modules.scan.ui.ScanScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

import server.StandInServer;

/** The QR info and download screen, as a scanned code opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpaperQRInfoActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ScanScreens.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The QR info screen of a scanned code. */
    private EpaperQRInfoActivity scanned(String code) throws Exception {
        // Every call starts again from the main screen, so each screen comes from its own scan.
        CaptureActivity capture = ScanScreens.scanFromMain();
        camera(code);
        return open(EpaperQRInfoActivity.class, started(capture));
    }

    private static View row(EpaperQRInfoActivity screen) {
        ListView list = screen.findViewById(IdRes.loading_files_lv);
        // Populating the list makes it lay out its children, so getChildAt(0) is a real row; it is
        // redone on every call to show the current state.
        shadowOf(list).populateItems();
        return list.getChildAt(0);
    }

    private static void tap(EpaperQRInfoActivity screen) {
        ListView list = screen.findViewById(IdRes.loading_files_lv);
        shadowOf(list).performItemClick(0);
        // Running queued main-looper tasks makes the tap's effects visible before the next
        // assertion.
        ScanScreens.idleFor(0);
    }

    /** Job 2: the scanned package is downloaded (asked off Wi-Fi) and, once done, opened. */
    @Test
    public void packageIsDownloadedThenOpened() throws Exception {
        EpaperQRInfoActivity screen = scanned("http://qr.example/q/101-1");
        assertEquals("第一单元", ((TextView) row(screen).findViewById(IdRes.directory_item_title_tv)).getText().toString());
        assertEquals("0.1 MB", ((TextView) row(screen).findViewById(IdRes.size_tv)).getText().toString());
        tap(screen);
        // The tap first asks for confirmation in a dialog, and accepting it starts the download.
        ScanScreens.ok((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        ListView list = screen.findViewById(IdRes.loading_files_lv);
        // The adapter's DownloadInfo is the object whose status the download changes, so it can be
        // polled.
        DownloadInfo item = (DownloadInfo) list.getItemAtPosition(0);
        Await.until(() -> item.getStatus() == 3);
        // At status 3 the row's progress bar is hidden.
        assertEquals(View.GONE, row(screen).findViewById(IdRes.directory_item_hor_pb).getVisibility());
        // A second tap at status 3 opens the detail screen with the URL and the catalogue.
        tap(screen);
        Intent detail = started(screen);
        assertEquals(EpaperQRDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://qr.example/q/101-1", detail.getStringExtra("INTENT_FLAG_STR"));
        assertEquals("1011", ((DownloadInfo) detail.getSerializableExtra("INTENT_FLAG_OBJ")).getCatalogueId());
    }

    /** The download states: waiting is paused and resumed, a failed download is offered again. */
    @Test
    public void tapsFollowTheDownloadState() throws Exception {
        EpaperQRInfoActivity screen = scanned("http://qr.example/q/101-1");
        DownloadInfo item = (DownloadInfo) ((ListView) screen.findViewById(IdRes.loading_files_lv)).getItemAtPosition(0);
        // Two other downloads hold both download threads: this one waits its turn.
        CountDownLatch hold = new CountDownLatch(1);
        // Every request to this route blocks until the latch opens and then fails with code 1, so
        // the two downloads below hold both threads.
        server.publicRoute("/hold", call -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new StandInServer.Failure(1, "held");
        });
        for (String id : new String[] {"8", "9"}) {
            DownloadInfo other = new DownloadInfo();
            other.setDownloadUrl(StandInServer.HOST + "/hold?" + id);
            DownloadManager.getInstance().start(other);
        }
        try {
            tap(screen);
            ScanScreens.ok((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
            // With no free thread the item stays at status 1.
            assertEquals(1, item.getStatus());
            tap(screen);
            // Tapping a waiting item moves it to 4, and the change is saved in DownloadDao under
            // the URL key followed by a comma.
            assertEquals(4, item.getStatus());
            assertEquals(4, DownloadDao.queryByUrl("http://qr.example/q/101-1,").get(0).getStatus());
            tap(screen);
            // A further tap returns it to 1.
            assertEquals(1, item.getStatus());
        } finally {
            // The latch is released even if an assertion fails, so the held requests end and do
            // not block the rest of the run.
            hold.countDown();
        }
        // Once the held downloads fail, a thread frees up and the waiting item completes.
        Await.until(() -> item.getStatus() == 3);
        assertEquals(View.GONE, row(screen).findViewById(IdRes.directory_item_hor_pb).getVisibility());

        // Adds a code whose file the test expects to be missing on the server, so its download
        // fails.
        server.list("qrCodes").add(JsonParser.parseString("{\"url\":\"http://qr.example/q/101-9\","
                + "\"packageId\":\"101\",\"cId\":\"1019\",\"downLoadUrl\":\"/files/none.zip\"}"));
        EpaperQRInfoActivity missing = scanned("http://qr.example/q/101-9");
        DownloadInfo failing = (DownloadInfo) ((ListView) missing.findViewById(IdRes.loading_files_lv)).getItemAtPosition(0);
        tap(missing);
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ScanScreens.ok(first);
        Await.until(() -> failing.getStatus() == 5);
        // The failed download, status 5, leaves the progress bar at zero.
        assertEquals(0, ((ProgressBar) row(missing).findViewById(IdRes.directory_item_hor_pb)).getProgress());
        tap(missing);
        // Tapping after the failure shows a new dialog, so the download is offered again.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }
}
