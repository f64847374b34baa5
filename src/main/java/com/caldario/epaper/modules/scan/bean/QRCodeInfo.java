/*
 * Pairs a ModuleInfo with that module's resources. resourceList starts as an empty list rather
 * than null, so when nothing replaces it a module without resources iterates as empty.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.epaper.modules.epaper.bean.ModuleInfo;
import com.caldario.mobilelib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/** A module entry of a chapter's module list, read for the QR detail screen: the module and its resources. */
public class QRCodeInfo extends BaseBean {

    private ModuleInfo moduleInfo;
    private List<QRCodeDetail> resourceList = new ArrayList<QRCodeDetail>();

    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    public List<QRCodeDetail> getResourceList() {
        return resourceList;
    }
}
