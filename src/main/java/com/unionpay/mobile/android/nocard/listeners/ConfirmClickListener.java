/*
 * Click listener that calls k() on the held panel, then passes the same panel to a separate static
 * method of u.
 */
package com.unionpay.mobile.android.nocard.listeners;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	
	final u panel;

	ConfirmClickListener(u panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		panel.k();
		u.access$3300(panel);
	}
}
