/*
 * Exposes one dimension resource id from R as a constant.
 */
package com.caldario.epaper;

/** Dimension resource ids. */
public final class Dimens {
    public static final int book_list_height = R.dimen.book_list_height;
}
