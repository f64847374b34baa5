/*
 * Every caller gets the same default EventBus, so posters and subscribers share one bus.
 */
package com.caldario.eventbus;

import de.greenrobot.event.EventBus;

/** The app's event bus: subscribers get events in their onEvent* methods. */
public class EventBusManager {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
