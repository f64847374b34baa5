/*
 * Gives the video screen's play state as one of two values.
 */
package com.caldario.epaper.modules.epaper.launch;

/** The play state of the listen-speak video screen: playing from the start, or at the end sound. */
public enum AudioState {
    START,
    END_AUDIO
}
