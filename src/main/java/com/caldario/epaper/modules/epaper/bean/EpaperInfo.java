/*
 * Holds a book's package and product ids, its display data and the service it belongs to, with
 * added telling whether it is on the bookcase. Identity rests on packageId alone, so two instances
 * for the same package are equal even when every other field differs, which lets lists and sets
 * match one book across separately built copies.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** A book (e-paper product) of a service, as the bookcase and the add-book list show it. */
public class EpaperInfo extends BaseBean {

    /** The service a book belongs to. */
    public static class Server extends BaseBean {
        /**
         * id and name have only getters here, so a Server is read as it was filled.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private String packageId;
    private String productId;
    private String productName;
    private String cover;
    private int grade;
    private String bookIntro;
    private int isFree;
    private int packageType;
    private int period;
    private int subjectId;
    /**
     * CatalogServerLoadCallback sets this to true before handing the book back to the add-book
     * screen.
     */
    private boolean added;
    private Server server;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public void setBookIntro(String bookIntro) {
        this.bookIntro = bookIntro;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    /** Two books are equal when their package ids are. */
    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null packageId into the text "null", so two books that both lack
        // a package id are equal. Books with ids "12" and "12" match whatever their names or
        // covers.
        return o instanceof EpaperInfo && String.valueOf(packageId).equals(String.valueOf(((EpaperInfo) o).packageId));
    }

    @Override
    public int hashCode() {
        // Hashes the same String.valueOf form that equals compares, so equal books always share a
        // hash, null ids included.
        return String.valueOf(packageId).hashCode();
    }
}
