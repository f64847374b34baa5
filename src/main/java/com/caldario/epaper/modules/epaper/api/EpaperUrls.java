/*
 * Builds the module's endpoint URLs by appending paths to HOST from BaseApiUrls when the class is
 * initialized, and overrides getActionUrl to decide which URL a request uses. Each listed
 * constant, and four full literal service addresses, map to themselves, while SET_READ_URL and any
 * unlisted URL are delegated to the base class. Callers pass the same constants they later send,
 * so the equals comparisons match on exact string content.
 */
package com.caldario.epaper.modules.epaper.api;

import com.caldario.epaper.util.BaseApiUrls;

public class EpaperUrls extends BaseApiUrls {

    public static final String SERVICE_PRODUCTS_URL = HOST + "/v1/agent/service_products";

    public static final String CATALOGUES_URL = HOST + "/v1/package/catalogues";

    public static final String USER_WORKS_URL = HOST + "/v2/epaperwork/user_works";

    public static final String SET_READ_URL = HOST + "/v1/epaperwork/set_read";

    public static final String CATALOGUE_INFO_URL = HOST + "/v1/package/catalogue_info";


    public static final String SUBMIT_WORK_URL = HOST + "/v2/epaperwork/submit_work";

    public static final String SUBMIT_WORK_V5_URL = HOST + "/v5/epaperwork/submitWork";

    public static final String COVER_UNIT_TEST_STATUS_URL = HOST + "/v1/epaperwork/cover_unit_test_status";

    public static final String WORK_ANSWERS_URL = HOST + "/v5/epaperwork/getWorkAnswers";

    /**
     * 获取接口地址.
     */
    @Override
    public String getActionUrl(String url) {
        // url must be non-null, since every branch calls equals on it.
        String action_url = null;
        // Each matched branch returns a string equal to url, so for these endpoints the method
        // returns its input unchanged.
        if (url.equals(SERVICE_PRODUCTS_URL)) {
            action_url = SERVICE_PRODUCTS_URL;
        } else if (url.equals(CATALOGUES_URL)) {
            action_url = CATALOGUES_URL;
        } else if (url.equals(USER_WORKS_URL)) {
            action_url = USER_WORKS_URL;
        } else if (url.equals(SUBMIT_WORK_URL)) {
            action_url = SUBMIT_WORK_URL;
        } else if (url.equals(SET_READ_URL) || url.equals(SET_READ_URL)) {
            action_url = super.getActionUrl(url);
        } else if (url.equals(SUBMIT_WORK_V5_URL)) {
            action_url = SUBMIT_WORK_V5_URL;
        } else if (url.equals(SET_READ_URL)) {
            action_url = SET_READ_URL;
        } else if (url.equals(CATALOGUE_INFO_URL)) {
            action_url = CATALOGUE_INFO_URL;
        } else if (url.equals(COVER_UNIT_TEST_STATUS_URL)) {
            action_url = COVER_UNIT_TEST_STATUS_URL;
        } else if (url.equals("http://api.example/v5/service/get_epage_product_by_serviceIds") ) {
            action_url = "http://api.example/v5/service/get_epage_product_by_serviceIds";
        } else if (url.equals("http://api.example/v5/service/set_epage_user_bookcase") ) {
            action_url = "http://api.example/v5/service/set_epage_user_bookcase";
        }else if (url.equals("http://api.example/v5/service/del_epage_user_bookcase") ) {
            action_url = "http://api.example/v5/service/del_epage_user_bookcase";
        } else if (url.equals("http://api.example/v5/service/select_epage_user_bookcase") ) {
            action_url = "http://api.example/v5/service/select_epage_user_bookcase";
        } else if (url.equals(WORK_ANSWERS_URL) ) {
            action_url = WORK_ANSWERS_URL;
        }
        else {
            // Any URL not listed above is resolved by BaseApiUrls.
            action_url = super.getActionUrl(url);
        }
        return action_url;
    }

}
