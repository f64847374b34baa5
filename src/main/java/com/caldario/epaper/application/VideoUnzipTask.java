/*
 * Background job queued by EApplication.init that deletes any earlier video.zip in the resource
 * directory and copies the one from assets through copyAssetToFile. It unzips that copy into the
 * same directory when the copy succeeds, logging each result.
 */
package com.caldario.epaper.application;

import com.caldario.epaper.util.PathUtils;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.utils.ZipUtils;

import java.io.File;

class VideoUnzipTask implements Runnable {


    final EApplication app;

    VideoUnzipTask(EApplication application) {
        this.app = application;
    }

    @Override
    public void run() {
        String strCopyPathDst = PathUtils.getResourceDir()
                + File.separator + "video.zip";
        File fileCopyDst = new File(strCopyPathDst);
        if (fileCopyDst.exists()) {
            fileCopyDst.delete();
        }
        boolean isCopy = app.copyAssetToFile("video.zip",
                fileCopyDst);
        CWLog.d("debug", "copy html " + isCopy);
        if (isCopy) {
            boolean isUnZip = ZipUtils.getInstance().unzip(strCopyPathDst,
                    PathUtils.getResourceDir());
            CWLog.d("debug", "unzip VIEDO " + isUnZip);
        }

    }

}
