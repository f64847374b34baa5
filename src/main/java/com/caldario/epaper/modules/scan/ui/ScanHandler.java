/*
 * Runs the scanner's frame loop on the main looper. Each MSG_FRAME reads the oldest picture in the
 * camera cache folder, shows it and tries a ZXing QR decode. It then either hands the result to
 * CaptureActivity or schedules the next frame after FRAME_DELAY. The loop keeps itself going only
 * in the scanning state: a decode posts nothing more, so the activity must call start to continue.
 * CaptureActivity's not-found task shares this queue, which is why stop clears every callback and
 * message.
 */
package com.caldario.epaper.modules.scan.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caldario.epaper.util.PathUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Takes the camera's frames while scanning and decodes the QR code in them with ZXing. The camera
 * is a device this machine lacks: the pictures put in the folder PathUtils.getCacheDir("camera")
 * stand in for its frames, one taken each FRAME_DELAY ms, oldest name first, deleted once read.
 * State: 0 stopped, 1 a code was decoded (frames wait for start), 2 scanning.
 */
class ScanHandler extends Handler {

    static final int STATE_STOPPED = 0;
    static final int STATE_DECODED = 1;
    static final int STATE_SCANNING = 2;
    /**
     * This is the name of the cache subfolder that pictures are read from.
     */
    static final String CAMERA_FOLDER = "camera";
    private static final int MSG_FRAME = 1;
    /**
     * The delay is 200 ms between frames, about 5 frames a second while no code is found.
     */
    private static final long FRAME_DELAY = 200;

    final CaptureActivity activity;
    private int state = STATE_STOPPED;
    /** The last frame taken, whether or not a code was found in it. */
    Bitmap lastFrame;

    ScanHandler(CaptureActivity activity) {
        // Bound to the main looper so handleMessage may touch views and the activity directly.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    int getState() {
        return state;
    }

    void start() {
        state = STATE_SCANNING;
        // A queued frame is dropped first, so repeated starts never run two loops at once.
        removeMessages(MSG_FRAME);
        sendEmptyMessage(MSG_FRAME);
    }

    /** Stops scanning and drops the pending frames and checks. */
    void stop() {
        state = STATE_STOPPED;
        // Null removes every callback and message, including the not-found task the activity posts
        // on this handler.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        // A message left over from before a stop or a decode is ignored, so the loop ends there.
        if (msg.what != MSG_FRAME || state != STATE_SCANNING) {
            return;
        }
        File picture = nextPicture();
        if (picture != null) {
            Bitmap frame = BitmapFactory.decodeFile(picture.getPath());
            // The file is deleted right after reading, even when it held no image, so the next
            // frame takes the next file.
            picture.delete();
            // A file that isn't a readable image is skipped, and the loop goes on.
            if (frame != null) {
                lastFrame = frame;
                activity.showFrame(frame);
                Result result = decode(frame);
                if (result != null) {
                    // The state is set before handleDecode so that a start made inside that call,
                    // as resetScan does, is not overwritten afterwards.
                    state = STATE_DECODED;
                    activity.handleDecode(result, frame);
                    return;
                }
            }
        }
        // Reached when the folder is empty, the file held no image, or no code was found.
        sendEmptyMessageDelayed(MSG_FRAME, FRAME_DELAY);
    }

    private static File nextPicture() {
        // listFiles gives null when the folder is missing or can't be listed.
        File[] pictures = new File(PathUtils.getCacheDir(CAMERA_FOLDER)).listFiles();
        if (pictures == null || pictures.length == 0) {
            return null;
        }
        // Files sort by path string, so "frame10" comes before "frame9"; names must sort in
        // capture order.
        Arrays.sort(pictures);
        return pictures[0];
    }

    /** The QR code in frame, or null. */
    static Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)));
        // TRY_HARDER spends more time per frame to find harder codes, and the code's text is read
        // as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(bitmap, hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
