/*
 * Exposes two raw resource ids from R as constants.
 */
package com.caldario.epaper;

/** Raw (sound) resource ids. */
public final class RawResources {
    public static final int repeat_read_start_record = R.raw.repeat_read_start_record;
    public static final int speech_read_again = R.raw.speech_read_again;
}
