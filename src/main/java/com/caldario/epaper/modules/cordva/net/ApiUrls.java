/*
 * Builds the module's endpoint URLs by appending fixed paths to HOST from BaseApiUrls, and maps an
 * action string to its URL. Each request names this class in REQUEST_MODULES and a URL in
 * REQUEST_ACTION.
 */
package com.caldario.epaper.modules.cordva.net;

import com.caldario.epaper.util.BaseApiUrls;

public class ApiUrls extends BaseApiUrls {

	
	/**
	 * Each constant is computed once, when the class is initialised, from the HOST value at that
	 * moment.
	 */
	public static final String SET_ERROR_BOOK_URL = HOST
			+ "/v5/errorbook/set";

	public static final String DELETE_ERROR_BOOK_URL = HOST
			+ "/v5/errorbook/delete_by_Id";
	
	public static final String GET_ERROR_BOOK_LIST_URL = HOST
			+ "/v5/errorbook/get_list_by_Id";
	
	public static final String USER_WORK_DETAIL_URL = HOST
			+ "/v5/epaperwork/getUserWorkDetail";
	public static final String SUBMIT_WORK_URL = HOST
			+ "/v5/epaperwork/submitWork";
	public static final String CORRECT_ONLINE_PAPER_URL = HOST
			+ "/v5/epaperwork/correctOnlinePaper";
	public static final String VIDEO_EXPLAIN_ANSWER_URL = HOST
			+ "/v5/epaperwork/getVideoExplainAnswer";
	public static final String ONLINE_PAPER_ANSWER_URL = HOST
			+ "/v5/epaperwork/getOnlinePaperAnswer";
	
	// Actions known to this module resolve to themselves; anything else goes to the base class.
	@Override
	public String getActionUrl(String action) {
		// Matching uses equals on the action, so a null action throws a NullPointerException. Each
		// known URL maps to itself, so the returned string equals the input, and only actions that
		// match none of the branches reach the base class.
		if (action.equals(SET_ERROR_BOOK_URL)) {
			return SET_ERROR_BOOK_URL;
		} else if(action.equals(DELETE_ERROR_BOOK_URL)) {
			return DELETE_ERROR_BOOK_URL;
		} else if(action.equals(GET_ERROR_BOOK_LIST_URL)) {
			return GET_ERROR_BOOK_LIST_URL;
		}else if(action.equals(USER_WORK_DETAIL_URL)){
			return USER_WORK_DETAIL_URL;
		}else if(action.equals(SUBMIT_WORK_URL)){
			return SUBMIT_WORK_URL;
		}else if(action.equals(CORRECT_ONLINE_PAPER_URL)){
			return CORRECT_ONLINE_PAPER_URL;
		}else if(action.equals(VIDEO_EXPLAIN_ANSWER_URL)){
			return VIDEO_EXPLAIN_ANSWER_URL;
		}else if(action.equals(ONLINE_PAPER_ANSWER_URL)){
			return ONLINE_PAPER_ANSWER_URL;
		}
		else if (action.equals("http://203.0.113.10:8069/Question/GetQuestionByVersions")) {
			return "http://203.0.113.10:8069/Question/GetQuestionByVersions";
		} else {
			return super.getActionUrl(action);
		}
	}

}
