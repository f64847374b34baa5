package com.lecloud.skin.ui.b.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the LeCloud skin's timer (obfuscated name kept): once started with b(), runs the
 * task on the main thread every delay ms until c().
 */
public class d {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delay;
    private final Runnable tick;

    public d(final Runnable task, long delay) {
        this.delay = delay;
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, d.this.delay);
            }
        };
    }

    /** Starts, or restarts, the timer. */
    public void b() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, delay);
    }

    /** Stops the timer. */
    public void c() {
        handler.removeCallbacks(tick);
    }
}
