/*
 * Turns a tapped QRCodeDetail into a Module with one content and routes it by module id. Ids 123
 * and 124 go through openCatalogue with the tapped version id. 10 shows an AnswerDialog and 15
 * calls openModule. 30 calls ActivityLauncher.startTheHearing and 7 calls startDoWorkBrowser. 5
 * calls startTheHearing only when the resource file exists. Any other id shows the offline_answer
 * toast.
 */
package com.caldario.epaper.modules.scan.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.bean.ModuleInfo;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.scan.bean.QRCodeDetail;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.widget.AnswerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class QRDetailItemClickListener implements AdapterView.OnItemClickListener {

	final EpaperQRDetailActivity activity;
	QRDetailItemClickListener(EpaperQRDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header row yields null item data and is ignored, as is any other position without
		// data.
		QRCodeDetail info = (QRCodeDetail) parent.getItemAtPosition(position);
		if (info != null) {
		
			// The built module holds only this item's fields, so openers see a single content at
			// index 0, which is why each of them passes 0.
			Module module = new Module();
			ModuleInfo moduleInfo = new ModuleInfo();
			moduleInfo.setModuleId(info.getModuleId());
			moduleInfo.setModuleName(info.getResourceName());
			module.setModuleInfo(moduleInfo);
			List<ModuleContent> contents = new ArrayList<ModuleContent>();
			ModuleContent content = new ModuleContent();
			content.setVersionId(info.getVersionId());
			content.setParentVersionId(info.getParentVersionId());
			content.setResourceType(info.getResourceType());
			content.setResourceFile(info.getResourceFile());
			content.setRefAnswerFile(info.getRefAnswerFile());
			content.setResourceName(info.getResourceName());
			contents.add(content);
			module.setResourceList(contents);
			
			switch (info.getModuleId()) {
			case 123:
				// The built module is not passed here; only the version id travels on, and
				// ModuleOpenCallback finds the matching module in the catalogue.
				activity.openCatalogue(activity.downloadItem, 123, info.getVersionId());
				break;
			case 124:
				activity.openCatalogue(activity.downloadItem, 124, info.getVersionId());
				break;
			case 10:
				// For ids 10 and 15 an incomplete download shows a notice, and the break inside
				// the if leaves the switch before anything opens.
				if (DialogUtil.isDownloadIncomplete(activity.downloadItem)) {
					DialogUtil.showDownloadIncomplete(activity);
					break;
				}
				activity.dialog = new AnswerDialog(activity, "0", activity.downloadItem, module, 0, info.getResourceType(), -1);
				activity.dialog.show();
				break;
			case 15:
				if (DialogUtil.isDownloadIncomplete(activity.downloadItem)) {
					DialogUtil.showDownloadIncomplete(activity);
					break;
				}
				activity.openModule(activity, module, 0, info.getResourceType());
				break;
			case 30:
				ActivityLauncher.startTheHearing(StringResources.go_back, activity, activity.downloadItem, module, 0);
				break;
			case 5:
				// Only id 5 checks the resource file. When the file is missing it shows
				// offline_answer, the same as an unknown id, while id 30 opens without any check.
				String resourcePath =PathUtils.getResourcePath(info.getResourceFile());
				if (new File(resourcePath).exists()) {
					ActivityLauncher.startTheHearing(StringResources.go_back, activity, activity.downloadItem, module, 0);
				}else {
					activity.showToastSuccess(StringResources.offline_answer);
				}
				break;
			case 7:
				ActivityLauncher.startDoWorkBrowser(StringResources.go_back, activity, 1, activity.downloadItem, module, 0);
				break;
			default:
				activity.showToastSuccess(StringResources.offline_answer);
				break;
			}
		}
	}
	
}
