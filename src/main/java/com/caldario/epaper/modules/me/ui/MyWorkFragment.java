/*
 * Shows the current user's homework as an always-expanded list with pull-to-refresh paging,
 * unread-message and download badges, and opens a tapped homework item in the matching activity.
 * At creation it shows any cached list, then refreshes from the network after a short delay. Each
 * page is post-processed on a background task before being merged into the shared `works` list
 * that the adapter displays. Tapping a child either toggles its checked state, reopens a submitted
 * answer package, downloads a missing one, or reads the package's JSON descriptors to pick a
 * module and resource index before launching. EventBus events and broadcasts update download
 * state, scores, the list and the message count.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.ModuleInfo;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.me.adapter.WorkAdapter;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.me.util.HomeworkSubmitter;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.epaper.modules.msg.bean.MessageCount;
import com.caldario.epaper.modules.msg.dao.MsgDao;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.epaper.ui.BaseFragment;
import com.caldario.epaper.util.BaseCallBack;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.AnswerDialog;
import com.caldario.epaper.widget.OnFooterRefreshListener;
import com.caldario.epaper.widget.OnHeaderRefreshListener;
import com.caldario.epaper.widget.PullToRefreshView;
import com.caldario.eventbus.EventBusManager;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.caldario.mobilelib.widget.IndicateText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for list clicks and pull gestures, so the refresh callbacks and the
 * child-click routing all share the same `works`, `pageIndex` and `isRefresh` state.
 */
public class MyWorkFragment extends BaseFragment implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {

	private final int defaultType = 2;
	Activity activity;
	IndicateText downloadingCountView;
	IndicateText msgCountView;
	TextView downloadingText;
	private ImageView msgIcon;
	private View scanButton;
	private TextView titleView;
	private ExpandableListView listView;
	/** 下载动画 **/
	ImageView downloadAnimView;
	PullToRefreshView refreshView;
	private View noDataView;
	private ImageView noDataImage;
	private AnimationDrawable loadingAnimation;

	WorkAdapter workAdapter;
	/**
	 * The adapter holds this exact list instance from `initData` onward. It must only be mutated
	 * with clear, add and set, never reassigned, or the adapter would keep showing the old list.
	 */
	List<MyWork> works = new ArrayList<MyWork>();
	private final int firstPage = 1;
	/**
	 * Holds the next page to request: `loadWorks(true)` resets it to 1, and every successful load
	 * increments it, so after a refresh the next footer pull asks for page 2.
	 */
	private int pageIndex = firstPage;
	/**
	 * Records whether the request in flight is a refresh (replace and cache the list) or a
	 * load-more (append). `onWorksLoaded` and `refreshList` read it after the response arrives.
	 */
	boolean isRefresh = true;
	/**
	 * Used only to delay the first network refresh in `scheduleRefresh`.
	 */
	private Handler delayHandler = new Handler();
	/**
	 * Any message posted here redraws the list, expands its groups and updates the empty view on
	 * the thread that owns the handler.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshList();
		}
	};

	private View goToBookdeskLayout, joinClassLayout;
	private TextView joinClassButton, joinClassTipText, goToBookdeskButton;
	private EApplication application;
	private DownloadManager downloadManager;
	int unreadMsgCount;

	/**
	 * Routes the header and empty-state buttons to their screens. Each launch passes
	 * `StringResources.go_back` as the first argument.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case IdRes.my_work_iv_msg:
				ActivityLauncher.startMessageBox(StringResources.go_back, activity, 1,
						new int[] { 2 });
				break;
			case IdRes.my_work_tv_downing:
				ActivityLauncher.startDownloadManage(StringResources.go_back, activity);
				break;
			case IdRes.iv_my_work_scan:
				ActivityLauncher.startScanJoinClass(StringResources.go_back, activity);
				break;
			case IdRes.btn_join_class:
				ActivityLauncher.startIntroduceClass(StringResources.go_back, activity);
				break;
			case IdRes.btn_go_to_bookdesk:
				ActivityLauncher.startBookDesk(StringResources.go_back, activity);
				break;
			case IdRes.tv_join_class_top:
				ActivityLauncher.startManageClass(StringResources.go_back, activity);
				break;

			default:
				break;
			}
		}
	};

	public static MyWorkFragment newInstance() {
		return new MyWorkFragment();
	}

	/**
	 * Runs on every return to the screen, so item states, the unread badge and the empty-state
	 * layout reflect changes made in other screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshWorkState();
		loadUnreadMsgCount();
		updateEmptyView();
	}

	/**
	 * Hops through `TaskExecutor` and back onto the UI thread before notifying the adapter.
	 * Because of this, the redraw happens after the current callback finishes instead of inside
	 * it.
	 */
	private void refreshWorkState() {
		TaskExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						workAdapter.notifyDataSetChanged();
					}
				});
			}
		}, 10);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters. Views must exist before listeners are bound, `initData` needs
		// `activity` from `onAttach` and the list view, and `initPushRegistration` fills `works`
		// through the adapter that `initData` created.
		View view = inflater
				.inflate(LayoutIds.fragment_my_work, container, false);
		initViews(view);
		bindListeners();
		initData();
		initPushRegistration();
		registerBroadcastReceiver();
		return view;
	}

	protected void initViews(View v) {
		msgIcon = (ImageView) v.findViewById(IdRes.my_work_iv_msg);
		downloadingText = (TextView) v.findViewById(IdRes.my_work_tv_downing);
		downloadingCountView = (IndicateText) v
				.findViewById(IdRes.my_work_downing_count);
		msgCountView = (IndicateText) v.findViewById(IdRes.my_work_msg_count);
		scanButton = v.findViewById(IdRes.iv_my_work_scan);
		refreshView = (PullToRefreshView) v
				.findViewById(IdRes.my_work_refresh_view);
		listView = (ExpandableListView) v.findViewById(IdRes.my_work_exlistv);

		noDataView = v.findViewById(IdRes.no_data);
		noDataImage = (ImageView) v.findViewById(IdRes.no_data_iv);
		// Expects the empty-state image's drawable to be an `AnimationDrawable`. `refreshList`
		// starts it when the list is empty and stops it otherwise.
		loadingAnimation = (AnimationDrawable) noDataImage.getDrawable();

		titleView = (TextView) v.findViewById(IdRes.my_work_title);
		downloadAnimView = (ImageView) v.findViewById(IdRes.img_download_anim);
		joinClassButton = (TextView) v.findViewById(IdRes.btn_join_class);
		goToBookdeskButton = (TextView) v.findViewById(IdRes.btn_go_to_bookdesk);
		goToBookdeskLayout = v.findViewById(IdRes.handle_go_to_bookdesk);
		joinClassLayout = v.findViewById(IdRes.handle_join_class);
		joinClassTipText = (TextView) v.findViewById(IdRes.tv_join_class_top);
		spaceView = v.findViewById(IdRes.item_my_group_space);
	}

	protected void bindListeners() {
		msgIcon.setOnClickListener(clickListener);
		downloadingText.setOnClickListener(clickListener);
		scanButton.setOnClickListener(clickListener);
		joinClassButton.setOnClickListener(clickListener);
		goToBookdeskButton.setOnClickListener(clickListener);
		joinClassTipText.setOnClickListener(clickListener);
		// List clicks go to this fragment's `onGroupClick` and `onChildClick`. Pull gestures go to
		// `onHeaderRefresh` (refresh) and `onFooterRefresh` (next page).
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Registers with the event bus so `onEventMainThread` receives `DownloadEvent` and `Answer`
	 * events. `onDestroy` unregisters it.
	 */
	protected void initData() {
		application = (EApplication) activity.getApplication();
		EventBusManager.getInstance().register(this);
		works = new ArrayList<MyWork>();
		// Adds a blank header passed with `false` so it cannot be selected. It is added before
		// `setAdapter` because older platform versions reject headers added after an adapter is
		// set.
		listView.addHeaderView(new View(activity), null, false);
		workAdapter = new WorkAdapter(activity, this, works);
		listView.setAdapter(workAdapter);
		downloadManager = DownloadManager.getInstance();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadWorks(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadWorks(false);
	}

	/**
	 * Returning true consumes every group click, so groups never collapse. `refreshList` expands
	 * them all after each update.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

	/**
	 * A tap on an already-checked item only unchecks it. Otherwise the choice depends on whether
	 * the item was submitted and on its module id. Module 10 marks it checked. Modules 15, 123 and
	 * 124 reopen the local answer package or download it. Items that were not submitted go through
	 * `startWork`. Returns false so the list still handles the click.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		MyWork w = works.get(groupPosition);
		WorkContents content = w.getWorkContents().get(childPosition);
		if (content.isCheck()) {
			content.setIsCheck(false);
			workAdapter.notifyDataSetChanged();
		} else {
			// Remembered so `buildFlyAnimation` can start its vertical travel from this row's
			// position on screen.
			lastClickedView = v;
			if (content.getSubmitCount() > 0) {
				if (content.getModuleId() == 10) {
					content.setIsCheck(true);
					workAdapter.notifyDataSetChanged();
				} else if (content.getModuleId() == 15
						|| content.getModuleId() == 123
						|| content.getModuleId() == 124) {
					// The package folder missing on disk means the content package itself is not
					// present, so the item is sent through `startWork` instead of reopening an
					// answer.
					String packageFolder = PathUtils.getFilePath(
							content.getPackageId(), content.getcId());
					File diskfile = new File(packageFolder);
					if (diskfile.exists()) {
						Module cm = new Module();
						String url = content.getDoWorkPackageUrl();
						if (!TextUtils.isEmpty(url)) {
							// Takes the file name between the last '/' and the last '.' as the
							// answer folder name. For example, ".../ans/pkg42.zip" gives "pkg42",
							// so the local answer JSON is expected at the answer root +
							// "/pkg42/main.json". This relies on the last '.' coming after the
							// last '/'.
							int first = url.lastIndexOf("/");
							int last = url.lastIndexOf(".");
							String subUrl = url.substring(first + 1, last);
							String fileFolder = PathUtils.getAnswerRootPath()
									+ File.separator + subUrl;
							String localFile = fileFolder + File.separator
									+ "main.json";
							File f = new File(localFile);
							// When the answer JSON is present, it builds a single-resource
							// `Module` pointing at it, so the viewer opens the local answer
							// without reading the package's module list.
							if (f.exists()) {
								DownloadInfo info = new DownloadInfo();
								info.setPackageId(content.getPackageId());
								info.setCatalogueId(content.getcId());
								ModuleInfo mf = new ModuleInfo();
								mf.setModuleId(content.getModuleId());
								mf.setcId(content.getcId());
								cm.setModuleInfo(mf);

								ModuleContent r = new ModuleContent();
								r.setResourceFile(localFile);
								r.setResourceName(content.getResourceName());
								r.setResourceType(content.getResourceType());
								r.setVersionId(content.getVersionId());
								r.setParentVersionId(content
										.getParentVersionId());
								List<ModuleContent> rs = new ArrayList<ModuleContent>();
								rs.add(r);
								cm.setResourceList(rs);
								// Modules 123 and 124 go through `openAfterFetch`, which rereads
								// the package descriptor and module list before launching. Module
								// 15 opens the answer browser directly with the derived folder
								// name.
								if (content.getModuleId() == 123
										|| content.getModuleId() == 124) {
									openAfterFetch(info, content.getDoWorkId(),
											content.getModuleId(),
											content.getCommentContent(),
											content.getResourceName(), content);
								} else {
									ActivityLauncher
											.startDoWorkBrowserWithIds(StringResources.go_back,
													activity, 2, info, cm, 0,
											subUrl, content.getDoWorkId(),
											content.getCheckedResource());
								}
							} else {
								// The answer package has not been downloaded yet. The download is
								// started, and `DownloadEvent` updates will refresh the item's
								// state.
								startDownload(content);
							}
						} else {
							showToastError(StringResources.file_no_exist);
						}
					} else {
						startWork(w.getServiceType(), w.getWorkId(), content,
								w.getDoWorkId(), w.getClassId());
					}
				}
			} else {
				startWork(w.getServiceType(), w.getWorkId(), content,
						w.getDoWorkId(), w.getClassId());
			}
		}
		return false;
	}

	/**
	 * Keys the download by package and catalogue id, which is how `updateDownloadState` later
	 * finds the matching items. The hash is the MD5 of the answer-package URL.
	 */
	private void startDownload(WorkContents content) {
		DownloadInfo info = new DownloadInfo();
		info.setPackageId(content.getPackageId());
		info.setCatalogueId(content.getcId());
		info.setUrl(content.getDoWorkPackageUrl());
		info.setHash(HashUtil.md5(content.getDoWorkPackageUrl()));
		info.setStatus(1);
		downloadManager.start(info);
		showToastInfo(StringResources.loading_work);
	}

	private View lastClickedView;

	/**
	 * 更新下载进度
	 * 
	 * @param event
	 */
	public void onEventMainThread(DownloadEvent event) {
		DownloadInfo info = event.getDownloadInfo();
		if (info != null) {
			refreshWorkState();
			updateDownloadState(info);
		}
	}

	/**
	 * Applies the event's status to every item in every work that matches its catalogue and
	 * package ids. Items already at that status are skipped. The adapter is notified once, and
	 * only if something changed.
	 */
	private void updateDownloadState(DownloadInfo info) {
		boolean updateUI = false;
		for (MyWork work : works) {
			List<WorkContents> contents = work.getWorkContents();
			for (WorkContents wc : contents) {
				int downStatus = info.getStatus();
				if (downStatus == wc.getDownloadStatus()) {
					continue;
				}
				// An item matches only if, besides the ids, the event either carries a download
				// URL or has the same URL as the item's answer package. This keeps content
				// downloads and answer downloads for the same package apart.
				if (wc.getcId().equals(info.getCatalogueId())
						&& wc.getPackageId().equals(info.getPackageId())) {
					if (!TextUtils.isEmpty(info.getDownloadUrl())
							|| info.getUrl().equals(wc.getDoWorkPackageUrl())) {
						updateUI = true;
						wc.setDownloadStatus(downStatus);
					}
				}
			}
		}
		if (updateUI) {
			workAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Logs the push registration id, then shows any cached list immediately. A network refresh is
	 * scheduled whether or not the cache read succeeds.
	 */
	private void initPushRegistration() {
		String rId = JPushInterface.getRegistrationID(activity);
		CWLog.d("TAT", "注册ID=====================" + rId);
		CacheManager.getInstance().getCache("SHARE_KEY_NOTIFICATION_LIST", new BaseCallBack() {

			@SuppressWarnings("unchecked")
			@Override
			public void success(Object data) {
				// 先显示缓存的作业，再刷新
				if (data instanceof List) {
					works.clear();
					works.addAll((List<MyWork>) data);
					refreshList();
				}
				scheduleRefresh();
			}

			@Override
			public void failure(int errorCode, Object data) {
				scheduleRefresh();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
		unregisterBroadcastReceiver();
	}

	/**
	 * A refresh resets paging to the first page. A load-more keeps the current `pageIndex`, which
	 * the last successful load already advanced.
	 */
	private void loadWorks(boolean isRefresh) {
		this.isRefresh = isRefresh;
		if (this.isRefresh) {
			pageIndex = firstPage;
		}
		requestWorkList();
	}

	/**
	 * Finds the work and item that a finished answer belongs to, using probe objects and
	 * `indexOf`. The work probe carries only the work id, and the item probe carries package,
	 * catalogue, version and parent version ids, so matching depends on how those classes define
	 * equality.
	 */
	public void onEventMainThread(Answer answer) {
		MyWork mw = new MyWork();
		mw.setWorkId(answer.getWorkId());
		int index = works.indexOf(mw);
		if (index != -1) {
			MyWork work = works.get(index);
			List<WorkContents> contents = work.getWorkContents();
			WorkContents c = new WorkContents();
			c.setPackageId(answer.getPackageId());
			c.setcId(answer.getcId());
			c.setVersionId(answer.getVersionId());
			c.setParentVersionId(answer.getParentVersionId());
			int cIndex = contents.indexOf(c);
			if (cIndex != -1) {
				float score = answer.getActualScore();
				WorkContents content = contents.get(cIndex);
				boolean isSubmitted = false;
				// A submission increases the item's submit count and stores the new answer-package
				// URL and do-work id, so the next tap reopens this answer instead of starting
				// fresh.
				if (answer.getSubmitStatus() == HomeworkSubmitter.STATUS_SUBMITTED) {
					content.setSubmitCount(content.getSubmitCount() + 1);
					content.setDoWorkPackageUrl(answer
							.getDoWorkPackageUrl());
					content.setDoWorkId(answer.getDoWorkId());
					isSubmitted = true;
				}
				// Only a higher score replaces the stored one. For example, a stored 80 with a new
				// 75 leaves 80, and without a submission nothing is redrawn.
				boolean betterScore = score > content.getActualScore();
				if (betterScore) {
					content.setActualScore(score);
				}
				boolean isChanged = isSubmitted || betterScore;
				if (isChanged) {
					contents.set(cIndex, content);
					work.setWorkContents(contents);
					works.set(index, work);
					workAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Looks up the service entry equal to a probe with this type. A found entry decides by its
	 * expired flag. If none is found, type 0 is allowed. Any other type keeps the probe, which is
	 * marked expired, so the expired dialog is shown and false is returned.
	 */
	private boolean checkServiceAvailable(int serviceType) {
		List<ServiceDetail> services = application.getServiceDetailList();
		ServiceDetail sd = new ServiceDetail();
		sd.setServiceType(serviceType);
		sd.setbExpired(true);
		int sIndex = -1;
		if (services == null) {
			sIndex = -1;
		} else {
			sIndex = services.indexOf(sd);
		}
		if (sIndex >= 0) {
			sd = services.get(sIndex);
		} else {
			if (serviceType == 0) {
				return true;
			}
		}
		boolean available = false;
		if (!sd.isbExpired()) {
			available = true;
		} else {
			DialogUtil.showServiceExpiredDialog(activity, serviceType, "");
			available = false;
		}
		return available;
	}

	/**
	 * Runs on the UI thread after `processWorksAsync`. A refresh replaces the list and writes it
	 * to the cache, while a load-more appends, so the cache holds only what the last refresh
	 * loaded.
	 */
	private void onWorksLoaded(List<MyWork> myWorks) {
		if (isRefresh) {
			works.clear();
		}
		pageIndex++;
		works.addAll(myWorks);
		refreshList();
		if (isRefresh) {
			CacheManager.getInstance().putCache("SHARE_KEY_NOTIFICATION_LIST", (Serializable) works);
		}
	}

	/**
	 * 刷新作业列表
	 */
	final void refreshList() {
		// Ends both pull indicators before redrawing, so the header or footer spinner stops
		// whether the request succeeded or failed.
		refreshView.stopRefresh();
		refreshView.stopLoadMore();
		workAdapter.notifyDataSetChanged();
		for (int i = 0; i < workAdapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		updateEmptyView();
		// An empty list disables load-more. Load-more is switched back on only by a refresh that
		// returned at least 10 works, which is the page size used in `requestWorkList`.
		if (works.isEmpty()) {
			loadingAnimation.start();
			refreshView.setEnablePullLoadMoreDataStatus(false);
		} else {
			loadingAnimation.stop();
			if (isRefresh && works.size() >= 10) {
				refreshView.setEnablePullLoadMoreDataStatus(true);
			}
		}
	}

	/**
	 * 获取我的作业
	 */
	private void requestWorkList() {
		// Pages are 10 items long. A response shorter than that means there is no further page, so
		// load-more is turned off before processing.
		int size = 10;
		EpaperApi.getInstance().getMyWork(EApplication.currentUserId, pageIndex, size,
				new BaseCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						List<MyWork> workList = (List<MyWork>) data;
						if (workList.size() < 10) {
							refreshView.setEnablePullLoadMoreDataStatus(false);
						}
						processWorksAsync(workList);
					}

					@Override
					public void failure(int errorCode, Object data) {
						refreshList();
					}
				});
	}

	/**
	 * Walks every item on a background task and attaches answer data to module 15 items whose
	 * package folder exists. It then merges the page on the UI thread, because `works` and the
	 * adapter must only change there.
	 */
	private void processWorksAsync(final List<MyWork> workList) {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				for (MyWork work : workList) {
					List<WorkContents> contents = work.getWorkContents();
					for (WorkContents content : contents) {
						String packageFolder = PathUtils
								.getFilePath(content.getPackageId(), content.getcId());
						int moduleId = content.getModuleId();
						File f = new File(packageFolder);
						if (f.exists() && (moduleId == 15)) {
							setDoworkPackageUrl(content);// 对已完成的作业，设置答案地址
						}
					}
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onWorksLoaded(workList);
					}
				});
			}
		}, 10);
	}

	/**
	 * Waits 500 ms before the first refresh, so the cached list drawn just before stays visible
	 * while the network request runs.
	 */
	final void scheduleRefresh() {
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadWorks(true);
			}
		}, 500L);
	}

	private void loadContentFile(String doworkInfo) {
		EpaperApi.getInstance().getDoWorkContent(doworkInfo, new BaseCallBack() {

			@Override
			public void success(Object data) {

			}

			@Override
			public void failure(int errorCode, Object data) {

			}
		});
	}

	/**
	 * 开始作业
	 */
	public void startWork(final int serviceType, final String workId,
			final WorkContents content, final String doWorkId,
			final String departmentId) {
		// Stops before any file work if the service is unavailable. In that case
		// `checkServiceAvailable` has already shown the expired dialog.
		if (!checkServiceAvailable(serviceType)) {
			return;
		}
		// The descriptor lookup starts from a background task. The `DownloadInfo` carries only
		// package and catalogue ids, which `DialogUtil.isDownloadIncomplete` and the launched
		// screens use later.
		TaskExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				DownloadInfo downloadInfo = new DownloadInfo();
				downloadInfo.setPackageId(content.getPackageId());
				downloadInfo.setCatalogueId(content.getcId());
				fetchAndOpen(workId, content, downloadInfo, doWorkId,
						departmentId);
			}
		}, 10);
	}

	final void loadPackage(final String workId, final String packageId,
			final String cId) {
		EpaperApi.getInstance().getPackageInfo(packageId, cId, new BaseCallBack() {

			@Override
			public void success(Object data) {

			}

			@Override
			public void failure(int errorCode, Object data) {

			}
		});
	}

	/**
	 * Reads the package's main descriptor and continues only if at least one of its module entries
	 * is non-null and valid. The descriptor names the module-list file passed to `openModule`.
	 * Read failures are ignored.
	 */
	private void fetchAndOpen(final String workId, final WorkContents content,
			final DownloadInfo info, final String doWorkId,
			final String departmentId) {
		String packageFolder = PathUtils.getMainPath(content.getPackageId(),
				content.getcId());
		EpaperApi.getInstance().readJsonFile(packageFolder, Main.class,
				new BaseCallBack() {

					@Override
					public void success(Object data) {
						Main result = (Main) data;
						List<ModuleInfo> infos = result.getModuleInfoList();
						boolean hasValid = false;
						for (ModuleInfo mf : infos) {
							if (mf != null && mf.isValid()) {
								hasValid = true;
								break;
							}
						}
						if (hasValid) {
							openModule(workId, content, info, result.getCatalogueFile(), "",
									doWorkId, departmentId);
						} else {
							showToastError(StringResources.file_invalid);
						}
					}

					@Override
					public void failure(int errorCode, Object data) {
					}
				});
	}

	/**
	 * 开始作业
	 */
	final void openModule(final String workId, final WorkContents content,
			final DownloadInfo info, final String moduleFileName,
			final String subUrl, final String doWorkId, final String refId) {
		// The module-list file lives in the shared do-work module folder under the name taken from
		// the package descriptor.
		String path = PathUtils.getDoWorkModuleFolder() + File.separator + moduleFileName;
		Type type = new TypeToken<List<Module>>() {
		}.getType();
		EpaperApi.getInstance().readJsonFile(path, type,
				new BaseCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						List<Module> moduleList = (List<Module>) data;
						// No match leaves `cm` null and the index at -1. `openWorkPackage` then
						// opens nothing except for modules 5 and 9, which handle a missing
						// resource themselves.
						Module cm = findMatchingModule(moduleList, content);
						int index = findResourceIndex(cm, content);
						openWorkPackage(workId, content, info, cm, index,
								subUrl, doWorkId, refId);
					}

					@Override
					public void failure(int errorCode, Object data) {
					}
				});
	}

	/**
	 * Returns the first module with the item's module id that has a resource with the same version
	 * and parent version. Module 10 also accepts a resource whose version is "0" under the same
	 * parent version.
	 */
	private Module findMatchingModule(
			List<Module> moduleList, WorkContents content) {
		for (Module cm : moduleList) {
			if (cm.getModuleInfo().getModuleId() == content.getModuleId()) {
				if (cm != null) {
					List<ModuleContent> res = cm.getResourceList();
					for (int k = 0; k < res.size(); k++) {
						ModuleContent r = res.get(k);
						if (cm.getModuleInfo().getModuleId() == 10) {
							if (r.getVersionId().equals(content.getVersionId())
									&& r.getParentVersionId().equals(
											content.getParentVersionId())) {
								return cm;
							}
							if (r.getParentVersionId().equals(
									content.getParentVersionId())
									&& r.getVersionId().equals("0")) {
								return cm;
							}
						} else {
							if (r.getVersionId()
									.equals(content.getVersionId())
									&& r.getParentVersionId().equals(
											content.getParentVersionId())) {
								return cm;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Mirrors `findMatchingModule` but returns the resource's position. For module 10, the "0"
	 * fallback applies only when the item's own version equals its parent version. For example,
	 * item A/A with resource 0/A matches at that resource's index.
	 */
	private int findResourceIndex(Module cm,
			WorkContents content) {
		if (cm != null) {
			List<ModuleContent> res = cm.getResourceList();
			for (int k = 0; k < res.size(); k++) {
				ModuleContent r = res.get(k);
				if (cm.getModuleInfo().getModuleId() == 10) {
					if (r.getVersionId().equals(content.getVersionId())
							&& r.getParentVersionId().equals(
									content.getParentVersionId())) {
						return k;
					}
					if (content.getVersionId().equals(
							content.getParentVersionId())
							&& r.getParentVersionId().equals(
									content.getParentVersionId())
							&& r.getVersionId().equals("0")) {
						return k;
					}
				} else {
					if (r.getVersionId().equals(content.getVersionId())
							&& r.getParentVersionId().equals(
									content.getParentVersionId())) {
						return k;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Launches the screen for the item's module id. A resource index is required, except for
	 * modules 5 and 9, which show an offline-answer alert when nothing usable is found.
	 */
	private void openWorkPackage(final String workId, final WorkContents content,
			final DownloadInfo info, final Module cm, final int index,
			final String subUrl, String doWorkId, String refId) {
		int moduleId = content.getModuleId();
		if (index > -1 || (moduleId == 9 || moduleId == 5)) {

			loadContentFile(workId);
			if (moduleId == 7) {
				ActivityLauncher.startDoWorkBrowser(StringResources.go_back, activity, 1,
						info, cm, index);
			} else if (moduleId == 5) {// 测试题没有本地答案
				// Module 5 opens only when the resource file is already on disk. Otherwise the
				// alert is shown.
				if (index > -1) {
					List<ModuleContent> resources = cm.getResourceList();
					String local = PathUtils.getResourcePath(resources.get(index)
							.getResourceFile());
					File f = new File(local);
					if (f.exists()) {
						ActivityLauncher.startTheHearing(StringResources.go_back, activity,
								info, cm, index);
					} else {
						showToastAlert(StringResources.offline_answer);
					}
				} else {
					showToastAlert(StringResources.offline_answer);
				}

			} else if (moduleId == 10) {
				// Module 10 first checks that the package download is complete, then reads the
				// item's requirement JSON to choose between the answer dialog, sentence reading
				// and word reading, always with a limit of 23.
				if (DialogUtil.isDownloadIncomplete(info)) {
					DialogUtil.showDownloadIncomplete(activity);
				} else {
					List<ModuleContent> res = cm.getResourceList();
					ModuleContent r = res.get(index);
					String resourceType = r.getResourceType();
					RequirementContent rc = null;
					String requirementContent = content.getRequirementContent();
					int speakingLength;
					int limit = 23;
					// An empty requirement string leaves `rc` null, which selects the plain
					// `AnswerDialog` path.
					if (!TextUtils.isEmpty(requirementContent)) {
						rc = new Gson().fromJson(requirementContent,
								RequirementContent.class);
					}
					if (rc == null) {
						new AnswerDialog(activity, workId, info, cm, index,
								resourceType, limit).show();
					} else if (resourceType.equals("992a5055-e9d0-453f-ab40-666b4d7030bb")) {
						// For the sentence-reading resource type, `speekingtype` 1, 2 and 3 map to
						// lengths 1, 11 and 21, and anything else maps to 1. For example, type 3
						// starts sentence reading with 21.
						switch (rc.getSpeekingtype()) {
						case 1:
							speakingLength = 1;
							break;
						case 2:
							speakingLength = 11;
							break;
						case 3:
							speakingLength = 21;
							break;
						default:
							speakingLength = 1;
							break;
						}
						// 进行句读
						ActivityLauncher.startSentenceRead(StringResources.go_back,
								activity, workId, info, cm, rc,
								content.getCheckedResource(), index,
								speakingLength, limit);
					} else {
						// Other resource types map `speekingtype` 2 to length 2 and everything
						// else to 1.
						switch (rc.getSpeekingtype()) {
						case 2:
							speakingLength = 2;
							break;
						default:
							speakingLength = 1;
							break;
						}
						// 进入语音页
						ActivityLauncher.startWordRead(StringResources.go_back, activity,
								workId, info, cm, rc, content
										.getCheckedResource(), index,
								speakingLength, limit, refId,
								content.getVersionId());
					}
				}
			} else if (moduleId == 15) {
				// An unsubmitted module 15 item opens the listen-speak screen with no answer data.
				// A submitted one reopens its answer package if it is present, or downloads it
				// otherwise.
				if (DialogUtil.isDownloadIncomplete(info)) {
					DialogUtil.showDownloadIncomplete(activity);
				} else if (content.getSubmitCount() == 0) {
					ActivityLauncher.startListenSpeakWork(StringResources.go_back, activity,
							workId, info, cm, index, subUrl, content.getCheckedResource(), 0, null, 23);
				} else {
					TaskExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							String localFile = PathUtils.getAnswerRootPath()
									+ File.separator + subUrl + File.separator
									+ "main.json";
							// The file check runs off the UI thread. Its result is captured in a
							// final local so the UI-thread runnable can branch on it.
							final boolean exists = new File(localFile).exists();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (exists) {
										ActivityLauncher.startDoWorkBrowserWithIds(
												StringResources.go_back, activity, 2,
												info, cm, index, subUrl, workId,
												content.getCheckedResource());
									} else {
										startDownload(content);
									}
								}
							});
						}
					}, 10);
				}
			} else if (moduleId == 9) {
				showToastAlert(StringResources.offline_answer);
			} else if (moduleId == 30) {
				ActivityLauncher.startTheHearing(StringResources.go_back, activity,
						info, cm, index);
			} else if (moduleId == 123) {
				// Modules 123 and 124 open the same web view and differ only in the mode argument,
				// 0 versus 1.
				VideoActivityLauncher.launchCordovaWebView(StringResources.go_back,
						getActivity(), 0, workId, info,
						cm, index, null, doWorkId, content.getCommentContent(),
						content.getResourceName());
			} else if (moduleId == 124) {
				VideoActivityLauncher.launchCordovaWebView(StringResources.go_back,
						getActivity(), 1, workId, info,
						cm, index, null, doWorkId, content.getCommentContent(),
						content.getResourceName());
			} else {
				showToastError(StringResources.no_support_work_type);
			}
		} else {
			// Reached when no resource index was found for any module other than 5 or 9.
			showToastMessage(activity.getString(StringResources.no_resources));
		}
	}

	/**
	 * 设置作业答案地址
	 */
	public void setDoworkPackageUrl(final WorkContents content) {
		// Derives the answer folder name from the package URL the same way `onChildClick` does,
		// then reads that answer's main descriptor.
		String config = content.getDoWorkPackageUrl();
		String result = "";
		if (!TextUtils.isEmpty(config)) {
			int first = config.lastIndexOf("/");
			int last = config.lastIndexOf(".");
			result = config.substring(first + 1, last);
		}
		Type type = new TypeToken<Main>() {
		}.getType();
		String position = PathUtils.getAnswerMainPath(result);
		final ArrayList<Main> mainList = new ArrayList<Main>();
		// The base path is a file URI ending in a separator, so relative resource names in the
		// descriptor can be appended directly.
		final String packagePath = "file://" + PathUtils.getAnswerPath(result)
				+ File.separator;
		EpaperApi.getInstance().readJsonFile(position, type, new BaseCallBack() {
			@Override
			public void success(Object data) {
				// Replaces the item's main list with a one-element list holding this descriptor,
				// now pointing at the local answer folder.
				Main main = (Main) data;
				main.setBasePath(packagePath);
				mainList.add(main);
				content.setMainList(mainList);
			}

			@Override
			public void failure(int errorCode, Object data) {
			}
		});
	}

	/**
	 * Uses the cached count when it is an `Integer`. 0 hides the badge, and values over 99 show
	 * "99+" (for example, 150 shows "99+"). A missing or non-integer value falls back to the
	 * network.
	 */
	private void loadUnreadMsgCount() {
		CacheManager.getInstance().getCache("SHARE_KEY_NO_READ_MSG_COUNT", new BaseCallBack() {
			@Override
			public void success(Object data) {
				if (data instanceof Integer) {
					int count = (Integer) data;
					if (count == 0) {
						msgCountView.hide();
					} else {
						msgCountView.show();
						if (count > 99) {
							msgCountView.setText(99 + "+");
						} else {
							msgCountView.setText(String.valueOf(count));
						}
					}
				} else {
					fetchMsgCount();
				}
			}

			@Override
			public void failure(int errorCode, Object data) {
				fetchMsgCount();
			}
		});
	}

	/**
	 * Requests per-category message counts for the current user, using both
	 * `EApplication.currentUserId` and the user id from the application's user info. Failures
	 * leave the badge as it is.
	 */
	final void fetchMsgCount() {
		UserInfoBase userInfo = application.getUserInfo();
		MsgDao.getInstance().getNetMsgCount(EApplication.currentUserId,
				userInfo.getUserId(), new BaseCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						sumMsgCount((List<MessageCount>) data);
					}

					@Override
					public void failure(int errorCode, Object data) {
					}
				});
	}

	/**
	 * Adds up all category counts into `unreadMsgCount`, stores the total in the cache, then
	 * rereads the cache so the badge update goes through the same path as `onResume`.
	 */
	private void sumMsgCount(List<MessageCount> msgCounts) {
		unreadMsgCount = 0;
		for (MessageCount msgCount : msgCounts) {
			unreadMsgCount += msgCount.getMsgCount();
		}
		// Because `run()` is called directly, the cache write runs on the current thread and
		// completes before `loadUnreadMsgCount` reads it back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CacheManager.getInstance().putCache("SHARE_KEY_NO_READ_MSG_COUNT", unreadMsgCount);
			}
		}).run();
		loadUnreadMsgCount();
	}

	/**
	 * 打开资源包
	 * 
	 * @param moduleFilePathName
	 * @param packageFilePath
	 * @param downloadInfo
	 * @param doWorkId
	 * @param moduleId
	 * @param packageId
	 * @param resourceName
	 * @param content
	 */
	private void openModuleFile(String moduleFilePathName,
			final String packageFilePath, final DownloadInfo downloadInfo,
			final String doWorkId, final int moduleId, final String packageId,
			final String resourceName, final WorkContents content) {
		// Unlike `openModule`, the choice here is keyed by package id. The first module with the
		// requested id whose `validResource(packageId)` holds is used, and its index comes from
		// `getResourceIndex`.
		String path = PathUtils.getDoWorkModuleFolder()
				+ File.separator + moduleFilePathName;
		Type type = new TypeToken<List<Module>>() {
		}.getType();
		EpaperApi.getInstance().readJsonFile(path, type,
				new BaseCallBack() {
					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						List<Module> moduleList = (List<Module>) data;
						Module cm = null;
						int index = -1;
						for (Module cmTmp : moduleList) {
							if (cmTmp.getModuleInfo().getModuleId() == moduleId
									&& cmTmp.validResource(packageId)) {
								cm = cmTmp;
								index = cm.getResourceIndex(packageId);
								break;
							}
						}
						// The do-work id is passed both as the work id and as the do-work id. The
						// item's version id becomes the reference id, and the folder name is left
						// empty.
						openWorkPackage(doWorkId, content, downloadInfo, cm,
								index, "", doWorkId, content.getVersionId());
					}

					@Override
					public void failure(int errorCode, Object data) {
						// On a read failure the error data's text is shown as a message.
						showToastMessage(String.valueOf(data));
					}
				});
	}

	/**
	 * 校验资源包后打开
	 */
	protected void openAfterFetch(final DownloadInfo info, final String doWorkId,
			final int moduleId, final String moduleFileName,
			final String resourceName, final WorkContents content) {
		// Applies the same valid-module check as `fetchAndOpen`, then continues through
		// `openModuleFile` instead of `openModule`.
		String folderName = PathUtils.getMainPath(info.getPackageId(), info.getCatalogueId());
		EpaperApi.getInstance().readJsonFile(folderName, Main.class,
				new BaseCallBack() {
					@Override
					public void success(Object data) {
						Main result = (Main) data;
						List<ModuleInfo> infos = result.getModuleInfoList();
						boolean hasValid = false;
						for (ModuleInfo mf : infos) {
							if (mf != null && mf.isValid()) {
								hasValid = true;
								break;
							}
						}
						if (hasValid) {
							openModuleFile(result.getCatalogueFile(),
									PathUtils.getFilePath(info.getPackageId(), info.getCatalogueId()),
									info, doWorkId, moduleId, info.getPackageId(),
									resourceName, content);
						} else {
							showToastError(StringResources.file_invalid);
						}
					}

					@Override
					public void failure(int errorCode, Object data) {
					}

				});
	}

	private View spaceView;

	/**
	 * Builds a 1200 ms fly-in for `downloadAnimView` that fades to half opacity, shrinks from 1.3x
	 * to 0.3x and spins once about the view's centre. The view then hides itself when the
	 * animation ends.
	 */
	final AnimationSet buildFlyAnimation() {
		WindowManager wm = getActivity().getWindowManager();
		int dWidth = wm.getDefaultDisplay().getWidth();
		int dHeight = wm.getDefaultDisplay().getHeight();
		int[] location = new int[2];
		// Without a clicked row, the start height falls back to half the screen height.
		if (lastClickedView != null) {
			lastClickedView.getLocationOnScreen(location);
		} else {
			location[1] = dHeight / 2;
		}
		int startY = location[1];
		int endX = 40, endY = -40;
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.5f);
		aa.setDuration(1200);
		ScaleAnimation sa = new ScaleAnimation(1.3f, 0.3f, 1.3f, 0.3f,
				downloadAnimView.getWidth() / 2,
				downloadAnimView.getHeight() / 2);
		sa.setDuration(1200);
		RotateAnimation ra = new RotateAnimation(0, 360,
				downloadAnimView.getWidth() / 2,
				downloadAnimView.getHeight() / 2);
		ra.setDuration(1200);
		ra.setInterpolator(new DecelerateInterpolator());
		// Moves from minus half the screen width to 40 px horizontally, and from the clicked row's
		// screen Y to -40 px vertically. For example, on a 1080-wide screen with a row at Y 600,
		// it goes from (-540, 600) to (40, -40).
		TranslateAnimation ta = new TranslateAnimation(-dWidth / 2, endX,
				startY, endY);
		ta.setDuration(1200);
		// Passing `true` makes every child share the set's decelerate interpolator.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(aa);
		set.addAnimation(sa);
		set.addAnimation(ra);
		set.addAnimation(ta);
		set.setFillEnabled(false);
		set.setDuration(1200);
		set.setRepeatCount(0);
		set.setInterpolator(new DecelerateInterpolator());
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (downloadAnimView != null) {
					downloadAnimView.setVisibility(View.GONE);
				}
			}
		});
		return set;
	}

	/**
	 * Listens for package deletions and for the two push-message broadcasts. It is registered on
	 * the host activity in `onCreateView` and removed in `onDestroy`.
	 */
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_PACKAGE_DELETE");
		filter.addAction("BROADCAST_JPUSH_GET_CUSTOM_MSG");
		filter.addAction("BROADCAST_JPUSH_GET_NOTICE_MSG");
		getActivity().registerReceiver(receiver, filter);
	}

	private void unregisterBroadcastReceiver() {
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	/**
	 * A deleted package only needs the list redrawn. A push message may change the unread total,
	 * so the counts are fetched again from the network.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_PACKAGE_DELETE".equals(action)) {
				refreshList();
			} else if ("BROADCAST_JPUSH_GET_CUSTOM_MSG".equals(action)
					|| "BROADCAST_JPUSH_GET_NOTICE_MSG".equals(action)) {
				fetchMsgCount();
			}
		}
	};

	/**
	 * Chooses the empty-state layout based on whether the user has a default class.
	 */
	private void updateEmptyView() {
		// With no default class, a non-empty list still shows the join-class tip above it, and an
		// empty list shows the join-class prompt.
		if (application.getDefaultClazz() == null) {
			if (works != null && works.size() > 0) {
				noDataView.setVisibility(View.GONE);
				joinClassTipText.setVisibility(View.VISIBLE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				joinClassLayout.setVisibility(View.VISIBLE);
				goToBookdeskLayout.setVisibility(View.GONE);
				joinClassTipText.setVisibility(View.GONE);
			}
		} else {
			// With a default class the tip is hidden, and an empty list shows the go-to-bookdesk
			// prompt instead.
			joinClassTipText.setVisibility(View.GONE);
			if (works != null && works.size() > 0) {
				noDataView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				joinClassLayout.setVisibility(View.GONE);
				goToBookdeskLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
