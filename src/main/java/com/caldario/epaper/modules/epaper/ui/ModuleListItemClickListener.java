/*
 * Every row click launches the do-work browser for the fragment's module and download info. It
 * passes the clicked position and the fixed value 1, and does not inspect the row itself.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;

class ModuleListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ModuleListFragment fragment;

  ModuleListItemClickListener(ModuleListFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ActivityLauncher.startDoWorkBrowser(StringResources.go_back, this.fragment.activity, 1, this.fragment.downloadInfo, this.fragment.module, position);
  }
}
