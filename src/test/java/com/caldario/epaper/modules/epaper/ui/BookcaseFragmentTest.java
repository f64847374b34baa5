/*
 * Robolectric tests of the bookcase shelf on MainActivity's first fragment, each against a server
 * started fresh. open signs a user in, builds the main screen and waits until the shelf holds the
 * expected number of books and the service list is known, since the expiry check depends on that
 * list. The tests cover opening books through that check, the dialogs of expired services, the
 * empty and offline states, and the shelf following books added through the cache and event bus or
 * deleted through the edit screen's result.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.caldario.epaper.Await;
import com.caldario.epaper.R;
import com.caldario.epaper.bean.AddEvent;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.ui.mall.ServiceActivity;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.CacheManager;
import com.caldario.eventbus.EventBusManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BookcaseFragmentTest {

    private StandInServer server;
    private MainActivity main;
    private BookcaseFragment bookcase;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(int userId, int books) {
        Await.signIn(server, userId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bookcase = (BookcaseFragment) main.getCurrentFragment();
        Await.until(() -> bookcase.adapter.getCount() == books && bookcase.app.getServiceDetailList() != null);
    }

    @Test
    public void shelfShowsTheUsersBooksAndOpensThemBehindTheExpiryCheck() {
        open(1001, 2);
        assertEquals("101", ((EpaperInfo) bookcase.adapter.getItem(0)).getPackageId());

        // Book 101 at row 0 opens at once, starting the catalog with INTENT_FLAG_ACTION 0.
        bookcase.gallery.performItemClick(null, 0, 0);
        Intent catalog = shadowOf(main).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), catalog.getComponent().getClassName());
        assertEquals(0, catalog.getIntExtra("INTENT_FLAG_ACTION", -1));

        // indexOf finds book 102 through EpaperInfo's equals, using a copy that has only its
        // package id and cover set.
        int paid = bookcase.adapter.getData().indexOf(book("102"));
        bookcase.gallery.performItemClick(null, paid, paid);
        // Book 102 is held back by its service: nothing starts, and a dialog shows in its place.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An always-true condition is used only for the idling the wait does, which lets the work
        // queued by the click run before the started intent is read.
        Await.until(() -> true);
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), service.getComponent().getClassName());
        // The dialog's positive button leads to the service screen with INTENT_FLAG_TYPE 1.
        assertEquals(1, service.getIntExtra("INTENT_FLAG_TYPE", -1));

        // Calling the listener directly acts as a long press, which opens the book editor. The add
        // button opens the add-book screen.
        bookcase.gallery.getOnItemLongClickListener().onItemLongClick(bookcase.gallery, null, 0, 0);
        assertEquals(EditBookActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bookcase.addBookButton.performClick();
        assertEquals(AddBookActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiryCheckBlocksOnlyPaidBooksOfExpiredServices() {
        open(1001, 2);
        // An expired service of type 1 with isShow 0 still blocks the paid book, but its notice
        // hides the positive button, so there is no way to the service screen.
        ServiceDetail hidden = new Gson().fromJson(
                "{serviceType:1,bExpired:true,isShow:0,expireTime:'2026-01-31T00:00:00'}", ServiceDetail.class);
        bookcase.app.setServiceDetailList(new ArrayList<ServiceDetail>(Arrays.asList(hidden)));
        int paid = bookcase.adapter.getData().indexOf(book("102"));
        bookcase.gallery.performItemClick(null, paid, paid);
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        notice.dismiss();

        // With no services listed, nothing blocks book 102 and its catalog opens.
        bookcase.app.setServiceDetailList(new ArrayList<ServiceDetail>());
        bookcase.gallery.performItemClick(null, paid, paid);
        assertEquals(CatalogActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyAndOfflineStates() {
        // User 1002 has no books, so the empty view shows with the no_bookcase hint.
        open(1002, 0);
        assertEquals(View.VISIBLE, bookcase.noDataView.getVisibility());
        assertEquals(main.getString(R.string.no_bookcase), bookcase.tipText.getHint().toString());

        server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the server stopped and no active network, refreshBooks must show the
        // connect_disable hint and a load_retry button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        bookcase.refreshBooks();
        Await.until(() -> main.getString(R.string.connect_disable).equals(String.valueOf(bookcase.tipText.getHint())));
        assertEquals(main.getString(R.string.load_retry), bookcase.tipButton.getText().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void shelfFollowsAddedAndDeletedBooks() {
        open(1001, 2);
        // A copy of the shelf is cached with book 103 added first and marked as added. AddEvent(1)
        // is expected to make the shelf read that cache again, giving 3 books.
        List<EpaperInfo> cached = new ArrayList<EpaperInfo>(bookcase.adapter.getData());
        EpaperInfo added = book("103");
        added.setAdded(true);
        cached.add(0, added);
        CacheManager.getInstance().putCache("SHARE_KEY_BOOKCASE", (Serializable) cached);
        EventBusManager.getInstance().post(new AddEvent(1));
        Await.until(() -> bookcase.adapter.getCount() == 3);

        Intent deleted = new Intent().putExtra("INTENT_FLAG_OBJ_LIST",
                new ArrayList<EpaperInfo>(Arrays.asList(book("102"))));
        // Request code 101 with a list of deleted books removes 102 from the shelf at once, taking
        // the count from 3 to 2.
        bookcase.onActivityResult(101, android.app.Activity.RESULT_OK, deleted);
        assertEquals(2, bookcase.adapter.getCount());
        assertEquals(-1, bookcase.adapter.getData().indexOf(book("102")));
        // The deletion must also reach the cache, which then holds the same two books.
        CacheManager.getInstance().getCache("SHARE_KEY_BOOKCASE", new Await() {
            @Override
            public void success(Object data) {
                assertEquals(2, ((List<EpaperInfo>) data).size());
            }
        });
    }

    /**
     * These copies carry only a package id and a cover. The shelf's own books are matched to them
     * through equals.
     */
    private static EpaperInfo book(String packageId) {
        EpaperInfo info = new EpaperInfo();
        info.setPackageId(packageId);
        info.setCover("http://api.example/files/covers/" + packageId + ".png");
        return info;
    }
}
