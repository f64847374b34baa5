/*
 * Holds the scan module's endpoint URLs, each built on the inherited HOST, and resolves an action
 * string to one of them. getActionUrl compares the string by equality against the five constants
 * and returns the match; anything else goes to BaseApiUrls.
 */
package com.caldario.epaper.modules.scan.lookup;

import com.caldario.epaper.util.BaseApiUrls;

public class ScanUrls extends BaseApiUrls {

    public static final String QR_RESOURCE_INFO_URL = HOST+"/v1/package/qr_resource_info";
    public static final String SERVICE_ID_URL = HOST+"/v5/service/getServiceId";
    public static final String PACKAGE_INFO_URL = HOST+"/v1/package/package_info";
	public static final String QR_EPAPER_SERVICE_URL = HOST+"/v1/package/qr_epaper_service";
	public static final String PAPER_CODE_INFO_URL = HOST+"/v1/epaperwork/paper_code_info";
    
    @Override
	public String getActionUrl(String actionUrl) {
		if (actionUrl.equals(QR_RESOURCE_INFO_URL)) {
			return QR_RESOURCE_INFO_URL;
		} else if (actionUrl.equals(QR_EPAPER_SERVICE_URL)) {
			return QR_EPAPER_SERVICE_URL;
        } else if (actionUrl.equals(PAPER_CODE_INFO_URL)) {
            return PAPER_CODE_INFO_URL;
        } else if (actionUrl.equals(SERVICE_ID_URL)) {
            return SERVICE_ID_URL;
        } else if (actionUrl.equals(PACKAGE_INFO_URL)) {
            return PACKAGE_INFO_URL;
        }
		// Actions not listed here, including those of other modules, are resolved by the parent
		// class.
		return super.getActionUrl(actionUrl);
	}
    
    
}
