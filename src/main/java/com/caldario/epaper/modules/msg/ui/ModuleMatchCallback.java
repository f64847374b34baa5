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

/**
 * Finds the module and resource that match the work's version ids and opens them in the web view,
 * but only for module ids 123 and 124.
 */
class ModuleMatchCallback extends ResultListener
{
    final WorkDetailActivity activity;
    final WorkContents contents;
    final int moduleId;
    final DownloadInfo downloadTask;
    final String packageName;
    final String cover;
    final String title;

    ModuleMatchCallback(WorkDetailActivity paramWorkDetailActivity, WorkContents paramWorkContents, int paramInt, DownloadInfo paramDownloadInfo, String paramString1, String paramString2, String paramString3)
    {
        this.activity = paramWorkDetailActivity;
        this.contents = paramWorkContents;
        this.moduleId = paramInt;
        this.downloadTask = paramDownloadInfo;
        this.packageName = paramString1;
        this.cover = paramString2;
        this.title = paramString3;
    }

    @Override
    public void failed(Object paramObject)
    {
        CWToast.makeText(activity, ((Integer)paramObject).intValue(), 1, true).setToastType(0).show();
    }

    @Override
    public void failed(int paramInt, Object paramObject)
    {
    }

    @Override
    public void success(Object paramObject)
    {
        List<Module> localList = (List<Module>) paramObject;
        // A null or empty list returns quietly, with no toast.
        if (localList == null)
            return;
        Log.d("demo_app", "########modules.size()##########" + localList.size());
        if (localList.size() <= 0)
            return;
        // If nothing matches, the index stays 0. For example, with three modules and no match,
        // module 2 opens at resource 0.
        int resourceIndex = 0;
        Module module = localList.get(0);
        // stops at the first resource matching the work's version; without a match the last module is kept
        outer:
        for (int j = 0; j < localList.size(); j++)
        {
            module = localList.get(j);
            // versionId and parentVersionId must both match. A null versionId on a resource makes
            // equals throw, while a null on the contents side just fails to match.
            for (int s = 0; s < module.getResourceList().size(); s++)
            {
                String str2 = module.getResourceList().get(s).getVersionId();
                String str3 = contents.getVersionId();
                if (!str2.equals(str3))
                    continue;
                String str4 = module.getResourceList().get(s).getParentVersionId();
                String str5 = contents.getParentVersionId();
                if (!str4.equals(str5))
                    continue;
                module = localList.get(j);
                resourceIndex = s;
                break outer;
            }
        }
        // Only ids 123 and 124 launch anything, and the two calls differ only in the third
        // argument, 0 or 1. Any other id does nothing.
        if (moduleId == 123)
        {
            VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, activity, 0, null, downloadTask, module, resourceIndex, null, packageName, cover, title);
            Log.d("demo_app", "#######MODULE_ID_VIDEO_EXPLAIN##########");
        }
        else
        {
            if (moduleId == 124)
            {
                Log.d("demo_app", "#######MODULE_ID_ONLINE_ANSWER##########");
                VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, activity, 1, null, downloadTask, module, resourceIndex, null, packageName, cover, title);
            }
        }
    }
}
