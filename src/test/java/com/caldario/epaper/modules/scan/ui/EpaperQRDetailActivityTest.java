/*
 * Reaches EpaperQRDetailActivity the way a user does. The test scans a package code, downloads the
 * item through DownloadManager until its status is 3, scans again and opens the intent the capture
 * screen starts. It then taps every resource row after the first. For each module id it records
 * either the activity that was started, by simple class name and "INTENT_FLAG_TYPE", or the number
 * of options in the dialog shown instead. The whole list is compared in one assertion.
 */
package com.caldario.epaper.modules.scan.ui;

import static com.caldario.epaper.modules.scan.ui.ScanScreens.camera;
import static com.caldario.epaper.modules.scan.ui.ScanScreens.open;
import static com.caldario.epaper.modules.scan.ui.ScanScreens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.R;
import com.caldario.epaper.modules.scan.bean.QRCodeDetail;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/** The QR detail screen, as scanning a downloaded code opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpaperQRDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ScanScreens.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 3: the downloaded chapter's resources listed, each opened by its module id. */
    @Test
    public void resourcesOfTheCodeOpenByModule() throws Exception {
        CaptureActivity capture = ScanScreens.scanFromMain();
        camera("http://qr.example/q/101-1");
        DownloadInfo item = (DownloadInfo) started(capture).getSerializableExtra("INTENT_FLAG_OBJ");
        DownloadManager.getInstance().start(item);
        Await.until(() -> item.getStatus() == 3);
        camera("http://qr.example/q/101-1");
        EpaperQRDetailActivity detail = open(EpaperQRDetailActivity.class, started(capture));
        ListView list = detail.findViewById(IdRes.lv_list);
        // The adapter is set only after the screen loads its data, so both its presence and its
        // nine rows are awaited.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
        assertEquals("三年级英语上册", ((TextView) detail.findViewById(IdRes.tv_resouce_name)).getText().toString());

        List<String> opened = new ArrayList<String>();
        // Row 0 is left out; rows 1 to 8 give the eight entries expected below.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            QRCodeDetail resource = (QRCodeDetail) list.getItemAtPosition(i);
            // Cleared before each tap so a dialog left from the previous row is not taken for this
            // row's.
            detail.dialog = null;
            shadowOf(list).performItemClick(i);
            // Each tap ends in exactly one of two ways, a started screen or a dialog, and the loop
            // waits for either.
            Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null || detail.dialog != null);
            if (detail.dialog != null) {
                LinearLayout options = detail.dialog.findViewById(R.id.dialog_choose_options);
                // Module 10 appears twice with 3 and 2 options, so the option count depends on the
                // resource, not only on its module id.
                opened.add(resource.getModuleId() + " dialog " + options.getChildCount());
                detail.dialog.dismiss();
            } else {
                // getNextStartedActivity consumes the intent, so the next row's peek will not see
                // this one.
                Intent intent = shadowOf(detail).getNextStartedActivity();
                String screen = intent.getComponent().getClassName();
                // -1 is the default, so an entry ending in -1 means the intent had no type extra.
                opened.add(resource.getModuleId() + " " + screen.substring(screen.lastIndexOf('.') + 1)
                        + " " + intent.getIntExtra("INTENT_FLAG_TYPE", -1));
            }
        }
        assertEquals(Arrays.asList("7 DoWorkBrowerActivity -1", "5 TheHearingActivity -1",
                "30 TheHearingActivity -1", "10 dialog 3", "10 dialog 2", "15 dialog 1",
                "123 CordovaWebViewTestActivity 0", "124 CordovaWebViewTestActivity 1"), opened);
        View arrow = list.getAdapter().getView(2, null, list).findViewById(IdRes.itemNormalJiantou);
        // The third row hides its arrow.
        assertEquals(View.GONE, arrow.getVisibility());
    }
}
