/*
 * Runs off the main thread to write the answers JSON as UTF-8 to the given path. It keeps any
 * IOException's message and then posts a single outcome to the listener through the activity's UI
 * thread. The activity builds it in finishAnswering with the package's resource list path and the
 * JSON it made.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.mobilelib.listener.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the answers of a listen-speak sitting to its answer package (resource.json beside the
 * recordings), then reports true, or the failure, on the main thread.
 */
class ListenSpeakSaveTask implements Runnable {
    final ListenSpeakWorkActivity activity;
    final String path;
    final String json;
    final ResultListener listener;

    ListenSpeakSaveTask(ListenSpeakWorkActivity activity, String path, String json, ResultListener listener) {
        this.activity = activity;
        this.path = path;
        this.json = json;
        this.listener = listener;
    }

    @Override
    public void run() {
        String error = null;
        try {
            File file = new File(path);
            // Creates the parent folders first, so the write does not fail on a new package.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            } finally {
                // Closes the stream in finally, so it is closed even when the write throws.
                out.close();
            }
        } catch (IOException e) {
            error = e.getMessage();
        }
        // Copied to a final local so that the posted Runnable can read it.
        final String failure = error;
        // The listener is always called on the main thread: success with TRUE, or failed with the
        // message.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.success(Boolean.TRUE);
                } else {
                    listener.failed(failure);
                }
            }
        });
    }
}
