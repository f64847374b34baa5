/*
 * Lists a module's resources with ModuleContentAdapter, like ModuleContentFragment, but without an
 * extra string. A row click opens the do-work browser through ModuleListItemClickListener, which
 * reads this fragment's activity, downloadInfo and module fields.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.epaper.adapter.ModuleContentAdapter;
import com.caldario.epaper.modules.epaper.bean.Module;
import com.caldario.epaper.util.download.DownloadInfo;

@SuppressLint({ "ValidFragment" })
public class ModuleListFragment extends Fragment
{
  Activity activity;
  private ListView listView;
  DownloadInfo downloadInfo;
  Module module;

  public static ModuleListFragment newInstance(DownloadInfo downloadInfo, Module module)
  {
    // Arguments survive fragment recreation, which plain fields would not; the keys must match
    // those read in onCreateView.
    Bundle args = new Bundle();
    args.putSerializable("INTENT_FLAG_DOWNLOAD_INFO", downloadInfo);
    args.putSerializable("INTENT_FLAG_OBJ", module);
    ModuleListFragment fragment = new ModuleListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.adapter_content_content, container, false);
    this.listView = ((ListView)view.findViewById(IdRes.content_content_lv));
    Bundle args = getArguments();
    // Missing arguments leave downloadInfo and module null, and the adapter is then built with a
    // null module.
    if (args !=  null)
    {
        downloadInfo = ((DownloadInfo)args.getSerializable("INTENT_FLAG_DOWNLOAD_INFO"));
        module = ((Module)args.getSerializable("INTENT_FLAG_OBJ"));
    }
    
    this.listView.setAdapter(new ModuleContentAdapter(this.activity, this.module));
    this.listView.setOnItemClickListener(new ModuleListItemClickListener(this));
    return view;
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = activity;
  }

}
