/*
 * Background job queued by EApplication.init that replaces html.zip in the resource directory with
 * the copy from assets and unzips it there when the copy succeeds. It then calls i.a with the
 * application context and the files directory path. The result is recorded in
 * AppConfig.engineInitState: 1 when i.a returns d_2.NOERROR, 2 otherwise.
 */
package com.caldario.epaper.application;

import com.caldario.epaper.util.AppConfig;
import com.caldario.epaper.util.PathUtils;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.utils.ZipUtils;
import com.f.a.a.a.a.d_2;
import com.f.a.a.a.a.i;

import java.io.File;

 class HtmlUnzipTask implements Runnable {


    final EApplication app;

   HtmlUnzipTask(EApplication application) {
        this.app = application;
    }

    @Override
    public void run() {
        // 如果html.zip已存在，则删除
        String strCopyPathDst = PathUtils.getResourceDir()
                + File.separator + "html.zip";
        File fileCopyDst = new File(strCopyPathDst);
        if (fileCopyDst.exists()) {
            fileCopyDst.delete();
        }

        // 将assets中的html.zip文件拷贝到目标目录
        boolean isCopy = app.copyAssetToFile("html.zip",
                fileCopyDst);
        CWLog.d("debug", "copy html " + isCopy);
        if (isCopy) {
            boolean isUnZip = ZipUtils.getInstance().unzip(strCopyPathDst,
                    PathUtils.getResourceDir());
            CWLog.d("debug", "unzip html " + isUnZip);
        }

        // This step runs whether or not the copy or the unzip succeeded.
        d_2 errorCode = i.a(app.getApplicationContext(),
              app.getFilesDir().getAbsolutePath());
        AppConfig.engineInitState = (errorCode == d_2.NOERROR) ? 1 : 2;
    }

}
