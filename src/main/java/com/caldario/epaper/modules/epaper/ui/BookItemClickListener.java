/*
 * Handles taps on a bookcase item. It looks up the user's service detail for the book's service
 * type, and may stop with an expiry notice or an expiry dialog. Otherwise it records the book as
 * the fragment's selection, opens its catalog, and brings the fragment to the front.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResources;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.launch.ActivityLauncher;
import com.caldario.epaper.modules.me.bean.ServiceDetail;

import java.util.List;

class BookItemClickListener implements AdapterView.OnItemClickListener {
    final BookcaseFragment fragment;

    BookItemClickListener(BookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EpaperInfo epaperInfo = (EpaperInfo) fragment.adapter.getData().get(position);
        int serviceTypeId = epaperInfo.getServer().getId();
        // The service list comes from the app object and is iterated without a null check.
        List<ServiceDetail> serviceDetails = fragment.app.getServiceDetailList();
        ServiceDetail service = null;
        // keeps the last service detail matching the book's service type
        for (ServiceDetail detail : serviceDetails) {
            if (detail.getServiceType() == serviceTypeId) {
                service = detail;
            }
        }
        // The outer test is false only when the service exists, is expired, the book is free (1)
        // and the service is shown (1). In that case the checks are skipped and the catalog opens.
        if (service == null || !service.isbExpired() || epaperInfo.getIsFree() != 1 || service.getIsShow() != 1) {
            // An expired service with a non-free book (0) and isShow 0 gets the notice. With
            // isShow 1 it gets the dialog (action 0). For example, isFree 1 with isShow 0 matches
            // neither branch, so the catalog opens.
            if (service != null && service.isbExpired() && epaperInfo.getIsFree() == 0 && service.getIsShow() == 0) {
                fragment.showServiceExpiredNotice(service, serviceTypeId);
                return;
            }
            if (service != null && service.isbExpired() && epaperInfo.getIsFree() == 0 && service.getIsShow() == 1) {
                fragment.showServiceExpiredDialog(service, serviceTypeId, 0);
                return;
            }
        }
        if (epaperInfo != null) {
            // Storing the selection lets ServiceClickListener open the same book later.
            fragment.selectedInfo = epaperInfo;
            ActivityLauncher.startCatalog(StringResources.go_back, fragment.activity,
                    fragment.selectedInfo, 0, -1);
            // This is called after the catalog activity has been started.
            fragment.moveToFront();
        }
    }
}
