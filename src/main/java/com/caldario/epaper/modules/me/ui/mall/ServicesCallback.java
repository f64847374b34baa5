/*
 * Ends the services request of ServiceActivity.loadData, hiding the spinner on every outcome. A
 * null list becomes an empty one, so showServices shows the no-service text. Failures pass their
 * payload to DialogUtil.showError.
 */
package com.caldario.epaper.modules.me.ui.mall;

import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.util.DialogUtil;
import com.caldario.mobilelib.listener.ResultListener;

import java.util.ArrayList;
import java.util.List;

/** The services for ServiceActivity. */
class ServicesCallback extends ResultListener {
    final ServiceActivity activity;

    ServicesCallback(ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object t) {
        activity.hideCricleProgress();
        List<Service> services = (List<Service>) t;
        activity.showServices(services == null ? new ArrayList<Service>() : services);
    }

    @Override
    public void failed(Object t) {
        activity.hideCricleProgress();
        DialogUtil.showError(activity, t);
    }

    @Override
    public void failed(int code, Object result) {
        activity.hideCricleProgress();
        // This overload shows result and does not use code.
        DialogUtil.showError(activity, result);
    }
}
