/*
 * Carries a single version id, vid, which can be read through getVid.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class VersionInfo extends BaseBean {
	private String vid;

	public String getVid() {
		return vid;
	}
}
