/*
 * Receives the chapter's module list and either starts the correct-answer query for the matching
 * content's resource file, or reports that the resource is missing. Every failure path, including
 * the case where no content matches, hides the middle progress bar and shows the same toast.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

/** The chapter's module list: the work's resource in it holds the correct answers. */
class ModuleListCallback extends ResultListener {

    final DoWorkBrowerActivity activity;

    ModuleListCallback(DoWorkBrowerActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(Object data) {
        // findMatchingContent picks the content from the list; a null result means nothing matched
        // and is handled as a failure.
        ModuleContent content = activity.findMatchingContent((List<Module>) data);
        if (content != null) {
            activity.queryCorrectAnswer(content.getResourceFile());
        } else {
            failed(0, null);
        }
    }

    @Override
    public void failed(Object error) {
        failed(0, error);
    }

    @Override
    public void failed(int errorCode, Object data) {
        activity.hideMiddleProgressBar();
        activity.showToastError(StringResources.resource_file_not_exist);
    }
}
