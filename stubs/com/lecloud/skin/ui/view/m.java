package com.lecloud.skin.ui.view;

import android.os.Bundle;

/**
 * Stand-in for the LeCloud skin's replay callback (obfuscated name kept): the skin calls b() when
 * the user asks to play again after an error.
 */
public interface m {

    /** The player's report parameters. */
    Bundle a();

    /** Plays the current source again. */
    void b();
}
