/*
 * Robolectric tests for the chapter catalogue screen, run against a StandInServer with user 1001
 * signed in before each test and stopped after it. Each test builds a CatalogActivity from an
 * intent carrying an EpaperInfo, either by hand or as the bookcase starts it. It then polls the
 * activity's `downloadInfos` and `catalogues` with `Await.until` while the download states change.
 * The tests cover opening a chapter only after it is fetched, the status each tap leads to, and
 * reading the catalogue from a per-book cache once the server is gone.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.caldario.epaper.Await;
import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.epaper.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Await.signIn(server, 1001);
        // Registers external storage with all 100000 blocks free and available, so any free-space
        // check made before a download sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the screen the way the bookcase starts it: the book under "INTENT_FLAG_OBJ" and
     * action 0 under "INTENT_FLAG_ACTION". `setup()` runs it through create, start and resume
     * before returning.
     */
    private CatalogActivity open(EpaperInfo book) {
        Intent intent = new Intent().putExtra("INTENT_FLAG_OBJ", book).putExtra("INTENT_FLAG_ACTION", 0);
        return Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
    }

    /**
     * Linear search of the screen's download list by catalogue id. It returns null while the list
     * has not been filled, so it can sit inside an `Await.until` condition.
     */
    private static DownloadInfo info(CatalogActivity catalog, String id) {
        for (DownloadInfo info : catalog.downloadInfos) {
            if (id.equals(info.getCatalogueId())) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void chapterIsDownloadedAndOpensItsContent() {
        // Enters through the bookcase so the catalogue gets exactly the intent the gallery click
        // starts, rather than one built by `open`.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BookcaseFragment bookcase = (BookcaseFragment) main.getCurrentFragment();
        Await.until(() -> bookcase.adapter.getCount() == 2);
        bookcase.gallery.performItemClick(null, 0, 0);
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Both conditions are needed: the adapter can show its groups before the download entry
        // for 1011 exists.
        Await.until(() -> catalog.catalogAdapter.getGroupCount() == 2 && info(catalog, "1011") != null);
        CatalogueInfo chapter = catalog.catalogues.get(0).getChildren().get(0);

        catalog.childListener.onItemSelected(chapter);
        // Not on Wi-Fi: the download waits for the pupil's yes.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first selection only asked for the download; the second one, made after status 3 is
        // reached, is what starts ContentActivity.
        Await.until(() -> info(catalog, "1011").getStatus() == 3);
        catalog.childListener.onItemSelected(chapter);
        Await.until(() -> shadowOf(catalog).peekNextStartedActivity() != null);
        Intent content = shadowOf(catalog).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("1011", ((DownloadInfo) content.getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO")).getCatalogueId());
    }

    @Test
    public void tapsPauseResumeAndRetryDownloads() {
        // Status 2 is set by hand, so the first click sees that state whatever the real download
        // is doing. The click moves it to 4 at once; the second click lets it run on until it
        // reaches 3.
        CatalogActivity catalog = open(book("101"));
        Await.until(() -> info(catalog, "1013") != null);
        DownloadInfo unit = info(catalog, "1013");
        unit.setStatus(2);
        catalog.onDownloadClick(unit);
        assertEquals(4, unit.getStatus());
        catalog.onDownloadClick(unit);
        Await.until(() -> unit.getStatus() == 3);

        DownloadInfo lost = info(catalog, "1011");
        // A URL and hash the server has no file for. Starting it through DownloadManager directly
        // skips the screen's click handling, and the entry ends in status 5.
        lost.setDownloadUrl("http://api.example/files/packages/101/missing.zip");
        lost.setHash("missing");
        DownloadManager.getInstance().start(lost);
        Await.until(() -> lost.getStatus() == 5);

        // Unit 1012 is never given a download here; a click leaves its status at 0.
        DownloadInfo unpublished = info(catalog, "1012");
        catalog.onDownloadClick(unpublished);
        assertEquals(0, unpublished.getStatus());
    }

    @Test
    public void catalogueComesFromEachBooksOwnCacheWhenOffline() {
        CatalogActivity first = open(book("101"));
        Await.until(() -> first.catalogAdapter.getGroupCount() == 2);
        // Book 101 was opened while the server was up, so the second open can only get its two
        // groups from what the first one cached.
        server.stop();
        CatalogActivity again = open(book("101"));
        Await.until(() -> again.catalogAdapter.getGroupCount() == 2);
        // Book 102 was never opened online, so it has no cache of its own. The zero groups show
        // that book 101's cache is not reused for another book.
        CatalogActivity other = open(book("102"));
        Await.until(() -> !other.catalogues.isEmpty() || other.downloadInfos.isEmpty());
        assertEquals(0, other.catalogAdapter.getGroupCount());
    }

    /**
     * A minimal book: only the package id, a name and a cover URL derived from that id, e.g. "101"
     * gives "Book 101" and ".../covers/101.png".
     */
    private static EpaperInfo book(String packageId) {
        EpaperInfo info = new EpaperInfo();
        info.setPackageId(packageId);
        info.setProductName("Book " + packageId);
        info.setCover("http://api.example/files/covers/" + packageId + ".png");
        return info;
    }
}
