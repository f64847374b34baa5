/*
 * Reports the outcome of a request to JavaScript through the success channel, 1 on success and 2
 * on either failure, so the page never receives an error callback from here.
 */
package com.caldario.epaper.modules.cordva;

import org.apache.cordova.CallbackContext;

import com.caldario.mobilelib.listener.ResultListener;

class ResultCallback extends ResultListener {
	final ActivityPlugin plugin;
	final CallbackContext callback;

	ResultCallback(ActivityPlugin plugin, CallbackContext callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public void success(Object obj) {
		callback.success(1);
	}

	@Override
	public void failed(Object obj) {
		callback.success(2);
	}

	@Override
	public void failed(int errCode, Object obj) {
		callback.success(2);
	}

}
