/*
 * Shared helpers for the reading-screen tests, built around a sign-in step that must run before
 * any screen opens. signIn starts the server, signs a pupil in, and clears the player list. It
 * then makes every sound last 600 ms, records each media player as it is created and waits for the
 * speech engine to initialise. voice feeds a continuous sine tone to the microphone. run pumps the
 * main looper in step with wall-clock time so recordings have real time to fill. The remaining
 * helpers read back what was played, tap dialog options, collect toast texts, render result rows
 * and open screens.
 */
package com.caldario.epaper.modules.evaluate.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.epaper.Await;
import com.caldario.epaper.R;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.PathUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * Test help for the reading screens: the signed-in pupil, sounds that play for 0.6 s, a voice at
 * the microphone, a main-looper clock that runs with real time (the recordings are as long as they
 * take), what was played, and the screens' texts.
 */
public class Reading {

    /** Every player made, in order. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Starts the stand-in, signs pupil 1001 in as the sign-in screen does, and sets up sound. */
    public static StandInServer signIn() throws IOException {
        // The server is returned so the caller can stop it in tearDown.
        StandInServer server = StandInServer.start();
        Await.signIn(server, 1001);
        // players is static, so it is emptied here; otherwise the previous test's players would
        // lead every played list.
        players.clear();
        // Every data source reports 600 ms of duration and no preparation delay, so each sound
        // ends quickly and predictably.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        // Adds each player's shadow in creation order, which is the order played reports.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Screens started before the engine state leaves 0 would race its initialisation.
        Await.until(() -> AppConfig.engineInitState != 0);
        return server;
    }

    /** A steady loud tone at the microphone. */
    public static void voice() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // n survives across reads, so the wave continues smoothly from one buffer to the next.
            long n;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int length, boolean blocking) {
                // Writes 16-bit samples low byte first; the k + 1 bound keeps the high byte inside
                // the buffer, and an odd last byte is left as it was.
                for (int k = 0; k + 1 < length; k += 2) {
                    // Amplitude 8000 of 32767 at 0.3 radians per sample, about 21 samples per
                    // cycle, loud enough to count as speech.
                    short v = (short) (8000 * Math.sin(n++ * 0.3));
                    buffer[offset + k] = (byte) v;
                    buffer[offset + k + 1] = (byte) (v >> 8);
                }
                // Always reports the full request as read, so the recorder never waits.
                return length;
            }
        });
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (max 90 s). */
    public static void run(Await.Condition condition) {
        // A 90 s wall-clock limit; the looper clock alone would not bound the loop.
        long end = System.currentTimeMillis() + 90000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            // Advances the looper clock by 10 ms, then sleeps 10 ms, so timers on the main thread
            // and recordings on other threads see the same elapsed time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails with "timed out" only if the condition still does not hold after the limit.
        assertTrue("timed out", condition.holds());
    }

    /** What each player played: a resource file's name, a recording's path, or "cue" (a raw sound). */
    public static List<String> played(List<String> resourceFiles, File recordings) {
        List<String> names = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            // A player whose source matches neither a resource file nor a recording counts as
            // "cue".
            String name = "cue";
            for (String file : resourceFiles) {
                // Compares against each resource file's path; if several match, the last one wins.
                if (player.getDataSource().equals(DataSource.toDataSource(PathUtils.getResourcePath(file)))) {
                    name = file;
                }
            }
            // list() returns null when the recordings folder does not exist, which the loop bound
            // allows for.
            String[] mine = recordings.list();
            for (int k = 0; mine != null && k < mine.length; k++) {
                if (player.getDataSource().equals(DataSource.toDataSource(
                        "file://" + new File(recordings, mine[k]).getAbsolutePath()))) {
                    name = mine[k];
                }
            }
            names.add(name);
        }
        return names;
    }

    /** Taps the option of the open reading dialog with the text textRes; returns the screen it starts. */
    public static Intent choose(Activity host, int textRes) {
        LinearLayout options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_options);
        for (int k = 0; k < options.getChildCount(); k++) {
            Button option = (Button) options.getChildAt(k);
            // Every button whose text equals the host's string for textRes is clicked.
            if (option.getText().toString().equals(host.getString(textRes))) {
                option.performClick();
            }
        }
        // Returns null if no option started a screen.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The texts of the toasts shown. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Assumes each toast's view is a TextView; a custom toast view would fail this cast.
            texts.add(((TextView) toast.getView()).getText().toString());
        }
        return texts;
    }

    /** The text of a result row's view id. */
    public static TextView row(ListView list, int position, int id) {
        // Builds a fresh row view with no view to reuse, so it shows the adapter's current data
        // for that position.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** The screen intent starts, shown. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
