/*
 * A value object for one selectable choice. Identity rests on the id alone, so two choices with
 * the same id but different names are equal and hash alike.
 */
package com.caldario.epaper.bean;

import java.io.Serializable;

/** One choice of the select-object dialog: an id and the name shown. Equal when the ids are. */
public class SelectObject implements Serializable {

    private final String id;
    private final String name;

    public SelectObject(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // A null id is equal only to the same instance, and hashCode gives it 0.
        return o == this || o instanceof SelectObject && id != null && id.equals(((SelectObject) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
