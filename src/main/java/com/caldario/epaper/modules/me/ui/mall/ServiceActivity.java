/*
 * Loads the services once in loadData, using the type id from the intent, and the reply reaches
 * showServices through ServicesCallback. showServices fills the card carousel and picks the
 * service to show. showService binds that service to both the countdown and the price view, so the
 * two always show the same service, and card taps call it again. onDestroy stops the countdown.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.view.View;
import android.widget.TextView;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.StringResources;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.List;

/**
 * The services on sale (all of them, or the one of the service type in INTENT_FLAG_TYPE): their
 * cards in a SlideShowView, and for the service shown its promotion countdown and its prices.
 * Tapping a card shows that service. Nothing is bought here, so the screen returns no result.
 */
public class ServiceActivity extends BaseActivity {
    private SlideShowView slideShowView;
    private ItemRemainTime remainTimeView;
    private ItemServiceInfo serviceInfoView;
    private TextView noServiceView;

    int serviceTypeId;

    @Override
    protected void preCreate() {
        super.preCreate();
        // 0 when the extra is absent; it is sent with the request and then matched against service
        // ids.
        serviceTypeId = getIntent().getIntExtra("INTENT_FLAG_TYPE", 0);
    }

    @Override
    protected int setView() {
        return LayoutIds.activity_services;
    }

    @Override
    protected void findViews() {
        slideShowView = (SlideShowView) findViewById(IdRes.slide_show_view);
        remainTimeView = (ItemRemainTime) findViewById(IdRes.item_remain_time);
        serviceInfoView = (ItemServiceInfo) findViewById(IdRes.item_service_info);
        noServiceView = (TextView) findViewById(IdRes.tv_no_service);
    }

    @Override
    protected void init() {
        setTitleText(StringResources.service_list);
    }

    @Override
    protected void loadData() {
        showCricleProgress();
        MeDao.getInstance().getServices(EApplication.currentUserId, serviceTypeId, new ServicesCallback(this));
    }

    /** The cards of all services, and the one of serviceTypeId (else the first) shown. */
    void showServices(List<Service> services) {
        // An empty reply shows only the no-service text; the carousel stays unfilled and the
        // countdown unbound.
        if (services.isEmpty()) {
            noServiceView.setVisibility(View.VISIBLE);
            serviceInfoView.setVisibility(View.GONE);
            return;
        }
        slideShowView.setServices(services);
        Service shown = services.get(0);
        // The loop does not stop at a match, so with repeated ids the last match wins, and with
        // none the first service stays; ids 3 and 5 with serviceTypeId 5 show the second.
        for (Service service : services) {
            if (service.getId() == serviceTypeId) {
                shown = service;
            }
        }
        showService(shown);
    }

    void showService(Service service) {
        remainTimeView.bind(service);
        serviceInfoView.bind(service);
    }

    @Override
    protected void onDestroy() {
        // Stopped here, since nothing else in this screen ends the countdown.
        remainTimeView.stopCountDown();
        super.onDestroy();
    }
}
