/*
 * A Runnable whose every run calls onCountdownTick once; the activity owns the timing and knows
 * which step is being counted.
 */
package com.caldario.epaper.modules.epaper.ui;

/** One second of a listen-speak step's look, ready or answer time. */
class StepCountdownTask implements Runnable {
    final ListenSpeakWorkActivity activity;

    StepCountdownTask(ListenSpeakWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onCountdownTick();
    }
}
