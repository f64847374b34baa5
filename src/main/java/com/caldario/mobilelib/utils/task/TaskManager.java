/*
 * Runs Task objects on one background thread. addTask first records the task in a shared pending
 * list and then submits a runnable. That runnable calls execute only if the task is still listed,
 * so a removeTask that runs before the task's turn cancels it.
 */
package com.caldario.mobilelib.utils.task;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs image tasks one at a time, in the order added; a task removed before its turn is skipped.
 * download fetches an image into the image cache.
 */
public class TaskManager {

    private static TaskManager instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Shared by callers and the worker thread, so every access locks on it; contains and remove
     * match tasks with equals.
     */
    private final List<Object> pending = new ArrayList<Object>();

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void addTask(final Task task) {
        synchronized (pending) {
            pending.add(task);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (!pending.contains(task)) {
                        return;
                    }
                }
                // execute runs outside the lock, so removeTask never waits for a task that is
                // running.
                task.execute();
            }
        });
    }

    public void removeTask(Object task) {
        synchronized (pending) {
            pending.remove(task);
        }
    }

    public void download(String url) {
        ImageLoader.getInstance().loadImage(url, null);
    }
}
