/*
 * Turns a float score into display text.
 */
package com.caldario.epaper.modules.me.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** A score as the app shows it. */
public class ScoreFormatter {

    /** score rounded to one decimal, without a trailing ".0": 86, 86.5. */
    public static String formatScore(float score) {
        // 86.04 rounds to 86.0 and stripTrailingZeros gives 86; toPlainString keeps 100 from
        // printing as 1E+2.
        return BigDecimal.valueOf(score).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString();
    }
}
