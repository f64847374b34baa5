/*
 * Shows the score screen after a page submission and sends the answers to the server. loadData
 * reads the intent extras, including the answers JSON in jsonSource, and shows the time and a
 * score. For type 0 the score is a mastered percentage counted from the answers. For type 1 it is
 * the page's score, or the sum of the item scores when that is not positive. submitAnswer builds
 * an Answer with the work, class and user details, parses the answers for the type and hands
 * everything to EpaperApi. A success dialog then offers two ways to close.
 */
package com.caldario.epaper.modules.cordva;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.TempWorkAnswers;
import com.caldario.epaper.modules.epaper.bean.VideoExplainWorkAnswers;
import com.caldario.epaper.modules.epaper.launch.TimeFormatter;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.util.ScoreFormatter;
import com.caldario.epaper.util.RatioUtil;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CWDialog;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoExplainOnlineAnswerResultActivity extends BaseActivity {
	private TextView totalTimeView; // 做题总耗时
	private TextView scoreView; // 做题分数
	private DownloadInfo downloadInfo; // 资源下载任务
	private UserInfoBase userInfo; // 当前用户信息

	private int workTime = 0; // 做题耗时
	private String workId = "0";
	/**
	 * Created once per activity instance, so repeated submits from the same screen send the same
	 * request id.
	 */
	private String requestId = UUID.randomUUID().toString();
	// 用到的Gson
	private Gson gson = new Gson();

	Button submitButton;

	CWDialog progressDialog;

	private Module module;
	private int position;
	private String workScore = "0.0";
	private String doWorkId;
	private int type;
	String jsonSource;

	@Override
	protected int setView() {
		return LayoutIds.activity_video_explain_online_answer_result;
	}

	@Override
	protected void findViews() {
		// loadData writes to these views, so they must be found before it runs.
		totalTimeView = (TextView) findViewById(IdRes.show_total_time);
		submitButton = (Button) findViewById(IdRes.submit_btn);
		scoreView = (TextView) findViewById(IdRes.ls_result_score);
	}

	@Override
	protected void initEvent() {
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void init() {
		setTitleText("成绩");
		progressDialog = new CWDialog(this);
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		type = intent.getIntExtra("INTENT_FLAG_TYPE", -1);
		doWorkId = getIntent().getStringExtra("INTENT_FLAG_DO_WORK_ID");
		if (doWorkId != null) {
			// Only "0" counts as absent here. An empty string is kept, unlike in
			// CordovaWebViewTestActivity.
			if (doWorkId.equals("0")) {
				doWorkId = null;
			}
		}
		if (intent != null) {
			downloadInfo = (DownloadInfo) intent
					.getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
			module = (Module) intent
					.getSerializableExtra("INTENT_FLAG_OBJ");
			workId = intent.getStringExtra("INTENT_FLAG_WORK_ID");
			position = intent.getIntExtra("INTENT_FLAG_POSITION", 0);
			jsonSource = intent.getStringExtra("INTENT_FLAG_STR");
			workTime = intent.getIntExtra("INTENT_FLAG_WORK_TIME", 0);
			workScore = intent.getStringExtra("INTENT_FLAG_WORK_SCORE");
			Log.d("AppDebug", "########mJsonSource############" + jsonSource);
			totalTimeView.setText(TimeFormatter.formatTime(
					VideoExplainOnlineAnswerResultActivity.this, workTime));
			String scoreString = "0.0";
			float score = 0;
			// Any type other than 0 or 1 keeps the "0.0" text and a score of 0.
			switch (type) {
			case 0:
				// 获取分数
				score = calculateMasteredPercent(jsonSource);
				scoreString = ScoreFormatter.formatScore(score) + "%";
				break;
			case 1:
				// 获取分数
				if (Float.valueOf(workScore) <= 0) {
					score = sumScores(jsonSource);
					scoreString = getString(StringResources.speech_word_score,
							ScoreFormatter.formatScore(score));
				} else {
					scoreString = getString(StringResources.speech_word_score,
							workScore);
				}
				break;
			}
			SpannableString spanString = new SpannableString(scoreString);
			RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.0F);
			// The span covers every character except the last one, which keeps normal size. For
			// type 0 that last character is the percent sign.
			spanString.setSpan(sizeSpan, 0, spanString.length() - 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
			scoreView.setText(spanString);
		}
	}

	/**
	 * 提交答案 Method.
	 */
	public void submitAnswer(String jsonSource) {
		// 实体类转Json库GSON
		Gson gson = new Gson();
		Answer an = new Answer();
		// 读取用户保存的临时信息
		EApplication eApplication = (EApplication) getBaseApplication();
		Clazz clazz = eApplication.getDefaultClazz();
		this.userInfo = eApplication.getUserInfo();
		Log.d("AppDebug", "#######submit#########" + jsonSource);
		// If any required piece is missing, it returns without sending anything and without
		// showing a dialog.
		if (module == null || downloadInfo == null || clazz == null
				|| userInfo == null || jsonSource == null) {
			return;
		}
		// A null or empty workId is sent as "0".
		if (workId == null || workId.equals("")) {
			workId = "0";
		}
		an.setWorkId(workId);
		an.setWorkLong(workTime);
		an.setClassId(String.valueOf(clazz.getId()));
		an.setUserName(userInfo.getRealName());
		Type listType = null;
		List<TempWorkAnswers> source = new ArrayList<TempWorkAnswers>();
		List<VideoExplainWorkAnswers> target = new ArrayList<VideoExplainWorkAnswers>();
		// Type 1 parses the JSON as TempWorkAnswers and sends code 124. Every other type parses it
		// as VideoExplainWorkAnswers, scores it by mastered percent and sends code 123.
		if (type == 1) {
			// 根据泛型生成Type
			listType = new TempWorkAnswersListType(this).getType();
			// 将JSON数据转换为TempWorkAnswers列表
			source = gson.fromJson(jsonSource, listType);
			// A positive page score takes priority. Otherwise the item scores are summed. For
			// example, a page score of "0.0" with items 2 and 3.5 sends 5.5.
			if (workScore != null && Float.valueOf(workScore) > 0) {
				an.setActualScore(Float.valueOf(workScore));
			} else {
				an.setActualScore(sumScores(jsonSource));
			}
			// 提交答案
			EpaperApi.getInstance().submitWorkAnswers(getUserInfoBase().getUserId(), requestId, an,
					source, listType, downloadInfo, module, position, true,
					124, null, new SubmitWorkCallback(this, true));
		} else {
			listType = new VideoExplainWorkAnswersListType(this).getType();
			target = gson.fromJson(jsonSource, listType);
			float masteredPercent = calculateMasteredPercent(jsonSource);

			an.setActualScore(masteredPercent);
			// 提交答案
			EpaperApi.getInstance().submitWorkAnswers(getUserInfoBase().getUserId(), requestId, an,
					target, listType, downloadInfo, module, position, true,
					123, null, new SubmitWorkCallback(this, true));
		}
		Log.d("AppDebug", "#######start packSubmitAnswer#########");
	}

	/**
	 * 显示对话框，可用处理是否退出当前页 Method.
	 */
	final void showSubmitSuccessDialog() {
		progressDialog.setMessage(StringResources.submit_work_success);
		progressDialog.setCancelable(false);
		// setCancelable(false) forces a choice. look_detail runs FinishAndExitDialogListener and
		// i_know runs FinishDialogListener.
		progressDialog
				.setNegativeButton(StringResources.look_detail,
						new FinishAndExitDialogListener(this))
				.setPositiveButton(StringResources.i_know, new FinishDialogListener(this))
				.show();
	}

	/**
	 * Adds up getScore over the parsed list; a null or empty list gives 0. For example, scores 2,
	 * 3.5 and 1 give 6.5.
	 */
	private float sumScores(String jsonSource) {

		List<TempWorkAnswers> source = new ArrayList<TempWorkAnswers>();

		Type tempType = new TempWorkAnswersListTypeAlt(this).getType();

		List<TempWorkAnswers> scores = gson.fromJson(jsonSource, tempType);

		float sourceSum = 0;
		if (scores != null && scores.size() > 0) {
			for (int i = 0; i < scores.size(); i++) {
				TempWorkAnswers tempWorkAnswers = scores.get(i);
				sourceSum += tempWorkAnswers.getScore();
			}
		}
		return sourceSum;
	}

	private float calculateMasteredPercent(String jsonSource) {
		List<VideoExplainWorkAnswers> source = new ArrayList<VideoExplainWorkAnswers>();

		Type tempType = new VideoExplainWorkAnswersListTypeAlt(this).getType();

		List<VideoExplainWorkAnswers> videoExplainWorkAnswers = gson.fromJson(
				jsonSource, tempType);

		// 已掌握题目个数
		int masteredNumber = 0;
		// 未掌握题目个数
		int notMasteredNumber = 0;
		// Answers are counted only when the module id is 123, so any other module gets 0.
		if (module.getModuleInfo().getModuleId() == 123
				&& videoExplainWorkAnswers != null
				&& videoExplainWorkAnswers.size() > 0) {
			for (int i = 0; i < videoExplainWorkAnswers.size(); i++) {
				VideoExplainWorkAnswers videoAnswers = videoExplainWorkAnswers
						.get(i);

				if (module.getModuleInfo().getModuleId() == 123) {
					// Status 1 counts as mastered. Statuses 0 and 2 count as not mastered. Any
					// other status is left out of both counts and so out of the total.
					if (videoAnswers.getMasteredStatus() == 0) {
						notMasteredNumber += 1;
					} else if (videoAnswers.getMasteredStatus() == 1) {
						masteredNumber += 1;
					} else if (videoAnswers.getMasteredStatus() == 2) {
						notMasteredNumber += 1;
					}
				}
			}
		}

		int tempTotal = notMasteredNumber + masteredNumber;
		// A total of zero returns 0 without dividing. For statuses 1, 0, 1 and 2 the counts are 2
		// mastered out of 4.
		float result = tempTotal > 0 ? (float) RatioUtil.divide(masteredNumber,
				tempTotal, 2) : 0f;

		// The ratio is scaled to a percentage, so a ratio of 0.5 becomes 50.
		float mMasteredPercent = result * 100f;
		return mMasteredPercent;
	}

}
