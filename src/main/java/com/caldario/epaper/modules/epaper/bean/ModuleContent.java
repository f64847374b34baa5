/*
 * Describes one resource of a module: its name, type, file, version ids and answer file. Identity
 * is versionId alone, so equals and hashCode let lists and sets treat two copies of the same
 * version as one resource. Module.getResourceIndex reads resourceFile to pick the first resource
 * that has a file.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** One resource of a module: its name, type, file and version. */
public class ModuleContent extends BaseBean {

    private String resourceName;
    private String resourceType;
    private String resourceFile;
    private String versionId;
    private String parentVersionId;
    private String refAnswerFile;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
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

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getParentVersionId() {
        return parentVersionId;
    }

    public void setParentVersionId(String parentVersionId) {
        this.parentVersionId = parentVersionId;
    }

    /** The file of the resource's reference answers. */
    public void setRefAnswerFile(String refAnswerFile) {
        this.refAnswerFile = refAnswerFile;
    }

    /** Resources are the same when their versions are. */
    @Override
    public boolean equals(Object o) {
        // Compares only versionId. Two resources with versionId "v1" are equal even when their
        // names or files differ, and a resource without a versionId matches no other resource.
        return o instanceof ModuleContent && versionId != null
                && versionId.equals(((ModuleContent) o).versionId);
    }

    @Override
    public int hashCode() {
        // A null versionId hashes to 0; the rest uses the same field as equals, so equal resources
        // share a hash.
        return versionId == null ? 0 : versionId.hashCode();
    }
}
