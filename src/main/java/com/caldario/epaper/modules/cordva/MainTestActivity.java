/*
 * A test launcher on BaseTestCordovaActivity. It loads the page given in the testStartUrl extra,
 * falling back to the bundled www/index.html, and replaces the errorUrl preference with
 * testErrorUrl when that extra is present.
 */
package com.caldario.epaper.modules.cordva;

import android.os.Bundle;

public class MainTestActivity extends BaseTestCordovaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String testStartUrl = getIntent().getStringExtra("testStartUrl");
		
		if (testStartUrl == null) {
			testStartUrl = "file:///android_asset/www/index.html";
		}
		
		super.loadUrl(testStartUrl);
	}
	
	@Override
    protected void loadConfig() {
        super.loadConfig();
        String testErrorUrl = getIntent().getStringExtra("testErrorUrl");
        if (testErrorUrl != null) {
            preferences.set("errorUrl", testErrorUrl);
        }
    }
	
	
}
