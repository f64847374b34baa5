package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;

class ModuleListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ModuleListFragment fragment;

  ModuleListItemClickListener(ModuleListFragment paramModuleListFragment)
  {
    this.fragment = paramModuleListFragment;
  }

  /**
   * Every row opens the work browser at its list position, whatever the module id.
   */
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ActivityLauncher.startDoWorkBrowser(StringResources.go_back, this.fragment.activity, 1, this.fragment.downloadInfo, this.fragment.module, paramInt);
  }
}
