/*
 * Lazily creates one RequestManager, whose init builds and starts a Volley queue with a disk cache
 * and HTTP stack; addRequest then queues requests on it.
 */
package com.caldario.mobilelib.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/** The application's one request queue; init runs at start. */
public class RequestManager {

    private static RequestManager instance;

    private RequestQueue queue;

    /**
     * Created on first call under the class lock, so threads share one instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * init must run before addRequest, because queue stays null until then. Calling init again
     * starts a new queue and replaces the reference to the old one.
     */
    public void init(Context context) {
        // The disk cache lives in the app's cache folder under "volley".
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public void addRequest(Request<?> request) {
        queue.add(request);
    }
}
