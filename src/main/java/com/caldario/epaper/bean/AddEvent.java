/*
 * An immutable event object that carries one int code to its subscribers.
 */
package com.caldario.epaper.bean;

/** A book was added to the bookcase (event 1). */
public class AddEvent {

    private final int event;

    public AddEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
