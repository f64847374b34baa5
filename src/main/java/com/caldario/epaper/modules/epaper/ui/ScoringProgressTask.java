/*
 * A Runnable that calls the activity's onScoringTick each time it runs; the activity decides when
 * it is scheduled.
 */
package com.caldario.epaper.modules.epaper.ui;

/** Moves the scoring progress of a listen-speak work on. */
class ScoringProgressTask implements Runnable {
    final ListenSpeakWorkActivity activity;

    ScoringProgressTask(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onScoringTick();
    }
}
