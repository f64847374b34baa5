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

  // The keys written here must match the ones read in onCreateView. Unlike ModuleContentFragment,
  // no extra string is passed.
  public static ModuleListFragment newInstance(DownloadInfo paramDownloadInfo, Module paramModule)
  {
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("INTENT_FLAG_DOWNLOAD_INFO", paramDownloadInfo);
    localBundle.putSerializable("INTENT_FLAG_OBJ", paramModule);
    ModuleListFragment localModulePagerFragment = new ModuleListFragment();
    localModulePagerFragment.setArguments(localBundle);
    return localModulePagerFragment;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(LayoutIds.adapter_content_content, paramViewGroup, false);
    this.listView = ((ListView)localView.findViewById(IdRes.content_content_lv));
    // If no bundle is found, downloadInfo and module stay null and the adapter is built with a
    // null module.
    Bundle localBundle = getArguments();
    if (localBundle !=  null)
    {
        downloadInfo = ((DownloadInfo)localBundle.getSerializable("INTENT_FLAG_DOWNLOAD_INFO"));
        module = ((Module)localBundle.getSerializable("INTENT_FLAG_OBJ"));
    }
    
    // this.activity is assigned in onAttach, which runs before onCreateView.
    ModuleContentAdapter localModuleContentAdapter = new ModuleContentAdapter(this.activity, this.module);
    this.listView.setAdapter(localModuleContentAdapter);
    this.listView.setOnItemClickListener(new ModuleListItemClickListener(this));
    return localView;
  }

  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    this.activity = paramActivity;
  }

}
