/*
 * Routes a tap on a download row by its DownloadInfo status. Statuses 1 and 2 pause the download,
 * 4 resumes it, 3 opens the QR detail screen, and 5 or 0 start it after optional prompts. A null
 * item or any other status does nothing.
 */
package com.caldario.epaper.modules.scan.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.scan.scanhelper.ScanNavigator;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.libs.utils.NetworkUtils;

class DownloadItemClickListener
  implements AdapterView.OnItemClickListener
{
  final EpaperQRInfoActivity activity;

  DownloadItemClickListener(EpaperQRInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The adapter must hold DownloadInfo items, or this cast fails.
    DownloadInfo info = (DownloadInfo)parent.getItemAtPosition(position);
    if (info != null)
    {
      switch (info.getStatus())
      {
      case 1:
      case 2:
        DownloadManager.getInstance().pause(info);
        return;
      case 4:
        DownloadManager.getInstance().resume(info);
        return;
      case 3:
        // Status 3 opens the detail screen with the scanned code's URL.
        ScanNavigator.startQRDetail(StringResources.go_back, activity, info, activity.flagString);
        return;
      case 5:
      case 0:
        // For status 5 or 0, a pending tip takes priority over everything else. Otherwise Wi-Fi
        // starts the download at once, and any other connection shows a confirmation dialog
        // instead.
        if (DialogUtil.needShowTip(info))
        {
          DialogUtil.showTipDialog(activity, info.getTipInfo());
          return;
        }
        if (NetworkUtils.isWifiOnline())
        {
          DownloadManager.getInstance().start(info);
          return;
        }
        // not on wifi: ask before downloading
        DialogUtil.showMobileDownloadDialog(activity, info);
        return;
      }
    }
  }
}
