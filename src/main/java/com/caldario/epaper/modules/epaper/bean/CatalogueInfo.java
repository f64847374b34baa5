/*
 * Describes one catalogue node with an id, a name, a download address and a size text. children
 * lets nodes nest into a tree, and a node without children is the downloadable chapter package.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/** A node of a book's catalogue; a leaf is a chapter package to download. */
public class CatalogueInfo extends BaseBean {

    private String id;
    private String name;
    private String downLoadUrl;
    private String fileSize;
    /**
     * Starts empty rather than null, so a freshly built node reads as a leaf.
     */
    private List<CatalogueInfo> children = new ArrayList<CatalogueInfo>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    /** Like "12.5 MB". */
    public String getFileSize() {
        return fileSize;
    }

    public List<CatalogueInfo> getChildren() {
        return children;
    }
}
