/*
 * Holds the record of one package download: what to fetch, where it is shown, and its status,
 * progress and error. DownloadManager fills the hash before queueing the info. DownloadDao saves
 * the info on each change. Equality and hashing both go by the hash, so an info can key the
 * manager's maps.
 */
package com.caldario.epaper.util.download;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One package to download: a chapter's package, or a work's answer package (its url). status:
 * 0 not started, 1 waiting, 2 downloading, 3 done, 4 paused, 5 failed. The hash of the download
 * URL is its key: two infos are equal when their hashes are.
 */
public class DownloadInfo extends BaseBean {

    private String packageId;
    private String catalogueId;
    private String name;
    private String productName;
    private String cover;
    private String downloadUrl;
    /**
     * This is the key used by equals and hashCode. DownloadManager sets it to the MD5 of the
     * source URL when it is still null, so it must not change while the info is a map key.
     */
    private String hash;
    private String fileSize;
    private int free;
    /**
     * DownloadManager sets this as a download moves on. Lookups of finished downloads compare it
     * with 3.
     */
    private int status;
    /**
     * Percent from 0 to 100. DownloadManager saves and posts it only when the whole percent
     * changes.
     */
    private int progress;
    private int type;
    private String url;
    private String codeName;
    /**
     * Holds the failure's message when status is 5. DownloadManager clears it when the download is
     * queued again.
     */
    private String errorMessage;
    private String tipInfo;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getCatalogueId() {
        return catalogueId;
    }

    public void setCatalogueId(String catalogueId) {
        this.catalogueId = catalogueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /** The size in MB, as text. */
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The scanned code's URL for a package found by scanning. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getTipInfo() {
        return tipInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Without a hash an info equals only itself, so two infos with null hashes never match
        // even when their URLs are the same.
        return o == this || o instanceof DownloadInfo && hash != null && hash.equals(((DownloadInfo) o).hash);
    }

    @Override
    public int hashCode() {
        // Falls back to identity when the hash is null, matching equals, so a HashMap lookup finds
        // a hashless info only by the same object.
        return hash == null ? System.identityHashCode(this) : hash.hashCode();
    }
}
