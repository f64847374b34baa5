/*
 * Captures List<QRCodeInfo> as a parameterized Type for the readJsonFile call in loadModules;
 * getType() does not depend on the activity it holds.
 */
package com.caldario.epaper.modules.scan.ui;

import com.caldario.epaper.modules.scan.bean.QRCodeInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QRCodeInfoListToken extends
		TypeToken<List<QRCodeInfo>> {
    final EpaperQRDetailActivity activity;
    QRCodeInfoListToken(
            EpaperQRDetailActivity epaperQRDetailActivity) {
        this.activity = epaperQRDetailActivity;
    }
}
