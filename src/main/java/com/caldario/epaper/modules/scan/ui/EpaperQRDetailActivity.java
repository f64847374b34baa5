/*
 * Shows one downloaded item's cover, name and QR resource list, and opens resources chosen from
 * that list. Loading runs through asynchronous EpaperApi JSON reads. loadData reads the item's
 * main JSON into DetailLoadCallback, loadModules reads a List<QRCodeInfo> into
 * QRCodeInfoLoadCallback, and showDetail fills the list from qrCodeInfo. Taps go to
 * QRDetailItemClickListener, which reads downloadItem and writes dialog directly. It may call
 * openCatalogue, whose second read lets CatalogueLoadCallback call loadAnswerModules, which passes
 * a List<Module> to ModuleOpenCallback. openModule makes a similar read into OpenModuleCallback.
 */
package com.caldario.epaper.modules.scan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.scan.bean.QRCodeDetail;
import com.caldario.epaper.modules.scan.bean.QRCodeInfo;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.widget.AnswerDialog;
import com.caldario.mobilelib.bean.Main;
import com.caldario.mobilelib.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class EpaperQRDetailActivity extends BaseActivity {

	private ImageView coverView;
	private TextView titleView;
	DownloadInfo downloadItem;
	String flagString;
	
	private View containerView;
	
	private ListView listView;
	
	private List<QRCodeDetail> detailList;
	
	QRCodeInfo qrCodeInfo;

	AnswerDialog dialog;
	
	@Override
	protected void preCreate() {
		// Missing extras leave downloadItem and flagString null, and loadData then dereferences
		// downloadItem. Launchers must set INTENT_FLAG_OBJ, as startQRDetail does.
		Intent intent = getIntent();
		if (intent != null) {
			downloadItem = (DownloadInfo) intent
					.getSerializableExtra("INTENT_FLAG_OBJ");
			flagString = intent
					.getStringExtra("INTENT_FLAG_STR");
		}
	}
	
	@Override
	protected int setView() {
		return LayoutIds.activity_newspaper_qrdetail;
	}

	@Override
	protected void findViews() {
		
		listView = (ListView) super.findViewById(IdRes.lv_list);
		
		// The header is inflated without a parent and added before showDetail sets the adapter, so
		// the cover and title scroll with the list. It occupies position 0 with null item data,
		// which the click listener skips.
		View headview = getLayoutInflater().inflate(LayoutIds.headview_newspaper_qrdetail, null);
		coverView = (ImageView)headview.findViewById(IdRes.iv_cover);
		titleView = (TextView)headview.findViewById(IdRes.tv_resouce_name);
		containerView = headview.findViewById(IdRes.contain);
		
		listView.addHeaderView(headview);
		
	}

	@Override
	protected void initEvent() {
		listView.setOnItemClickListener(new QRDetailItemClickListener(this));
	}

	/**
	 * Reads the same main JSON as loadData but hands it to OpenModuleCallback, together with the
	 * module, position and resource type to open. context is passed separately from this activity.
	 */
	final void openModule(Activity context, Module module, int position, String resType) {
			String mainPath = PathUtils.getMainPath(downloadItem.getPackageId(),
					downloadItem.getCatalogueId());
			EpaperApi.getInstance().readJsonFile(mainPath, Main.class,
					new OpenModuleCallback(this, context, module, position, resType));
	}

	

	@Override
	protected void init() {
		setTitleText(StringResources.qr_info_detail);
		
	}

	@Override
	protected void loadData() {
		String mainPath = PathUtils.getMainPath(downloadItem.getPackageId(),
				downloadItem.getCatalogueId());
		EpaperApi.getInstance().readJsonFile(mainPath, Main.class, new DetailLoadCallback(this));
		
	}

	/**
	 * jsonPath is relative to the resource directory. The TypeToken subclass gives readJsonFile
	 * the full List<QRCodeInfo> type rather than a raw List.
	 */
	final void loadModules(String jsonPath) {
		String modulePath = PathUtils.getResourceDir() + File.separator + jsonPath;
		Type listType = new QRCodeInfoListToken(this).getType();
		EpaperApi.getInstance().readJsonFile(modulePath, listType,
				new QRCodeInfoLoadCallback(this));
	}
	
	/**
	 * qrCodeInfo must be set first. A null qrCodeInfo, or any other exception, is only printed,
	 * and the list is left without an adapter.
	 */
	final void showDetail(){
		try {
			if (downloadItem != null) {
				ImageLoader.getInstance().displayImage(
						downloadItem.getCover(),
						new ImageViewAware(coverView));
				titleView.setText(downloadItem.getProductName());
				
				detailList = qrCodeInfo.getResourceList();
				QRDetailAdapter adapter = new QRDetailAdapter(this, this,
						detailList);
				listView.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the downloadInfo it is given rather than the field, and carries moduleId and versionId
	 * through CatalogueLoadCallback into loadAnswerModules.
	 */
	protected void openCatalogue(DownloadInfo downloadInfo, final int moduleId, final String versionId) {
    	String filePath = PathUtils.getMainPath(downloadInfo.getPackageId(), downloadInfo.getCatalogueId());
    	EpaperApi.getInstance().readJsonFile(filePath, Main.class, new CatalogueLoadCallback(this, downloadInfo, moduleId, versionId));
    }

    /**
     * Second stage of openCatalogue: jsonPath is the catalogue file named in the main JSON,
     * resolved under the resource directory and parsed as a List<Module>.
     */
    final void loadAnswerModules(String jsonPath, final String resourceType, final DownloadInfo downloadInfo, int moduleId, String versionId) {
    		String modulePath = PathUtils.getResourceDir() + File.separator + jsonPath;
    		Type type = new ModuleListToken(this).getType();
    		// The module id goes to the callback, where it picks the launch mode.
    		EpaperApi.getInstance().readJsonFile(modulePath, type, new ModuleOpenCallback(this, versionId, moduleId, downloadInfo));
    }
}
