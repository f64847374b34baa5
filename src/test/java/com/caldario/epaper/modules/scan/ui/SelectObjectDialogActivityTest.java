/*
 * Drives the class picker from the scan screen's card-code dialog and back, with a fresh server
 * for each test that is stopped afterwards. The class field starts SelectObjectDialogActivity by
 * intent. The test builds it, checks the list, picks a row and confirms. It then gives the
 * picker's result to the capture screen with receiveResult, since separately built activities pass
 * no results to each other. A second opening checks that the earlier pick comes back without a
 * tap.
 */
package com.caldario.epaper.modules.scan.ui;

import static com.caldario.epaper.modules.scan.ui.ScanScreens.open;
import static com.caldario.epaper.modules.scan.ui.ScanScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.bean.SelectObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The select-object dialog, as the card-code dialog's class field opens it. */
@RunWith(RobolectricTestRunner.class)
public class SelectObjectDialogActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ScanScreens.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 5: the user's classes listed, one chosen and returned; a preselected one comes back. */
    @Test
    public void classIsPickedForTheTypedCardCode() {
        CaptureActivity capture = ScanScreens.scanFromMain();
        AlertDialog dialog = ScanScreens.codeDialog(capture);
        TextView classText = dialog.findViewById(IdRes.exam_class_tv);
        classText.performClick();
        Intent pick = started(capture);
        SelectObjectDialogActivity select = open(SelectObjectDialogActivity.class, pick);
        ListView list = select.findViewById(IdRes.select_object_lv);
        // The signed-in pupil has exactly one class on the test server, so the list has one row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("三年级一班", ((SelectObject) list.getAdapter().getItem(0)).getName());
        // Confirming with no row chosen leaves the picker open.
        select.findViewById(IdRes.select_object_confirm).performClick();
        assertFalse(select.isFinishing());
        shadowOf(list).performItemClick(0);
        select.findViewById(IdRes.select_object_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The request intent goes back with the result, so the capture screen's onActivityResult
        // is matched to the request it made.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("三年级一班", classText.getText().toString());

        // Picked again: the class chosen before comes back on confirm.
        classText.performClick();
        // No row is tapped this time. Confirm still returns class 201, the one picked before.
        SelectObjectDialogActivity again = open(SelectObjectDialogActivity.class, started(capture));
        again.findViewById(IdRes.select_object_confirm).performClick();
        assertEquals("201", ((SelectObject) shadowOf(again).getResultIntent()
                .getSerializableExtra("INTENT_FLAG_OBJ")).getId());
    }
}
