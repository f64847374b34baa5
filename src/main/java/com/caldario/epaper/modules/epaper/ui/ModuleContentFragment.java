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
import com.caldario.epaper.widget.AnswerDialog;

@SuppressLint({ "ValidFragment" })
public class ModuleContentFragment extends Fragment
{
  Activity activity;
  private ListView listView;
  DownloadInfo downloadInfo;
  Module module;
  String extraText;
  AnswerDialog answerDialog;

  // The keys written here must match the ones read in onCreateView. extraText is only used by
  // module id 15 in the item click listener.
  public static ModuleContentFragment newInstance(DownloadInfo paramDownloadInfo, Module paramModule,String paramString)
  {
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("INTENT_FLAG_DOWNLOAD_INFO", paramDownloadInfo);
    localBundle.putSerializable("INTENT_FLAG_OBJ", paramModule);
    localBundle.putString("INTENT_FLAG_STR",paramString);
    ModuleContentFragment localModulePagerFragment = new ModuleContentFragment();
    localModulePagerFragment.setArguments(localBundle);
    return localModulePagerFragment;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(LayoutIds.adapter_content_content, paramViewGroup, false);
    this.listView = ((ListView)localView.findViewById(IdRes.content_content_lv));
    // If no bundle is found, downloadInfo, module and extraText stay null, and the adapter and
    // click handler receive a null module.
    Bundle localBundle = getArguments();
    if (localBundle !=  null)
    {
        downloadInfo = ((DownloadInfo)localBundle.getSerializable("INTENT_FLAG_DOWNLOAD_INFO"));
        module = ((Module)localBundle.getSerializable("INTENT_FLAG_OBJ"));
        extraText = localBundle.getString("INTENT_FLAG_STR");
    }
    
    // this.activity is assigned in onAttach, which the fragment lifecycle runs before
    // onCreateView.
    ModuleContentAdapter localModuleContentAdapter = new ModuleContentAdapter(this.activity, this.module);
    this.listView.setAdapter(localModuleContentAdapter);
    this.listView.setOnItemClickListener(new ModuleContentItemClickListener(this));
    
    return localView;
  }

  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    this.activity = paramActivity;
  }

}
