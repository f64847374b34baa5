/*
 * Shows the content of a downloaded item in a ViewPager, with a Gallery as a page index and a
 * title bar that goes back. onCreate runs initViews, initTitle, bindListeners and loadContent in
 * that order. initViews must run first because the later steps use the views and the DownloadInfo
 * it reads from the intent. loadContent reads the item's main JSON asynchronously through
 * EpaperApi and passes the result to ContentMainCallback. loadContentFile reads a content list by
 * uuid from the resource directory. currentIndex records which gallery entry scrollGalleryTo has
 * moved to.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Gallery;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.widget.TitleBar;

import java.io.File;
import java.lang.reflect.Type;

public class ContentActivity extends FragmentActivity
{

ViewPager pager;

TitleBar titleBar;

Gallery gallery;

int pageCount;

/**
 * Index the gallery is taken to show. Only scrollGalleryTo changes it, by one per call, so it
 * stays in step with the simulated key presses.
 */
int currentIndex;

/**
 * Read from the launching intent in initViews. initTitle and loadContent dereference it, so the
 * intent must carry INTENT_FLAG_DOWNLOAD_INFO.
 */
DownloadInfo downloadInfo;

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(LayoutIds.activity_content);
	initViews();
	// The title needs downloadInfo and gallery, which initViews has just set.
	initTitle();
	bindListeners();
	loadContent();
}

protected void initViews()
{
	pager = (ViewPager) findViewById(IdRes.content_content_vp);
	gallery = (Gallery) findViewById(IdRes.item_content_index_gallery);
	Intent intent = getIntent();
	downloadInfo = (DownloadInfo) intent.getSerializableExtra("INTENT_FLAG_DOWNLOAD_INFO");
	titleBar = (TitleBar) findViewById(IdRes.activity_base_titlebar);
}

protected void bindListeners()
{
	titleBar.setBackListener(new ContentBackListener(this));
	pager.setOnPageChangeListener(new ContentPageChangeListener(this));
	gallery.setOnItemSelectedListener(new ContentGallerySelectedListener(this));
}

/**
 * Moves the gallery one step towards the given position.
 */
void scrollGalleryTo(int position)
{
	// For example, with currentIndex 2 and position 5, one call presses right and sets 3, so two
	// more calls are needed to reach 5. Equal values do nothing.
	if (currentIndex < position)
	{
		// The gallery's own key handling moves the selection a single step, and a null event is
		// passed.
		gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		currentIndex++;
	}
	else if (currentIndex > position)
	{
		gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		currentIndex--;
	}
}

protected void initTitle()
{
	titleBar.setTitle(downloadInfo.getName());
	titleBar.setBackText(StringResources.go_back);
	gallery.setUnselectedAlpha(0.9f);
}

protected void loadContent()
{
	String contentUrl = PathUtils.getMainPath(downloadInfo.getPackageId(), downloadInfo.getCatalogueId());
	EpaperApi.getInstance().readJsonFile(contentUrl, Main.class, new ContentMainCallback(this));
}

void loadContentFile(String uuid, final String contentHash)
{
	String filePath = PathUtils.getResourceDir() + File.separator + uuid;
	// A type token supplies the generic list type for parsing, which a plain Class object cannot
	// express.
	Type typeToken = new ContentListTypeToken(this).getType();
	// contentHash is not used here and is handed to the callback with the parsed list.
	EpaperApi.getInstance().readJsonFile(filePath, typeToken, new ContentFileCallback(this, contentHash));
}
}
