/*
 * Completes a plugin request by attaching version records to fetched answer items and returning
 * the whole sheet to JavaScript as JSON. The constructor keeps the version list, the original
 * answer sheet and the Cordova callback. On success it copies the summary fields of the sheet into
 * a new PaperWork, adds the items, and serializes the result with Gson. Both failure paths report
 * the error object's string form through the callback.
 */
package com.caldario.epaper.modules.cordva;

import com.google.gson.Gson;

import java.util.List;

import org.apache.cordova.CallbackContext;

import com.caldario.epaper.modules.cordva.bean.AnswerSheet;
import com.caldario.epaper.modules.cordva.bean.PaperWork;
import com.caldario.epaper.modules.cordva.bean.VersionInfo;
import com.caldario.epaper.modules.cordva.bean.WorkAnswer;
import com.caldario.mobilelib.listener.ResultListener;

class AnswerMergeCallback extends ResultListener {
	final ActivityPlugin plugin;
	final List<VersionInfo> versions;
	final AnswerSheet response;
	final CallbackContext callback;

	AnswerMergeCallback(ActivityPlugin plugin, List<VersionInfo> versions,
			AnswerSheet response, CallbackContext callback) {
		this.plugin = plugin;
		this.versions = versions;
		this.response = response;
		this.callback = callback;
	}

	@Override
	public void success(Object obj) {
		List<WorkAnswer> workAnswers = (List) obj;
		for (WorkAnswer workAnswer : workAnswers) {
			for (VersionInfo versionInfo : versions) {
				// This is a nested scan, so each version with an equal vid is applied in turn and
				// the last match wins. Items with no match are left unchanged.
				if (workAnswer.getTitle().equals(versionInfo.getVid())) {
					workAnswer.setVersion(versionInfo);
				}
			}
		}
		PaperWork paperWork = new PaperWork();
		paperWork.setTitle(response.getTitle());
		paperWork.setWrongCount(response.getWrongCount());
		paperWork.setScore(response.getScore());
		paperWork.setRightCount(response.getRightCount());
		paperWork.setPageNo(response.getPageNo());
		paperWork.setTotal(response.getTotal());
		paperWork.setItems(workAnswers);
		String jsonResult = new Gson().toJson(paperWork);
		if (jsonResult != null) {
			callback.success(jsonResult);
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
