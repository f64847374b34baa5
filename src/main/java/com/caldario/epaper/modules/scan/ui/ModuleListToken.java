/*
 * Subclassing TypeToken captures List<Module>, so getType() on a new instance gives the
 * parameterized type that loadAnswerModules passes to readJsonFile; the type lookup does not use
 * the stored activity.
 */
package com.caldario.epaper.modules.scan.ui;

import com.caldario.epaper.modules.epaper.bean.Module;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ModuleListToken extends
		TypeToken<List<Module>> {
	final EpaperQRDetailActivity activity;
	ModuleListToken( EpaperQRDetailActivity epaperQRDetailActivity) {
        this.activity = epaperQRDetailActivity;
    }

}
