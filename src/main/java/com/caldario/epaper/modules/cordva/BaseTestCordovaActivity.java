package com.caldario.epaper.modules.cordva;

import android.os.Bundle;

import java.util.concurrent.ArrayBlockingQueue;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova activity that records page-finished URLs and error messages in a queue.
 */
public class BaseTestCordovaActivity extends CordovaActivity {

    /** Thread safe blocking queue to store events. */
    public final ArrayBlockingQueue<String> messageQueue = new ArrayBlockingQueue<String>(500);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only onPageFinished data is queued. The queue holds 500 entries and add throws
     * IllegalStateException once full, since nothing here removes entries.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if( "onPageFinished".equals(id) ) {
            messageQueue.add((String) data);
        }

        return super.onMessage(id, data);
    }

    @Override
    public void displayError(String title, String message, final String url, final boolean exit) {
        // The message is queued instead of shown; title, url and exit are ignored.
        messageQueue.add(message);
    }
}
