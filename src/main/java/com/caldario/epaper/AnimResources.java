/*
 * Exposes one animation resource id from R as a constant field.
 */
package com.caldario.epaper;

/** Animation resource ids. */
public final class AnimResources {
    public static final int down_bottom_out = R.anim.down_bottom_out;
}
