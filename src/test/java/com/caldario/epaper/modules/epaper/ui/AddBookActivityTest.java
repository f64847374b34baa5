/*
 * Robolectric tests of the add-book screen, which is reached from the bookcase's add button. setUp
 * signs pupil 1001 in and waits for the bookcase to hold its two books and the service list. It
 * then opens AddBookActivity from the button's intent and waits for the one book that screen
 * lists. The tests add that book through the catalog screen, filter the list by service through
 * the popup, and page the list until no more books come. The bookcase fragment is kept so that a
 * test can check an added book reaches the shelf.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddBookActivityTest {

    private StandInServer server;
    private BookcaseFragment bookcase;
    private AddBookActivity addBook;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        Await.signIn(server, 1001);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bookcase = (BookcaseFragment) main.getCurrentFragment();
        Await.until(() -> bookcase.adapter.getCount() == 2 && bookcase.app.getServiceDetailList() != null);
        bookcase.addBookButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        addBook = Robolectric.buildActivity(AddBookActivity.class, intent).setup().get();
        Await.until(() -> addBook.bookAdapter.getCount() == 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void addsABookOfTheUsersServicesToTheBookcase() {
        EpaperInfo book = addBook.bookAdapter.getBooks().get(0);
        assertEquals("103", book.getPackageId());
        ListView list = (ListView) addBook.findViewById(IdRes.add_book_lv);
        list.performItemClick(null, 0, 0);
        // Tapping the book opens the catalog for result. The same intent is passed back later with
        // receiveResult.
        Intent catalogIntent = shadowOf(addBook).getNextStartedActivityForResult().intent;
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, catalogIntent).setup().get();
        View add = catalog.findViewById(IdRes.btn_add_book_to_bookcase);
        assertEquals(View.VISIBLE, add.getVisibility());
        // The catalog's add button stores book 103 in pupil 1001's bookcase on the server and then
        // finishes the catalog.
        add.performClick();
        Await.until(catalog::isFinishing);
        assertTrue(server.state.getAsJsonObject("bookcases").getAsJsonArray("1001")
                .contains(new com.google.gson.JsonPrimitive("103")));

        // Once the catalog's result reaches the add screen, that screen drops the added book from
        // its list, leaving 0 books.
        shadowOf(addBook).receiveResult(catalogIntent, Activity.RESULT_OK, shadowOf(catalog).getResultIntent());
        assertEquals(0, addBook.bookAdapter.getCount());
        // The shelf picks up the new book without any call from the test and puts it first, so its
        // count goes from 2 to 3.
        Await.until(() -> bookcase.adapter.getCount() == 3);
        assertEquals("103", ((EpaperInfo) bookcase.adapter.getItem(0)).getPackageId());
    }

    @Test
    public void servicePopupChoosesWhichBooksAreListed() {
        addBook.showPopup(addBook.findViewById(IdRes.add_book_lv));
        assertTrue(addBook.popupWindow.isShowing());
        ListView services = (ListView) addBook.popupWindow.getContentView();
        // The services start at popup row 1, so a service's row is its list index plus 1. indexOf
        // finds the entry through equals on a detail that has only serviceType 2 set, so
        // ServiceDetail must treat the two as equal.
        int row = 1 + addBook.serviceDetails.indexOf(service(2));
        services.performItemClick(services.getAdapter().getView(row, null, services), row, row);
        addBook.popupWindow.dismiss();
        // Choosing service type 2 leaves no books to list once the popup closes.
        Await.until(() -> addBook.bookAdapter.getCount() == 0);
        assertEquals(0, addBook.bookAdapter.getCount());
        assertTrue(addBook.serviceDetails.get(addBook.serviceDetails.indexOf(service(2))).isSelect());
    }

    @Test
    public void loadingMoreStopsAfterTheLastPage() {
        // Loading more asks for the next page. There is none, so the count stays at 1 and the
        // footer hides.
        addBook.refreshView.refreshFooter();
        Await.until(() -> !addBook.isRefresh);
        Await.until(() -> footer().getVisibility() == View.GONE);
        assertEquals(1, addBook.bookAdapter.getCount());
        // At the end of the list a second pull asks for nothing, so the footer is still hidden
        // without any wait.
        addBook.refreshView.refreshFooter();
        assertEquals(View.GONE, footer().getVisibility());
        // Refreshing from the top loads page one again, which holds the same single book.
        addBook.refreshView.refreshHeader();
        Await.until(() -> header().getVisibility() == View.GONE);
        assertEquals(1, addBook.bookAdapter.getCount());
    }

    private View footer() {
        // The footer is the last child of refreshView, and the header is its first.
        return addBook.refreshView.getChildAt(addBook.refreshView.getChildCount() - 1);
    }

    private View header() {
        return addBook.refreshView.getChildAt(0);
    }

    private static com.caldario.epaper.modules.me.bean.ServiceDetail service(int type) {
        com.caldario.epaper.modules.me.bean.ServiceDetail detail = new com.caldario.epaper.modules.me.bean.ServiceDetail();
        detail.setServiceType(type);
        return detail;
    }
}
