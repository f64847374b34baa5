/*
 * Carries one card's code, frame and decode result across the paper-code request, so
 * AnswerCardHandler.addCard gets them back together with the server's paper info. Failures show
 * the error and restart scanning, which has been paused since the decode.
 */
package com.caldario.epaper.modules.scan.ui;

import android.graphics.Bitmap;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.scan.bean.PaperCodeInfo;
import com.caldario.mobilelib.listener.ResultListener;
import com.google.zxing.Result;

/** The paper-code reply of one card: a known paper keeps the card, any failure is shown. */
class PaperCodeCallback extends ResultListener {
    final AnswerCardHandler handler;
    final long code;
    final Bitmap frame;
    final Result result;

    PaperCodeCallback(AnswerCardHandler handler, long code, Bitmap frame, Result result) {
        this.handler = handler;
        this.code = code;
        this.frame = frame;
        this.result = result;
    }

    @Override
    public void success(Object data) {
        // The reply must be a PaperCodeInfo; addCard also copes with a null one.
        handler.addCard(code, (PaperCodeInfo) data, frame, result);
    }

    @Override
    public void failed(Object data) {
        handler.activity.showToastError(StringResources.connect_disable);
        handler.activity.resetScan();
    }

    @Override
    public void failed(int errorCode, Object data) {
        handler.activity.showToastError(String.valueOf(data));
        handler.activity.resetScan();
    }
}
