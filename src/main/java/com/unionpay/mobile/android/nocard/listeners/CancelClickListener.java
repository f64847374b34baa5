/*
 * Click listener that calls k() on the held panel and then passes that same panel to a static
 * method of u, in that order.
 */
package com.unionpay.mobile.android.nocard.listeners;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	
	final u panel;

	CancelClickListener(u panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.k();
		u.access$3400(panel);
	}
}
