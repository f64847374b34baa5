/*
 * Exposes the raw resource id of the finish sound as a constant.
 */
package com.caldario.epaper.modules.epaper.launch;

import com.caldario.epaper.R;

/** Sound resource ids. */
public final class AudioResources {
    public static final int FINISH_SOUND = R.raw.finish_sound;
}
