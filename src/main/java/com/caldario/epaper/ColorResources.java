package com.caldario.epaper;

/** Colour resource ids. */
public final class ColorResources {
    public static final int default_text_color = R.color.default_text_color;
    public static final int word_blue = R.color.word_blue;
}
