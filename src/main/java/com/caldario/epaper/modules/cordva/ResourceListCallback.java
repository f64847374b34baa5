/*
 * Receives an answer sheet for a plugin request. When the sheet lists at least one version, it
 * passes the sheet, its versions and the Cordova callback to plugin.submitAnswers.
 */
package com.caldario.epaper.modules.cordva;

import java.util.List;

import org.apache.cordova.CallbackContext;

import com.caldario.epaper.modules.cordva.bean.AnswerSheet;
import com.caldario.epaper.modules.cordva.bean.VersionInfo;
import com.caldario.mobilelib.listener.ResultListener;

class ResourceListCallback extends ResultListener {
	final ActivityPlugin plugin;
	final CallbackContext callback;

	ResourceListCallback(ActivityPlugin plugin, CallbackContext callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public void success(Object obj) {

		AnswerSheet response = (AnswerSheet) obj;
		List<VersionInfo> info = response == null ? null : response.getVersions();
		// A null sheet or an empty version list stops here. The callback gets neither success nor
		// error.
		if (info != null && response != null && info.size() != 0) {
			plugin.submitAnswers(response, info, callback);
		}
	}

	@Override
	public void failed(Object obj) {
		callback.error(String.valueOf(obj));
	}

	@Override
	public void failed(int errCode, Object obj) {
		callback.error(String.valueOf(obj));
	}

}
