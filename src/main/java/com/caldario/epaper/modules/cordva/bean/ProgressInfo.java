/*
 * Holds a progress entry's type, timestamp, name, count, url, remark and level; every field has a
 * setter and none has a getter here.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ProgressInfo extends BaseBean {

	private int type;
	
	/**
	 * Kept as a long, unlike the int fields, so a large timestamp value fits without overflow.
	 */
	private long timestamp;
	
	private String name;
	
	private int count;
	
	private String url;
	
	private String remark;
	
	private int level;

	public void setType(int type) {
		this.type = type;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	
}
