package com.caldario.epaper.modules.viedoexplantion.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldario.epaper.modules.cordva.CordovaWebViewTestActivity;
import com.caldario.epaper.modules.cordva.VideoExplainOnlineAnswerResultActivity;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.ui.ListenSpeakVideoActivity;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.launch.BaseLauncher;

/**
 * Builds intents for the video screens. The extra keys here are the ones the target activities
 * read.
 */
public class VideoActivityLauncher  extends BaseLauncher
{
  /**
   * Starts the web test screen without asking for a result; the first int goes to getJumpIntent.
   */
  public static void launchCordovaWebView(int paramInt1, Activity paramActivity, int paramInt2, String paramString1, DownloadInfo paramDownloadInfo, Module paramModule, int paramInt3, Answer paramAnswer, String paramString2, String paramString3,String servicetitle)
  {
    Intent localIntent = createIntent(paramInt1, paramActivity, CordovaWebViewTestActivity.class);
    localIntent.putExtra("INTENT_FLAG_TYPE", paramInt2);
    localIntent.putExtra("INTENT_FLAG_WORK_ID", paramString1);
    localIntent.putExtra("INTENT_FLAG_DOWNLOAD_INFO", paramDownloadInfo);
    localIntent.putExtra("INTENT_FLAG_OBJ", paramModule);
    localIntent.putExtra("INTENT_FLAG_POSITION", paramInt3);
    localIntent.putExtra("INTENT_FLAG_DO_WORK_ID", paramString2);
    localIntent.putExtra("INTENT_FLAG_ANSWER", paramAnswer);
    localIntent.putExtra("INTENT_FLAG_TEACHER_COMMENT", paramString3);
    localIntent.putExtra("INTENT_FLAG_SERVICE_TITLE",servicetitle);
    paramActivity.startActivity(localIntent);
  }

  /**
   * paramInt2 is the request code and paramInt3 the type extra. The result returns to
   * paramActivity.
   */
  public static void launchVideoExplainResult(int paramInt1, Activity paramActivity, int paramInt2, int paramInt3, String paramString1, DownloadInfo paramDownloadInfo, Module paramModule, int paramInt4, String paramString2, String paramString3, int paramInt5, String paramString4)
  {
    Intent localIntent = createIntent(paramInt1, paramActivity, VideoExplainOnlineAnswerResultActivity.class);
    localIntent.putExtra("INTENT_FLAG_TYPE", paramInt3);
    localIntent.putExtra("INTENT_FLAG_WORK_ID", paramString1);
    localIntent.putExtra("INTENT_FLAG_DOWNLOAD_INFO", paramDownloadInfo);
    localIntent.putExtra("INTENT_FLAG_OBJ", paramModule);
    localIntent.putExtra("INTENT_FLAG_POSITION", paramInt4);
    localIntent.putExtra("INTENT_FLAG_DO_WORK_ID", paramString2);
    localIntent.putExtra("INTENT_FLAG_STR", paramString3);
    localIntent.putExtra("INTENT_FLAG_WORK_TIME", paramInt5);
    localIntent.putExtra("INTENT_FLAG_WORK_SCORE", paramString4);
    paramActivity.startActivityForResult(localIntent, paramInt2);
  }

  /**
   * Unlike the other methods, paramInt2 goes to getJumpIntent and paramInt1 is the request code.
   */
  public static void launchVodPlay(int paramInt1, String paramString1, int paramInt2, Activity paramActivity, String paramString2, String paramString3, boolean paramBoolean, int paramInt3)
  {
    Intent localIntent = createIntent(paramInt2, paramActivity, com.caldario.epaper.modules.viedoexplantion.player.VodPlayActivity.class);
    // VodPlayActivity reads these values from this Bundle under "INTENT_FLAG_OBJ", and it falls
    // back to -1 when playMode is absent.
    Bundle localBundle = new Bundle();
    localBundle.putInt("playMode", 10000);
    localBundle.putString("uuid", paramString2);
    localBundle.putString("vuid", paramString3);
    localBundle.putBoolean("INTENT_FLAG_STR", paramBoolean);
    localBundle.putString("INTENT_FLAG_ID", paramString1);
    localIntent.putExtra("INTENT_FLAG_OBJ", localBundle);
    // Kept on the intent, not in the bundle. VodPlayActivity adds the grasp buttons only when this
    // is 0.
    localIntent.putExtra("INTENT_FLAG_BTN", paramInt3);
    paramActivity.startActivityForResult(localIntent, paramInt1);
  }

  public static void launchListenSpeakVideo(int paramInt1, Activity paramActivity, int paramInt2, String paramString1, int paramInt3, String paramString2, String paramString3)
  {
    Intent localIntent = createIntent(paramInt1, paramActivity, ListenSpeakVideoActivity.class);
    Bundle localBundle = new Bundle();
    // The uuid is fixed here; only the vuid comes from the caller.
    localBundle.putString("uuid", "YOUR_LECLOUD_UUID");
    localBundle.putInt("KEY_PLAY_TYPE", paramInt3);
    localBundle.putString("vuid", paramString1);
    // play type 1 also passes the recording and its evaluation
    if (paramInt3 == 1)
    {
      localBundle.putString("KEY_RECORDER_PATH", paramString2);
      localBundle.putString("KEY_EVALUATE_BOGY", paramString3);
    }
    localIntent.putExtra("INTENT_FLAG_OBJ", localBundle);
    paramActivity.startActivityForResult(localIntent, paramInt2);
  }
}
