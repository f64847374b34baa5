package com.lecloud.skin.ui;

import android.os.Bundle;
import android.view.View;

import com.lecloud.skin.ui.view.m;

import java.util.List;

/**
 * Stand-in for the LeCloud skin's VOD controller (obfuscated name kept): the view laid over the
 * video with title, loading sign, error notice and control bar.
 */
public interface c_2 {

    View getView();

    /** Shows the control bar. */
    void a();

    /** Hides the loading sign. */
    void b();

    /** Hides the control bar. */
    void c();

    /** Whether the loading sign is showing. */
    boolean d();

    /** Shows the loading sign. */
    void e();

    /** A media data error: shows the error notice. */
    void a(int eventType, Bundle bundle);

    /** A player event: an error (205) shows the error notice. */
    void b(int eventType, Bundle bundle);

    /** The definitions by name and the selected one. */
    void a(List<String> names, String selected);

    void setTitle(String title);

    void setPlayState(boolean playing);

    void setDuration(long duration);

    void setCurrentPosition(long position);

    /** An ActivityInfo screen orientation value; landscape shows the button to leave full screen. */
    void setRequestedOrientation(int orientation);

    void setRePlayListener(m listener);

    void setLetvVodUIListener(LetvVodUIListener listener);
}
