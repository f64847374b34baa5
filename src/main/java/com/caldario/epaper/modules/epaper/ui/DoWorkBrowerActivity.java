/*
 * Hosts a browser page for a piece of work, either doing it or checking it depending on workType,
 * and reacts when the page finishes loading. preCreate copies the module, download info, position
 * and ids from the intent, and writes the page URL back into the intent before super.preCreate
 * runs. When the page is finished, the do-work case reads the module's resource file at position,
 * and the check case shows a progress bar and asks CacheManager for the cached correct answer.
 * loadWorkInfo, loadAnswerData, playResource and queryCorrectAnswer each start an asynchronous
 * read through EpaperApi and hand the result to a callback holding this activity.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.view.View;

import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.CacheManager;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.ui.BrowserActivity;
import com.caldario.mobilelib.ui.BrowserLoadListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class DoWorkBrowerActivity extends BrowserActivity implements BrowserLoadListener
{

String workId;
String uuid;

String checkedResource;
String note;

/**
 * 1 (the default when the extra is absent) selects DO_WORK_URL and resource playback. Any other
 * value selects CHECK_WORK_URL and the correct-answer lookup.
 */
int workType;

@Override
public void preCreate()
{
	Intent intent = getIntent();
	// Without an intent nothing is read and super.preCreate is not called.
	if (intent != null)
	{
		setBrowserLoadListener(this);
		workType = intent.getIntExtra("INTENT_STRING_TYPE", 1);
		module = (Module) intent.getSerializableExtra("INTENT_FLAG_OBJ");
		downloadInfo = (DownloadInfo) intent.getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
		position = intent.getIntExtra("INTENT_FLAG_POSITION", 0);
		uuid = intent.getStringExtra("INTENT_FLAG_UUID");
		workId = intent.getStringExtra("INTENT_FLAG_ID");
		checkedResource = intent.getStringExtra("INTENT_FLAG_CHECKED_RESOURCE");
		// The URL extra is chosen here from workType rather than passed in by the caller.
		intent.putExtra("INTENT_STRING_URL", workType == 1 ? AppConfig.DO_WORK_URL : AppConfig.CHECK_WORK_URL);
		super.preCreate();
	}
}

@Override
public void init()
{
	super.init();
	Answer answers = (Answer) getIntent().getSerializableExtra("INTENT_FLAG_ANSWER");
	// The custom title, back handling and comment button are set up only when an Answer came with
	// the intent.
	if (answers != null)
	{
		hideTitleBar();
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitle(answers.getResourceName());
		titleBar.setBackListener(new DoWorkBackListener(this));
		// Null and empty comments both leave the right button unset.
		if (answers.getComment() != null && answers.getComment().length() > 0)
		{
			titleBar.setRightBtnBG(DrawableRes.icon_teacher_comment);
			titleBar.setRightBtnEnable(true);
			titleBar.setRightBtnListener(new TeacherCommentListener(this, answers));
		}
	}
}

@Override
public void onResume()
{
	super.onResume();
}

private Module module;

private DownloadInfo downloadInfo;

private int position;

@Override
public void onPageFinished()
{
	if (workType == 1)
	{
		// position defaults to 0 in preCreate, so without the extra the module's first resource is
		// played.
		String resourceFileName = PathUtils.getResourceDir() + File.separator
				+ module.getResourceList().get(position).getResourceFile();
		playResource(resourceFileName);
	}
	else
	{
		showMiddleProgressBar(getTitleText());
		// The cache key is the fixed prefix followed by workId, so each work has its own cached
		// correct answer.
		CacheManager.getInstance().getCache("SHARE_KEY_LISTEN_SPEAK_WORK_CORRECT_ANSWER" + workId,
				new CorrectAnswerCacheCallback(this));
	}
}

@Override
public void onPageStarted()
{
}

final void loadWorkInfo()
{
	String contentUrl = PathUtils.getMainPath(downloadInfo.getPackageId(), downloadInfo.getCatalogueId());
	EpaperApi.getInstance().readJsonFile(contentUrl, Main.class, new DoWorkMainCallback(this));
}

void loadAnswerData(String uuid)
{
	String filePath = PathUtils.getResourceDir() + File.separator + uuid;
	Type typeToken = new ModuleListTypeToken(this).getType();
	EpaperApi.getInstance().readJsonFile(filePath, typeToken, new ModuleListCallback(this));
}

/**
 * Returns the first resource of the module with the same id that is also part of the current module.
 */
ModuleContent findMatchingContent(List<Module> mods)
{
	for (Module mod : mods)
	{
		// Modules whose id differs from the current module's are skipped.
		if (mod.getModuleInfo().getModuleId() != module.getModuleInfo().getModuleId())
		{
			continue;
		}
		List<ModuleContent> resources = mod.getResourceList();
		List<ModuleContent> ownResources = module.getResourceList();
		for (ModuleContent content : resources)
		{
			// indexOf matches by equals. For example, with own resources [y, z] and the matching
			// module's list [x, y], x is not found and y is returned.
			int index = ownResources.indexOf(content);
			if (index >= 0)
			{
				return content;
			}
		}
	}
	// Reached when no module shares the id or none of its resources appear in the current module.
	return null;
}

final void playResource(String resFile)
{
	EpaperApi.getInstance().readTextFile(resFile, new ResourceFileCallback(this));
}

final void queryCorrectAnswer(String vuid)
{
	String filePath = PathUtils.getResourcePath(vuid);
	// vuid also goes to the callback so that it knows which resource the text belongs to.
	EpaperApi.getInstance().readTextFile(filePath, new CorrectAnswerFileCallback(this, vuid));
}
}
