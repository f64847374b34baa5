/*
 * Helpers the scan-screen tests share. start() must run first: it starts the test server, signs
 * pupil 1001 in and empties the answer-card manager, and the test stops the server it gets back.
 * Screens are reached as on a device. A tap makes the current activity start another, started()
 * takes that intent off Robolectric's record, and open() builds the activity from it. camera()
 * writes a picture file and then lets the main looper run. idleFor is the clock all the helpers
 * share.
 */
package com.caldario.epaper.modules.scan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.ui.MainActivity;
import com.caldario.epaper.modules.scan.scanhelper.AnswerCardManager;
import com.caldario.epaper.util.LoginUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.widget.TitleBar;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StandInServer;

/** Test help for the scan screens: the signed-in pupil, the camera's pictures, started screens. */
class ScanScreens {

    /** Starts the stand-in and signs pupil 1001 in as the sign-in screen leaves it. */
    static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start();
        LoginUtil.signIn(server.issueToken(1001),
                new Gson().fromJson("{\"userId\":1001,\"realName\":\"李小明\"}", UserInfoBase.class));
        // The manager is a single static instance, so cards from one test would otherwise still be
        // there in the next.
        AnswerCardManager.getInstance().clear();
        return server;
    }

    /** The scan screen as the main screen's scan tab opens it. */
    static CaptureActivity scanFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scan tab does not show the scan screen in place. It starts CaptureActivity by
        // intent, which started() waits for and open() then builds and resumes.
        main.findViewById(IdRes.tab_scan).performClick();
        return open(CaptureActivity.class, started(main));
    }

    /** The answer-card code dialog of the scan screen's card tab. */
    static AlertDialog codeDialog(CaptureActivity capture) {
        // The card tab is chosen before the code button is tapped. The dialog returned is
        // whichever AlertDialog was shown last, so the cast holds only if that tap showed one.
        capture.findViewById(IdRes.scan_bottom_card).performClick();
        capture.findViewById(IdRes.capture_input_code).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The camera shows a picture (a QR code of text, or a blank page for null) for one frame. */
    static void camera(String text) throws Exception {
        // The bitmap is painted opaque white first, so wherever no code is drawn, and for a null
        // text, the frame is a plain white page.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFFFFFF);
        if (text != null) {
            // QRCodeWriter scales the code, margin included, to the asked 300 by 300, so matrix
            // and bitmap line up pixel for pixel; get(x, y) is column x, row y.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    if (matrix.get(x, y)) {
                        picture.setPixel(x, y, 0xFF000000);
                    }
                }
            }
        }
        // Because the name comes from nanoTime, each frame is a new file in the camera cache
        // directory rather than a replacement for the last one.
        File file = new File(PathUtils.getCacheDir("camera"), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Advances the paused main looper by 200 ms, so tasks posted for that span run before
        // camera() returns.
        idleFor(200);
    }

    /** Lets the screens' clock run on by ms. */
    static void idleFor(long ms) {
        // Robolectric's main looper is paused, so nothing posted runs until it is idled. Only
        // tasks due within the span run, and 0 runs just those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the next screen started and returns its intent. */
    static Intent started(Activity from) {
        // Peeking leaves the intent in place while waiting. getNextStartedActivity then removes
        // it, so a second call waits for a further start.
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Builds the screen an intent starts. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and being made
        // visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a dialog's positive button. */
    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The work the click posted runs before ok returns.
        idleFor(0);
    }

    /** Taps the title bar's right button. */
    static void tapRightButton(Activity activity) {
        // Child 0 of the content frame is the layout's root, its first child the TitleBar, and
        // that bar's third child the right button. Any other order gives a ClassCastException or
        // taps the wrong view.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((TitleBar) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /** The text of the last toast. */
    static String toast() {
        // Null when no toast has been shown. Otherwise the toast's view must be a TextView, or the
        // cast fails.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
