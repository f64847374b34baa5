/*
 * Exposes the transparent colour resource id from R as a constant.
 */
package com.caldario.epaper;

/** Colour resource ids. */
public final class ColorRes {
    public static final int transparent = R.color.transparent;
}
