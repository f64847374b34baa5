/*
 * Exposes one animation resource id from R as a constant.
 */
package com.caldario.epaper;

/** Animation resource ids. */
public final class AnimRes {
    public static final int down_bottom_in = R.anim.down_bottom_in;
}
