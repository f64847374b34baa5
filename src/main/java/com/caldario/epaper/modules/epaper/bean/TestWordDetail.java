/*
 * Holds the file path of one audio attachment; it has a getter and no setter.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** An audio attachment of a hearing item: its file in the downloaded resources. */
public class TestWordDetail extends BaseBean {
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
