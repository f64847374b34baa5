/*
 * Holds one item of a work together with the user's progress on it. The server-given fields
 * (module, resource, requirement, comment) are read-only. The submission fields (doWorkId, submit
 * count, best score, answer package URL) and the list state (download status, isCheck, main list)
 * have setters, so the item can be updated in place. The four identity fields (package, chapter,
 * versionId, parentVersionId) are settable too, and equals and hashCode use them. Changing one of
 * them while the item sits in a hash set or map makes it unfindable there.
 */
package com.caldario.epaper.modules.me.bean;

import com.caldario.mobilelib.bean.Main;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a work: a resource of a chapter's module, the teacher's requirement and comment, and
 * the user's submissions (count, best score, the package of the latest answers). Two items are
 * equal when package, chapter, versionId and parentVersionId are.
 */
public class WorkContents implements Serializable {

    private String packageId;
    private String cId;
    private int moduleId;
    private String resourceName;
    private String resourceType;
    private String versionId;
    private String parentVersionId;
    /** The teacher's requirement as JSON (RequirementContent), or empty. */
    private String requirementContent;
    private String commentContent;
    private String checkedResource;
    private String doWorkId;
    private int submitCount;
    private float actualScore;
    private String doWorkPackageUrl;
    /** The download status of the item's package (DownloadInfo's status values). */
    private int downloadStatus;
    /** Whether the list shows the item's submission record. */
    private boolean isCheck;
    private List<Main> mainList;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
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

    public String getRequirementContent() {
        return requirementContent;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCheckedResource() {
        return checkedResource;
    }

    public String getDoWorkId() {
        return doWorkId;
    }

    public void setDoWorkId(String doWorkId) {
        this.doWorkId = doWorkId;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public float getActualScore() {
        return actualScore;
    }

    public void setActualScore(float actualScore) {
        this.actualScore = actualScore;
    }

    public String getDoWorkPackageUrl() {
        return doWorkPackageUrl;
    }

    public void setDoWorkPackageUrl(String doWorkPackageUrl) {
        this.doWorkPackageUrl = doWorkPackageUrl;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    /** The main.json of the downloaded answer package, with the folder its files are read from. */
    public void setMainList(List<Main> mainList) {
        this.mainList = mainList;
    }

    @Override
    public boolean equals(Object o) {
        // Anything that is not a WorkContents, null included, is unequal.
        if (!(o instanceof WorkContents)) {
            return false;
        }
        WorkContents other = (WorkContents) o;
        // Each id goes through String.valueOf, so a null never throws and nulls on both sides
        // match. For example, packageId "p1" with a null cId equals another "p1" with a null cId
        // when both versions also match.
        return String.valueOf(packageId).equals(String.valueOf(other.packageId))
                && String.valueOf(cId).equals(String.valueOf(other.cId))
                && String.valueOf(versionId).equals(String.valueOf(other.versionId))
                && String.valueOf(parentVersionId).equals(String.valueOf(other.parentVersionId));
    }

    @Override
    public int hashCode() {
        // Joins the same four values with "/", and null fields print as "null", as they do in
        // equals. Equal items therefore always share a hash, for example from "p1/null/v2/v1".
        return (packageId + "/" + cId + "/" + versionId + "/" + parentVersionId).hashCode();
    }
}
