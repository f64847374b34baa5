/*
 * Click listener that calls panel.k(), passes a constant to panel.b.a, then hands the panel and
 * panel.r() to a static method of u.
 */
package com.unionpay.mobile.android.nocard.listeners;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	
	final u panel;

	SubmitClickListener(u panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		panel.k();
		panel.b.a(com.unionpay.mobile.android.c.c_2.by.U);
		u.access$2300(panel, panel.r());
	}
}
