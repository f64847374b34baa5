/*
 * Drives a signed-in pupil through handing in a listening-and-speaking result and checks that the
 * study-record screen the submission leads to lists it. The result screen is built from an intent
 * that carries a download info for package 101 and catalogue 1011, a Module parsed from JSON, an
 * empty list and work id w1. Submitting raises a dialog, and its negative button is pressed. The
 * intent that the result screen then starts is fed to StudyRecordActivity, and the test waits
 * until that screen's list holds exactly one record.
 */
package com.caldario.epaper.modules.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.ui.ListenSpeakResultActivity;
import com.caldario.epaper.util.download.DownloadInfo;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordActivityTest {

    private StandInServer server;

    /**
     * A new server is started for every test, so work submitted in one test is not seen by the
     * next; tearDown stops it.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void lookDetailAfterASubmitShowsTheSubmittedWorkInTheStudyRecords() {
        Await.signIn(server, 1002);
        DownloadInfo info = new DownloadInfo();
        info.setPackageId("101");
        info.setCatalogueId("1011");
        Intent result = new Intent()
                .putExtra("INTENT_FLAG_DOWNLOAD_INFO", info)
                .putExtra("INTENT_FLAG_OBJ", new Gson().fromJson("{moduleInfo:{moduleId:15},resourceList:"
                        + "[{resourceName:'听说训练 1011',versionId:'v1011_15',parentVersionId:'p1011_15'}]}", Module.class))
                .putExtra("INTENT_FLAG_OBJ_LIST", new ArrayList<Object>())
                .putExtra("INTENT_FLAG_WORK_ID", "w1");
        ListenSpeakResultActivity resultScreen =
                Robolectric.buildActivity(ListenSpeakResultActivity.class, result).setup().get();
        resultScreen.findViewById(IdRes.submit_btn).performClick();
        // The dialog appears asynchronously after the click, so the test polls for it rather than
        // reading it at once.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Draining the main looper runs whatever the button click posted, so the started activity
        // is recorded before it is read below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent records = shadowOf(resultScreen).getNextStartedActivity();
        assertEquals(StudyRecordActivity.class.getName(), records.getComponent().getClassName());
        StudyRecordActivity screen = Robolectric.buildActivity(StudyRecordActivity.class, records).setup().get();
        ListView list = (ListView) screen.findViewById(IdRes.lv_study_record);
        // The records load after setup, so the count is polled; exactly one row means only this
        // submission is listed.
        Await.until(() -> list.getCount() == 1);
        // Building the row through the adapter with no recycled view gives bound text views even
        // though the list was never laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("听说训练 1011", ((TextView) row.findViewById(IdRes.tv_record_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(IdRes.tv_record_time)).getText().length() > 0);
    }
}
