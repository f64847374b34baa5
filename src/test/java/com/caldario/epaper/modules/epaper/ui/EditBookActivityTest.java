/*
 * Robolectric test for editing the bookcase, with a StandInServer and user 1001 signed in around
 * the test. It changes the server's stored bookcase for that user, opens the shelf in
 * MainActivity, and long-clicks to start EditBookActivity. It deletes books there and hands the
 * edit screen's result back to MainActivity. It then checks the shelf, the selected book, the
 * bookcase cache and the catalogue intent. A fresh start shows that the server kept only one book
 * and that the last book cannot be deleted.
 */
package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.CacheManager;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EditBookActivityTest {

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
     * A new MainActivity is built on each call, so the count seen is what that start loaded, not
     * what an earlier activity held.
     */
    private static BookcaseFragment shelf(int books) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BookcaseFragment bookcase = (BookcaseFragment) main.getCurrentFragment();
        Await.until(() -> bookcase.adapter.getCount() == books);
        return bookcase;
    }

    /**
     * The grid item is made through the adapter with no view to reuse, so the click runs the
     * delete listener bound for that position even if the grid has not been laid out.
     */
    private static void delete(EditBookActivity edit, int position) {
        GridView grid = (GridView) edit.findViewById(R.id.book_gv);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.icon_delete_book).performClick();
    }

    /** Deletes the book at position of the edit screen, confirmed; waits until deleted ones are gone. */
    private static void delete(EditBookActivity edit, int position, int deleted) {
        // The confirmation dialog is the latest one, opened by the delete tap just before.
        delete(edit, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result list counts every deletion so far, so `deleted` is cumulative: 1 after the
        // first call, 2 after the second.
        Await.until(() -> shadowOf(edit).getResultIntent() != null && ((List<?>) shadowOf(edit)
                .getResultIntent().getSerializableExtra("INTENT_FLAG_OBJ_LIST")).size() == deleted);
    }

    @Test
    public void deletedBooksLeaveTheServerAndTheShelf() {
        // The seeded bookcase of user 1001 is edited on the server before the shelf loads. After
        // these edits the shelf starts with three books, and the free book is last.
        JsonArray books = server.state.getAsJsonObject("bookcases").getAsJsonArray("1001");
        books.remove(0);
        books.add("103");
        books.add("101"); // 102, 103, then the free book
        BookcaseFragment bookcase = shelf(3);
        MainActivity main = (MainActivity) bookcase.activity;
        // A long click on the first book is how the shelf starts the edit screen; the intent is
        // kept so the result can be returned against it.
        bookcase.gallery.getOnItemLongClickListener().onItemLongClick(bookcase.gallery, null, 0, 0);
        Intent request = shadowOf(main).getNextStartedActivity();
        EditBookActivity edit = Robolectric.buildActivity(EditBookActivity.class, request).setup().get();

        // Each deletion is at position 0 because the grid closes up after every delete. Two calls
        // remove 102 and then 103, leaving 101.
        delete(edit, 0, 1);
        delete(edit, 0, 2);
        ListenSpeakWorkActivityTest.titleButton(edit, 2).performClick(); // 完成
        assertTrue(edit.isFinishing());
        // The result is passed back by hand, as the activity under test does not deliver it
        // itself.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        View root = main.getWindow().getDecorView();
        // The decor view is measured and laid out at 480 by 800, so the gallery creates its child
        // views and `getChildCount` can be checked.
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertEquals(1, bookcase.gallery.getChildCount());
        assertEquals("三年级英语上册", ((TextView) ((ViewGroup) bookcase.gallery.getChildAt(0)).getChildAt(1))
                .getText().toString());
        assertEquals("101", bookcase.selectedInfo.getPackageId());
        Await cached = new Await();
        CacheManager.getInstance().getCache("SHARE_KEY_BOOKCASE", cached);
        // The cached bookcase must equal the adapter's data after the deletions, so a later read
        // of the cache does not bring the deleted books back.
        assertEquals(bookcase.adapter.getData(), cached.data);

        // The click on the book is made only once the app's service detail list has loaded.
        Await.until(() -> bookcase.app.getServiceDetailList() != null);
        bookcase.gallery.performItemClick(bookcase.gallery.getChildAt(0), 0, 0);
        Intent catalog = shadowOf(main).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), catalog.getComponent().getClassName());
        assertEquals("101", ((EpaperInfo) catalog.getSerializableExtra("INTENT_FLAG_OBJ")).getPackageId());

        // The server keeps the one book: a new start shows only it, and it cannot be deleted.
        BookcaseFragment again = shelf(1);
        ShadowToast.reset();
        again.gallery.getOnItemLongClickListener().onItemLongClick(again.gallery, null, 0, 0);
        // With one book left, a long click starts no edit screen and shows the exist_one_book
        // toast.
        assertNull(shadowOf(again.activity).getNextStartedActivity());
        assertEquals(again.getString(R.string.exist_one_book),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
