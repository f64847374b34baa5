/*
 * Runs each recording on its own Session thread. start cancels any earlier session and launches a
 * new one with copies of the current text and path. The thread opens AudioRecord and reads 100 ms
 * chunks into memory while posting their level. After stop it writes them as a 16-bit mono WAV at
 * the path, and the value j.a returns for text and path becomes the score. Every listener call is
 * posted to the main looper and reads the volatile listener only when it runs.
 */
package com.caldario.libs.oralevaluate.yunzhisheng;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.caldario.libs.oralevaluate.IEvaluateEngine;
import com.caldario.libs.oralevaluate.OnEvaluateListener;
import com.caldario.libs.oralevaluate.bean.EvaluateResult;
import com.caldario.libs.utils.CWLog;
import com.f.a.a.a.a.j;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Oral evaluation over the Unisound offline engine: records 16 kHz mono PCM from the microphone
 * (AudioRecord), writes it as a WAV file to the record path and has the engine score it against
 * the text. Listener calls come on the main thread.
 */
public class YZSEngine implements IEvaluateEngine {
    private static final String TAG = "YZSEngine";
    /**
     * The error code for any failure to open, start or read the microphone.
     */
    private static final int ERROR_AUDIO_DEVICE = 7;
    /**
     * At 2 bytes a sample, one second is 32000 bytes, and a 100 ms chunk is 3200 bytes.
     */
    private static final int SAMPLE_RATE = 16000;
    /** 100 ms of 16-bit mono samples. */
    private static final int CHUNK_BYTES = SAMPLE_RATE * 2 / 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnEvaluateListener listener;
    private String text;
    private String recordPath;
    /**
     * The running session, or null. stop and cancel clear it, so a second call finds nothing to
     * do.
     */
    private Session session;

    /** The offline engine needs no context; the caller's is accepted as given. */
    public YZSEngine(Context context) {
    }

    @Override
    public void setEvaluateListener(OnEvaluateListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setText(String text) {
        this.text = text;
    }

    @Override
    public synchronized void setRecordPath(String path) {
        this.recordPath = path;
    }

    /** A recording still running is cancelled first. */
    @Override
    public synchronized void start() {
        // The old thread sees its cancelled flag and exits without posting onStop, so only the new
        // session delivers a result.
        cancel();
        session = new Session(text, recordPath);
        session.start();
    }

    /** Does nothing when no recording runs. */
    @Override
    public synchronized void stop() {
        if (session != null) {
            // The thread ends its read loop after the current chunk, then writes and scores; this
            // call returns at once, and onStop arrives later.
            session.stopped = true;
            session = null;
        }
    }

    @Override
    public synchronized void cancel() {
        if (session != null) {
            session.cancelled = true;
            session = null;
        }
    }

    @Override
    public void release() {
        cancel();
        // Runnables already posted read listener only when they run, so they find null and do
        // nothing.
        listener = null;
    }

    private void postError(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnEvaluateListener l = listener;
                if (l != null) {
                    l.onError(code);
                }
            }
        });
    }

    private void postStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnEvaluateListener l = listener;
                if (l != null) {
                    l.onStart();
                }
            }
        });
    }

    private void postVolume(final int volume) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnEvaluateListener l = listener;
                if (l != null) {
                    l.onVolume(volume);
                }
            }
        });
    }

    private void postStop(final EvaluateResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnEvaluateListener l = listener;
                if (l != null) {
                    l.onStop(0, result);
                }
            }
        });
    }

    /** Level of 16-bit little-endian samples in dB: 0 for silence, about 90 at full scale. */
    private static int level(byte[] pcm, int length) {
        // A trailing odd byte is not a whole sample, so it is left out.
        int count = length / 2;
        if (count == 0) {
            return 0;
        }
        double sum = 0;
        for (int k = 0; k + 1 < length; k += 2) {
            // The low byte is masked to unsigned and the high byte keeps its sign, which gives the
            // signed little-endian sample.
            int sample = (short) ((pcm[k] & 0xff) | (pcm[k + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / count);
        // An RMS under 1 would give a negative or infinite log, so it reads as 0. Example: RMS
        // 1000 gives 20·log10(1000) = 60 dB, and full scale 32767 gives about 90.
        return rms < 1 ? 0 : (int) Math.round(20 * Math.log10(rms));
    }

    private static void writeWav(String path, byte[] pcm) throws IOException {
        if (path == null) {
            throw new IOException("no record path");
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent directories are created so that FileOutputStream can open the file.
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        // A 44-byte PCM WAV header, all little-endian: RIFF size is 36 plus the data length, then
        // a 16-byte fmt chunk with format 1, 1 channel, 16000 Hz, 32000 bytes a second, 2-byte
        // blocks and 16 bits. One second of audio gives a data size of 32000 and a RIFF size of
        // 32036.
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36 + pcm.length);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, 1);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);
        putShort(header, 32, 2);
        putShort(header, 34, 16);
        putAscii(header, 36, "data");
        putInt(header, 40, pcm.length);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(header);
            out.write(pcm);
        } finally {
            out.close();
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int k = 0; k < s.length(); k++) {
            b[at + k] = (byte) s.charAt(k);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        putShort(b, at, v);
        // The high 16 bits go after the low ones, so the int is stored little-endian.
        putShort(b, at + 2, v >>> 16);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >>> 8);
    }

    /** One recording: from start() to stop() (scored) or cancel() (dropped). */
    private final class Session extends Thread {
        final String text;
        final String path;
        /**
         * stop and cancel set these from other threads; volatile lets the loop see them at its
         * next check.
         */
        volatile boolean stopped;
        volatile boolean cancelled;

        /**
         * text and path are fixed here, so setText or setRecordPath during a recording only affect
         * the next session.
         */
        Session(String text, String path) {
            super("YZSEngine-record");
            this.text = text;
            this.path = path;
        }

        @Override
        public void run() {
            AudioRecord record = null;
            try {
                int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // The buffer holds at least four chunks (400 ms), or the device minimum if that is
                // larger.
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(min, CHUNK_BYTES * 4));
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    record.startRecording();
                }
            } catch (RuntimeException e) {
                CWLog.e(TAG, "audio device: " + e);
            }
            // AudioRecord can be built yet fail to initialize or to reach the recording state;
            // every such case releases it and posts error 7 with no onStart.
            if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED
                    || record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                if (record != null) {
                    record.release();
                }
                postError(ERROR_AUDIO_DEVICE);
                return;
            }
            postStart();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            byte[] buffer = new byte[CHUNK_BYTES];
            long begin = System.nanoTime();
            boolean failed = false;
            while (!stopped && !cancelled) {
                int n = record.read(buffer, 0, buffer.length);
                // A negative read is an AudioRecord error code; the loop ends and error 7 is
                // posted instead of a result.
                if (n < 0) {
                    failed = true;
                    break;
                }
                pcm.write(buffer, 0, n);
                postVolume(level(buffer, n));
                // An input that answers at once (no real device) is held to real time.
                long ahead = pcm.size() * 1000L / (SAMPLE_RATE * 2)
                        - (System.nanoTime() - begin) / 1000000L;
                // ahead is the ms of audio captured minus the ms elapsed: ten chunks (32000 bytes,
                // 1000 ms) read in 50 ms of wall time give a sleep of 950 ms.
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            // Once the start check has passed, the device is stopped and released on every path
            // before the outcome is decided.
            record.stop();
            record.release();
            if (failed) {
                postError(ERROR_AUDIO_DEVICE);
                return;
            }
            // A cancelled session ends silently: no file is written and no onStop is posted.
            if (cancelled) {
                return;
            }
            EvaluateResult result = null;
            try {
                writeWav(path, pcm.toByteArray());
                result = new EvaluateResult();
                result.setScore(j.a(text, path));
                result.setUsertext(text);
                result.setSample(path);
            } catch (IOException e) {
                CWLog.e(TAG, "cannot score " + path + ": " + e);
                // A write failure still posts onStop, with a null result.
                result = null;
            }
            postStop(result);
        }
    }
}
