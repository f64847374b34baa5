/*
 * Handles the List<Module> parsed for loadAnswerModules. It finds the module and content index
 * whose version id matches the one that was tapped, then calls
 * VideoActivityLauncher.launchCordovaWebView in one of two modes chosen by moduleId. A failure
 * with an Integer message shows a long toast; coded failures are ignored.
 */
package com.caldario.epaper.modules.scan.ui;

import android.util.Log;
import android.widget.Toast;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class ModuleOpenCallback extends ResultListener {
    String versionId;
    final int moduleId;
    final EpaperQRDetailActivity activity;
    final DownloadInfo downloadItem;

    ModuleOpenCallback(EpaperQRDetailActivity epaperQRDetailActivity, String versionId, int moduleId, DownloadInfo downloadItem) {
        this.activity = epaperQRDetailActivity;
        this.moduleId = moduleId;
        this.downloadItem = downloadItem;
        this.versionId = versionId;
    }

	@Override
	public void failed(Object msg) {
		CWToast.makeText(activity, (Integer) msg, Toast.LENGTH_LONG,
				true).setToastType(0).show();
	}

	@Override
	public void failed(int code, Object obj) {}

	@SuppressWarnings("unchecked")
	@Override
	public void success(Object obj) {
		// Example: with modules A (versions v1, v2) and B (v3), versionId v2 gives data A and
		// index 1, while v3 gives data B and index 0.
		List<Module> modules = (List<Module>) obj;

		Module data = null;
		int index = 0;
		// A null or empty list launches nothing.
		if (modules != null && modules.size() > 0) {
			data = modules.get(0);
			// Stops at the first content with the version; otherwise the last module and index 0 are used
			search:
			for (int i = 0; i < modules.size(); i++) {
				Module module = modules.get(i);
				data = module;
				// Every module scanned must have a non-null resource list.
				for (int j = 0; j < module.getResourceList().size(); j++) {
					// equals is called on the content's id, so a null versionId never matches,
					// while a content with a null id throws.
					if (module.getResourceList().get(j).getVersionId().equals(versionId)) {
						data = modules.get(i);
						index = j;
						break search;
					}
				}
			}
			// 123 passes 0 and 124 passes 1 as the third argument. Any other module id launches
			// nothing. The last argument is the name of the chosen content.
			if (moduleId == 123) {
				VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, activity, 0, null, downloadItem,
						data, index, null, null,
						null, data.getResourceList().get(index).getResourceName());
			} else if (moduleId == 124) {
				Log.d("appdebug","#######MODULE_ID_ONLINE_ANSWER##########");
				VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, activity, 1, null, downloadItem,
						data, index, null, null,
						null, data.getResourceList().get(index).getResourceName());
			}
		}
	}
}
