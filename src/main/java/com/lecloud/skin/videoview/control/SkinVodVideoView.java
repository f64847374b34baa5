/*
 * Extends the SDK's VOD video view with a skin UI overlay. The constructor adds the controller's
 * view at full size and wires its replay and UI listeners, and each overridden SDK hook forwards
 * media-data, player and ad events to that controller. Pause, seek completion and the replay
 * callback save the playback position, event 202 clears it, and event 208 seeks back to it when it
 * is positive. A lazily created timer is started on status 500006 and released on event 202 or on
 * destroy, and orientation changes swap the layout between its first recorded size and another
 * size.
 */
package com.lecloud.skin.videoview.control;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.sdk.api.md.entity.vod.VideoHolder;
import com.lecloud.sdk.videoview.vod.VodVideoView;
import com.lecloud.skin.ui.b.h;
import com.lecloud.skin.ui.impl.LetvVodUICon;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SkinVodVideoView extends VodVideoView {

    /**
     * Created in initUi, which the constructor runs before anything else, so the event hooks below
     * can call it without a null check.
     */
    protected com.lecloud.skin.ui.c_2 uiController;
    /**
     * -1 means the embedded size is not yet recorded; onConfigurationChanged fills both fields on
     * its first call.
     */
    protected int originalWidth = -1;
    protected int originalHeight = -1;
    /**
     * Null means no timer exists; ensureTimer creates it and releaseTimer sets it back to null.
     */
    protected com.lecloud.skin.ui.b.a.d positionTimer;

    /**
     * Ad countdown label: created on ad event 7005, removed on 0, 7006 or pause.
     */
    TextView adLabel;

    private int mediaEventType;
    private Bundle mediaData;

    /**
     * Type keys mapped to the names shown in the list; the default type's key selects the
     * initially marked name.
     */
    LinkedHashMap<String, String> vtypes;

    public SkinVodVideoView(Context context) {
        super(context);
        // Must run before the controller calls below, which would otherwise find uiController
        // null.
        initUi(context);

        ensureTimer(500);
        uiController.c();
        uiController.b();
    }

    /**
     * Creates the timer only once, bound to this view; later calls ignore delay and return the
     * existing instance.
     */
    public com.lecloud.skin.ui.b.a.d ensureTimer(long delay) {
        if (positionTimer == null) {
            positionTimer = new com.lecloud.skin.ui.b.a.d(new b_2(this), delay);
        }
        return positionTimer;
    }

    /**
     * Drops the reference after c() so that the next startTimer builds a fresh timer.
     */
    private void releaseTimer() {
        if (positionTimer != null) {
            positionTimer.c();
            positionTimer = null;
        }
    }

    /**
     * Rebuilds a released timer with the default delay of 500, then calls b() on it.
     */
    private void startTimer() {
        if (positionTimer == null) {
            ensureTimer(500);
        }
        if (positionTimer != null) {
            positionTimer.b();
        }
    }

    private void initUi(Context context) {

        uiController = new LetvVodUICon(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The controller view fills this layout and is added before its listeners are set.
        addView(uiController.getView(), layoutParams);
        uiController.setRePlayListener(new RePlayListener(this));
        uiController.setLetvVodUIListener(new e
                (this, context));
    }

    protected void onMediaHook(int eventType) {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("caldario", "########onConfigurationChanged width###########" + originalWidth);
        Log.d("caldario", "########onConfigurationChanged height###########" + originalHeight);
        // remember the embedded size so it can be restored when returning to portrait
        if (originalWidth == -1 || originalHeight == -1) {
            originalWidth = getLayoutParams().width;
            originalHeight = getLayoutParams().height;
        }
        // Portrait restores the recorded size; any other orientation takes the landscape branch
        // and its size.
        if (h.c(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            getLayoutParams().height = originalHeight;
            getLayoutParams().width = originalWidth;
            uiController.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getLayoutParams().height = h.b(getContext());
            getLayoutParams().width = h.a(getContext());
            uiController.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onInterceptMediaDataSuccess(int eventType, Bundle bundle) {

        mediaEventType = eventType;
        mediaData = bundle;
        switch (eventType) {
            // Event 6000 carries a VideoHolder under "data"; the title is set only when non-empty,
            // and the type names go to the controller with the default key's name.
            case 6000:
                VideoHolder videoHolderData = bundle.getParcelable("data");
                String defaultType = videoHolderData.getDefaultVtype();
                vtypes = videoHolderData.getVtypes();
                String title = videoHolderData.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    uiController.setTitle(title);
                }
                // Built from the same LinkedHashMap as vtypes, so the names keep the map's
                // insertion order.
                ArrayList<String> typeNames = new ArrayList<String>(videoHolderData.getVtypes().values());
                uiController.a(typeNames, vtypes.get(defaultType));
                break;

            default:
                break;
        }

        // super runs for every event type, after the skin has been updated.
        super.onInterceptMediaDataSuccess(eventType, bundle);
    }

    @Override
    protected void onInterceptMediaDataError(int eventType, Bundle bundle) {
        super.onInterceptMediaDataError(eventType, bundle);
        uiController.b();
        uiController.c();
        uiController.a(eventType, bundle);
    }

    /**
     * Position to resume from; 0 means none, because event 208 seeks only when this is positive.
     */
    private long savedPosition;

    @Override
    protected void notifyPlayerEvent(int eventType, Bundle bundle) {
        super.notifyPlayerEvent(eventType, bundle);
        // Every player event reaches the controller before the per-type handling below.
        uiController.b(eventType, bundle);
        switch (eventType) {
            case 205:
                uiController.b();
                break;
            // Event 202 shows the final duration and position, clears savedPosition so a later 208
            // does not seek, and releases the timer.
            case 202:
                uiController.setPlayState(false);
                if (uiController != null && player != null) {
                    uiController.setDuration(player.getDuration());
                    uiController.setCurrentPosition(player.getCurrentPosition());
                }
                savedPosition = 0;
                releaseTimer();
                break;
            case 209:
                savePosition();
                Log.e("meng", "PlayerEvent.PLAY_SEEK_COMPLETE: " + savedPosition);
                break;
            case 206:
                // The status_code picks the branch: 500006 starts the timer and then also runs its
                // controller calls, and 500004 calls e() only when d.a(context) is true and d() is
                // false.
                int statusCode = bundle.getInt("status_code");
                if (statusCode == 500006) {
                    startTimer();
                }
                switch (statusCode) {
                    case 500004:
                        if (com.lecloud.skin.ui.b.d.a(context)) {
                            if (!uiController.d()) uiController.e();
                        }
                        break;
                    case 500005:
                        uiController.b();
                        break;
                    case 500006:
                        uiController.a();
                        uiController.b();
                        break;
                }
                break;
            case 208:
                if (com.lecloud.skin.ui.b.d.a(context)) {
                    if (!uiController.d()) uiController.e();
                }
                // continue from the position saved before the player stopped
                if (savedPosition > 0) {
                    // For example, a pause that saved 42000 makes this seek to 42000 and show
                    // 42000 as the current position.
                    player.seekTo(savedPosition);
                    uiController.setDuration(player.getDuration());
                    uiController.setCurrentPosition(savedPosition);
                }
                break;
        }
    }

    @Override
    protected void onInterceptAdEvent(int eventType, Bundle bundle) {

        // 0 and 7006 remove the label and show the controls; 7005 hides the controls and adds a
        // label aligned right; 7007 writes AdTime into it, so 15 gives "广告 15s".
        switch (eventType) {
            case 0:
            case 7006:
                removeView(adLabel);
                uiController.getView().setVisibility(View.VISIBLE);
                break;
            case 7005:
                uiController.getView().setVisibility(View.GONE);
                uiController.b();
                RelativeLayout.LayoutParams adLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Each 7005 event creates a new label and replaces the reference held in adLabel.
                adLabel = new TextView(context);
                adLabel.setBackgroundColor(Color.BLACK);
                bringChildToFront(adLabel);
                adLabel.setPadding(20, 20, 20, 20);
                addView(adLabel, adLabelParams);
                break;
            case 7007:
                int time = bundle.getInt("AdTime");
                adLabel.setText("广告 " + time + "s");
                break;
        }

        // super receives every ad event after the skin changes.
        super.onInterceptAdEvent(eventType, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super and leaves positionTimer null.
        releaseTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // adLabel stays null until an ad has started.
        if (adLabel != null) {
            removeView(adLabel);
        }

        // Event 208 seeks back to this position if it is above 0.
        savePosition();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean isPlaying() {
        // Only status 5 counts as playing; a null player gives false.
        return player != null && player.getStatus() == 5;
    }

    /**
     * Called on pause, on seek completion (209) and from the replay callback, and reads the
     * player's current position.
     */
    final void savePosition() {
        savedPosition = player.getCurrentPosition();
    }
}
