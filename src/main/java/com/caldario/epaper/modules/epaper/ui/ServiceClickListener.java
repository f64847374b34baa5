/*
 * Click callback from the AvertRepeatOnClickListener base that opens the catalog of the fragment's
 * currently selected book. It applies the same service-expiry checks as a tap on a bookcase item.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.mobilelib.listener.AvertRepeatOnClickListener;

import java.util.List;

class ServiceClickListener extends AvertRepeatOnClickListener {
    final BookcaseFragment fragment;

    ServiceClickListener(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void avertRepeatOnClick(View v) {
        // Without a selected book the click does nothing.
        if (fragment.selectedInfo != null) {
            int serviceTypeId = fragment.selectedInfo.getServer().getId();
            List<ServiceDetail> serviceDetails = fragment.app.getServiceDetailList();
            ServiceDetail service = null;
            // keeps the last service detail matching the book's service type
            for (ServiceDetail detail : serviceDetails) {
                if (detail.getServiceType() == serviceTypeId) {
                    service = detail;
                }
            }
            // This is false only for an expired, shown service with a free book, which then opens
            // directly.
            if (service == null || !service.isbExpired() || fragment.selectedInfo.getIsFree() != 1 || service.getIsShow() != 1) {
                // With an expired service and a non-free book, isShow 0 shows the notice and
                // isShow 1 shows the dialog. Either one stops the launch.
                if (service != null && service.isbExpired() && fragment.selectedInfo.getIsFree() == 0 && service.getIsShow() == 0) {
                    fragment.showServiceExpiredNotice(service, serviceTypeId);
                    return;
                }
                if (service != null && service.isbExpired() && fragment.selectedInfo.getIsFree() == 0 && service.getIsShow() == 1) {
                    fragment.showServiceExpiredDialog(service, serviceTypeId, 0);
                    return;
                }
            }
            ActivityLauncher.startCatalog(StringResources.go_back, fragment.activity,
                    fragment.selectedInfo, 0, -1);
            fragment.moveToFront();
        }
    }
}
