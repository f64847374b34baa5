/*
 * Pairs a readable title with a VersionInfo, which can be set but has no getter here.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class WorkAnswer extends BaseBean {
	private String title;
	private VersionInfo version;

	public String getTitle() {
		return title;
	}

	public void setVersion(VersionInfo version) {
		this.version = version;
	}
}
