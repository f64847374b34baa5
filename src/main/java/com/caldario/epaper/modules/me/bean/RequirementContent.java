/*
 * A read-only, Serializable bean for a reading item's requirement, which WorkContents holds as
 * JSON text. It gives the speaking mode and the number of readings.
 */
package com.caldario.epaper.modules.me.bean;

import java.io.Serializable;

/** The teacher's requirement of a reading item: the speaking mode and how often to read. */
public class RequirementContent implements Serializable {

    private int speekingtype;
    private int readtimes;

    public int getSpeekingtype() {
        return speekingtype;
    }

    public int getReadtimes() {
        return readtimes;
    }
}
