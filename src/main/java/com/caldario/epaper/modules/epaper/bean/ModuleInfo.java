package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/** A module of a package: its id (the kind of work, e.g. 5 hearing, 7 web work), its name. */
public class ModuleInfo extends BaseBean {

    private int moduleId;
    private String moduleName;
    private boolean valid = true;
    private String cId;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public boolean isValid() {
        return valid;
    }

    /** The chapter (catalogue id) the module belongs to. */
    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
