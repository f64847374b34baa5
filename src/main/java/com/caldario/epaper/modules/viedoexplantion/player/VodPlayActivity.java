/*
 * Plays one video in a skinned player. init reads the launch bundle, builds the player, registers
 * PlayerStateListener on it and picks the data source. Lifecycle and configuration events are
 * forwarded to the player, and states from PlayerStateListener reach dispatchState. When the
 * intent's buttonFlag is 0, state 210 adds a GraspStateView, and choosing a state there ends the
 * activity with a result.
 */
package com.caldario.epaper.modules.viedoexplantion.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.viedoexplantion.util.VideoLayoutUtils;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.listener.GoBackListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class VodPlayActivity extends BaseActivity 
{
	/**
	 * Becomes the same object as videoView once init has run; both stay null when the bundle is
	 * missing.
	 */
	private BaseMediaDataVideoView   skinVideoView;
	private IMediaDataVideoView       videoView;
	private RelativeLayout videoContainer;
	private String videoPath;
	private boolean strFlag;
	String intentId;
	private int playMode;
	private Bundle bundle;
	
	/**
	 * Read from the intent itself, not the bundle. It stays -1 when absent, which keeps the grasp
	 * buttons hidden.
	 */
	private int buttonFlag=-1;

	/**
	 * Created with the activity, before init runs, so it is ready when init registers it on the
	 * player.
	 */
	private VideoViewListener viewListener = new PlayerStateListener(this);
	
	@Override
	protected int setView() {
		return LayoutIds.activity_vod_play;
	}

	@Override
	protected void findViews() {
		
	}

	@Override
	protected void initEvent() {}
	
	/**
	 * One VodBackListener serves both the title-bar back button, through setGoBackListener, and
	 * the system back key, through onBackPressed.
	 */
	GoBackListener goBackListener = new VodBackListener(this);
	@Override
	protected void init() {
		Intent intent = getIntent();
	

		setGoBackListener(goBackListener);
		if(null!=intent)
		{
			bundle = intent.getBundleExtra("INTENT_FLAG_OBJ");
			// Without the bundle, only a toast appears and no player is built. That is why every
			// lifecycle method checks videoView for null.
			if (null == bundle) {
				Toast.makeText(VodPlayActivity.this, "no data", Toast.LENGTH_LONG)
				.show();
			}
			else 
			{
				strFlag = bundle.getBoolean("INTENT_FLAG_STR");
				intentId = bundle.getString("INTENT_FLAG_ID");
				CWLog.d("ListenSpeakVideoActivity", "###### mBundle.getString(PlayerParams.KEY_PLAY_VUID)#######"+ bundle.getString("vuid"));
				CWLog.d("ListenSpeakVideoActivity", "###### mBundle.getString(PlayerParams.KEY_PLAY_UUID)#######" + bundle.getString("uuid"));
				videoPath = bundle.getString("path");
				// launchVodPlay stores 10000 here; the value is -1 when the key is missing.
				playMode= bundle.getInt("playMode", -1);
				skinVideoView = new com.lecloud.skin.videoview.control.SkinVodVideoView(this);
				videoView = skinVideoView;
				videoView.setVideoViewListener(viewListener);

				videoContainer = (RelativeLayout) findViewById(IdRes.videoContainer);

				buttonFlag =intent.getIntExtra("INTENT_FLAG_BTN", -1);

				RelativeLayout.LayoutParams videoLayout = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				videoLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
				// the player is added with a 16:9 layout
				videoContainer.addView((View) videoView,  VideoLayoutUtils.getVideoLayoutParams(VodPlayActivity.this, 16, 9));
				// a local path takes precedence over the bundle's video ids
				if (!TextUtils.isEmpty(videoPath)) {
					// launchVodPlay puts no "path" entry, so its launches take the else branch and
					// hand the whole bundle to the player.
					videoView.setDataSource(videoPath);
				}
				else{
				videoView.setDataSource(bundle);
				}
				
			}
		}
	}
	@Override
	protected void loadData() {}

	@Override
	protected void onResume() {
		// Each lifecycle callback runs the framework method first, then forwards to the player if
		// one was built.
		super.onResume();
		if (null != videoView)
			videoView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (null != videoView)
			videoView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (null != videoView)
			videoView.onDestroy();
	}
	
	
	/**
	 * The default back behaviour is not invoked, so whether the activity closes depends on
	 * goBackListener.
	 */
	@Override
	public void onBackPressed() {
		// Back goes through VodBackListener, so a result with state 0 is set before finishing.
		goBackListener.goBack();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (null != videoView)
		videoView.onConfigurationChanged(newConfig);
	}
	
	
	/**
	 * 播放状态回调的处理
	 */
	final void dispatchState(int state, Bundle extra) {
		// State 208 only starts the player. State 210 builds a fresh GraspStateView, so each 210
		// that arrives while buttonFlag is 0 adds another one. Other states are ignored.
		switch (state) {
			case 208:
				if (videoView != null) {
					videoView.onStart();
				}
				break;
			case 210:
				// grasp-state buttons are shown only when buttonFlag is 0
				GraspStateView graspState=new GraspStateView(this);
				RelativeLayout.LayoutParams graspParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				// the buttons anchor to the bottom-right corner
				graspParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				graspParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				// Choosing a state in this view finishes the activity through
				// GraspStateSelectListener.
				graspState.setOnGraspStateSelectListener(new GraspStateSelectListener(this));
			
				 if(buttonFlag==0)
				videoContainer.addView(graspState,graspParams);
				break;

		default:
			break;
		}
	}

	/**
	 * 播放状态的基本处理
	 */
	final void onPlaybackStateEvent(int state, Bundle bundle) {
	}

	/**
	 * 正常播放状态以外的事件处理
	 */
	final void onOtherStateEvent(int state, Bundle bundle) {
	}
}
