/*
 * Plays a local video file from the resource directory on a SurfaceView with a MediaPlayer. When
 * playType is 1 it also shows a bottom control bar and runs speech evaluation while the video
 * plays. init reads a Bundle from the intent, builds videoPath, optionally starts evaluation, sets
 * up the player and its listeners, and schedules progressTask on uiHandler. When playback ends
 * (onCompletion or event 202), evaluation mode only stops the engine, and plain mode returns
 * RESULT_OK and finishes. onDestroy stops and releases the player, removes the progress task and
 * releases the engine. The back key is ignored, so leaving goes through the confirmation dialog.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.launch.AudioState;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.widget.ListenSpeakPlayerBottomUI;
import com.caldario.libs.oralevaluate.IEvaluateEngine;
import com.caldario.libs.oralevaluate.yunzhisheng.YZSEngine;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CWDialog;
import com.caldario.mobilelib.widget.Microphone;
import com.lecloud.sdk.videoview.VideoViewListener;

import java.io.File;
import java.io.IOException;

public class ListenSpeakVideoActivity extends BaseActivity implements OnCompletionListener, OnErrorListener,
		OnInfoListener, OnSeekCompleteListener, OnVideoSizeChangedListener
{

private SurfaceView surfaceView;

private SurfaceHolder surfaceHolder;

ListenSpeakPlayerBottomUI bottomUi;

MediaPlayer mediaPlayer;

/**
 * 1 means play with evaluation. Any other value means plain playback that closes the activity when
 * it completes.
 */
private int playType = 0;

private int playMode;

private Bundle params;

float videoScale;

private View playerBottomView;

private String evaluateBody;

private String recorderPath;

protected IEvaluateEngine evaluateEngine;

/**
 * This is a counter kept for the retry flow and is not changed in the methods above.
 */
int retryCount;

private VideoViewListener videoListener = new VideoStateListener(this);

Microphone microphone;

private Display display;

String videoPath;

@Override
protected int setView()
{
	return LayoutIds.activity_listen_speak_video;
}

@Override
protected void findViews()
{
	microphone = (Microphone) findViewById(IdRes.microRecording);
	playerBottomView = findViewById(IdRes.handle_player_bottom);
	surfaceView = (SurfaceView) findViewById(IdRes.video_surface);
	bottomUi = (ListenSpeakPlayerBottomUI) findViewById(IdRes.player_bottom_progress);
}

@Override
protected void initEvent()
{
	setGoBackListener(new VideoBackListener(this));
}

@Override
protected void loadData()
{
}

@Override
protected void init()
{
	Intent intent = getIntent();
	hideBackBar();
	if (intent != null)
	{
		params = intent.getBundleExtra("INTENT_FLAG_OBJ");

		if (params == null)
		{
			Toast.makeText(this, "no data", Toast.LENGTH_LONG).show();
			// Returning here leaves mediaPlayer null and progressTask unposted, which is why
			// onPause and onDestroy check for null.
			return;
		}

		// Set to -1 when the bundle lacks it.
		playMode = params.getInt("playMode", -1);
		playType = params.getInt("KEY_PLAY_TYPE");
	}
	CWLog.d("ListenSpeakVideo",
			"###### mBundle.getString(PlayerParams.KEY_PLAY_VUID)#######"
					+ params.getString("vuid"));
	CWLog.d("ListenSpeakVideo",
			"###### mBundle.getString(PlayerParams.KEY_PLAY_UUID)#######"
					+ params.getString("uuid"));
	// The path is the resource directory, the separator, then the vuid. For example, with
	// directory d and vuid v the path is d/v.
	videoPath = PathUtils.getResourceDir() + File.separator + params.getString("vuid");
	if (playType == 1)
	{
		recorderPath = params.getString("KEY_RECORDER_PATH");
		evaluateBody = params.getString("KEY_EVALUATE_BOGY");
		CWLog.d("ListenSpeakVideo", "######mRecorderPath#######" + recorderPath);
		CWLog.d("ListenSpeakVideo", "######mEvaluateBody#######" + evaluateBody);
		playerBottomView.setVisibility(View.VISIBLE);
		initEvaluateEngine();
		// Recording and evaluation start here, before the surface exists or playback begins.
		startEvaluation(evaluateBody);
	}
	else
	{
		playerBottomView.setVisibility(View.GONE);
	}

	surfaceHolder = surfaceView.getHolder();
	surfaceHolder.addCallback(new VideoSurfaceCallback(this));
	surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	mediaPlayer = new MediaPlayer();
	mediaPlayer.setOnCompletionListener(this);
	mediaPlayer.setOnErrorListener(this);
	mediaPlayer.setOnInfoListener(this);
	mediaPlayer.setOnSeekCompleteListener(this);
	mediaPlayer.setOnVideoSizeChangedListener(this);
	Log.v("Begin:::", "surfaceDestroyed called");
	try
	{
		// Failures are only logged. prepareAndPlay resets the player and sets the same source
		// again anyway.
		mediaPlayer.setDataSource(videoPath);
		Log.d("ListenSpeakVideo", "surfaceDestroyed called");
	}
	catch (IllegalArgumentException e)
	{
		Log.d("ListenSpeakVideo", "IllegalArgumentException");
		e.printStackTrace();
	}
	catch (IllegalStateException e)
	{
		Log.d("ListenSpeakVideo", "IllegalStateException");
		e.printStackTrace();
	}
	catch (IOException e)
	{
		Log.d("ListenSpeakVideo", "IOException");
		e.printStackTrace();
	}

	display = getWindowManager().getDefaultDisplay();

	// The first progress update runs after 1000 ms on the main thread.
	uiHandler.postDelayed(progressTask, 1000);
}

@Override
protected void onResume()
{
	super.onResume();
}

@Override
protected void onPause()
{
	super.onPause();
	if (mediaPlayer != null)
	{
		mediaPlayer.pause();
	}
}

@Override
protected void onDestroy()
{
	super.onDestroy();
	if (mediaPlayer != null)
	{
		mediaPlayer.stop();
		mediaPlayer.release();
	}
	// Removing the pending task keeps it from running after the player is released.
	uiHandler.removeCallbacks(progressTask);
	if (evaluateEngine != null)
	{
		evaluateEngine.stop();
		evaluateEngine.release();
	}
}

@Override
public void onConfigurationChanged(Configuration newConfig)
{
	super.onConfigurationChanged(newConfig);
}

/**
 * The back key is swallowed, and confirmBack through VideoBackListener is the way out.
 */
@Override
public void onBackPressed()
{
}

final void confirmBack()
{
	showBackConfirmDialog();
}

private void showBackConfirmDialog()
{
	CWDialog dialogPlus = new CWDialog(this);
	dialogPlus.setMessage(StringResources.confirm_back_work);
	dialogPlus.setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok,
			new ExitVideoDialogListener(this)).show();
}

final void onPlayerEvent(int eventCode, Bundle bundle)
{
	switch (eventCode)
	{
		case 201:
			CWLog.d("ListenSpeakVideo", " ######PLAY_BUFFERING ####" + bundle.toString());
			break;
		// Same handling as onCompletion: stop evaluation in evaluation mode, otherwise finish with
		// RESULT_OK.
		case 202:
			if (playType == 1)
			{
				if (evaluateEngine != null)
				{
					evaluateEngine.stop();
				}
			}
			else
			{
				setResult(RESULT_OK);
				finish();
			}
			break;
	}
}

final void onPlayerInfo(int what, Bundle extra)
{
}

final void prepareAndPlay(int seekTo)
{
	try
	{
		// reset returns the player to the idle state, where MediaPlayer accepts a new data source.
		mediaPlayer.reset();
		mediaPlayer.setDataSource(videoPath);
		mediaPlayer.setDisplay(surfaceView.getHolder());
		mediaPlayer.prepare();
		mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this, seekTo));
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}

final void onPlayerProgress(int position, Bundle extra)
{
}

/**
 * Creates the evaluation engine once the speech engine has finished initialising (status 0: still
 * initialising, 2: failed).
 */
protected void initEvaluateEngine()
{
	if (AppConfig.engineInitState == 0)
	{
		showToastAlert(StringResources.initing_yzs);
	}
	else if (AppConfig.engineInitState == 2)
	{
		showToastAlert(StringResources.speek_init_status_failure);
	}
	else
	{
		// In the two earlier cases evaluateEngine stays null, so startEvaluation returns without
		// recording.
		evaluateEngine = new YZSEngine(this);
		evaluateEngine.setEvaluateListener(new EvaluateCallback(this));
	}
}

private void startEvaluation(String evaluateTxt)
{
	if (evaluateEngine == null)
	{
		return;
	}
	// The flag is set before the engine starts so that callbacks can see an evaluation in
	// progress.
	evaluating = true;
	evaluateEngine.setText(evaluateTxt);
	evaluateEngine.setRecordPath(recorderPath);
	evaluateEngine.start();
}

void removeMessage(int type)
{
	if (messageHandler.hasMessages(type))
	{
		messageHandler.removeMessages(type);
	}
}

final void showRetryDialog()
{
	CWDialog dialogPlus = new CWDialog(this);
	dialogPlus.setMessage(StringResources.evaluate_audio_device_retry);
	dialogPlus.setCancelable(false);
	// The dialog cannot be cancelled. Retry only dismisses it, and go back goes through
	// StopAudioDialogListener.
	dialogPlus.setNegativeButton(StringResources.retry, new DismissDialogListener(this)).setPositiveButton(
			StringResources.go_back, new StopAudioDialogListener(this)).show();
}

@Override
public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
{
	Log.d("ListenSpeakVideo", "onVideoSizeChanged called");
}

@Override
public void onSeekComplete(MediaPlayer mp)
{
	Log.d("ListenSpeakVideo", "onSeekComplete called");
}

@Override
public boolean onInfo(MediaPlayer mp, int what, int extra)
{
	// Returning false leaves info events unhandled.
	return false;
}

@Override
public boolean onError(MediaPlayer mp, int what, int extra)
{
	Log.d("ListenSpeakVideo", "onError called");
	switch (what)
	{
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.d("ListenSpeakVideo", "MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.d("ListenSpeakVideo", "MEDIA_ERROR_UNKNOWN");
			break;
	}
	// Returning false makes MediaPlayer call onCompletion afterwards, so in plain mode an error
	// also finishes the activity with RESULT_OK.
	return false;
}

@Override
public void onCompletion(MediaPlayer mp)
{
	Log.d("ListenSpeakVideo", "onComletion called");
	if (playType == 1)
	{
		if (evaluateEngine != null)
		{
			evaluateEngine.stop();
		}
	}
	else
	{
		setResult(RESULT_OK);
		finish();
	}
}

Handler playbackHandler = new VideoMessageHandler(this);

Handler messageHandler = new VideoEmptyHandler(this);

/**
 * Created during construction on the main thread, so progressTask runs on the UI thread.
 */
Handler uiHandler = new Handler();

Runnable progressTask = new ProgressTask(this);

/**
 * Set to true in startEvaluation.
 */
boolean evaluating = false;

protected AudioState playState = AudioState.START;
}
