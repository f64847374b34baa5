/*
 * Subclasses supply execute, which TaskManager calls on its single worker thread.
 */
package com.caldario.mobilelib.utils.task;

/** A unit of work for the TaskManager. */
public abstract class Task {

    public abstract void execute();
}
