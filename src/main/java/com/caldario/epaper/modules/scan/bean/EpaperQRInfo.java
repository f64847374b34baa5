/*
 * A read-only record of what a QR code leads to: the package and chapter ids and names, a cover,
 * the code name, two URL fields and the file size. It has only getters, and fileSize is kept as
 * display text, not a number.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The resource package that a scanned QR code leads to. fileSize reads like "12.5 MB". */
public class EpaperQRInfo extends BaseBean {

    private String packageId;
    private String packageName;
    private String packageCover;
    private String cId;
    private String cName;
    private String codeName;
    private String downLoadUrl;
    private String url;
    private String fileSize;

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageCover() {
        return packageCover;
    }

    public String getcId() {
        return cId;
    }

    public String getcName() {
        return cName;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getFileSize() {
        return fileSize;
    }
}
