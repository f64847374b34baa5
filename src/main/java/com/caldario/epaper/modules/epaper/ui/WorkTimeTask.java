/*
 * A Runnable that calls onTimeTick on each run; the activity schedules it and keeps the count.
 */
package com.caldario.epaper.modules.epaper.ui;

/** Counts the seconds spent on a listen-speak work, once a second. */
class WorkTimeTask implements Runnable {
    final ListenSpeakWorkActivity activity;

    WorkTimeTask(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onTimeTick();
    }
}
