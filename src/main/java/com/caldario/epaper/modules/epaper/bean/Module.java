/*
 * Pairs a module's info with its resource list and finds the first resource that has a file.
 * validResource only tests getResourceIndex against -1, so both follow one rule.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/** A module of a chapter with its resources. */
public class Module extends BaseBean {

    private ModuleInfo moduleInfo;
    private List<ModuleContent> resourceList;

    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public List<ModuleContent> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ModuleContent> resourceList) {
        this.resourceList = resourceList;
    }

    /**
     * Whether the module, read from the module list of a chapter of the package packageId, holds a
     * resource to open there: one with a file.
     */
    public boolean validResource(String packageId) {
        return getResourceIndex(packageId) > -1;
    }

    /** The index of the module's first resource with a file, or -1. */
    public int getResourceIndex(String packageId) {
        // Scans in order and stops at the first file that is neither null nor empty. A null list,
        // an empty list, or one whose files are all missing gives -1. For files null, an empty
        // name and "a.json" the result is 2.
        for (int i = 0; resourceList != null && i < resourceList.size(); i++) {
            String file = resourceList.get(i).getResourceFile();
            if (file != null && !file.isEmpty()) {
                return i;
            }
        }
        return -1;
    }
}
