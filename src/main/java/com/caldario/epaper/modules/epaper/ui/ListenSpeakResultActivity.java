/*
 * Shows the result of a listen-and-speak work (time spent and summed score) and submits it.
 * preCreate reads the download info, module, position, answers and optional existing Answer from
 * the intent, and init shows the time and total score. submitWork either builds a new Answer and
 * submits it through EpaperApi with a SubmitCallback, or schedules a SubmitTask when an Answer was
 * supplied. clearSavedState clears the saved progress stored under keys built by uuidKey,
 * questionNoKey, isDoRecordKey and timeKey. Each key ends with the user id, so users on one device
 * keep separate progress.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.ListenspeakAnswerInfo;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.epaper.launch.TimeFormatter;
import com.caldario.epaper.modules.me.util.ScoreFormatter;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.listener.GoBackListener;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.caldario.mobilelib.widget.CWDialog;

import java.io.Serializable;
import java.util.List;

public class ListenSpeakResultActivity extends BaseActivity
{

Button submitButton;

private TextView totalTimeView;

private TextView scoreView;

/**
 * Stays "0" unless the intent supplies a non-empty work id.
 */
private String workId = "0";

private DownloadInfo downloadInfo;

private Module module;

private int position;

private int workTime;

private List<WorkAnswers<ListenspeakAnswerInfo>> workAnswers;

private String extraStr;

/**
 * Null unless passed as INTENT_FLAG_TYPE, and which branch submitWork takes depends on that.
 */
Answer answer;

boolean autoSubmit;

boolean submitted = false;

Handler handler = new Handler();

/**
 * One instance serves both the hardware back key and the base class's back handling, so both
 * behave the same way.
 */
GoBackListener goBackListener = new BackPressListener(this);

@Override
protected void preCreate()
{
	super.preCreate();
	downloadInfo = (DownloadInfo) getIntent().getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
	module = (Module) getIntent().getSerializableExtra("INTENT_FLAG_OBJ");
	position = getIntent().getIntExtra("INTENT_FLAG_POSITION", 0);
	autoSubmit = getIntent().getBooleanExtra("INTENT_FLAG_ACTION", false);
	String work_id = getIntent().getStringExtra("INTENT_FLAG_WORK_ID");
	if (!TextUtils.isEmpty(work_id))
	{
		workId = work_id;
	}
	workTime = getIntent().getIntExtra("INTENT_FLAG_WORK_TIME", 0);
	extraStr = getIntent().getStringExtra("INTENT_FLAG_STR");
	// This is an unchecked cast. init and submitWork iterate this list, so the intent must supply
	// it.
	workAnswers = (List<WorkAnswers<ListenspeakAnswerInfo>>) getIntent().getSerializableExtra(
			"INTENT_FLAG_OBJ_LIST");
	answer = (Answer) getIntent().getSerializableExtra("INTENT_FLAG_TYPE");
}

@Override
protected int setView()
{
	return LayoutIds.listen_speak_result;
}

@Override
protected void loadData()
{
}

@Override
public void onBackPressed()
{
	goBackListener.goBack();
}

final void showExitConfirmDialog()
{
	CWDialog dialogPlus = new CWDialog(this);
	dialogPlus.setMessage(StringResources.confirm_no_submit_work);
	// The exit dialog can be cancelled, while the success dialog below cannot, which forces a
	// choice of one of its two buttons.
	dialogPlus.setCancelable(true);
	dialogPlus.setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok,
			new DismissAndFinishListener(this)).show();
}

final void showSubmitSuccessDialog()
{
	CWDialog dialogPlus = new CWDialog(this);
	dialogPlus.setMessage(StringResources.submit_work_success);
	dialogPlus.setCancelable(false);
	dialogPlus.setNegativeButton(StringResources.look_detail, new FinishAndRecordListener(this)).setPositiveButton(
			StringResources.i_know, new FinishOnClickListener(this)).show();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
	// Only an OK result for request code 1 triggers a submit, passed as not automatic.
	if (resultCode == RESULT_OK && requestCode == 1)
	{
		submitWork(false);
	}
}

@Override
protected void findViews()
{
	totalTimeView = (TextView) findViewById(IdRes.show_total_time);
	submitButton = (Button) findViewById(IdRes.submit_btn);
	scoreView = (TextView) findViewById(IdRes.ls_result_score);
}

@Override
protected void initEvent()
{
	submitButton.setOnClickListener(new SubmitClickListener(this));
	setGoBackListener(goBackListener);
}

@Override
protected void init()
{
	setTitleText("成绩");
	totalTimeView.setText(TimeFormatter.formatTime(this, workTime));
	float totalScore = 0;
	// The total is the plain sum of the per-answer scores, and an empty list gives 0.
	for (WorkAnswers<ListenspeakAnswerInfo> wk : workAnswers)
	{
		totalScore += wk.getScore();
	}

	String content = getString(StringResources.speech_word_score, ScoreFormatter.formatScore(totalScore));
	SpannableString span = new SpannableString(content);
	// The span ends one character short, so everything but the last character is doubled in size.
	// With a 5-character text, characters 0 to 3 are enlarged.
	span.setSpan(new RelativeSizeSpan(2), 0, span.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	scoreView.setText(span);
}

final void submitWork(final boolean autoSubmit)
{
	showCricleProgress();
	// A newly built Answer goes straight to EpaperApi, and a supplied one is submitted by
	// SubmitTask through TaskExecutor.
	if (answer == null)
	{
		answer = new Answer();
		// This repeats the sum from init so that the submitted score matches the one shown.
		float actualScore = 0;
		for (WorkAnswers<ListenspeakAnswerInfo> wk : workAnswers)
		{
			actualScore += wk.getScore();
		}
		answer.setActualScore(actualScore);
		answer.setWorkLong(workTime);

		String classId;
		// The class id is set only when a default class exists, otherwise it is left unset.
		if (EApplication.getInstance().getDefaultClazz() != null)
		{
			classId = String.valueOf(EApplication.getInstance().getDefaultClazz().getId());
			answer.setClassId(classId);
		}
		// Uses the same empty-to-"0" rule as preCreate, so this matches the workId field.
		String work_id = getIntent().getStringExtra("INTENT_FLAG_WORK_ID");
		if (TextUtils.isEmpty(work_id))
		{
			work_id = "0";
		}
		answer.setWorkId(work_id);
		EpaperApi.getInstance().submitWork(getUserInfoBase().getUserId(), extraStr, answer, workAnswers,
				new AnswerListTypeToken(this).getType(), downloadInfo, module, position, true,
				15, null, new SubmitCallback(this, autoSubmit));
	}
	else
	{
		TaskExecutor.getInstance().execute(new SubmitTask(this, autoSubmit), 10);
	}
}

final void clearSavedState()
{
	String answerRecordKey = PathUtils.getShareKey(downloadInfo, module, position, workId, extraStr,
			"SHARE_KEY_ANSWER_RECORD");
	// Writing null into the cache clears the saved answer record.
	CacheManager.getInstance().putCache(answerRecordKey, (Serializable) null);

	// The saved uuid, question number, record flag and time are reset so that the next attempt
	// starts fresh.
	CWSys.setSharedString(uuidKey(), null);
	CWSys.setSharedInt(questionNoKey(), 0);
	CacheManager.getInstance().putCache(isDoRecordKey(), (Serializable) null);
	CWSys.setSharedInt(timeKey(), 0);
}

protected String uuidKey()
{
	// Unlike the other keys, this one is built with getWorkShareKey and leaves out extraStr.
	return PathUtils.getWorkShareKey(downloadInfo, module, position, workId, "SHARE_KEY_DO_WORK_UUID") + "_"
			+ getUserInfoBase().getUserId();
}

protected String questionNoKey()
{
	return PathUtils.getShareKey(downloadInfo, module, position, workId, extraStr, "SHARE_KEY_QUESTION_NO") + "_"
			+ getUserInfoBase().getUserId();
}

protected String isDoRecordKey()
{
	// This key uses "0" instead of workId, so the flag is shared by every work id for the same
	// download, module and position.
	return PathUtils.getShareKey(downloadInfo, module, position, "0", extraStr, "SHARE_KEY_IS_DO_RECORD") + "_"
			+ getUserInfoBase().getUserId();
}

protected String timeKey()
{
	return PathUtils.getShareKey(downloadInfo, module, position, workId, extraStr, "SHARE_KEY_TIME") + "_"
			+ getUserInfoBase().getUserId();
}
}
