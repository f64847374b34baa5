/*
 * Holds the parsed contents of a package's main.json, with getters for the catalogue file, version
 * and module list, plus a base path that is set separately.
 */
package com.caldario.mobilelib.bean;

import com.caldario.epaper.modules.epaper.bean.ModuleInfo;

import java.util.List;

/**
 * A package's main.json: the name of its module-list file (catalogueFile), that list's version,
 * and the package's modules.
 */
public class Main extends BaseBean {

    private String catalogueFile;
    private String jsonVersion;
    private List<ModuleInfo> moduleInfoList;
    /**
     * Filled in through setBasePath after the bean is built.
     */
    private String basePath;

    public String getCatalogueFile() {
        return catalogueFile;
    }

    public String getJsonVersion() {
        return jsonVersion;
    }

    public List<ModuleInfo> getModuleInfoList() {
        return moduleInfoList;
    }

    /** Where the package's files are read from, for the pages that show them. */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
