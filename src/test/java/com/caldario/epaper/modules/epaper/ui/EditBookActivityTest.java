package com.caldario.epaper.modules.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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

    private static BookcaseFragment shelf(int books) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BookcaseFragment bookcase = (BookcaseFragment) main.getCurrentFragment();
        Await.until(() -> bookcase.adapter.getCount() == books);
        return bookcase;
    }

    private static void delete(EditBookActivity edit, int position) {
        GridView grid = (GridView) edit.findViewById(R.id.book_gv);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.icon_delete_book).performClick();
    }

    @Test
    public void deletedBookLeavesTheServerAndTheShelf() {
        BookcaseFragment bookcase = shelf(2);
        MainActivity main = (MainActivity) bookcase.activity;
        bookcase.gallery.getOnItemLongClickListener().onItemLongClick(bookcase.gallery, null, 0, 0);
        Intent request = shadowOf(main).getNextStartedActivity();
        EditBookActivity edit = Robolectric.buildActivity(EditBookActivity.class, request).setup().get();

        delete(edit, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> shadowOf(edit).getResultIntent() != null);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(1, bookcase.adapter.getCount());
        assertEquals("101", ((EpaperInfo) bookcase.adapter.getItem(0)).getPackageId());

        // The server keeps the one book: a new start shows only it, and it cannot be deleted.
        BookcaseFragment again = shelf(1);
        ShadowToast.reset();
        again.gallery.getOnItemLongClickListener().onItemLongClick(again.gallery, null, 0, 0);
        assertNull(shadowOf(again.activity).getNextStartedActivity());
        assertEquals(again.getString(R.string.exist_one_book),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
