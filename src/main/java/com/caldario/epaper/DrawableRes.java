/*
 * Mirrors fourteen drawable resource ids from R as public constants, one field per resource and
 * each with the resource's own name. Every value is the integer id generated for that resource,
 * not a drawable. A caller has to pass it to the platform's resource or view calls to get an image
 * shown.
 */
package com.caldario.epaper;

/** Drawable resource ids. */
public final class DrawableRes {
    public static final int about_icon = R.drawable.about_icon;
    public static final int bookcase_tip2 = R.drawable.bookcase_tip2;
    public static final int bookcase_tip3 = R.drawable.bookcase_tip3;
    public static final int dot_dark_gray = R.drawable.dot_dark_gray;
    public static final int dot_light_gray = R.drawable.dot_light_gray;
    public static final int hearing_pause = R.drawable.hearing_pause;
    public static final int hearing_play = R.drawable.hearing_play;
    public static final int ic_default_avatar = R.drawable.ic_default_avatar;
    public static final int ic_make_score = R.drawable.ic_make_score;
    public static final int ic_no_network = R.drawable.ic_no_network;
    public static final int icon_empty = R.drawable.icon_empty;
    public static final int icon_teacher_comment = R.drawable.icon_teacher_comment;
    public static final int speech_record_idle = R.drawable.speech_record_idle;
    public static final int speech_recording = R.drawable.speech_recording;
}
