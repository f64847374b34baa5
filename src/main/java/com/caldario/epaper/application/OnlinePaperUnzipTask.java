/*
 * Background job queued by EApplication.init that deletes any earlier onlinePaper.zip in the
 * resource directory and copies the packaged one out of assets. It unzips that copy into the same
 * directory when the copy succeeds.
 */
package com.caldario.epaper.application;

import com.caldario.epaper.util.PathUtils;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.utils.ZipUtils;

import java.io.File;

/**
 * @Description: 解压onlinePaper.zip网页包
 */
class OnlinePaperUnzipTask implements Runnable {

    final EApplication app;

    OnlinePaperUnzipTask(EApplication application) {
        this.app = application;
    }

    @Override
    public void run() {
        String strCopyPathDst = PathUtils.getResourceDir()
                + File.separator + "onlinePaper.zip";
        File fileCopyDst = new File(strCopyPathDst);
        if (fileCopyDst.exists()) {
            fileCopyDst.delete();
        }
        boolean isCopy = app.copyAssetToFile("onlinePaper.zip",
                fileCopyDst);
        CWLog.d("debug", "copy html " + isCopy);
        // Results are only logged; a failed copy or unzip returns nothing and stores nothing.
        if (isCopy) {
            boolean isUnZip = ZipUtils.getInstance().unzip(strCopyPathDst,
                    PathUtils.getResourceDir());
            CWLog.d("debug", "unzip ONLINE_PAPER " + isUnZip);
        }

    }
}
