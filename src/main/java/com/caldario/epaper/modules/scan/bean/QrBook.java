/*
 * A read-only record of a scanned book: package and product ids as longs, name, intro and cover,
 * plus int ids for grade, package type, period and subject. LoadQrBookCallback turns the package
 * id into a string when it requests the book.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** The book (package) that a scanned book code names. */
public class QrBook extends BaseBean {

    private long packageId;
    private long productId;
    private String packageName;
    private String bookIntro;
    private String cover;
    private int gradeId;
    private int packageType;
    private int periodId;
    private int subjectId;

    public long getPackageId() {
        return packageId;
    }

    public long getProductId() {
        return productId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBookIntro() {
        return bookIntro;
    }

    public String getCover() {
        return cover;
    }

    public int getGradeId() {
        return gradeId;
    }

    public int getPackageType() {
        return packageType;
    }

    public int getPeriodId() {
        return periodId;
    }

    public int getSubjectId() {
        return subjectId;
    }
}
