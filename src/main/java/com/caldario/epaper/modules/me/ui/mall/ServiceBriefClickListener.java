package com.caldario.epaper.modules.me.ui.mall;

import android.view.View;

/** A tapped service card: on the service screen, that service is chosen. */
class ServiceBriefClickListener implements View.OnClickListener {
    final ItemServiceBrief brief;

    ServiceBriefClickListener(ItemServiceBrief brief) {
        this.brief = brief;
    }

    @Override
    public void onClick(View v) {
        if (brief.service != null && brief.getContext() instanceof ServiceActivity) {
            ((ServiceActivity) brief.getContext()).chooseService(brief.service);
        }
    }
}
