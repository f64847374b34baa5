/*
 * Resolves request action strings for user, class, service and password endpoints, each built here
 * as a constant from the inherited HOST or BASE_HOST prefix plus a path. getActionUrl is the
 * single lookup: it checks the given action against each constant declared here and returns the
 * one that matches. A caller normally passes one of these constants and gets the same text back.
 * Any string that matches none of them is handed to the BaseApiUrls implementation, so the
 * parent's answer is used for every unmatched action.
 */
package com.caldario.epaper.modules.me.dao;

import com.caldario.epaper.util.BaseApiUrls;

/**
 * Six constants take BASE_HOST: the user token, the two CALDARIO user-info calls, password verify
 * and modify, and the buy-service check. All the others take HOST. Each constant is a full URL, so
 * moving an endpoint between hosts means changing its prefix here, because getActionUrl compares
 * the whole string.
 */
public class MeAction extends BaseApiUrls
{

    //注册
    public static final String ACTION_REGIST_USER = HOST + "/v5/user/signIn";

    // 用户认证
    public static final String ACTION_GET_USER_TOKEN = BASE_HOST + "/oauth/token";

    // 获取用户基本资料 v1
    public static final String ACTION_GET_USER_INFO_BASE = HOST + "/v1/user/get_info_base";

    // 获取用户基本资料
    public static final String ACTION_GET_USER_INFO_BASE_CALDARIO = BASE_HOST + "/v2/user/get_info_base";

    // 获取我的学校信息
    public static final String ACTION_GET_SCHOOL_INFO = HOST + "/v4/relation/school/get_my_school";

    // 获取作业记录
    public static final String ACTION_GET_MY_STUDY_RECORD = HOST + "/v2/epaperwork/submit_work_records";

    // 获取听说作业已批改的内容信息
    public static final String ACTION_GET_LISTEN_WORK_CORRECT = HOST
            + "/v1/epaperwork/examination/listen_work_correct_contents";

    // 服务试用
    public static final String ACTION_OPEN_EXPERIMENT = HOST + "/v4/relation/user/set_service_trial";
    //查询服务状态
    public static final String ACTION_SERVICE_STATE = HOST + "/v4/relation/user/get_service_state";
    // 做题上报服务器
    public static final String ACTION_DOWORK_REPORT = HOST + "/v1/epaperwork/dowork_report";
    // 通过 Code 获取 token
    public static final String ACTION_GET_TOKEN_BY_CODE = HOST + "/v2/oauth/get_token_by_code";
    // 通过 OpenId 获取 token
    public static final String ACTION_GET_TOKEN_BY_OPENID = HOST + "/v2/oauth/get_token_by_openid";

    // 更改用户头像
    public static final String ACTION_POST_UPDATE_USER_INFO = HOST + "/v1/user/update_avatar";

    // 更改用户资料
    public static final String ACTION_POST_UPDATE_USER_INFO_CALDARIO = BASE_HOST + "/v2/user/set_info";

    // 加入班级
    public static final String ACTION_JOIN_CLASS = HOST + "/v4/relation/class/join_by_code";
    //加入班级，新接口
    public static final String ACTION_JOIN_CLASS_BY_ID = HOST + "/v5/class/join_class_by_Id";
    // 我的班级
    public static final String ACTION_GET_CLASS_LIST = HOST + "/v4/relation/class/get_my_classes";
    // 获取班级成员
    public static final String ACTION_GET_CLASS_MEMBERS = HOST + "/v4/relation/class/get_members";
    //新接口，获取班级列表
    public static final String ACTION_GET_CLASS_LIST_BY_MOBILE= HOST +"/v5/class/get_my_classes_by_mobile";
    //新接口，获取班级详情
    public static final String ACTION_GET_CLASS_DETAIL = HOST +"/v5/class/get_class_by_classId";
    // 获取班级信息
    public static final String ACTION_GET_CLASS_INFO = HOST + "/v4/relation/class/join_by_code";
    //发送短信验证码
    public static final String ACTION_GET_SMS_VERITY_CODE = HOST +"/v5/user/sendVerifyCode";
    //绑定手机号
    public static final String ACTION_BIND_PHONE = HOST +"/v5/user/bindMobile";
    //重置密码
    public static final String ACTION_RESET_PSW = HOST + "/v5/user/setPassword";
    //短信验证
    public static final String ACTION_CHECK_SMS_VERITY_CODE = HOST +"/v5/user/checkVerifyCode";
    // 获取错题
    public static final String ACTION_GET_WRONG_QUESTON = HOST + "/v1/epaperwork/paper_analytical";

    //用户手机号获取userId
    public static final String ACTION_GET_USER_ID_BY_PHONE = HOST + "/v5/service/get_user_by_mobile";
    // 校验密码--登录密码
    public static final String ACTION_VERIFY_PWD = BASE_HOST + "/v2/user/verify_pwd";

    // 修改密码--登录密码
    public static final String ACTION_MODIFY_PWD = BASE_HOST + "/v2/user/set_pwd";

    //获取服务列表
    public static final String ACTION_GET_SERVICE_LIST = HOST + "/v5/service/get_epage_service";
    // 判断是否购买服务
    public static final String ACTION_IS_BUY_SERVICE = BASE_HOST + "/v2/pay/Epape/BuyService";
    //服务价格
    public static final String GET_GET_SERVICE_PIRCE = HOST + "/v4/relation/user/get_Service_Pirce";

    //查询绑定手机信息
    public static final String GET_BIND_PHONE_INFO =HOST + "/v5/user/bindInfo";

    /**
     * Walks an if/else chain of String.equals comparisons and returns the first constant equal to
     * action. Since a match returns a string equal to the argument, the method works as a
     * membership test for this class before it delegates. The action must be non-null:
     * action.equals is called first, so null throws NullPointerException without reaching the
     * superclass.
     */
    @Override
    public String getActionUrl(String action){
        // Comparison is exact and case-sensitive on the full URL, host included; a bare path such
        // as "/v5/user/signIn" does not match ACTION_REGIST_USER and falls through to the
        // superclass.
        if (action.equals(ACTION_REGIST_USER)){
            return ACTION_REGIST_USER;
        }else if(action.equals(ACTION_GET_USER_TOKEN)){
            return ACTION_GET_USER_TOKEN;
        }else if(action.equals(ACTION_GET_USER_INFO_BASE)){
            return ACTION_GET_USER_INFO_BASE;
        }else if(action.equals(ACTION_GET_USER_INFO_BASE_CALDARIO)){
            return ACTION_GET_USER_INFO_BASE_CALDARIO;
        }else if(action.equals(ACTION_GET_SCHOOL_INFO)){
          return ACTION_GET_SCHOOL_INFO;
        }else if(action.equals(ACTION_GET_MY_STUDY_RECORD)){
            return ACTION_GET_MY_STUDY_RECORD;
        }else if(action.equals(ACTION_GET_LISTEN_WORK_CORRECT)){
            return ACTION_GET_LISTEN_WORK_CORRECT;
        }else if(action.equals(ACTION_OPEN_EXPERIMENT)){
            return ACTION_OPEN_EXPERIMENT;
        }else if(action.equals(ACTION_SERVICE_STATE)){
            return ACTION_SERVICE_STATE;
        }else if(action.equals(ACTION_DOWORK_REPORT)){
            return ACTION_DOWORK_REPORT;
        }else if(action.equals(ACTION_GET_TOKEN_BY_CODE)){
            return ACTION_GET_TOKEN_BY_CODE;
        }else if(action.equals(ACTION_GET_TOKEN_BY_OPENID)){
            return ACTION_GET_TOKEN_BY_OPENID;
        }else if(action.equals(ACTION_POST_UPDATE_USER_INFO)){
            return ACTION_POST_UPDATE_USER_INFO;
        }else if(action.equals(ACTION_POST_UPDATE_USER_INFO_CALDARIO)){
            return ACTION_POST_UPDATE_USER_INFO_CALDARIO;
        }else if(action.equals(ACTION_JOIN_CLASS)){
            return ACTION_JOIN_CLASS;
        }else if(action.equals(ACTION_JOIN_CLASS_BY_ID)){
            return ACTION_JOIN_CLASS_BY_ID;
        }else if(action.equals(ACTION_GET_CLASS_LIST)){
            return ACTION_GET_CLASS_LIST;
        }else if(action.equals(ACTION_GET_CLASS_MEMBERS)){
            return ACTION_GET_CLASS_MEMBERS;
        }else if(action.equals(ACTION_GET_CLASS_LIST_BY_MOBILE)){
            return ACTION_GET_CLASS_LIST_BY_MOBILE;
        }else if(action.equals(ACTION_GET_CLASS_DETAIL)){
            // Worked trace: for an action equal to ACTION_GET_CLASS_DETAIL, the nineteen earlier
            // comparisons fail and this twentieth branch returns the constant; an unmatched string
            // goes through all thirty-three comparisons before delegation.
            return ACTION_GET_CLASS_DETAIL;
        }else if(action.equals(ACTION_GET_CLASS_INFO)){
            return ACTION_GET_CLASS_INFO;
        }else if(action.equals(ACTION_GET_WRONG_QUESTON)){
            return ACTION_GET_WRONG_QUESTON;
        }else if(action.equals(ACTION_VERIFY_PWD)){
            return ACTION_VERIFY_PWD;
        }else if(action.equals(ACTION_MODIFY_PWD)){
            return ACTION_MODIFY_PWD;
        }else if (action.equals(ACTION_GET_SERVICE_LIST)){
            return ACTION_GET_SERVICE_LIST;
        }else if (action.equals(ACTION_IS_BUY_SERVICE)){
            return ACTION_IS_BUY_SERVICE;
        }else if (action.equals(GET_GET_SERVICE_PIRCE)){
            return GET_GET_SERVICE_PIRCE;
        }else if (action.equals(GET_BIND_PHONE_INFO)){
            return GET_BIND_PHONE_INFO;
        }else if (action.equals(ACTION_GET_SMS_VERITY_CODE)){
            return ACTION_GET_SMS_VERITY_CODE;
        }else if (action.equals(ACTION_BIND_PHONE)){
            return ACTION_BIND_PHONE;
        }else if (action.equals(ACTION_CHECK_SMS_VERITY_CODE)){
            return ACTION_CHECK_SMS_VERITY_CODE;
        }else if (action.equals(ACTION_RESET_PSW)){
            return ACTION_RESET_PSW;
        }else if (action.equals(ACTION_GET_USER_ID_BY_PHONE)){
            return ACTION_GET_USER_ID_BY_PHONE;
        }
        // Reached for every string that matches no constant above. A new constant added to this
        // class without its own branch also ends here, so it gets whatever the parent returns
        // rather than itself.
        return super.getActionUrl(action);
    }
}
