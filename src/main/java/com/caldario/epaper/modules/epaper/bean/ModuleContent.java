package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** One resource of a module: its name, type, file and version. */
public class ModuleContent extends BaseBean {

    private String resourceName;
    private String resourceType;
    private String resourceFile;
    private String versionId;
    private String parentVersionId;

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceFile() {
        return resourceFile;
    }

    public void setResourceFile(String resourceFile) {
        this.resourceFile = resourceFile;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getParentVersionId() {
        return parentVersionId;
    }

    /** Resources are the same when their versions are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ModuleContent && versionId != null
                && versionId.equals(((ModuleContent) o).versionId);
    }

    @Override
    public int hashCode() {
        return versionId == null ? 0 : versionId.hashCode();
    }
}
