/*
 * A resource entry: its name, type, file, reference answer file and two version ids. moduleId is
 * the only field with a setter, so it alone can change after the bean is filled. Screens match a
 * resource against another record by comparing versionId and parentVersionId.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** One resource listed on the QR detail screen, with the id of the module that opens it. */
public class QRCodeDetail extends BaseBean {

    private int moduleId;
    private String resourceName;
    private String resourceType;
    private String resourceFile;
    private String refAnswerFile;
    private String versionId;
    private String parentVersionId;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceFile() {
        return resourceFile;
    }

    public String getRefAnswerFile() {
        return refAnswerFile;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getParentVersionId() {
        return parentVersionId;
    }
}
