/*
 * Runs on the main thread and calls onDownloadClick with the activity's downloadInfo, read when it
 * runs rather than when it is built.
 */
package com.caldario.epaper.modules.epaper.ui;

/** Acts on the tapped chapter's download, on the main thread. */
class CatalogChildUiUpdate implements Runnable {

    final CatalogChildLoadTask task;

    CatalogChildUiUpdate(CatalogChildLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.onDownloadClick(task.activity.downloadInfo);
    }
}
