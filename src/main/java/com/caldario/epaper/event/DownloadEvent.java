/*
 * Wraps the DownloadInfo whose state changed so it can be posted as an event and read by
 * subscribers.
 */
package com.caldario.epaper.event;

import com.caldario.epaper.util.download.DownloadInfo;

/** A download's status or progress changed. */
public class DownloadEvent {

    private final DownloadInfo downloadInfo;

    public DownloadEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
}
