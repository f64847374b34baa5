/*
 * Handles the reply to adding the book to the bookcase from the catalogue screen.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.content.Intent;

import com.caldario.mobilelib.listener.ResultListener;

/** The book is on the bookcase: it goes back to the add-book screen, marked added. */
class CatalogServerLoadCallback extends ResultListener {

    final CatalogActivity activity;

    CatalogServerLoadCallback(CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object data) {
        // Set before the book goes into the result, so the add-book screen receives it already
        // flagged as added.
        activity.epaper.setAdded(true);
        // Returns the book under INTENT_FLAG_OBJ with RESULT_OK, and finish then closes the screen
        // so the caller gets the result.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("INTENT_FLAG_OBJ", activity.epaper));
        activity.finish();
    }

    @Override
    public void failed(Object data) {
        // Both failure forms show the data as text; String.valueOf prints a null as "null".
        activity.showToastError(String.valueOf(data));
    }

    @Override
    public void failed(int errorCode, Object data) {
        activity.showToastError(String.valueOf(data));
    }
}
