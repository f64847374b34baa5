/*
 * Picks, from a work's module list, the module and resource index whose versions match the work
 * contents, and opens a Cordova web view with them. The screen variant depends on the moduleId
 * captured at construction. A failure without a code expects an Integer string resource in data
 * and shows it as a toast. Coded failures are ignored.
 */
package com.caldario.epaper.modules.msg.ui;

import android.util.Log;

import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

class ModuleMatchCallback extends ResultListener
{
    final WorkDetailActivity activity;
    final WorkContents contents;
    final int moduleId;
    final DownloadInfo downloadTask;
    final String doWorkId;
    final String commentContent;
    final String resourceName;

    ModuleMatchCallback(WorkDetailActivity activity, WorkContents contents, int moduleId, DownloadInfo downloadTask, String doWorkId, String commentContent, String resourceName)
    {
        this.activity = activity;
        this.contents = contents;
        this.moduleId = moduleId;
        this.downloadTask = downloadTask;
        this.doWorkId = doWorkId;
        this.commentContent = commentContent;
        this.resourceName = resourceName;
    }

    @Override
    public void failed(Object data)
    {
        // data must be an Integer resource id, or the cast throws before any toast appears.
        CWToast.makeText(activity, ((Integer)data).intValue(), 1, true).setToastType(0).show();
    }

    @Override
    public void failed(int errorCode, Object data)
    {
    }

    @Override
    public void success(Object data)
    {
        List<Module> modules = (List<Module>) data;
        // A null or empty list returns silently, with no toast and no launch.
        if (modules == null)
            return;
        Log.d("demo_app", "########modules.size()##########" + modules.size());
        if (modules.size() <= 0)
            return;
        // resourceIndex stays 0 when nothing matches. With modules A and B and no match, B is
        // opened at resource 0. If B's resource 2 matches, B is opened at index 2.
        int resourceIndex = 0;
        Module module = modules.get(0);
        // stops at the first resource matching the work's version; without a match the last module is kept
        outer:
        for (int j = 0; j < modules.size(); j++)
        {
            module = modules.get(j);
            for (int s = 0; s < module.getResourceList().size(); s++)
            {
                // A resource matches only when both its version id and its parent version id equal
                // those of the work contents.
                if (!module.getResourceList().get(s).getVersionId().equals(contents.getVersionId()))
                    continue;
                if (!module.getResourceList().get(s).getParentVersionId().equals(contents.getParentVersionId()))
                    continue;
                module = modules.get(j);
                resourceIndex = s;
                break outer;
            }
        }
        // An id of 123 passes 0 as the launcher's third argument and 124 passes 1. Any other id
        // falls through without launching.
        if (moduleId == 123)
        {
            VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, activity, 0, null, downloadTask, module, resourceIndex, null, doWorkId, commentContent, resourceName);
            Log.d("demo_app", "#######MODULE_ID_VIDEO_EXPLAIN##########");
        }
        else
        {
            if (moduleId == 124)
            {
                Log.d("demo_app", "#######MODULE_ID_ONLINE_ANSWER##########");
                VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, activity, 1, null, downloadTask, module, resourceIndex, null, doWorkId, commentContent, resourceName);
            }
        }
    }
}
