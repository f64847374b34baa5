/*
 * Runs prepareCover for a fetch task's holder when the blur cache has no entry.
 */
package com.caldario.epaper.modules.epaper.ui;

class CoverPrepareTask implements Runnable {
    final CoverFetchTask task;

    CoverPrepareTask(CoverFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.prepareCover(task.task);
    }
}
