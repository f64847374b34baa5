package com.caldario.epaper.modules.scan.ui;

import android.app.Activity;
import android.content.Intent;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.util.CacheManager;
import com.caldario.mobilelib.listener.ResultListener;

/**
 * The reply of joining the scanned class: the cached class list is dropped (the class picker
 * reads it anew), and the screen returns RESULT_OK with the class under INTENT_FLAG_OBJ.
 */
class JoinClassCallback extends ResultListener {
    final CaptureActivity activity;

    JoinClassCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object data) {
        CacheManager.getInstance().putCache("SHARE_KEY_CLASS_LIST", null);
        activity.showToastSuccess(StringResources.join_class_success);
        Intent intent = new Intent();
        intent.putExtra("INTENT_FLAG_OBJ", (Clazz) data);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void failed(Object data) {
        activity.showToastError(StringResources.connect_disable);
        activity.resetScan();
    }

    @Override
    public void failed(int errorCode, Object data) {
        activity.showToastError(String.valueOf(data));
        activity.resetScan();
    }
}
