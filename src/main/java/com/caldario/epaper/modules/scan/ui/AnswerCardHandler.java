/*
 * Turns a scanned or typed paper code into a saved answer card for CaptureActivity. Both entry
 * points end in check, which asks ScanController about the code. The reply comes to
 * PaperCodeCallback, which calls addCard on success or shows the error and restarts scanning.
 * Every path ends in resetScan on the activity, so scanning stays paused from the decode until the
 * code is settled.
 */
package com.caldario.epaper.modules.scan.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.caldario.epaper.R;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.scan.bean.PaperCodeInfo;
import com.caldario.epaper.modules.scan.lookup.ScanController;
import com.caldario.epaper.modules.scan.scanhelper.AnswerCardManager;
import com.caldario.libs.widget.CWToast;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * The answer cards of the scan screen. A card's QR code holds its paper code; a decoded code and
 * a typed one (for the frame in view) take the same path: the code is looked up on the server,
 * then the frame is kept as a card of the session and the answer names the paper.
 */
class AnswerCardHandler {

    final CaptureActivity activity;

    AnswerCardHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    /** A frame whose QR code was decoded. */
    void handleCard(Bitmap frame, Result result) {
        long code;
        try {
            // The QR text must be a whole decimal number after trimming. For example, " 1024 "
            // gives 1024, while a URL or a number beyond the long range lands in the catch.
            code = Long.parseLong(result.getText().trim());
        } catch (NumberFormatException e) {
            CWToast.makeText(activity, StringResources.not_know_qr_code, Toast.LENGTH_LONG, true)
                    .setToastType(1).show();
            // The scanner paused at the decode, so it must be restarted here or it stays paused.
            activity.resetScan();
            return;
        }
        check(code, frame, result);
    }

    /** A typed code with the class and paper name typed beside it, for the last frame. */
    void submitCardCode(long code) {
        // selectedClass must be non-null by this call, or this line throws.
        activity.answer.setClassId(activity.selectedClass.getId());
        activity.answer.setResourceName(activity.paperNameText.getText().toString().trim());
        // Stopping keeps lastFrame fixed so that the typed code pairs with the frame on screen. It
        // also cancels the pending not-found check.
        activity.scanHandler.stop();
        // A QR Result is built from the typed code so the manager stores it the same way as a
        // decoded one. lastFrame is null if no picture has been read yet, and it is passed on as
        // is.
        check(code, activity.scanHandler.lastFrame,
                new Result(String.valueOf(code), null, null, BarcodeFormat.QR_CODE));
    }

    private void check(long code, Bitmap frame, Result result) {
        ScanController.getInstance().requestPaperCode(code,
                new PaperCodeCallback(this, code, frame, result));
    }

    /** The paper is known: the frame becomes a card. */
    void addCard(long code, PaperCodeInfo paper, Bitmap frame, Result result) {
        activity.answer.setCodeId(code);
        // A typed paper name wins; the server's name fills in only when none was typed.
        if (TextUtils.isEmpty(activity.answer.getResourceName()) && paper != null) {
            activity.answer.setResourceName(paper.getPaperName());
        }
        // The count and the next-card tip follow only when the manager reports the card stored.
        if (AnswerCardManager.getInstance().addAnswerCard(frame, result)) {
            CWToast.makeText(activity, StringResources.scan_next_tip, Toast.LENGTH_LONG, true)
                    .setToastType(2).show();
            activity.updateCardCount();
        } else {
            CWToast.makeText(activity, R.string.scan_card_not_saved, Toast.LENGTH_LONG, true)
                    .setToastType(0).show();
        }
        activity.resetScan();
    }
}
