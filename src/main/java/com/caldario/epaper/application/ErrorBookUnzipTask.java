/*
 * Background job queued by EApplication.init that refreshes the error-book web package. It removes
 * any earlier errorBook.zip in the resource directory, copies a fresh one out of assets through
 * copyAssetToFile, and unzips it into that same directory.
 */
package com.caldario.epaper.application;

import com.caldario.epaper.util.PathUtils;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.utils.ZipUtils;

import java.io.File;

class ErrorBookUnzipTask implements Runnable {


    final EApplication app;

    ErrorBookUnzipTask(EApplication application) {
        this.app = application;
    }

    @Override
    public void run() {
        //错题本
        String strCopyPathDst = PathUtils.getResourceDir()
                + File.separator + "errorBook.zip";
        File fileCopyDst = new File(strCopyPathDst);
        if (fileCopyDst.exists()) {
            fileCopyDst.delete();
        }
        boolean isCopy = app.copyAssetToFile("errorBook.zip",
                fileCopyDst);
        CWLog.d("debug", "copy html " + isCopy);
        // Unzipping is skipped when the copy fails, and a failed unzip is only logged.
        if (isCopy) {
            boolean isUnZip = ZipUtils.getInstance().unzip(strCopyPathDst,
                    PathUtils.getResourceDir());
            CWLog.d("debug", "unzip ONLINE_PAPER " + isUnZip);
        }
    }
}
