/*
 * Shows the resources of one module as a list. newInstance packs the download info, module and an
 * extra string into the fragment's arguments, and onCreateView reads them back into package
 * fields. It then builds a ModuleContentAdapter from the attached activity and the module and
 * installs ModuleContentItemClickListener. That listener reads these same fields and keeps any
 * dialog it opens in answerDialog.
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
import com.caldario.epaper.widget.AnswerDialog;

@SuppressLint({ "ValidFragment" })
public class ModuleContentFragment extends Fragment
{
  Activity activity;
  private ListView listView;
  DownloadInfo downloadInfo;
  Module module;
  String extraText;
  // Set by the item click listener to the most recent answer dialog it showed.
  AnswerDialog answerDialog;

  public static ModuleContentFragment newInstance(DownloadInfo downloadInfo, Module module,String extraText)
  {
    // The values travel in the arguments Bundle rather than constructor fields because the
    // framework keeps a fragment's arguments when it recreates the fragment. The key strings must
    // match the ones read in onCreateView.
    Bundle args = new Bundle();
    args.putSerializable("INTENT_FLAG_DOWNLOAD_INFO", downloadInfo);
    args.putSerializable("INTENT_FLAG_OBJ", module);
    args.putString("INTENT_FLAG_STR",extraText);
    ModuleContentFragment fragment = new ModuleContentFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(LayoutIds.adapter_content_content, container, false);
    this.listView = ((ListView)view.findViewById(IdRes.content_content_lv));
    Bundle args = getArguments();
    // Without arguments the three fields stay null, and the adapter is then built with a null
    // module.
    if (args !=  null)
    {
        downloadInfo = ((DownloadInfo)args.getSerializable("INTENT_FLAG_DOWNLOAD_INFO"));
        module = ((Module)args.getSerializable("INTENT_FLAG_OBJ"));
        extraText = args.getString("INTENT_FLAG_STR");
    }
    
    this.listView.setAdapter(new ModuleContentAdapter(this.activity, this.module));
    this.listView.setOnItemClickListener(new ModuleContentItemClickListener(this));
    
    return view;
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = activity;
  }

}
