/*
 * Receives the main JSON read by EpaperQRDetailActivity.openCatalogue. It forwards the catalogue
 * file and JSON version, together with the download item, module id and version id captured at
 * construction, to loadAnswerModules. A failure that carries a message shows a long toast.
 */
package com.caldario.epaper.modules.scan.ui;

import android.widget.Toast;

import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.bean.Main;

class CatalogueLoadCallback extends ResultListener {
    final EpaperQRDetailActivity activity;
    final DownloadInfo downloadItem;
    final int moduleId;
    final String versionId;

    CatalogueLoadCallback(
            EpaperQRDetailActivity epaperQRDetailActivity, DownloadInfo downloadItem, int moduleId, String versionId) {
        this.activity = epaperQRDetailActivity;
        this.downloadItem = downloadItem;
        this.moduleId = moduleId;
        this.versionId = versionId;
    }

	/**
	 * msg is passed as the toast's Integer argument, so any other type throws ClassCastException.
	 */
	@Override
	public void failed(Object msg) {
		CWToast.makeText(activity, (Integer) msg, Toast.LENGTH_LONG,
				true).setToastType(0).show();
	}

	/**
	 * The coded failure variant shows nothing.
	 */
	@Override
	public void failed(int code, Object obj) {
	}

	@Override
	public void success(Object obj) {
		// obj is cast to Main without a check; the catalogue file becomes the path that
		// loadAnswerModules resolves under the resource directory.
		Main main = (Main) obj;
		activity.loadAnswerModules(main.getCatalogueFile(), main.getJsonVersion(),
				downloadItem, moduleId, versionId);
	}
}
