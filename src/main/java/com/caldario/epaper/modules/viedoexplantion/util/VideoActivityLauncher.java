/*
 * Static launchers that pack arguments into Intent extras and start the video-related screens.
 * Each one builds its intent with BaseLauncher's createIntent from a bizID, the calling activity
 * and the target class. All but launchCordovaWebView start for a result under the caller's
 * requestCode. The extra keys must match what each target reads, as in VodPlayActivity, which
 * takes most values from the bundle under INTENT_FLAG_OBJ.
 */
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

public class VideoActivityLauncher  extends BaseLauncher
{
  /**
   * Starts the web test screen without asking for a result.
   */
  public static void launchCordovaWebView(int bizID, Activity activity, int type, String workId, DownloadInfo downloadInfo, Module module, int position, Answer answer, String doWorkId, String teacherComment,String serviceTitle)
  {
    Intent intent = createIntent(bizID, activity, CordovaWebViewTestActivity.class);
    intent.putExtra("INTENT_FLAG_TYPE", type);
    intent.putExtra("INTENT_FLAG_WORK_ID", workId);
    intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO", downloadInfo);
    // INTENT_FLAG_OBJ holds the Module here and in launchVideoExplainResult, but a Bundle in the
    // two video launchers.
    intent.putExtra("INTENT_FLAG_OBJ", module);
    intent.putExtra("INTENT_FLAG_POSITION", position);
    intent.putExtra("INTENT_FLAG_DO_WORK_ID", doWorkId);
    intent.putExtra("INTENT_FLAG_ANSWER", answer);
    intent.putExtra("INTENT_FLAG_TEACHER_COMMENT", teacherComment);
    intent.putExtra("INTENT_FLAG_SERVICE_TITLE",serviceTitle);
    activity.startActivity(intent);
  }

  /**
   * The result returns to activity.
   */
  public static void launchVideoExplainResult(int bizID, Activity activity, int requestCode, int type, String workId, DownloadInfo downloadInfo, Module module, int position, String doWorkId, String jsonSource, int workTime, String workScore)
  {
    Intent intent = createIntent(bizID, activity, VideoExplainOnlineAnswerResultActivity.class);
    intent.putExtra("INTENT_FLAG_TYPE", type);
    intent.putExtra("INTENT_FLAG_WORK_ID", workId);
    intent.putExtra("INTENT_FLAG_DOWNLOAD_INFO", downloadInfo);
    intent.putExtra("INTENT_FLAG_OBJ", module);
    intent.putExtra("INTENT_FLAG_POSITION", position);
    intent.putExtra("INTENT_FLAG_DO_WORK_ID", doWorkId);
    // In this intent, INTENT_FLAG_STR carries the JSON string, whereas launchVodPlay puts a
    // boolean under the same key inside its bundle.
    intent.putExtra("INTENT_FLAG_STR", jsonSource);
    intent.putExtra("INTENT_FLAG_WORK_TIME", workTime);
    intent.putExtra("INTENT_FLAG_WORK_SCORE", workScore);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Unlike the other methods, the request code comes first and bizID third.
   */
  public static void launchVodPlay(int requestCode, String intentId, int bizID, Activity activity, String uuid, String vuid, boolean strFlag, int buttonFlag)
  {
    Intent intent = createIntent(bizID, activity, com.caldario.epaper.modules.viedoexplantion.player.VodPlayActivity.class);
    Bundle bundle = new Bundle();
    // VodPlayActivity reads this as playMode and falls back to -1 when it is missing. No "path"
    // entry is set, so VodPlayActivity plays from this bundle instead of a local path.
    bundle.putInt("playMode", 10000);
    bundle.putString("uuid", uuid);
    bundle.putString("vuid", vuid);
    bundle.putBoolean("INTENT_FLAG_STR", strFlag);
    // GraspStateSelectListener returns this id in the result under INTENT_FLAG_ID.
    bundle.putString("INTENT_FLAG_ID", intentId);
    intent.putExtra("INTENT_FLAG_OBJ", bundle);
    // This must stay on the intent, not in the bundle, because VodPlayActivity reads
    // INTENT_FLAG_BTN with getIntExtra. A value of 0 shows the grasp buttons at state 210.
    intent.putExtra("INTENT_FLAG_BTN", buttonFlag);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void launchListenSpeakVideo(int bizID, Activity activity, int requestCode, String vuid, int playType, String recorderPath, String evaluateBody)
  {
    Intent intent = createIntent(bizID, activity, ListenSpeakVideoActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("uuid", "YOUR_LECLOUD_UUID");
    bundle.putInt("KEY_PLAY_TYPE", playType);
    bundle.putString("vuid", vuid);
    // play type 1 also passes the recording and its evaluation
    if (playType == 1)
    {
      // For any playType other than 1, the recorder path and the evaluation are left out of the
      // bundle.
      bundle.putString("KEY_RECORDER_PATH", recorderPath);
      bundle.putString("KEY_EVALUATE_BOGY", evaluateBody);
    }
    intent.putExtra("INTENT_FLAG_OBJ", bundle);
    activity.startActivityForResult(intent, requestCode);
  }
}
