/*
 * Lazily creates one TaskExecutor, which runs tasks on a four-thread pool and sets each pool
 * thread's priority before running the given task.
 */
package com.caldario.mobilelib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on a shared pool; the priority (1 to 10) becomes the thread priority
 * while the task runs.
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    /**
     * At most four tasks run at once, and the rest wait in the pool's queue.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(final Runnable task, final int priority) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // The priority is clamped to the thread range of 1 to 10; for example, 15 runs at
                // 10 and 0 runs at 1.
                Thread.currentThread().setPriority(
                        Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
                task.run();
            }
        });
    }
}
