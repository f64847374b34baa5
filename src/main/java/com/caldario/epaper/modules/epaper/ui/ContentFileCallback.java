/*
 * Fills the chapter screen once its module list is read. The module count is stored, then the
 * pager gets one page per module and the gallery gets one icon per module. Both come from the same
 * list, so their positions line up.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.adapter.ModuleAdapter;
import com.caldario.epaper.modules.epaper.adapter.ModulePagerAdapter;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.List;

/** The chapter's modules were read: one page and one gallery icon per module. */
class ContentFileCallback extends ResultListener {

    final ContentActivity activity;
    final String contentHash;

    ContentFileCallback(ContentActivity activity, String contentHash) {
        this.activity = activity;
        this.contentHash = contentHash;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void success(Object data) {
        List<Module> modules = (List<Module>) data;
        activity.pageCount = modules.size();
        // The pager adapter also gets downloadInfo and its package id. Both adapters take the same
        // modules list, so page i and gallery item i are always the same module, which the gallery
        // and page listeners rely on.
        activity.pager.setAdapter(new ModulePagerAdapter(activity.getSupportFragmentManager(),
                modules, activity.downloadInfo, activity.downloadInfo.getPackageId()));
        activity.gallery.setAdapter(new ModuleAdapter(activity, modules));
    }

    @Override
    public void failed(int errorCode, Object data) {
        // Unlike ContentMainCallback, a failure here only shows the toast and leaves the screen
        // open.
        CWToast.makeText(activity, StringResources.file_no_exist, 0, true).setToastType(0).show();
    }
}
