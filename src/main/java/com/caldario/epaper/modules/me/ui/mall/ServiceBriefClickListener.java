/*
 * Sends the service of a tapped card to ServiceActivity.showService. Nothing happens when the card
 * has no service yet or its context is not a ServiceActivity.
 */
package com.caldario.epaper.modules.me.ui.mall;

import android.view.View;

/** A tapped service card: the service screen shows that service's countdown and prices. */
class ServiceBriefClickListener implements View.OnClickListener {
    final ItemServiceBrief brief;

    ServiceBriefClickListener(ItemServiceBrief brief) {
        this.brief = brief;
    }

    @Override
    public void onClick(View v) {
        if (brief.service != null && brief.getContext() instanceof ServiceActivity) {
            ((ServiceActivity) brief.getContext()).showService(brief.service);
        }
    }
}
