/*
 * Fills the add-book activity's service dialog from the loaded service details. When the screen
 * was opened from the book shop with a current service, it also splits the details by selection
 * state, saves them, and requests the matching services. Failure callbacks do nothing.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.ArrayList;
import java.util.List;

class AddBookDataCallback extends ResultListener {
    final AddBookActivity activity;

    AddBookDataCallback(AddBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object queryData) {
        activity.serviceDetails = (List<ServiceDetail>) queryData;
        // The adapter is cleared before the new list is added, so a repeated query replaces the
        // entries instead of adding to them.
        activity.dialogAdapter.clear();
        activity.dialogAdapter.addServices(activity.serviceDetails);
        if (activity.fromBookShop && activity.service != null) {
            List<ServiceDetail> toGrant = new ArrayList<ServiceDetail>();
            if (activity.serviceDetails != null && activity.serviceDetails.size() > 0) {
                // collect the details of the current service and deselect them, select the rest
                for (int i = 0; i < activity.serviceDetails.size(); i++) {
                    // Matching compares the detail's service type with the current service's id.
                    // For example, if the service id is 3, details of type 3 go to toGrant and end
                    // up unselected, and details of type 5 end up selected.
                    if (activity.serviceDetails.get(i).getServiceType() == activity.service.getId()) {
                        toGrant.add(activity.serviceDetails.get(i));
                        activity.serviceDetails.get(i).setSelect(false);
                    } else {
                        activity.serviceDetails.get(i).setSelect(true);
                    }
                }
                // Selection flags are saved only when the list had entries.
                activity.saveServiceDetails();
            }
            // This runs even when the list was null or empty, in which case toGrant is passed in
            // empty.
            activity.requestServices(toGrant);
        }
    }

    @Override
    public void failed(int status, Object queryData) {
    }

    @Override
    public void failed(Object queryData) {
    }
}
