/*
 * Runs CaptureActivity through the ScanScreens helpers. scanFromMain opens the scan screen, camera
 * feeds it a decoded code (null for a frame without one), started returns the intent it launched,
 * and open builds that activity. The tests cover what a QR lookup opens, capturing, listing and
 * submitting answer cards, checking typed and scanned card codes, and joining a class from the
 * homework tab. Tests edit the server's lists ("qrCodes", "paperCodes", "classes") before scanning
 * and read "answerCards" and "classes" afterwards to confirm what the app sent. AnswerCardManager
 * and DownloadManager are reached through getInstance, so their counts and states are awaited
 * rather than read once.
 */
package com.caldario.epaper.modules.scan.ui;

import static com.caldario.epaper.modules.scan.ui.ScanScreens.camera;
import static com.caldario.epaper.modules.scan.ui.ScanScreens.open;
import static com.caldario.epaper.modules.scan.ui.ScanScreens.scanFromMain;
import static com.caldario.epaper.modules.scan.ui.ScanScreens.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.bean.SelectObject;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.ui.CatalogActivity;
import com.caldario.epaper.modules.scan.scanhelper.AnswerCardManager;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import server.StandInServer;

/** The scan screen's jobs: QR codes, answer cards and joining a class, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // ScanScreens.start returns a server already set up for the scan screens; each test gets a
        // new one.
        server = ScanScreens.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 1: a QR code scanned from the main screen opens its package's download. */
    @Test
    public void scannedCodeOpensItsPackage() throws Exception {
        CaptureActivity capture = scanFromMain();
        camera("http://qr.example/q/101-1");
        Intent info = started(capture);
        assertEquals(EpaperQRInfoActivity.class.getName(), info.getComponent().getClassName());
        // The package arrives as a serializable DownloadInfo under the "INTENT_FLAG_OBJ" key.
        DownloadInfo item = (DownloadInfo) info.getSerializableExtra("INTENT_FLAG_OBJ");
        // Five fields are joined into one string so a mismatch shows them all at once.
        assertEquals("101/1011 第一单元 0.1", item.getPackageId() + "/" + item.getCatalogueId()
                + " " + item.getName() + " " + item.getFileSize());
        // The expected URL joins the server's HOST with package id 101 and catalogue id 1011.
        assertEquals(StandInServer.HOST + "/files/packages/101/1011.zip", item.getDownloadUrl());
        // A found code with a service gives false; the lookup test below shows true for an unknown
        // code and for a code without a service.
        assertEquals(false, info.getSerializableExtra("INTENT_FLAG_TYPE"));
    }

    /** Decoding: a frame without a code is dropped and, after 10 s, the not-found tip shows. */
    @Test
    public void picturesWithoutCodeAreNotTaken() throws Exception {
        CaptureActivity capture = scanFromMain();
        camera(null);
        // A frame with no code leaves nothing in the camera cache folder, so no picture is kept.
        assertEquals(0, new File(PathUtils.getCacheDir("camera")).list().length);
        // Advances the clock by ten seconds, the wait after which the not-found tip is expected.
        ScanScreens.idleFor(10 * 1000);
        assertEquals(capture.getString(StringResources.scan_not_found_tip), ScanScreens.toast());
        // The tip is only a toast: no screen was started.
        assertNull(shadowOf(capture).getNextStartedActivity());
        // Scanning still works after the tip, and even an unlisted URL opens the info screen.
        camera("http://qr.example/none");
        assertEquals(EpaperQRInfoActivity.class.getName(), started(capture).getComponent().getClassName());
    }

    /** The lookup's branches: unknown code, no service, book code, already downloaded. */
    @Test
    public void lookupOpensTheScreenOfWhatTheCodeNames() throws Exception {
        CaptureActivity capture = scanFromMain();
        camera("http://qr.example/none");
        Intent unknown = started(capture);
        // True marks a code the lookup could not resolve; the info screen then shows its no-data
        // view.
        assertEquals(true, unknown.getSerializableExtra("INTENT_FLAG_TYPE"));
        EpaperQRInfoActivity empty = open(EpaperQRInfoActivity.class, unknown);
        assertEquals(View.VISIBLE, empty.findViewById(IdRes.no_data).getVisibility());

        // Adds a code for package 104 at run time; the test expects the server to list no service
        // for it.
        server.list("qrCodes").add(JsonParser.parseString("{\"url\":\"http://qr.example/q/104\","
                + "\"packageId\":\"104\",\"cId\":\"1041\",\"downLoadUrl\":\"/files/x.zip\"}"));
        camera("http://qr.example/q/104");
        Intent noService = started(capture);
        assertEquals(true, noService.getSerializableExtra("INTENT_FLAG_TYPE"));
        // Without a service the type flag is again true, yet the DownloadInfo still carries
        // catalogue 1041.
        assertEquals("1041", ((DownloadInfo) noService.getSerializableExtra("INTENT_FLAG_OBJ")).getCatalogueId());

        // A bare number rather than a URL is looked up as a book code and opens the catalog with
        // an EpaperInfo.
        camera("101");
        Intent book = started(capture);
        assertEquals(CatalogActivity.class.getName(), book.getComponent().getClassName());
        EpaperInfo epaper = (EpaperInfo) book.getSerializableExtra("INTENT_FLAG_OBJ");
        assertEquals("101 5001 三年级英语上册 免费资源", epaper.getPackageId() + " " + epaper.getProductId()
                + " " + epaper.getProductName() + " " + epaper.getServer().getName());

        camera("http://qr.example/q/101-1");
        DownloadInfo item = (DownloadInfo) started(capture).getSerializableExtra("INTENT_FLAG_OBJ");
        DownloadManager.getInstance().start(item);
        // Status 3 is the state after which rescanning the same code opens the detail screen, so
        // the lookup's choice depends on local download state.
        Await.until(() -> item.getStatus() == 3);
        camera("http://qr.example/q/101-1");
        Intent detail = started(capture);
        assertEquals(EpaperQRDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the scanned URL itself under "INTENT_FLAG_STR".
        assertEquals("http://qr.example/q/101-1", detail.getStringExtra("INTENT_FLAG_STR"));
    }

    /** Job 4: cards kept with their pictures, listed and submitted; the server stores them. */
    @Test
    public void answerCardsAreKeptAndSubmitted() throws Exception {
        CaptureActivity capture = scanFromMain();
        // Switches the scanner to card mode, in which numeric codes are taken as paper codes.
        capture.findViewById(IdRes.scan_bottom_card).performClick();
        camera("100000001");
        Await.until(() -> AnswerCardManager.getInstance().getAnswerCardCount() == 1);
        // Scanning the same code again is not rejected: each scan adds a card, giving two.
        camera("100000001");
        Await.until(() -> AnswerCardManager.getInstance().getAnswerCardCount() == 2);
        TextView look = capture.findViewById(IdRes.capture_look_cards);
        // The look-cards button carries the current card count in parentheses.
        assertEquals("查看答题卡(2)", look.getText().toString());

        look.performClick();
        Intent shown = started(capture);
        AnswerCardActivity cards = open(AnswerCardActivity.class, shown);
        // The card screen's title comes from the paper code's record on the server.
        assertEquals("三年级英语单元测试", cards.getTitleText());
        ListView list = cards.findViewById(IdRes.answer_card_lv);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("第2页", ((TextView) row.findViewById(IdRes.answer_card_name)).getText().toString());
        // Each row shows the card's saved picture.
        assertNotNull(((ImageView) row.findViewById(IdRes.answer_card_iv)).getDrawable());
        // The folder is kept so its picture files can later be compared byte for byte with what
        // the server received.
        File folder = new File(AnswerCardManager.getInstance().getFolderPath());
        ScanScreens.tapRightButton(cards);
        // The card screen's right button ends it with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());

        // Handing that result back to the capture screen, as on return, is what starts the
        // submission.
        shadowOf(capture).receiveResult(shown, Activity.RESULT_OK, null);
        // Both cards are submitted as one record.
        Await.until(() -> server.list("answerCards").size() == 1);
        Await.until(() -> capture.getString(R.string.scan_cards_submitted).equals(ScanScreens.toast()));
        JsonObject record = server.list("answerCards").get(0).getAsJsonObject();
        assertEquals(100000001, record.getAsJsonObject("answer").get("codeId").getAsLong());
        assertEquals(2, record.getAsJsonArray("cards").size());
        // Pictures are sent as Base64 strings keyed by file name; each decoded value must equal
        // the file of that name in the folder.
        for (String name : record.getAsJsonObject("pictures").keySet()) {
            assertArrayEquals(Files.readAllBytes(new File(folder, name).toPath()),
                    Base64.getDecoder().decode(record.getAsJsonObject("pictures").get(name).getAsString()));
        }
        // After a successful submit the count drops back to zero.
        assertEquals("查看答题卡(0)", look.getText().toString());
    }

    /** Cards: codes checked (scanned and typed), a failed submit keeps the cards. */
    @Test
    public void cardCodesAreCheckedAndFailedSubmitsKeepTheCards() throws Exception {
        CaptureActivity capture = scanFromMain();
        capture.findViewById(IdRes.scan_bottom_card).performClick();
        camera("abc");
        // A non-numeric code is refused at once with a toast, without a lookup.
        assertEquals(capture.getString(StringResources.not_know_qr_code), ScanScreens.toast());
        camera("100000002");
        // A numeric code the server does not know shows the server's message, and no card is kept.
        Await.until(() -> "试卷编码不存在！".equals(ScanScreens.toast()));
        assertEquals(0, AnswerCardManager.getInstance().getAnswerCardCount());

        // The dialog for typing a code by hand; its OK checks the code, then the class, then the
        // paper name, one refusal per tap.
        AlertDialog dialog = ScanScreens.codeDialog(capture);
        EditText code = dialog.findViewById(IdRes.exam_code_et);
        // A five-digit code is refused, while the nine-digit code below passes this check.
        code.setText("12345");
        ScanScreens.ok(dialog);
        assertEquals(capture.getString(StringResources.ansercard_code_must_not_empty), ScanScreens.toast());
        code.setText("100000001");
        ScanScreens.ok(dialog);
        assertEquals(capture.getString(StringResources.class_is_not_select), ScanScreens.toast());
        dialog.findViewById(IdRes.exam_class_tv).performClick();
        // The class is chosen on a screen the dialog starts; its result carries a SelectObject
        // with id 201.
        shadowOf(capture).receiveResult(started(capture), Activity.RESULT_OK,
                new Intent().putExtra("INTENT_FLAG_OBJ", new SelectObject("201", "三年级一班")));
        ScanScreens.ok(dialog);
        assertEquals(capture.getString(StringResources.test_paper_name_must_not_empty), ScanScreens.toast());
        // A failed check leaves the dialog open so the user can correct the field.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(IdRes.exam_name_et)).setText("期中测验");
        ScanScreens.ok(dialog);
        // Once all three fields pass, the dialog closes and a card is added.
        assertFalse(dialog.isShowing());
        Await.until(() -> AnswerCardManager.getInstance().getAnswerCardCount() == 1);

        // Removing the paper code from the server makes the next submit fail.
        JsonElement paper = server.list("paperCodes").remove(0);
        capture.findViewById(IdRes.capture_look_cards).performClick();
        Intent shown = started(capture);
        shadowOf(capture).receiveResult(shown, Activity.RESULT_OK, null);
        Await.until(() -> "试卷编码不存在！".equals(ScanScreens.toast()));
        // A failed submit keeps the card, so it can be sent again.
        assertEquals(1, AnswerCardManager.getInstance().getAnswerCardCount());
        server.list("paperCodes").add(paper);
        // The same result is replayed after the code is restored, and this time the submit goes
        // through.
        shadowOf(capture).receiveResult(shown, Activity.RESULT_OK, null);
        Await.until(() -> server.list("answerCards").size() == 1);
        JsonObject answer = server.list("answerCards").get(0).getAsJsonObject().getAsJsonObject("answer");
        // The submitted answer carries the class, the paper name and the code typed in the dialog.
        assertEquals("201 期中测验 100000001", answer.get("classId").getAsString() + " "
                + answer.get("resourceName").getAsString() + " " + answer.get("codeId").getAsString());
    }

    /** Job 6: the homework tab's scan joins the class of the scanned code. */
    @Test
    public void scannedClassCodeJoinsTheClass() throws Exception {
        // Removes user 1001 from class 201; the homework tab is then expected to show a join
        // prompt.
        server.find("classes", "id", 201).getAsJsonArray("members").remove(new JsonPrimitive(1001));
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(IdRes.tab_homework).performClick();
        Await.until(() -> joinPromptShown(main.get()));
        main.get().findViewById(IdRes.iv_my_work_scan).performClick();
        CaptureActivity capture = open(CaptureActivity.class, started(main.get()));
        // Opened from the homework tab, the scan screen shows the join-class title.
        assertEquals(capture.getString(StringResources.str_join_class), capture.getTitleText());
        camera("A999");
        Await.until(() -> "班级码不存在".equals(ScanScreens.toast()));
        // An unknown class code leaves the scanner scanning, so another code can be read without
        // reopening the screen.
        assertEquals(ScanHandler.STATE_SCANNING, capture.scanHandler.getState());
        camera("A202");
        // A known class code finishes the scan screen, and the server adds 1001 to class 202.
        Await.until(capture::isFinishing);
        assertEquals(capture.getString(StringResources.join_class_success), ScanScreens.toast());
        assertTrue(server.find("classes", "id", 202).getAsJsonArray("members").contains(new JsonPrimitive(1001)));
        // Resuming the main activity shows it reloaded the classes: the prompt is gone.
        main.pause().resume();
        assertFalse(joinPromptShown(main.get()));
    }

    /**
     * Either of two views may carry the prompt; isShown also requires every ancestor to be
     * visible.
     */
    private static boolean joinPromptShown(MainActivity main) {
        return main.findViewById(IdRes.handle_join_class).isShown()
                || main.findViewById(IdRes.tv_join_class_top).isShown();
    }
}
