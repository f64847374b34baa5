/*
 * Mirrors six colour resource ids from R as constants. Each value is the generated integer id, not
 * the colour itself, so it must be resolved through the resources before use.
 */
package com.caldario.epaper;

/** Colour resource ids. */
public final class ColorResources {
    public static final int default_text_color = R.color.default_text_color;
    public static final int speech_highlight = R.color.speech_highlight;
    public static final int speech_score_high = R.color.speech_score_high;
    public static final int speech_score_low = R.color.speech_score_low;
    public static final int speech_score_mid = R.color.speech_score_mid;
    public static final int word_blue = R.color.word_blue;
}
