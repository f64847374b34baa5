/*
 * Opens the detail of work w1 from the message box and checks how its items react to taps. A
 * chapter not on the device is downloaded first, and a handed-in item downloads its answers before
 * the check page opens. A reading hand-in shows a record and replays its recording. Homework
 * supplies the signed-in server, the tab, intent following and row taps, while show sets the
 * detail and items fields that later steps reuse. Holding the server's monitor keeps it from
 * answering, which lets tests see cached content and paused downloads before the server replies.
 */
package com.caldario.epaper.modules.msg.ui;

import static com.caldario.epaper.modules.me.ui.Homework.next;
import static com.caldario.epaper.modules.me.ui.Homework.row;
import static com.caldario.epaper.modules.me.ui.Homework.tap;
import static com.caldario.epaper.modules.me.ui.Homework.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.ui.DoWorkBrowerActivity;
import com.caldario.epaper.modules.epaper.ui.TheHearingActivity;
import com.caldario.epaper.modules.evaluate.ui.SentenceReadActivity;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.ui.Homework;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadDao;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.eventbus.EventBusManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Base64;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WorkDetailActivityTest {

    private StandInServer server;
    private WorkDetailActivity detail;
    private ExpandableListView items;

    @Before
    public void setUp() throws Exception {
        server = Homework.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The detail of work w1 as the message box opens it (its first message). */
    private Intent openFromMessageBox() throws Exception {
        MainActivity main = Homework.tab().get();
        main.findViewById(IdRes.my_work_iv_msg).performClick();
        WorkMessageActivity box = (WorkMessageActivity) Homework.open(next(main));
        ListView messages = box.findViewById(IdRes.work_msg_lv);
        // The messages load asynchronously; waiting for all three rows makes sure position 0 is
        // bound before it is clicked.
        Await.until(() -> messages.getCount() == 3);
        messages.performItemClick(null, 0, 0);
        Intent intent = next(box);
        show(intent);
        return intent;
    }

    private void show(Intent intent) throws Exception {
        // Both fields are reassigned, so a second show replaces the screen and its list.
        detail = (WorkDetailActivity) Homework.open(intent);
        items = detail.findViewById(IdRes.work_detail_list);
    }

    @Test
    public void aWorksItemsDownloadOpenAndReplayTheirAnswers() throws Exception {
        Intent intent = openFromMessageBox();
        // The single work loads after the screen opens.
        Await.until(() -> detail.works.size() == 1);
        assertEquals("Unit 1 听说与跟读", detail.getTitleText());
        assertEquals(2, items.getExpandableListAdapter().getChildrenCount(0));

        tap(items, 0, 1); // the reading item: its chapter isn't on the device, so it downloads
        // The first tap only starts the chapter download; its task for package 101 and catalogue
        // 1011 appears asynchronously, and only then does a second tap open the reading.
        Await.until(() -> DownloadManager.getInstance().getTask("101", "1011") != null);
        assertEquals("Lesson 1", DownloadManager.getInstance().getTask("101", "1011").getName());
        tap(items, 0, 1);
        Intent reading = next(detail);
        assertEquals(SentenceReadActivity.class.getName(), reading.getComponent().getClassName());
        // The reading item passes type 11.
        assertEquals(11, reading.getIntExtra("INTENT_FLAG_TYPE", 0));

        WorkContents listening = detail.works.get(0).getWorkContents().get(0);
        tap(items, 0, 0); // handed in: the answers download, then open in the check page
        awaitDownloaded(listening.getDoWorkPackageUrl());
        tap(items, 0, 0);
        Intent check = next(detail);
        assertEquals(DoWorkBrowerActivity.class.getName(), check.getComponent().getClassName());
        // The check page receives the hand-in's doWorkId dw1 as its uuid.
        assertEquals("dw1", check.getStringExtra("INTENT_FLAG_UUID"));

        // A reading hand-in: the item counts it, shows its record and replays its recordings.
        server.list("submittedWorks").add(JsonParser.parseString("{brandId:1001,workId:'w1',doWorkId:'dwr',"
                + "moduleId:10,packageId:'101',cId:'1011',versionId:'v1011_10',parentVersionId:'p1011_10',"
                + "actualScore:80,workAnswers:'[{\"versionId\":\"v1011_10\",\"score\":80,\"answers\":"
                + "[{\"word\":\"Hello\",\"audioUrl\":\"media/r1.mp3\"}]}]'}"));
        JsonObject files = new JsonObject();
        // The answer package served for dwr holds one file, keyed by its path, with three bytes
        // base64-encoded.
        files.addProperty("media/r1.mp3", Base64.getEncoder().encodeToString(new byte[] {1, 2, 3}));
        server.state.add("uploads", new JsonObject());
        server.state.getAsJsonObject("uploads").add("dwr", files);
        // Posting an Answer on the event bus updates the open screen without a reload, so the
        // reading item's submit count becomes 1 straight away.
        EventBusManager.getInstance().post(answer("http://api.example/files/answers/dwr.zip"));
        WorkContents read = detail.works.get(0).getWorkContents().get(1);
        assertEquals(1, read.getSubmitCount());
        tap(items, 0, 1);
        View record = row(items, 0, 1);
        // The record line is the work_record string formatted with submit count 1 and score 80.
        assertEquals(detail.getString(R.string.work_record, 1, "80"),
                text(record, IdRes.item_my_work_child_record_text));
        record.findViewById(IdRes.item_my_work_child_replay).performClick(); // not on the device yet
        awaitDownloaded(read.getDoWorkPackageUrl());
        record.findViewById(IdRes.item_my_work_child_replay).performClick();
        Intent replay = next(detail);
        assertEquals(TheHearingActivity.class.getName(), replay.getComponent().getClassName());
        // The replay list points at the recording inside the unpacked answers folder of dwr.
        assertEquals(Arrays.asList("file://" + PathUtils.getAnswerPath("dwr") + "/media/r1.mp3"),
                replay.getSerializableExtra("INTENT_FLAG_OBJ_LIST"));

        // Holding the server's lock while reopening means the two items can only come from what
        // the earlier visit cached.
        synchronized (server) { // opened again: the work shows from the cache before the server answers
            show(intent);
            assertEquals(2, items.getExpandableListAdapter().getChildrenCount(0));
        }
    }

    @Test
    public void tappingAnItemPausesAndResumesItsChaptersDownload() throws Exception {
        openFromMessageBox();
        Await.until(() -> detail.works.size() == 1);
        WorkContents reading = detail.works.get(0).getWorkContents().get(1);
        DownloadInfo chapter = Homework.chapter("101", "1011");
        // With the server held, the chapter's download cannot finish, so the taps below see it
        // while it is still running.
        synchronized (server) { // the chapter's download (the catalogue's) waits for the server
            DownloadManager.getInstance().start(chapter);
            tap(items, 0, 1);
            // The first tap moves the status to 4, whose row reads the download_pause text, and
            // the second tap returns it to 1.
            Await.until(() -> reading.getDownloadStatus() == 4);
            assertEquals(detail.getString(StringResources.download_pause),
                    text(row(items, 0, 1), IdRes.item_my_work_child_download));
            tap(items, 0, 1);
            Await.until(() -> reading.getDownloadStatus() == 1);
        }
        // Once the lock is released the download completes: status 3 clears the row's download
        // text, and the next tap opens the reading.
        Await.until(() -> DownloadManager.getInstance().getTask("101", "1011") != null);
        Await.until(() -> reading.getDownloadStatus() == 3);
        assertEquals("", text(row(items, 0, 1), IdRes.item_my_work_child_download));
        tap(items, 0, 1);
        assertEquals(SentenceReadActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    private static void awaitDownloaded(String url) {
        // Waits for a stored download record for the url whose status is 3; the first query guards
        // against an empty list before get(0).
        Await.until(() -> !DownloadDao.queryByUrl(url).isEmpty()
                && DownloadDao.queryByUrl(url).get(0).getStatus() == 3);
    }

    /**
     * Mirrors the reading hand-in added to the server: the same work, package, catalogue, versions
     * and score 80, with submit status 101.
     */
    private static Answer answer(String url) {
        Answer answer = new Answer();
        answer.setWorkId("w1");
        answer.setPackageId("101");
        answer.setcId("1011");
        answer.setVersionId("v1011_10");
        answer.setParentVersionId("p1011_10");
        answer.setSubmitStatus(101);
        answer.setActualScore(80);
        answer.setDoWorkPackageUrl(url);
        return answer;
    }
}
