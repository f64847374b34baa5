/*
 * Serializable base of the beans, carrying a record id that subclasses set and read through
 * get_id.
 */
package com.caldario.mobilelib.bean;

import java.io.Serializable;

/** Base of the beans: a local record id, and the serialized form that intents and caches use. */
public class BaseBean implements Serializable {

    protected long _id;

    public long get_id() {
        return _id;
    }
}
