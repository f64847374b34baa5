/*
 * Exposes one style resource id from R as a constant.
 */
package com.caldario.epaper;

/** Style resource ids. */
public final class StyleResources {
    public static final int MyDialogStyle_Dim = R.style.MyDialogStyle_Dim;
}
