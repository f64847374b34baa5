/*
 * Runs package downloads on a pool of two threads and tracks them by hash key. start fills the
 * key, marks the info waiting and submits download. download fetches the zip into the resource
 * folder, reports progress, unzips the zip and ends in finish, while pause cancels the task by
 * interrupting its thread. live and running are guarded by this object's lock, and every status
 * step goes through update, which saves the info and posts an event.
 */
package com.caldario.epaper.util.download;

import android.text.TextUtils;

import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.util.BaseApiUrls;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.eventbus.EventBusManager;
import com.caldario.mobilelib.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads packages (from the info's download URL, else its url) and unzips them into the
 * resource folder; a package's own paths place its files there. Each change of a download's
 * status or progress is saved to DownloadDao and posted as a DownloadEvent. A paused download
 * starts again from the beginning when resumed.
 */
public class DownloadManager {

    /**
     * getInstance creates it lazily under its class lock, so there is one manager per process.
     */
    private static DownloadManager instance;

    /**
     * At most two downloads run at once. Later starts wait in the pool's queue with status 1.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    /**
     * Maps a key to the info being downloaded, so another object with the same hash can reach the
     * running one through query.
     */
    private final Map<DownloadInfo, DownloadInfo> live = new HashMap<DownloadInfo, DownloadInfo>();
    /**
     * Holds the future of each queued or running download so that pause can cancel it.
     */
    private final Map<DownloadInfo, Future<?>> running = new HashMap<DownloadInfo, Future<?>>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Queues the download: waiting (1), then downloading (2), then done (3) or failed (5). */
    public synchronized void start(final DownloadInfo info) {
        // The key must exist before the info goes into the maps, because equals and hashCode use
        // it.
        if (info.getHash() == null) {
            info.setHash(HashUtil.md5(source(info)));
        }
        info.setStatus(1);
        info.setErrorMessage(null);
        live.put(info, info);
        update(info);
        // The task runs later on a pool thread. Until then the info stays at status 1.
        running.put(info, pool.submit(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }));
    }

    /** Stops the download; it stays paused (4) with its progress. */
    public synchronized void pause(DownloadInfo info) {
        Future<?> future = running.remove(info);
        if (future != null) {
            // cancel(true) interrupts the pool thread. download checks the interrupt flag and
            // returns early, and finish also returns when interrupted, so the status 4 set below
            // is the one that stays.
            future.cancel(true);
        }
        info.setStatus(4);
        update(info);
    }

    public void resume(DownloadInfo info) {
        start(info);
    }

    /** Downloads again from nothing. */
    public void restart(DownloadInfo info) {
        // download always writes the zip from the first byte, so restart differs from resume only
        // in the progress shown until the first chunk arrives.
        info.setProgress(0);
        start(info);
    }

    /** The download this manager is running for info's key, or null. */
    public synchronized DownloadInfo query(DownloadInfo info) {
        return live.get(info);
    }

    /** The key of the recorded download of a package's chapter, or null. */
    public String getKey(String packageId, String catalogueId) {
        List<DownloadInfo> infos = DownloadDao.queryByCatalogue(packageId, catalogueId);
        // Takes the last record the DAO returns for the chapter, whatever its status.
        return infos.isEmpty() ? null : infos.get(infos.size() - 1).getHash();
    }

    /** The finished download (3) of a package's chapter whose files are on the device, or null. */
    public DownloadInfo getTask(String packageId, String catalogueId) {
        // Checks the unzipped main path first, so a record whose files are gone is not reported as
        // done.
        if (!new File(PathUtils.getMainPath(packageId, catalogueId)).exists()) {
            return null;
        }
        DownloadInfo task = null;
        // The loop keeps the last finished record in the DAO's order.
        for (DownloadInfo info : DownloadDao.queryByCatalogue(packageId, catalogueId)) {
            if (info.getStatus() == 3) {
                task = info;
            }
        }
        return task;
    }

    /** The finished download of a scanned code, or null. */
    public DownloadInfo getInfo(String code) {
        // Passes the code to queryByUrl with a comma after it, and returns the first finished
        // match.
        for (DownloadInfo info : DownloadDao.queryByUrl(code + ",")) {
            if (info.getStatus() == 3) {
                return info;
            }
        }
        return null;
    }

    private static String source(DownloadInfo info) {
        // A null or empty download URL falls back to url. The same choice feeds both the hash and
        // the request.
        return TextUtils.isEmpty(info.getDownloadUrl()) ? info.getUrl() : info.getDownloadUrl();
    }

    private void download(DownloadInfo info) {
        // The zip is named by key, so every download of the same package writes the same file.
        File zip = new File(PathUtils.getResourceDir(), info.getHash() + ".zip");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    BaseApiUrls.serverUrl(source(info))).openConnection();
            // Any other status becomes an IOException, and so status 5, with the code in the
            // message, e.g. "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getResponseCode blocks while connecting. A pause during that wait leaves the
            // interrupt flag set, and it is checked here before status 2 is posted.
            if (Thread.currentThread().isInterrupted()) {
                connection.disconnect(); // paused while connecting
                return;
            }
            info.setStatus(2);
            update(info);
            // This is -1 when the server sends no length. Progress then stays 0 until the final
            // 100.
            long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(zip);
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // The flag is checked between chunks, so a pause stops within one buffer read. The
                // partial zip stays, and the next start writes over it.
                if (Thread.currentThread().isInterrupted()) {
                    out.close();
                    in.close();
                    return;
                }
                out.write(buffer, 0, read);
                done += read;
                // Whole percent of bytes so far, e.g. 4,096,000 of 8,192,000 bytes gives 50. The
                // long product keeps done * 100 from overflowing an int on large files.
                int progress = length > 0 ? (int) (done * 100 / length) : 0;
                // Only a changed percent is saved and posted, so a download makes about 101
                // updates, not one per 8 KB buffer.
                if (progress != info.getProgress()) {
                    info.setProgress(progress);
                    update(info);
                }
            }
            out.close();
            in.close();
            // An unzip that returns false counts as a failure with the message "invalid package".
            if (!ZipUtils.getInstance().unzip(zip.getPath(), PathUtils.getResourceDir())) {
                throw new IOException("invalid package");
            }
            zip.delete();
            info.setProgress(100);
            finish(info, 3, null);
        } catch (IOException e) {
            finish(info, 5, e.getMessage());
        }
    }

    private synchronized void finish(DownloadInfo info, int status, String error) {
        // A paused download's thread is interrupted. Returning here keeps the paused status that
        // pause already set.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        // Removing the info from live makes query return null once the download has ended.
        running.remove(info);
        live.remove(info);
        info.setStatus(status);
        info.setErrorMessage(error);
        update(info);
    }

    private void update(DownloadInfo info) {
        // Every status and progress change goes through here, so the saved record and the posted
        // event carry the same state.
        DownloadDao.save(info);
        EventBusManager.getInstance().post(new DownloadEvent(info));
    }
}
