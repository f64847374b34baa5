/*
 * Supplies one page fragment per module for a ViewPager. Module id 7 gets a ModuleListFragment;
 * every other id gets a ModuleContentFragment that also receives the book id. Both kinds share the
 * same DownloadInfo. FragmentPagerAdapter keeps created fragments in the FragmentManager, so
 * getItem runs only for a page that has no fragment yet.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.modules.epaper.ui.ModuleContentFragment;
import com.caldario.epaper.modules.epaper.ui.ModuleListFragment;
import com.caldario.epaper.util.download.DownloadInfo;

import java.util.List;

public class ModulePagerAdapter extends FragmentPagerAdapter {
    private List<Module> modules;
    private DownloadInfo downloader;
    private String bookId;

    public ModulePagerAdapter(FragmentManager fm, List<Module> modules, DownloadInfo downloader, String bookId) {
        super(fm);
        this.modules = modules;
        this.downloader = downloader;
        this.bookId = bookId;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null when modules is null, but getCount is then zero, so the pager does not
        // request a page.
        Fragment content = null;
        if (null != modules) {
            Module module = modules.get(position);
            switch (module.getModuleInfo().getModuleId()) {
            case 7:
                content = ModuleListFragment.newInstance(downloader, module);
                break;

            default:
                content = ModuleContentFragment.newInstance(downloader, module, bookId);
                break;
            }
        }

        return content;
    }

    @Override
    public int getCount() {
        return modules == null ? 0 : modules.size();
    }

}
