/*
 * Runs one native bitmap operation on the main thread before the real application start.
 */
package com.caldario.epaper.application;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** The application that Robolectric starts in the tests in place of EApplication. */
public class TestEApplication extends EApplication {

    @Override
    public void onCreate() {
        // Robolectric's native runtime sets up its JNI constants on first use with no lock between threads (two cover workers decoding at once abort the JVM): set them up here first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8).copyPixelsToBuffer(ByteBuffer.allocate(1));
        // The real start runs only after that warm-up.
        super.onCreate();
    }
}
