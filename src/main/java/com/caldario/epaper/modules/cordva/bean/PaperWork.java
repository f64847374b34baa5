/*
 * Holds one paper's total, title, page number, score, right and wrong counts and its WorkAnswer
 * items; only setters are declared here, so the values are filled in through them.
 */
package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class PaperWork extends BaseBean {

	private int total;
	
	private String title;
	
	private int pageNo;
	
	private int score;
	
	private int rightCount;

	private int wrongCount;
	
	/**
	 * setItems stores the list it is given, so later changes to that list show up here.
	 */
	private List<WorkAnswer> items;

	public void setTotal(int total) {
		this.total = total;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setRightCount(int rightCount) {
		this.rightCount = rightCount;
	}

	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
	}

	public void setItems(List<WorkAnswer> items) {
		this.items = items;
	}
}
