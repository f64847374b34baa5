/*
 * Hosts a Cordova web view that shows a local HTML page chosen by the intent's type: a video
 * explanation (0), a paper or a paper result (1), or the error book (2). The steps depend on each
 * other: init needs the webView that initEvent binds, and loadData needs the cordovaWebView that
 * init creates. loadData reads the intent extras, builds the progress request JSON and loads the
 * start URL. When the page reports that it has loaded, onLoadOver posts a delayed message to
 * ActivityHandler. Results return to the page through javascript: URLs. Page events from the event
 * bus save error-book entries, submit work, or set the title.
 */
package com.caldario.epaper.modules.cordva;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.caldario.eventbus.EventBusManager;
import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.cordva.net.PaperApiClient;
import com.caldario.epaper.modules.cordva.bean.AnswerSheet;
import com.caldario.epaper.modules.cordva.bean.ProgressInfo;
import com.caldario.epaper.modules.cordva.bean.VersionInfo;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.widget.CWDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

public class CordovaWebViewTestActivity extends BaseActivity {

	private CordovaWebView cordovaWebView;
	public SystemWebView webView = null;
	public final ArrayBlockingQueue<String> messageQueue = new ArrayBlockingQueue<String>(
			500);
	/**
	 * This stays the start URL when the intent type is not 0, 1 or 2, because loadData's switch
	 * replaces it only for those cases.
	 */
	public String startUrl = "file:///android_asset/err/app.html";

	DownloadInfo downloadInfo;
	Module module;
	String doWorkId;
	int sourceType;
	int position;

	String resourceFile;
	private ProgressInfo progressInfo;
	String requestJson;
	String paperJson;
	String teacherComment;
	private String title;
	/**
	 * These paging arguments go to the error-book list request as strings. Nothing in the class
	 * changes them, so only the first page of ten is ever requested.
	 */
	private String pageIndex = "1";
	private String pageSize = "10";
	String workId = "0";
	int workTime = 0;
	/**
	 * A value of -1 means the page has not reported a level. After a SetTitle event with level 0,
	 * the back key calls closeWin with the quoted title instead of leaving.
	 */
	long level = -1;
    /**
     * The title is wrapped in single quotes so it can be placed directly into a javascript: call
     * as a string literal.
     */
    String quotedTitle;
	String answersJson;

	/**
	 * Receives the delayed messages that onLoadOver posts; message codes are handled in
	 * ActivityHandler.
	 */
	private Handler activityHandler = new ActivityHandler(this);
	protected CordovaInterfaceImpl cordovaInterface = new TestCordovaInterface(
			this, this);
	
	Handler handler = new Handler();
	@Override
	protected int setView() {
		return LayoutIds.htmlactivity;
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initEvent() {
		webView = (SystemWebView) findViewById(IdRes.cordovaWebView);
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void init() {
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(this);
		SystemWebViewEngine webViewEngine = new SystemWebViewEngine(webView);
		cordovaWebView = new CordovaWebViewImpl(webViewEngine);
		cordovaWebView.init(cordovaInterface, parser.getPluginEntries(),
				parser.getPreferences());
		// The ticker first runs one second after init. onDestroy removes any pending run so it
		// does not fire after the activity is destroyed.
		handler.postDelayed(delayedLoadTask, 1000);
		setGoBackListener(new BackPressHandler(this));
	}
	
	/**
	 * This field is declared below init but is set at construction, so it is already non-null when
	 * init posts it.
	 */
	Runnable delayedLoadTask = new ElapsedTimeTicker(this);

	/**
	 * The checks run in order, so the title checks take priority over level and type. From the
	 * sample view it returns to error details, and from error details to the error book. At level
	 * 0 it asks the page to close its window. An error-book screen otherwise finishes, and every
	 * other case asks the user before exiting.
	 */
	@Override
	public void onBackPressed() {
		// 如果是举一反三, 则直接返回到错题详情页面
		if ("举一反三".equals(getTitleText()) && sourceType == 2) {
			webView.loadUrl("javascript:closeSample()");
			setTitleText("错题详情");
		} else if ("错题详情".equals(getTitleText())) {
			webView.loadUrl("javascript:closeWin()");
            setTitleText("错题本");
		} else if (level == 0) {
            webView.loadUrl("javascript:closeWin("+quotedTitle+")");
		} else if (sourceType == 2) {
			finish();
		} else {
			DialogUtil.showExitDialog(CordovaWebViewTestActivity.this);
		}
	}

	@Override
	protected void loadData() {
		Intent intent = getIntent();
		// A missing type gives -1. That matches no branch here or in onLoadOver, so no page is
		// selected and no data load is ever posted.
		sourceType = intent.getIntExtra("INTENT_FLAG_TYPE", -1);
		doWorkId = getIntent().getStringExtra("INTENT_FLAG_DO_WORK_ID");
		quotedTitle = intent.getStringExtra("INTENT_FLAG_SERVICE_TITLE");
		// If the extra is absent, string concatenation puts the text null between the quotes.
		quotedTitle = "'" + quotedTitle + "'";
		title = intent.getStringExtra("INTENT_FLAG_SERVICE_TITLE");
		// A doWorkId of "0" or an empty one is treated as absent. Null then selects paper.html
		// over paperResult.html and sends "0" as the progress name.
		if (doWorkId != null) {
			if (doWorkId.equals("0") || doWorkId.isEmpty()) {
				doWorkId = null;
			}
		}
		switch (sourceType) {
		case 0:
			startUrl = "file://" + PathUtils.getVideoDir()
					+ File.separator + "video.html";
			setTitleText(title);
			break;
		case 1:
			if (doWorkId == null) {
				startUrl = "file://" + PathUtils.getPaperDir()
						+ File.separator + "paper.html";
			} else {
				startUrl = "file://" + PathUtils.getPaperDir()
						+ File.separator + "paperResult.html";

			}
			setTitleText(title);
			break;
		case 2:
			startUrl = "file://" + PathUtils.getErrorBookDir()
					+ File.separator + "errorBook.html";
			title = "错题本";
			// The error book always uses this fixed title and ignores the intent's title.
			quotedTitle = "'错题本'";
			setTitleText(title);
			break;
		default:
			break;

		}

		downloadInfo = (DownloadInfo) intent
				.getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
		module = (Module) intent.getSerializableExtra("INTENT_FLAG_OBJ");
		workId = getIntent().getStringExtra("INTENT_FLAG_WORK_ID");

		position = getIntent().getIntExtra("INTENT_FLAG_POSITION", 0);
		teacherComment = getIntent().getStringExtra(
				"INTENT_FLAG_TEACHER_COMMENT");

		progressInfo = new ProgressInfo();
		progressInfo.setTimestamp(EApplication.currentUserId);
		if (module != null) {
			progressInfo.setRemark(module.getModuleInfo().getcId());
			progressInfo.setLevel(module.getModuleInfo().getModuleId());
		}

		if (doWorkId == null) {
			progressInfo.setName("0");
		} else {
			progressInfo.setName(doWorkId);
		}
		if (downloadInfo != null) {
			progressInfo.setUrl(downloadInfo.getUrl());
		}
		// The count is 2 when no workId was passed and 1 when one was.
		if (workId == null) {
			progressInfo.setCount(2);
		} else {
			progressInfo.setCount(1);
		}

		// This overwrites the timestamp set from currentUserId above, passing 0 as the default, so
		// only this value reaches requestJson.
		progressInfo.setTimestamp(CWSys.getSharedLong(
				"SHARE_PRE_CURR_LOGIN_USER", 0));
		// Serialized once here, so later changes to progressInfo are not sent.
		requestJson = new Gson().toJson(progressInfo);

		// resourceFile is set only when both extras exist and position is inside the resource
		// list. Otherwise it stays null and message 2 in ActivityHandler does nothing.
		if (downloadInfo != null && module != null) {
			if (position < module.getResourceList().size()) {
				Log.d("AppDebug", "#######workId########" + module.toString());
				Log.d("AppDebug", "#######position########" + position);
				resourceFile = PathUtils.getResourcePath(module
						.getResourceList().get(position).getResourceFile());

			}
		}
		// Needs cordovaWebView, which init creates, so init must run before loadData.
		cordovaWebView.loadUrl(startUrl);
		setupTeacherCommentButton();
	}

	final void loadResourceData(String resourceFile) {
		// The text is read asynchronously and delivered to QueryResultCallback, which receives
		// this activity.
		EpaperApi.getInstance().readTextFile(resourceFile, new QueryResultCallback(this));
	}

	@Override
	protected void onDestroy() {
		EventBusManager.getInstance().unregister(this);
		handler.removeCallbacks(delayedLoadTask);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 11:
			// Request 11 returns the id of a pending JavaScript callback. Rebuilding a
			// CallbackContext from that id sends the state back to that call. An empty id sends
			// nothing.
			String id = data.getStringExtra("INTENT_FLAG_ID");
			int state = data.getIntExtra("KEY_MASTER_STATE", 0);
			if (!id.isEmpty()) {
				CallbackContext callbackContext = new CallbackContext(
						id, cordovaWebView);
				callbackContext.success(state);
			}
			break;
		// 1007 is the request code used to open the result screen from a Submit event. If that
		// screen returns RESULT_OK, this page closes too.
		case 1007:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		}
	}

	/**
	 * Paper and video pages wait 2 s, then read the resource. The error book waits 3 s, then
	 * fetches its list. Other types post nothing.
	 */
	public void onLoadOver() {
		switch (sourceType) {
		case 0:
		case 1:
			activityHandler.sendEmptyMessageDelayed(2, 2000);
			break;
		case 2:
			activityHandler.sendEmptyMessageDelayed(1, 3000);
			break;
		}
	}

	public void onBackFinish() {

	}

	/**
	 * Uses the current user id and the fixed paging fields, and passes the literal "1".
	 * AnswerListCallback handles the reply.
	 */
	public void loadErrorBookList() {
		PaperApiClient.getInstance().getErrorBookList(
				"" + EApplication.currentUserId, pageIndex, pageSize, "1",
				new AnswerListCallback(this));
	}

	/**
	 * Handles page events from the event bus. The action field chooses between saving an
	 * error-book entry, submitting, and setting the title; other actions are ignored.
	 */
	public void onEventMainThread(PageInfo pageInfo) {
		CWLog.d("SUBMIT", "我在EVENT。BUFS中" + pageInfo.getData());
		String action = pageInfo.getAction();
		if ("AddErrorBook".equals(action)) {
			JSONObject bookObj;
			try {
				if (pageInfo.getData() != null) {
					// Each key is read with a getter that throws if it is missing, so one absent
					// field skips the whole save.
					bookObj = new JSONObject(pageInfo.getData());
					String resourceName = bookObj.getString("resourceName");
					int subjectId = bookObj.getInt("subjectId");
					String versionId = bookObj.getString("versionId");
					int moduleId = bookObj.getInt("moduleId");
					String cId = bookObj.getString("cId");
					String packageId = bookObj.getString("packageId");
					// This local shadows the field, so the saved entry uses the page's doWorkId
					// and not the intent's.
					String doWorkId = bookObj.getString("doWorkId");
					int typeId = bookObj.getInt("typeId");
					saveErrorBook("" + EApplication.currentUserId, doWorkId,
							typeId + "", packageId, cId, moduleId + "",
							versionId, resourceName, "1");
				}
			} catch (Exception ex) {
				ex.getStackTrace();
			}
		} else if ("Submit".equals(action)) {
			String workScore = pageInfo.getWorkScore();
			String  unFinishCount = pageInfo.getUnfinishedCount();
			// An unfinished count of "0" goes straight to the result screen with request code
			// 1007. Any other value, including null, shows the confirmation dialog first.
			if (unFinishCount!=null && unFinishCount.equals("0")) {
				VideoActivityLauncher.launchVideoExplainResult(
						StringResources.go_back, this,
						1007, sourceType, workId,
						downloadInfo, module, position, doWorkId,
						pageInfo.getData(), workTime,workScore);
			}else{
				showSubmitConfirm(this, "您还有"+unFinishCount+"道题目未完成，确定交卷吗？",pageInfo,workScore);
			}
		} else if ("SetTitle".equals(action)) {
			try {
				String jsonText = pageInfo.getData();
				JSONObject json = new JSONObject(jsonText);
				// Title and level change only when present, so a missing title keeps the previous
				// one before setTitleText runs.
				if (json.has("title")) {
					title = json.getString("title");
				}

				if (json.has("level")) {
					level = json.getLong("level");
				}

				setTitleText(title);
			} catch (Exception ex) {
				ex.getStackTrace();
			}
		}
	}

	/**
	 * resourceData travels with the callback so the answers can later be sent to the page together
	 * with it.
	 */
	void loadAnswersByWork(String answerKey, final String resourceData,
			int flag) {
		EpaperApi.getInstance().getAnswers(answerKey, flag,
				new JsonListCallback(this, resourceData));
	}

	/**
	 * Arguments are inserted into the script as raw text, so they must already be valid JavaScript
	 * or JSON. Type 0 calls setData with the request JSON, type 1 calls callback, and type 2 sends
	 * nothing here.
	 */
	void callJsCallback(String resourceData, String answersJson, String requestJson) {
		switch (sourceType) {
		case 0:
			if (answersJson != null) {
				webView.loadUrl("javascript:setData(" + resourceData + ","
						+ requestJson + "," + answersJson + ")");
			} else {
				webView.loadUrl("javascript:setData(" + resourceData + ","
						+ requestJson + ")");
			}

			break;
		case 1:
			if (answersJson != null) {
				webView.loadUrl("javascript:callback(" + resourceData + ","
						+ answersJson + ")");
			} else {
				webView.loadUrl("javascript:callback(" + resourceData + ")");
			}
			break;
		}

	}

	/**
	 * Fetches the questions for the given versions. PageAnswerMergeCallback receives the versions
	 * and the answer sheet to merge with them.
	 */
	public void submitAnswers(AnswerSheet answerSheet,
			List<VersionInfo> response) {
		PaperApiClient.getInstance().getQuestionsByVersions(response,
				new PageAnswerMergeCallback(this, response, answerSheet));
	}

	private void saveErrorBook(String userId, String doWorkId, String typeId,
			String packageId, String cId, String moduleId, String versionId,
			String resourceName, String errorLevel) {
		PaperApiClient.getInstance().submitWork(userId, doWorkId, typeId,
				packageId, cId, moduleId, versionId, resourceName, errorLevel,
				new NoOpCallback(this));
	}

	/**
	 * The right button is shown only for a non-empty comment. Otherwise it is left as the base
	 * activity set it.
	 */
	private void setupTeacherCommentButton() {
		if (teacherComment != null && teacherComment.length() > 0) {
			setRightBtnBG(DrawableRes.icon_teacher_comment);
			setRightBtnEnable(true);

			setRightBtnListener(new TeacherCommentClickListener(this));
		}
	}

	/**
	 * Cancel has no listener, so it only dismisses the dialog. OK passes the page event and score
	 * to ResultSaveClickListener.
	 */
	public void showSubmitConfirm(Activity context, String message,
			final PageInfo pageInfo,final String workScore) {
		CWDialog answeredQuestionErrorDialog = new CWDialog(context);
		answeredQuestionErrorDialog.setMessage(message);
		answeredQuestionErrorDialog.setNegativeButton(android.R.string.cancel, null).setPositiveButton(
				android.R.string.ok,
				new ResultSaveClickListener(this, context, pageInfo,workScore)).show();
	}
}
