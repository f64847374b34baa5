/*
 * A Runnable for CaptureActivity. If the scan handler's state is still 2 when it runs, it shows
 * the scan_not_found_tip toast, resets the scan and calls startTimeoutCheck(10 * 1000) to arm the
 * next check. Any other state does nothing.
 */
package com.caldario.epaper.modules.scan.ui;

import android.widget.Toast;

import com.caldario.epaper.StringResources;
import com.caldario.libs.widget.CWToast;

class ScanNotFoundTask implements Runnable {
	
    final CaptureActivity activity;

	ScanNotFoundTask(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.scanHandler.getState() == 2) {
			CWToast.makeText(activity, StringResources.scan_not_found_tip,
					Toast.LENGTH_LONG, true).setToastType(1).show();
			activity.resetScan();
			activity.startTimeoutCheck(10 * 1000);
		}
	}
}
