/*
 * Divides two numbers with decimal rounding to a fixed number of places.
 */
package com.caldario.epaper.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Ratios computed in decimal, so that they come out exact to the given scale. */
public class RatioUtil {

    /** v1 / v2 rounded half up to scale decimals (e.g. 56 / 80 at scale 2 = 0.7). */
    public static double divide(double v1, double v2, int scale) {
        // BigDecimal.valueOf uses the double's shortest text form, so 0.1 is read as 0.1 rather
        // than its binary value. A v2 of 0 throws ArithmeticException.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
