/*
 * Counts the activity's workTime in whole seconds by posting itself back to the activity's handler
 * every second.
 */
package com.caldario.epaper.modules.cordva;

class ElapsedTimeTicker implements Runnable {

    final CordovaWebViewTestActivity activity;

    ElapsedTimeTicker(CordovaWebViewTestActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // counts up once per second
        ++this.activity.workTime;
        // Re-posting from inside run keeps the tick going until the pending post is removed from
        // the handler.
        this.activity.handler.postDelayed(this, 1000L);
    }
}
