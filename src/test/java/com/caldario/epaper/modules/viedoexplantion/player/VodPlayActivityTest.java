/*
 * Plays chapter videos the way a web page opens them and checks what the page is told afterwards.
 * setUp signs in, opens the downloaded chapter in the Cordova test screen, waits for it to load
 * and registers media info for both video files. play() calls the page bridge's OpenVideo with a
 * callback id and builds VodPlayActivity from the intent the web screen started for a result. It
 * then waits for the player to be playing and reports a video size. handBack() gives the player's
 * result to the web screen and returns the callback string the page received.
 */
package com.caldario.epaper.modules.viedoexplantion.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldario.epaper.Await;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.modules.cordva.CordovaWebViewTestActivity;
import com.caldario.epaper.modules.cordva.WebPages;
import com.caldario.epaper.util.PathUtils;
import com.lecloud.sdk.player.MediaDataPlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VodPlayActivityTest {

    private StandInServer server;
    private CordovaWebViewTestActivity web;

    @Before
    public void setUp() throws Exception {
        server = WebPages.signIn();
        web = Robolectric.buildActivity(CordovaWebViewTestActivity.class,
                WebPages.contentRow(Await.downloadChapter("101", "1011"), 5)).setup().get();
        WebPages.loaded(web.webView, 2000);
        for (String video : new String[] {"v1011_123_1.mp4", "v1011_123_2.mp4"}) {
            // ShadowMediaPlayer rejects a source it has no media info for. Each file here is 4000
            // ms long and prepares with no delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PathUtils.getResourcePath(video)),
                    new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The player the page's OpenVideo opens, playing, once the video's size is known. */
    private VodPlayActivity play(String callbackId, String video, int button) throws Exception {
        WebPages.exec(web.webView, "OpenVideo", callbackId, "{\"vuid\":\"" + video + "\",\"btn\":" + button + "}");
        // The player is started for a result, so its intent is taken from the for-result record
        // and used to build the player.
        IntentForResult opened = shadowOf(web).getNextStartedActivityForResult();
        VodPlayActivity player = Robolectric.buildActivity(VodPlayActivity.class, opened.intent).setup().get();
        // The video view is the container's first child. Its player field is what the wait and the
        // size report use.
        BaseMediaDataVideoView view = (BaseMediaDataVideoView)
                ((ViewGroup) player.findViewById(IdRes.videoContainer)).getChildAt(0);
        Await.until(() -> view.player.getStatus() == MediaDataPlayer.STATE_PLAYING);
        // The MediaPlayer argument may be null, since the size handler only passes width and
        // height on to the listener.
        view.player.onVideoSizeChanged(null, 640, 360); // as the platform's player reports it
        return player;
    }

    /** The player's result handed back to the web screen; returns the page's answer. */
    private String handBack(Activity player) {
        // receiveResult matches the result to its request by intent, so the started intent is
        // taken from the web screen's record and passed back.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), shadowOf(player).getResultCode(),
                shadowOf(player).getResultIntent());
        return WebPages.answer(web.webView);
    }

    @Test
    public void aVideoOfThePagePlaysAndItsGraspStateGoesBackToThePage() throws Exception {
        VodPlayActivity player = play("v1", "v1011_123_1.mp4", 0);
        player.findViewById(IdRes.video_no_grasp_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(true, player.isFinishing());
        // The callback's value is the grasp state: 2 for not grasped here, 1 for grasped and 0
        // when the player is left with back.
        assertEquals("cordova.callbackFromNative('v1',true,1,[2],false);", handBack(player));
    }

    @Test
    public void aHandedInPageOffersNoGraspAndBackAnswersNone() throws Exception {
        VodPlayActivity player = play("v2", "v1011_123_2.mp4", 1);
        // With btn 1 the grasp button is not in the layout at all.
        assertNull(player.findViewById(IdRes.video_grasp_btn));
        player.onBackPressed();
        assertEquals("cordova.callbackFromNative('v2',true,1,[0],false);", handBack(player));

        // The same file opened again with btn 0 offers the grasp button.
        player = play("v3", "v1011_123_2.mp4", 0);
        player.findViewById(IdRes.video_grasp_btn).performClick();
        assertEquals("cordova.callbackFromNative('v3',true,1,[1],false);", handBack(player));
    }
}
