/*
 * Shows one homework's works and their contents in an expandable list whose groups stay open, and
 * turns a tap on a content into one of several actions: toggling its submission record, reopening
 * a saved answer package, downloading that package, or opening the exercise screen for its module.
 * The list is first filled from a cache keyed by workId, and later from MsgDao. Both routes go
 * through updateWorks, which replaces or appends depending on the refreshing flag. Opening a
 * content is a chain of asynchronous EpaperApi JSON reads, each handed to a callback object that
 * receives this activity, which is why many helpers have package access. Event-bus handlers for
 * download progress and submitted answers change the in-memory contents and notify the adapter;
 * registration starts in init and ends in onDestroy.
 */
package com.caldario.epaper.modules.msg.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.event.DownloadEvent;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.ModuleInfo;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.evaluate.bean.RepeatAnswerInfo;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.RequirementContent;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.epaper.modules.msg.adapter.WorkDetailAdapter;
import com.caldario.epaper.modules.msg.dao.MsgDao;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.HashUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.AnswerDialog;
import com.caldario.eventbus.EventBusManager;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.ui.BaseActivity;
import com.caldario.mobilelib.utils.TaskExecutor;
import com.caldario.mobilelib.widget.IndicateText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 作业详情
 */
public class WorkDetailActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {

	/**
	 * Taken from the launch intent; it is appended to the cache key and passed to MsgDao and the
	 * start-work task, so it stays null when the "workId" extra is absent.
	 */
	private String workId;
	private String workName;

	private EApplication application;

	/**
	 * Handed to the adapter in init and then only changed in place, never reassigned; onChildClick
	 * and the answer handler treat group i as works.get(i).
	 */
	List<MyWork> works;

	WorkDetailAdapter adapter;

	private ExpandableListView workList;

	/**
	 * Copied from the first work's IsDel value each time the list is refreshed; 1 swaps the list
	 * for delMsgView.
	 */
	private int delFlag;
	private View delMsgView;

	private DownloadManager downloadManager;
	/**
	 * True makes the next updateWorks replace the list and write it to the cache; false appends
	 * without caching. It starts true, so the first load replaces.
	 */
	private boolean refreshing = true;

	/**
	 * Mode given to the browser when a submitted package is reopened; the first-time browser path
	 * in openModuleByType passes 1 instead.
	 */
	private final int requestMode = 2;

	View groupSpaceView;

	@Override
	protected void preCreate() {
		// With no intent both extras stay null, and init then falls back to the default title.
		Intent intent = getIntent();
		if (intent != null) {
			workId = intent.getStringExtra("workId");
			workName = intent.getStringExtra("workName");
		}
	}

	@Override
	protected int setView() {
		return LayoutIds.activity_work_detail;
	}

	@Override
	protected void findViews() {
		workList = (ExpandableListView) findViewById(IdRes.work_detail_list);
		delMsgView = findViewById(IdRes.del_msg);
		downingText = (TextView) findViewById(IdRes.my_work_tv_downing);
		downingCount = (IndicateText) findViewById(IdRes.my_work_downing_count);
		downloadAnimView = (ImageView) findViewById(IdRes.img_download_anim);
		groupSpaceView = findViewById(IdRes.item_my_group_space);
	}

	@Override
	protected void initEvent() {
		workList.setOnGroupClickListener(this);
		workList.setOnChildClickListener(this);
		downingText.setOnClickListener(downingClickListener);
		// The right button is shown and labelled in init; this only attaches its click handler.
		setRightBtnListener(new WorkDetailCloseListener(this));
	}

	@Override
	protected void init() {
		if (workName != null && !workName.isEmpty()) {
			setTitleText(workName);
		} else {
			setTitleText(StringResources.main_homework);
		}

		application = (EApplication) getApplication();
		works = new ArrayList<MyWork>();
		// An unselectable empty header is added before setAdapter, which older Android list views
		// require for header views.
		workList.addHeaderView(new View(this), null, false);
		adapter = new WorkDetailAdapter(this, works);
		workList.setAdapter(adapter);

		downloadManager = DownloadManager.getInstance();

		showRightBtn();
		setRightBtnText("全部作业");
		// Enables the two onEventMainThread handlers; the matching unregister is in onDestroy.
		EventBusManager.getInstance().register(this);
	}

	@Override
	protected void loadData() {
		// Uses the same key that updateWorks writes, so each homework reads back only its own
		// cached list.
		CacheManager.getInstance().getCache("SHARE_KEY_MSG_WORK_DETAIL" + workId,
				new WorkDetailRefreshCallback(this));
	}

	void refreshWorks(boolean refreshing) {
		// The flag is set before the fetch so that the updateWorks reached from its result knows
		// whether to replace or append.
		this.refreshing = refreshing;
		fetchWorkDetail();
	}

	void updateWorks(List<MyWork> newWorks) {
		// Example: with 3 works shown and refreshing false, 2 new works make 5 and nothing is
		// cached; with refreshing true the list becomes just the 2 new works and those 2 are
		// cached.
		if (refreshing) {
			works.clear();
		}
		works.addAll(newWorks);
		refreshList();
		if (refreshing) {
			// The cast needs the list's runtime type to be serializable, which holds for the
			// ArrayList created in init.
			CacheManager.getInstance().putCache("SHARE_KEY_MSG_WORK_DETAIL" + workId,
					(Serializable) works);
		}
	}

	final void refreshList() {
		adapter.notifyDataSetChanged();
		// Every group is expanded again after each change because the list offers no way to expand
		// one: onGroupClick consumes all group taps.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			workList.expandGroup(i);
		}
		// Needs at least one work in the list, since updateEmptyView reads the first.
		updateEmptyView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks local download state on a background task each time the screen becomes
		// visible.
		refreshLocalStatus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}

	private void updateEmptyView() {
		// Only the first work decides; if its flag is 1 the whole list is hidden, whatever the
		// other works say.
		delFlag = works.get(0).getIsDel();
		if (delFlag == 1) {
			delMsgView.setVisibility(View.VISIBLE);
			workList.setVisibility(View.GONE);
		} else {
			delMsgView.setVisibility(View.GONE);
			workList.setVisibility(View.VISIBLE);
		}
	}

	private void fetchWorkDetail() {
		UserInfoBase userInfo = application.getUserInfo();
		// The user id comes from the application's current user info, which must be set by now.
		MsgDao.getInstance().getUserWorkDetail(workId, userInfo.getUserId(),
				new WorkDetailWorkCallback(this));
	}

	void scheduleSaveWorks(final List<MyWork> newWorks) {
		// Runs the save on TaskExecutor with the same second argument, 10, used by the other tasks
		// here.
		TaskExecutor.getInstance().execute(
				new SaveWorksRunnable(this, newWorks), 10);
	}

	/**
	 * A tap on a content whose submission record is open closes it. Otherwise a content with no
	 * submissions goes to startWork. A submitted content with moduleId 10 opens its inline record,
	 * and moduleIds 15, 123 and 124 try to reopen the saved answer package. Any other submitted
	 * module does nothing.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		final MyWork work = works.get(groupPosition);
		final WorkContents workContent = work.getWorkContents()
				.get(childPosition);
		if (workContent.isCheck()) { // 隐藏提交记录
			workContent.setIsCheck(false);
			adapter.notifyDataSetChanged();
		} else {
			// Saved so that createDownloadAnimation can start its icon from this row's position on
			// screen.
			clickedView = v;
			if (workContent.getSubmitCount() > 0) { // 检查提交记录
				if (workContent.getModuleId() == 10) { // 显示提交信息
					workContent.setIsCheck(true);
					adapter.notifyDataSetChanged();
				} else if (workContent.getModuleId() == 15
						|| workContent.getModuleId() == 123
						|| workContent.getModuleId() == 124) {
					String path = PathUtils.getMainPath(
							workContent.getPackageId(),
							workContent.getcId());
					File file = new File(path);
					// Without the content's main file on the device, the content is started
					// through startWork, the same as a content with no submissions.
					if (file.exists()) {
						Module mModule = new Module();
						String mainPath = workContent
								.getDoWorkPackageUrl();
						if (!TextUtils.isEmpty(mainPath)) {
							// The answer folder is named after the package URL's last segment
							// without its extension. Example: ".../abc.zip" gives "abc", and the
							// answer is read from answerRoot/abc/main.json.
							String tempPath = mainPath.substring(
									mainPath.lastIndexOf("/") + 1,
									mainPath.lastIndexOf("."));
							String mPath = PathUtils.getAnswerRootPath()
									+ File.separator + tempPath
									+ File.separator + "main.json";
							File mainFile = new File(mPath);
							// Once the package is unpacked, a one-resource Module pointing at that
							// main.json is built; if it is not, downloadWorkPackage fetches it and
							// the tap ends there.
							if (mainFile.exists()) {
								DownloadInfo downloadInfo = new DownloadInfo();
								downloadInfo.setPackageId(workContent.getPackageId());
								downloadInfo.setCatalogueId(workContent.getcId());
								ModuleInfo moduleInfo = new ModuleInfo();
								moduleInfo.setModuleId(workContent
										.getModuleId());
								moduleInfo.setcId(workContent.getcId());
								mModule.setModuleInfo(moduleInfo);
								ModuleContent moduleContent = new ModuleContent();
								moduleContent.setResourceFile(mPath);
								moduleContent.setResourceName(workContent
										.getResourceName());
								moduleContent.setResourceType(workContent
										.getResourceType());
								moduleContent.setVersionId(workContent
										.getVersionId());
								moduleContent
										.setParentVersionId(workContent
												.getParentVersionId());
								ArrayList<ModuleContent> resourceList = new ArrayList<>();
								resourceList.add(moduleContent);
								mModule.setResourceList(resourceList);
								// Modules 123 and 124 still need the catalogue from the main file,
								// so they go through loadMainBundle; module 15 opens the browser
								// directly with requestMode and the answer folder name.
								if (workContent.getModuleId() == 123
										|| workContent.getModuleId() == 124) {
									loadMainBundle(downloadInfo,
											workContent.getDoWorkId(),
											workContent.getModuleId(),
											workContent.getCommentContent(),
											workContent.getResourceName(),
											workContent);
								} else {
									ActivityLauncher.startDoWorkBrowserWithIds(StringResources.go_back, this,
											requestMode, downloadInfo, mModule, 0, tempPath, 
											workContent.getDoWorkId(), workContent.getCheckedResource());									
								}

							} else {
								downloadWorkPackage(workContent);
							}
						} else {
							showToastError(StringResources.file_no_exist);
						}
					} else {
						startWork(work.getServiceType(), work.getWorkId(),
								workContent, work.getDoWorkId(),
								work.getClassId());
					}
				}
			} else { // 直接搞定
				startWork(work.getServiceType(), work.getWorkId(), workContent,
						work.getDoWorkId(), work.getClassId());
			}
		}
		// Returning false leaves the list's default child-click handling in place.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Consuming every group tap keeps all groups expanded as refreshList left them.
		return true;
	}

	public void onEventMainThread(DownloadEvent event) {
		// Events without download info are ignored. Otherwise the local files are rescanned in the
		// background, and the event's status is applied at once.
		DownloadInfo downloadInfo = event.getDownloadInfo();
		if (downloadInfo != null) {
			refreshLocalStatus();
			applyDownloadProgress(downloadInfo);
		}
	}

	public void onEventMainThread(Answer answer) {
		// The probe carries only workId, so indexOf finds the shown work only if MyWork.equals
		// compares on the fields set here.
		MyWork work = new MyWork();
		work.setWorkId(answer.getWorkId());
		int workIndex = works.indexOf(work);
		if (workIndex != -1) {
			work = works.get(workIndex);
			boolean increased = false;
			List<WorkContents> workContents = work.getWorkContents();
			WorkContents workContect = new WorkContents();
			workContect.setPackageId(answer.getPackageId());
			workContect.setcId(answer.getcId());
			workContect.setVersionId(answer.getVersionId());
			workContect.setParentVersionId(answer.getParentVersionId());
			// The same kind of lookup for the content, matched on packageId, cId, versionId and
			// parentVersionId through WorkContents.equals.
			int cindex = workContents.indexOf(workContect);
			if (cindex != -1) {
				float score = answer.getActualScore();
				workContect = workContents.get(cindex);
				// Status 101 counts as one more submission, and the stored package URL moves to
				// this answer so the next tap reopens the newest package.
				if (answer.getSubmitStatus() == 101) {
					int submitCount = workContect.getSubmitCount();
					workContect.setSubmitCount(submitCount + 1);
					workContect.setDoWorkPackageUrl(answer
							.getDoWorkPackageUrl());
					increased = true;
				}
				// The score only ever rises. Example: stored 80 with an incoming 75 keeps 80,
				// while an incoming 90 stores 90.
				if (score > workContect.getActualScore()) {
					workContect.setActualScore(score);
					increased = true;
				}
				if (increased) {
					// The objects were already changed in place; the set calls put the same
					// references back, and only the notify matters for the display.
					workContents.set(cindex, workContect);
					work.setWorkContents(workContents);
					works.set(workIndex, work);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void startWork(final int serviceType, final String workId,
			final WorkContents content, final String doWorkId,
			final String classId) {
		// Nothing starts if the service check fails; that check shows its own dialog.
		if (checkServiceAvailable(serviceType)) {
			TaskExecutor.getInstance().execute(
					new WorkDownloadRunnable(this, content, workId, doWorkId, classId), 10);
		}
	}

	void downloadWorkPackage(WorkContents content) {
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setPackageId(content.getPackageId());
		downloadInfo.setCatalogueId(content.getcId());
		downloadInfo.setUrl(content.getDoWorkPackageUrl());
		// The hash is the MD5 of the package URL. applyDownloadProgress later ties this download
		// back to its content by comparing that URL.
		downloadInfo.setHash(HashUtil
				.md5(content.getDoWorkPackageUrl()));
		downloadInfo.setType(1);
		downloadManager.start(downloadInfo);
		showToastAlert(StringResources.loading_work);
	}

	private boolean checkServiceAvailable(int serviceType) {
		// The probe holds only the service type and an expired flag of true, so lookup depends on
		// ServiceDetail.equals. If a match is found, its expiry flag decides. If none is found, or
		// the list is null, type 0 is allowed as free. Any other type keeps the probe's expired
		// flag, which leads to the dialog and false.
		List<ServiceDetail> sDetails = application.getServiceDetailList();
		ServiceDetail sd = new ServiceDetail();
		sd.setServiceType(serviceType);
		sd.setbExpired(true);
		int index = -1;
		if (sDetails != null) {
			index = sDetails.indexOf(sd);
		}
		if (index >= 0) {
			sd = sDetails.get(index);
		} else if (serviceType == 0) {
			// 免费
			return true;
		}

		if (!sd.isbExpired()) {
			return true;
		} else {
			DialogUtil.showServiceExpiredDialog(this, serviceType, "");
		}

		return false;
	}

	void loadMainFile(final String workId, WorkContents content,
			DownloadInfo dowInfo, String dowId, String classId) {

		// 本地加载
		String path = PathUtils.getMainPath(
				content.getPackageId(), content.getcId());
		// Reads the content's main JSON from the package folder; the callback carries the work,
		// content and download ids the later steps need.
		EpaperApi.getInstance().readJsonFile(path, Main.class,
				new WorkDetailResourceCallback(this, workId, content, dowInfo, dowId,
						classId));
	}

	// 加载module.json文件，再加载UI
	final void loadModuleAndOpen(final String workId,
			final WorkContents content, final DownloadInfo downloadInfo,
			String catalogueFile, final String jsonVersion, final String doWorkId,
			final String classId) {
		// The module list file lives in the work json dir and is named by the catalogue file.
		String moduleUI2JsonPath = PathUtils
				.getDoWorkModuleFolder() + File.separator + catalogueFile;
		// The anonymous TypeToken subclass keeps the generic List<Module> type for Gson, which a
		// plain class literal would lose.
		Type type = new TypeToken<List<Module>>() {
		}.getType();
		EpaperApi.getInstance().readJsonFile(
				moduleUI2JsonPath,
				type,
				new WorkDetailModuleCallback(this, content, workId, downloadInfo,
						jsonVersion, doWorkId, classId));
	}

	public void loadResourceList(WorkContents content) {
		String doWorkPackageUrl = content.getDoWorkPackageUrl();
		String packageName = "";
		// An empty package URL gives an empty package name, so both paths below resolve against an
		// empty folder name.
		if (TextUtils.isEmpty(doWorkPackageUrl)) {
			packageName = "";
		} else {
			packageName = doWorkPackageUrl.substring(
					doWorkPackageUrl.lastIndexOf("/") + 1,
					doWorkPackageUrl.lastIndexOf("."));
		}
		Type type = new TypeToken<List<WorkAnswers<RepeatAnswerInfo>>>() {
		}.getType();
		String resourcePath = PathUtils
				.getResourceListPath(packageName);
		final ArrayList<String> result2 = new ArrayList<>();
		final String path = "file://"
				+ PathUtils.getAnswerPath(packageName) + File.separator;
		EpaperApi.getInstance().readJsonFile(resourcePath, type,
				new WorkDetailAnswersCallback(this, result2, path, content));
	}

	Module findMatchingModule(List<Module> modules,
			WorkContents content) {
		// Returns the first module whose moduleId equals the content's and which has a resource
		// with the same versionId and parentVersionId. For module 10, a resource with the same
		// parentVersionId and versionId "0" also matches. Example: content (5, 2) matches resource
		// (0, 2) only in module 10.
		for (Module module : modules) {
			if (module.getModuleInfo().getModuleId() == content.getModuleId()) {
				if (module == null) {
					continue;
				}
				List<ModuleContent> resourceInfo = module.getResourceList();
				for (int j = 0; j < resourceInfo.size(); j++) {
					ModuleContent resource = resourceInfo.get(j);
					if (module.getModuleInfo().getModuleId() == 10) {
						if ((resource.getVersionId().equals(
								content.getVersionId()) && resource
								.getParentVersionId().equals(
										content.getParentVersionId()))
								|| (resource.getParentVersionId().equals(
										content.getParentVersionId()) && resource
										.getVersionId().equals("0"))) {
							return module;
						}
					} else {
						if (resource.getVersionId().equals(
								content.getVersionId())
								&& resource.getParentVersionId().equals(
										content.getParentVersionId())) {
							return module;
						}
					}
				}
			}
		}
		return null;
	}

	int findResourceIndex(Module module, WorkContents content) {
		// Returns the position of the matching resource, or -1 when the module is null or nothing
		// matches. For module 10 the "0" fallback applies only when the content's versionId equals
		// its parentVersionId, which is a stricter test than findMatchingModule uses.
		int resourceIndex = -1;
		if (module != null) {
			List<ModuleContent> resources = module.getResourceList();
			for (int i = 0; i < resources.size(); i++) {
				ModuleContent resource = resources.get(i);
				if (module.getModuleInfo().getModuleId() == 10) {
					if ((resource.getVersionId().equals(
							content.getVersionId()) && resource
							.getParentVersionId().equals(
									content.getParentVersionId()))
							|| (content.getVersionId().equals(
									content.getParentVersionId())
									&& resource.getParentVersionId().equals(
											content.getParentVersionId()) && resource
										.getVersionId().equals("0"))) {
						resourceIndex = i;
						break;
					}
				} else {
					if (resource.getVersionId().equals(content.getVersionId())
							&& resource.getParentVersionId().equals(
									content.getParentVersionId())) {
						resourceIndex = i;
						break;
					}
				}
			}
		}
		return resourceIndex;
	}

	// 根据moduleId判断，打开对应的UI
	void openModuleByType(String workId, WorkContents content,
			DownloadInfo downloadInfo, Module module, int resourceIndex,
			String jsonVersion, String doWorkId, String classId) {

		int moduleId = content.getModuleId();
		// Only modules 5 and 9 may go on without a matched resource. In every other branch
		// resourceIndex is at least 0, so the get(resourceIndex) calls below are in range.
		if (resourceIndex > -1 || moduleId == 9
				|| moduleId == 5) {
			// Requested before any branch, whether or not the branch then opens a screen.
			fetchModule(workId);
			if (moduleId == 7) {
				ActivityLauncher.startDoWorkBrowser(StringResources.go_back, this, 1, downloadInfo,
						module, resourceIndex);
			} else if (moduleId == 5) {
				// The hearing screen opens only when the resource file is already on the device;
				// otherwise, as with module 9, only the offline-answer toast is shown.
				if (resourceIndex > -1) {
					String resourceFile = PathUtils
							.getResourcePath(module.getResourceList()
									.get(resourceIndex).getResourceFile());
					File file = new File(resourceFile);
					if (file.exists()) {
						ActivityLauncher.startTheHearing(StringResources.go_back, this, downloadInfo,
								module, resourceIndex);
						return;
					}
				}
				showToastSuccess(StringResources.offline_answer);
			} else if (moduleId == 10) { // 口语跟读
				if (DialogUtil.isDownloadIncomplete(downloadInfo)) {
					DialogUtil.showDownloadIncomplete(this);
				} else {
					String resourceType = module.getResourceList()
							.get(resourceIndex).getResourceType();
					String requirementJson = content.getRequirementContent();
					RequirementContent requirementContent = null;
					if (!TextUtils.isEmpty(requirementJson)) {
						requirementContent = new Gson().fromJson(
								requirementJson, RequirementContent.class);
					}
					// Without requirement JSON, an AnswerDialog lets the user choose. With it,
					// speekingtype picks the screen mode: for the one listed resource type, 1, 2
					// and 3 map to 1, 11 and 21; for the others, 1 and 2 map to 1 and 2. Any other
					// value keeps 1.
					if (requirementContent == null) {
						new AnswerDialog(this, workId, downloadInfo, module,
								resourceIndex, resourceType,
								23).show();
					} else {
						if (resourceType
								.equals("992a5055-e9d0-453f-ab40-666b4d7030bb")) {
							int soundWorkType = 1;
							switch (requirementContent.getSpeekingtype()) {
							case 1:
								soundWorkType = 1;
								break;
							case 2:
								soundWorkType = 11;
								break;
							case 3:
								soundWorkType = 21;
								break;
							}
							ActivityLauncher.startSentenceRead(StringResources.go_back, this,
									workId, downloadInfo, module,
									requirementContent, 
									content.getCheckedResource(), 
									resourceIndex, 
									soundWorkType,
									23);
						} else {
							int soundWorkType = 1; // 跟读模式
							switch (requirementContent.getSpeekingtype()) {
							case 1: // 跟读模式
								soundWorkType = 1;
								break;
							case 2: // 对话模式
								soundWorkType = 2;
								break;
							}
							ActivityLauncher.startWordRead(StringResources.go_back, this,
									workId, downloadInfo, module,
									requirementContent, 
									content.getCheckedResource(), 
									resourceIndex, 
									soundWorkType,
									23, classId, content.getVersionId());
						}
					}
				}
			} else if (moduleId == 15) {
				if (DialogUtil.isDownloadIncomplete(downloadInfo)) {
					DialogUtil.showDownloadIncomplete(this);
				} else {
					// The answer check runs on a background task, and the module 15 screen is left
					// to that task.
					TaskExecutor.getInstance().execute(
							new AnswerCheckRunnable(this, workId, downloadInfo,
									module, resourceIndex, jsonVersion, content), 10);
				}
			} else if (moduleId == 9) {
				showToastSuccess(StringResources.offline_answer);
			} else if (moduleId == 30) {
				ActivityLauncher.startTheHearing(StringResources.go_back, this, downloadInfo,
						module, resourceIndex);
			} else if (moduleId == 123) {
				// Modules 123 and 124 open the same web view and differ only in the third
				// argument, 0 or 1.
				VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, this,
						0, workId, downloadInfo,
						module, resourceIndex, null, 
						doWorkId, null
						, content.getResourceName());
			} else if (moduleId == 124) {
				VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, this,
						1, workId, downloadInfo,
						module, resourceIndex, null, 
						doWorkId, null
						, content.getResourceName());
			} else {
				showToastError(StringResources.no_support_work_type);
			}
		} else {
			// Reached when no resource matched and the module is neither 5 nor 9.
			showToastError(getString(StringResources.no_resources));
		}
	}
	
	private void fetchModule(final String workId) {
		// Requests the work's content from the server; the result goes to WorkModuleCallback.
		EpaperApi.getInstance().getDoWorkContent(workId,
				new WorkModuleCallback(this));
	}
	
	final void fetchModuleByKey(final String workId, final String packageId, final String cId) {
		// Looks the package up by packageId and cId; workId is not passed on.
		EpaperApi.getInstance().getPackageInfo(packageId, cId,
				new EpaperQrDownloadCallback(this));
	}
	
    protected void loadMainBundle(final DownloadInfo downloadInfo, final String doWorkId, 
    		final int moduleId, final String commentContent, final String resourceName, final WorkContents content) {
        // Builds the same main-file path as loadMainFile, but from the download info's ids; it is
        // used when a submitted 123 or 124 package is reopened.
        String path = PathUtils.getMainPath(
                downloadInfo.getPackageId(), downloadInfo.getCatalogueId());
        EpaperApi.getInstance().readJsonFile(path, Main.class,
                new WorkDetailCatalogueCallback(this, downloadInfo, doWorkId, moduleId,
                        commentContent, resourceName, content));
    }

	/**
	 * Created during field initialisation and bound to this activity, so it exists before any
	 * lifecycle method runs.
	 */
	Handler handler = new WorkDetailHandler(this);

	private void refreshLocalStatus() {
		// The local status scan goes to TaskExecutor, keeping file checks off the main thread.
		TaskExecutor.getInstance().execute(new LocalRunnable(this), 10);
	}

	/**
	 * Only contents with the same cId and packageId and a different status are touched: by a
	 * chapter's download (it has a download URL) all of them, by the answer package that
	 * downloadWorkPackage starts only the content it belongs to. The adapter is notified only if
	 * something changed.
	 */
	private void applyDownloadProgress(DownloadInfo result) {
		boolean refresh = false;
		Iterator<MyWork> workItr = works.iterator();
		while (workItr.hasNext()) {
			MyWork myWork = workItr.next();
			Iterator<WorkContents> contentItr = myWork.getWorkContents()
					.iterator();
			while (contentItr.hasNext()) {
				WorkContents content = contentItr.next();
				if (result.getStatus() != content.getDownloadStatus()
						&& content.getcId().equals(result.getCatalogueId())
						&& content.getPackageId().equals(result.getPackageId())) {
					// Example: an answer-package event with no download URL changes only the
					// content whose package URL equals the event's URL; a chapter event with a
					// download URL changes every content with that cId and packageId.
					if (!TextUtils.isEmpty(result.getDownloadUrl())
							|| result.getUrl().equals(content.getDoWorkPackageUrl())) {
						refresh = true;
						content.setDownloadStatus(result.getStatus());
					}
				}
			}
		}
		if (refresh) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A field initialiser, so this listener exists before initEvent attaches it to downingText.
	 */
	private View.OnClickListener downingClickListener = new DownloadingClickListener(this);

	TextView downingText;
	ImageView downloadAnimView;
	IndicateText downingCount;
	private View clickedView;

	final AnimationSet createDownloadAnimation() {
		// Four animations run together over 1200 ms, all with the decelerate interpolator shared
		// by the set.
		int aniDuration = 1200;
		WindowManager wManager = WorkDetailActivity.this.getWindowManager();
		int screenWidth = wManager.getDefaultDisplay().getWidth();
		int screenHeight = wManager.getDefaultDisplay().getHeight();
		int location[] = new int[2];
		if (clickedView != null) {
			clickedView.getLocationOnScreen(location);
		} else {
			// With no tapped row, the flight starts halfway down the screen.
			location[1] = screenHeight / 2;
		}
		int locationY = location[1];
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
		alphaAnimation.setDuration(aniDuration);
		// Scaling and rotation pivot on the icon's centre; before layout, width and height are 0
		// and the pivot becomes its corner.
		ScaleAnimation newAnim = new ScaleAnimation(1.3f, 0.3f, 1.3f, 0.3f,
				downloadAnimView.getWidth() / 2,
				downloadAnimView.getHeight() / 2);
		newAnim.setDuration(aniDuration);
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
				downloadAnimView.getWidth() / 2,
				downloadAnimView.getHeight() / 2);
		rotateAnim.setDuration(aniDuration);
		rotateAnim.setInterpolator(new DecelerateInterpolator());
		// The deltas are relative to the icon's own position: x moves from minus half the screen
		// width to 40, and y from the tapped row's screen y to -40.
		TranslateAnimation translateAnim = new TranslateAnimation(
				-screenWidth / 2, 40, locationY, -40);
		translateAnim.setDuration(aniDuration);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(newAnim);
		animationSet.addAnimation(rotateAnim);
		animationSet.addAnimation(translateAnim);
		// With fill disabled, the icon returns to its laid-out state when the set ends;
		// AnimationEndListener then handles the end.
		animationSet.setFillEnabled(false);
		animationSet.setDuration(aniDuration);
		animationSet.setRepeatCount(0);
		animationSet.setInterpolator(new DecelerateInterpolator());
		animationSet.setAnimationListener(new AnimationEndListener(
				WorkDetailActivity.this));
		return animationSet;
	}

	/**
	 * This module file is named by the catalogue file, as in loadModuleAndOpen.
	 */
	void loadModuleJson(String catalogueFile, String jsonVersion, final DownloadInfo downloadInfo, 
			String doWorkId, final int moduleId, final String commentContent, final String resourceName, final WorkContents contents) {
		// Reads the module list named by the catalogue file; the callback gets the moduleId and
		// comment details so it can match and open the resubmitted content.
		String moduleJsonPath = PathUtils
				.getDoWorkModuleFolder() + File.separator + catalogueFile;
		Type type = new TypeToken<List<Module>>() {
		}.getType();
		EpaperApi.getInstance().readJsonFile(moduleJsonPath, type,
				new ModuleMatchCallback(this, contents, moduleId,
						downloadInfo, doWorkId, commentContent, resourceName));
	}
}
