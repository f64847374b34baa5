/*
 * Gives the speech-session service's addresses: getActionUrl returns the sessions address as is
 * and passes any other address to BaseApiUrls, and chunkUrl builds one chunk's address.
 */
package com.caldario.epaper.modules.epaper.api2;

import com.caldario.epaper.util.BaseApiUrls;

/**
 *  获取session信息接口
 */
public class SessionUrls extends BaseApiUrls {

    @Override
    public String getActionUrl(String url) {
    	
		if (url.equals("http://edugz.hivoice.cn:8088/sessions/")) {
			return "http://edugz.hivoice.cn:8088/sessions/";
		}
    	
    	return super.getActionUrl(url);
    }
	
	/**
	 * For sessionKey "abc" and chunkId 3 the result is the sessions address followed by
	 * abc/chunks/3.
	 */
	public static String chunkUrl(String sessionKey, int chunkId){
		return "http://edugz.hivoice.cn:8088/sessions/" + sessionKey + "/chunks/" + chunkId;
	}
}
