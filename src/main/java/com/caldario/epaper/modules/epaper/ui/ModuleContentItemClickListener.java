/*
 * Opens the resource that a row of ModuleContentFragment stands for. The row position picks the
 * ModuleContent from the module's resource list, and the module id picks the action. The action is
 * one of: launch the hearing screen, open an answer dialog, or open a web view. Ids that are not
 * handled get the offline-answer toast.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.viedoexplantion.util.VideoActivityLauncher;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.PathUtils;
import com.caldario.epaper.widget.AnswerDialog;
import com.caldario.libs.widget.CWToast;

import java.io.File;

class ModuleContentItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ModuleContentFragment fragment;

  ModuleContentItemClickListener(ModuleContentFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // position is used directly as an index into getResourceList, so the adapter's rows must
    // follow that list's order.
    ModuleContent content = this.fragment.module.getResourceList().get(position);
    int moduleId = this.fragment.module.getModuleInfo().getModuleId();
    String resourceType = content.getResourceType();
    switch(moduleId)
    {
        // 听力
        case 5:
            
            // The hearing screen opens only if the resource file is already on disk; otherwise the
            // offline-answer toast is shown.
            String filePath = PathUtils.getResourcePath(content.getResourceFile());
            File file = new File(filePath);
            if (file.exists()){
                
                ActivityLauncher.startTheHearing(StringResources.go_back, this.fragment.activity, this.fragment.downloadInfo, this.fragment.module,position);
                
            }else{
            
            CWToast.makeText(this.fragment.activity, StringResources.offline_answer, Toast.LENGTH_LONG,
                true).setToastType(2).show();
            }
            
            break;
            
        case 10:
            // An incomplete download shows its own dialog and returns before any answer dialog is
            // built.
            if(DialogUtil.isDownloadIncomplete(this.fragment.downloadInfo))
            {
                DialogUtil.showDownloadIncomplete(this.fragment.activity);
                return;
            }
            // The dialog is stored on the fragment, replacing any earlier one.
            this.fragment.answerDialog = new AnswerDialog(this.fragment.activity, "0", this.fragment.downloadInfo, this.fragment.module,position,resourceType,-1);
            this.fragment.answerDialog.show();
            break;
        case 15:
            // Same as the previous case, except that the fragment's extraText is also passed to
            // the dialog.
            if(DialogUtil.isDownloadIncomplete(this.fragment.downloadInfo))
            {
                DialogUtil.showDownloadIncomplete(this.fragment.activity);
                return;
            }
            this.fragment.answerDialog = new AnswerDialog(this.fragment.activity, "0", this.fragment.downloadInfo, this.fragment.module,position,resourceType,this.fragment.extraText,-1);
            this.fragment.answerDialog.show();
            break;
        case 30:
            // Unlike the first case, this one launches the hearing screen without checking that
            // the resource file exists.
            ActivityLauncher.startTheHearing(StringResources.go_back, this.fragment.activity, this.fragment.downloadInfo,this.fragment.module, position);
            break;
        case 123:
            Log.d("caldario", "###################");
            VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, this.fragment.getActivity(), 0, null, this.fragment.downloadInfo, this.fragment.module, position,null,null,null,content.getResourceName());
            break;
            
        case 124:
            // Differs from the previous case only in passing 1 instead of 0 as the third argument.
            VideoActivityLauncher.launchCordovaWebView(StringResources.go_back, this.fragment.getActivity(), 1, null, this.fragment.downloadInfo, this.fragment.module, position,null,null,null,content.getResourceName());
            break;
        default:
            CWToast.makeText(this.fragment.activity, StringResources.offline_answer, Toast.LENGTH_LONG,
                    true).setToastType(2).show();
            break;
    }
  }
}
