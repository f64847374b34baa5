/*
 * Wraps the server calls for the "me" area (registration, login tokens, profile, classes, study
 * records, SMS codes, passwords and paid services) as static methods that each build a parameter
 * map, attach listeners and queue an HttpRequest on the RequestManager singleton. Every map
 * carries REQUEST_MODULES set to MeAction's class name and REQUEST_ACTION set to one MeAction
 * constant, next to the endpoint's own keys. Results reach the caller only through the
 * ResultListener passed in: success with the mapped object, or failed with a VolleyError, an
 * exception, or an errcode and message. Two listener styles appear: a Volley Response.Listener and
 * ErrorListener pair that forwards whatever HttpRequest delivers, and a
 * BaseRequest.ResponseCallback that checks ret and errcode or reads the raw JSON itself. The only
 * shared state read is EApplication.currentUserId, which picks the action for the profile read and
 * update.
 */
package com.caldario.epaper.modules.me.dao;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.bean.LoginTokenInfo;
import com.caldario.epaper.bean.MCToken;
import com.caldario.epaper.bean.NewRegistUser;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.me.bean.BindInfo;
import com.caldario.epaper.modules.me.bean.BindPhoneInfo;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.me.bean.ClassMember;
import com.caldario.epaper.modules.me.bean.DoWorkReport;
import com.caldario.epaper.modules.me.bean.ExperimentService;
import com.caldario.epaper.modules.me.bean.NewUserInfo;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.modules.me.bean.ServiceInfo;
import com.caldario.epaper.modules.me.bean.ServicePriceInfo;
import com.caldario.epaper.modules.me.bean.WrongQuestion;
import com.caldario.epaper.util.AppConfig;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.bean.UserInfoBase;
import com.caldario.mobilelib.request.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static methods and no fields, so nothing is kept between calls; each method returns as
 * soon as its request is queued and reports back later through its ResultListener.
 */
public class MeRequest {
	/**
	 * Sends a new-account registration with the SMS verification code and both password fields;
	 * HttpRequest maps the reply to NewRegistUser and it is forwarded unchanged, while a null
	 * callBack silently drops both outcomes.
	 */
	public static void registerUser(String businessId, String mobile,
			String verifyCode, String username, String sex, String password,
			String confirmPassword, final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("business_id", businessId);
		params.put("mobile", mobile);
		params.put("verify_code", verifyCode);
		// Only the username is percent-encoded here, with the single-argument URLEncoder.encode,
		// so a space becomes "+" and non-ASCII letters become %XX sequences; the password fields
		// go in as given.
		params.put("username", URLEncoder.encode(username));
		params.put("sex", sex);
		params.put("password", password);
		params.put("confirmPassword", confirmPassword);
		params.put("REQUEST_ACTION", MeAction.ACTION_REGIST_USER);
		params.put("REQUEST_MODULES", MeAction.class.getName());

		// Both listeners in this style check callBack for null, so a caller that does not need the
		// result may pass null; the ResponseCallback style used further down calls its listener
		// without that check.
		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callBack != null) {
					callBack.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callBack != null) {
					callBack.failed(arg0);
				}
			}
		};
		// Most methods pair the three-argument constructor with setResponseDataType(2) plus either
		// a response class or a response type, and a new endpoint following this pattern needs
		// both settings to get a mapped object back.
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(NewRegistUser.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Requests a password-grant token and parses the raw JSON body itself instead of letting
	 * HttpRequest map it, because an error reply and a token reply have different shapes. Unlike
	 * the Volley-listener methods, callBack must be non-null: the error listener, the catch block
	 * and error() all call it directly.
	 */
	public static void getUserToken(Boolean isThree, String account, String pwd,
			String clientId, String clientSecret, int terType,
			final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_USER_TOKEN);
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("grant_type", "password");
		params.put("client_secret", clientSecret);
		params.put("username", account);
		// Here the password is URL-encoded and the account name is not, the reverse of what
		// registerUser does with its username and password.
		params.put("password", URLEncoder.encode(pwd));
		params.put("client_id", clientId);
		params.put("scope", "all");
		params.put("oauth_version", "2.0");
		// Appending "" turns the int into its decimal text, so a terType of 3 is sent as "3".
		params.put("termtype", terType + "");
		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		};
		BaseRequest.ResponseCallback callback = new BaseRequest.ResponseCallback() {

			@Override
			public void success(String json) {
				try {
					JSONObject jsonParse = new JSONObject(json);
					// The presence of the errcode key alone decides failure, whatever its value:
					// {"errcode":0} still ends in failed(0, null), while a body without that key,
					// such as {"access_token":"x"}, is read by Gson into an MCToken.
					if (jsonParse.has("errcode")) {
						int errcode = jsonParse.getInt("errcode");
						if (callBack != null) {
							String failedMsg = null;
							// msg is optional; when it is missing, failed receives a null message
							// rather than an empty string.
							if (jsonParse.has("msg")) {
								failedMsg = jsonParse.getString("msg");
							}
							callBack.failed(errcode, failedMsg);
						}
					} else {
						MCToken mcToken = new Gson().fromJson(json,
								MCToken.class);
						if (callBack != null) {
							callBack.success(mcToken);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e);
				}
			}

			@Override
			public void error(int errcode, String errmsg) {
				callBack.failed(errcode, errmsg);
			}
		};
		// The boolean-first constructor is used only by the three token methods in this class;
		// every other method uses a shorter form.
		HttpRequest request = new HttpRequest(false, params, listener, callback);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Looks up a user by mobile number within a brand, with brandId sent as decimal text, and
	 * forwards the NewUserInfo that HttpRequest builds from the reply.
	 */
	public static void getUserIdByPhone(int brandId, String phone, final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_USER_ID_BY_PHONE);
		params.put("brandId", brandId + "");
		params.put("mobile", phone);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callBack != null) {
					callBack.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callBack != null) {
					callBack.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(NewUserInfo.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Exchanges a code for this app's token, taking the client id and secret from AppConfig rather
	 * than from arguments as getUserToken does; scope, oauth_version and termtype are fixed
	 * strings and the reply is mapped to LoginTokenInfo.
	 */
	public static void getTokenByCode(String appid, String code, String svrType, int flag,
			final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_secret", AppConfig.clientSecret);
		params.put("client_id", AppConfig.clientId);
		params.put("scope", "all");
		params.put("oauth_version", "2.0");
		params.put("termtype", "5");
		params.put("appid", appid);
		params.put("code", code);
		params.put("svrtype", svrType);
		// A flag of 0 leaves the key out entirely instead of sending "0"; any other value is sent
		// as its text, so -1 becomes "-1".
		if (flag != 0) {
			params.put("flag", String.valueOf(flag));
		}
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_TOKEN_BY_CODE);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callBack != null) {
					callBack.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callBack != null) {
					callBack.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(false,
				params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(LoginTokenInfo.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Works like getTokenByCode but passes an openid and access token already obtained, with the
	 * same fixed client credentials, scope, version and termtype, and also maps the reply to
	 * LoginTokenInfo.
	 */
	public static void getTokenByOpenId(String appid, String openid,
			String access_token, String expires_in, String refresh_token, String svrType,
			final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_secret", AppConfig.clientSecret);
		params.put("client_id", AppConfig.clientId);
		params.put("scope", "all");
		params.put("oauth_version", "2.0");
		params.put("termtype", "5");
		params.put("appid", appid);
		params.put("openid", openid);
		params.put("access_token", access_token);
		params.put("expires_in", expires_in);
		// TextUtils.isEmpty is true for both null and "", so a missing refresh token or service
		// type omits the key rather than sending an empty value; access_token and expires_in are
		// always put in the map as given.
		if (!TextUtils.isEmpty(refresh_token)) {
			params.put("refresh_token", refresh_token);
		}
		if (!TextUtils.isEmpty(svrType)) {
			params.put("svrtype", svrType);
		}
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_TOKEN_BY_OPENID);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callBack != null) {
					callBack.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callBack != null) {
					callBack.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(false,
				params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(LoginTokenInfo.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Fetches a user's binding information within a business under the
	 * MeAction.GET_BIND_PHONE_INFO action and forwards the BindInfo built from the reply; a null
	 * callback is tolerated.
	 */
	public static void getBindInfo(String businessId, String userId, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.GET_BIND_PHONE_INFO);
		params.put("business_id", businessId);
		params.put("userId", userId);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(BindInfo.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Fetches the base profile mapped to UserInfoBase; callBack must be non-null because both the
	 * error listener and the ResponseCallback call it without a check.
	 */
	public static void getUserInfoBase(final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		// A currentUserId of 0 selects the ACTION_GET_USER_INFO_BASE_CALDARIO action instead of the
		// plain one. updateUserInfo makes the same choice for its action.
		if (EApplication.currentUserId == 0) {
			params.put("REQUEST_ACTION", MeAction.ACTION_GET_USER_INFO_BASE_CALDARIO);
		} else {
			params.put("REQUEST_ACTION", MeAction.ACTION_GET_USER_INFO_BASE);
		}

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		};
		BaseRequest.ResponseCallback callback = new BaseRequest.ResponseCallback() {
			// As in the other ResponseCallback users in this class, success needs ret and errcode 0.
			@Override
			public void success(Object data, int ret, int errcode, String failedMsg) {
				if (ret == 0 && errcode == 0) {
					callBack.success(data);
				} else {
					callBack.failed(errcode, failedMsg);
				}
			}

			@Override
			public void error(int errcode, String errmsg) {
				callBack.failed(errcode, errmsg);
			}
		};
		HttpRequest request = new HttpRequest(params, listener, callback);
		request.setResponseDataType(2);
		request.setResponseClazz(UserInfoBase.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Sends no endpoint keys beyond the module and action pair; the reply is mapped to a List of
	 * SchoolDetail and forwarded, with a null callBack tolerated.
	 */
	public static void getSchoolInfo(final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_SCHOOL_INFO);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callBack != null) {
					callBack.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callBack != null) {
					callBack.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		// The anonymous TypeToken subclass keeps the generic element type that erasure would drop
		// from a plain List.class, so Gson builds SchoolDetail elements instead of generic maps.
		Type type = new TypeToken<List<SchoolDetail>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Pages through study records: page and pageSize go out as decimal text, so page 2 with
	 * pageSize 20 becomes "2" and "20", and the reply is mapped to a BasePaging of Answer.
	 */
	public static void getMyStudyRecord(int brandId, int isOnline, int page,
			int pageSize, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_MY_STUDY_RECORD);
		params.put("brandId", "" + brandId);
		params.put("isOnline", "" + isOnline);
		params.put("page", "" + page);
		params.put("pageSize", "" + pageSize);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				// Both fields must be 0 for success; a reply with ret 0 and errcode 1002 ends in
				// failed(1002, errmsg) even when data came back.
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, responseCallback);
		request.setResponseDataType(2);
		Type type = new TypeToken<BasePaging<Answer>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Fetches correction data for one finished work and hands back the data field as a String; no
	 * response data type, class or type is set, and success(String) reads the whole body itself.
	 */
	public static void getListenWorkCorrect(String doWorkId,final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_LISTEN_WORK_CORRECT);
		params.put("doworkId", doWorkId);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(String data) {
				JSONObject jsonParse;
				try {
					jsonParse = new JSONObject(data);
					// getInt throws when either key is missing, so a body such as {"data":"x"}
					// without ret ends in failed(-1, "") through the catch below.
					int ret = jsonParse.getInt("ret");
					int errcode = jsonParse.getInt("errcode");
					if (ret == 0 && errcode == 0) {
						// getString returns the text of the data value, so for
						// {"ret":0,"errcode":0,"data":{"a":1}} the callback receives the string
						// {"a":1}, which the caller has to parse.
						callback.success(jsonParse.getString("data"));
					} else {
						// On failure the whole response body, not a message field, is passed as
						// the message; {"ret":1,"errcode":5} yields failed(5) with that full JSON
						// text.
						callback.failed(errcode, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// -1 with an empty message marks a body that could not be parsed or lacked ret
					// or errcode, keeping it apart from server-sent codes.
					callback.failed(-1, "");
				}

			}
		};
		HttpRequest request = new HttpRequest(params, listener, responseCallback);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Requests work reports for the modules listed in moduleIds, which is sent exactly as given
	 * with no splitting or checks, and maps the reply to a List of DoWorkReport.
	 */
	public static void getDoWorkReport(int brandId, String moduleIds,
			final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_DOWORK_REPORT);
		params.put("brandId", "" + brandId);
		params.put("moduleIds", moduleIds);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, responseCallback);
		request.setResponseDataType(2);
		Type type = new TypeToken<List<DoWorkReport>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Asks the server to open a trial of a service type for a user; the long and int arguments are
	 * sent as decimal text and the reply is mapped to ExperimentService. callback must be
	 * non-null, as in every ResponseCallback method here.
	 */
	public static void openExperiment(long userId, int serviceTypeId,int versionType,int num, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_OPEN_EXPERIMENT);
		params.put("userId", userId + "");
		params.put("serviceTypeId", serviceTypeId + "");
		params.put("versionType", versionType + "");
		params.put("num", num + "");
		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback callback1 = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, callback1);
		request.setResponseDataType(2);
		request.setResponseClazz(ExperimentService.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Queries the state of one service type for the id passed as uIds, a single long sent as text,
	 * and maps the reply to a List of ServiceInfo.
	 */
	public static void serviceState(int brandId, long uIds,
			int serviceTypeId, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_SERVICE_STATE);
		params.put("uIds", "" + uIds);
		params.put("serviceTypeId", serviceTypeId + "");
		params.put("brandId", brandId + "");
		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback callback1 = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, callback1);
		request.setResponseDataType(2);
		Type type = new TypeToken<List<ServiceInfo>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Posts a new avatar value, choosing the action by currentUserId just as getUserInfoBase does;
	 * no response class or type is set, so success receives whatever HttpRequest produces without
	 * one.
	 */
	public static void updateUserInfo(String avatar, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		if (EApplication.currentUserId == 0) {
			params.put("REQUEST_ACTION", MeAction.ACTION_POST_UPDATE_USER_INFO_CALDARIO);
		} else {
			params.put("REQUEST_ACTION", MeAction.ACTION_POST_UPDATE_USER_INFO);
		}
		params.put("avatar", avatar);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, responseCallback);
		request.setResponseDataType(2);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Joins a class with an apply code sent under _applyCode, with a leading underscore, whereas
	 * getClassInfoByApplyCode sends its code under applyCode; the key names must stay exactly as
	 * written. The reply is mapped to Clazz.
	 */
	public static void joinClassByApplyCode(int brandId, String applyCode, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("_applyCode", applyCode);
		params.put("brandId", brandId + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_JOIN_CLASS);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, responseCallback);
		request.setResponseDataType(2);
		request.setResponseClazz(Clazz.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Lists classes as a List of Clazz; whatever is passed as uId reaches the server under the
	 * brandId key, next to a fixed version of "3".
	 */
	public static void getClassList(int uId, final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "3");// 版本控制
		params.put("brandId", uId + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_CLASS_LIST);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		};
		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callBack.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callBack.success(obj);
				} else {
					callBack.failed(errcode, errmsg);
				}
			}

		};

		HttpRequest request = new HttpRequest(params, listener, responseCallback);
		request.setResponseDataType(2);
		Type type = new TypeToken<List<Clazz>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Lists members of one class as ClassMember objects; classId goes out under _classId, and flag
	 * and role are forwarded as decimal text without range checks.
	 */
	public static void getClassMembers(int brandId, long classId, int flag, int role, final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "3");// 版本控制
		params.put("brandId", brandId + "");
		params.put("_classId", classId + "");
		params.put("flag", flag + "");
		params.put("role", role + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_CLASS_MEMBERS);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.failed(error);
			}
		};
		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callBack.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callBack.success(obj);
				} else {
					callBack.failed(errcode, errmsg);
				}
			}

		};

		HttpRequest request = new HttpRequest(params, listener, responseCallback);
		request.setResponseDataType(2);
		Type type = new TypeToken<List<ClassMember>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Finds classes by a teacher's mobile number and maps them to a List of Clazz; appending ""
	 * means a null number is sent as the text "null" rather than being left out.
	 */
	public static void getClassListByTeacherPhoneNum(int brandId, String tearcherPhoneNum, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("brandId", brandId + "");
		params.put("mobile", tearcherPhoneNum + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_CLASS_LIST_BY_MOBILE);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		Type type = new TypeToken<List<Clazz>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Submits a join between two ids with from_Role sent under the role key. setResponseType is
	 * given Clazz.class, which compiles because a Class is a java.lang.reflect.Type, whereas
	 * getClassDetail uses setResponseClazz for the same class.
	 */
	public static void joinClassById(int brandId, int from_Role, long from_Id,
			long to_Id, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("brandId", brandId + "");
		params.put("from_Id", from_Id + "");
		params.put("to_Id", to_Id + "");
		params.put("role", from_Role + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_JOIN_CLASS_BY_ID);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseType(Clazz.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Fetches one class by id and maps it to Clazz; the key here is classId, without the
	 * underscore that getClassMembers uses.
	 */
	public static void getClassDetail(int brandId, long classId, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("brandId", brandId + "");
		params.put("classId", classId + "");
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_CLASS_DETAIL);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(Clazz.class);
		RequestManager.getInstance().addRequest(request);

	}

	/**
	 * Requests an SMS verification code for a mobile number under a business and template id; the
	 * reply is mapped to Boolean and a null callback is tolerated.
	 */
	public static void getSmsVerityCode(String username, String businessId,
			String mobile, String templateId, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_SMS_VERITY_CODE);
		params.put("business_id", businessId);
		params.put("mobile", mobile);
		params.put("template_id", templateId);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(Boolean.class);
		RequestManager.getInstance().addRequest(request);

	}

	/**
	 * Binds a mobile number to a user id with a verification code; the four strings are sent as
	 * given and the reply is mapped to BindPhoneInfo.
	 */
	public static void BindPhone(String uId, String businessId, String mobile,
			String verifyCode, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_BIND_PHONE);
		params.put("userId", uId);
		params.put("business_id", businessId);
		params.put("mobile", mobile);
		params.put("verify_code", verifyCode);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(BindPhoneInfo.class);
		RequestManager.getInstance().addRequest(request);

	}

	/**
	 * Checks a verification code for a mobile number and business under
	 * ACTION_CHECK_SMS_VERITY_CODE, mapping the reply to Boolean; getSmsVerityCode is the call
	 * that requests a code.
	 */
	public static void ValidSmsVerityCode(String userId, String businessId,
			String mobile, String verifyCode, final ResultListener callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_CHECK_SMS_VERITY_CODE);
		params.put("business_id", businessId);
		params.put("mobile", mobile);
		params.put("verify_code", verifyCode);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callBack != null) {
					callBack.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callBack != null) {
					callBack.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(Boolean.class);
		RequestManager.getInstance().addRequest(request);

	}

	/**
	 * Reuses ACTION_GET_SMS_VERITY_CODE but sends brandId and template_id instead of business_id
	 * and mobile, and maps the reply to Clazz rather than Boolean.
	 */
	public static void ModifyPhone(int brandId, String templateId,
			final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_SMS_VERITY_CODE);
		params.put("brandId", "" + brandId);
		params.put("template_id", templateId);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(Clazz.class);
		RequestManager.getInstance().addRequest(request);

	}

	/**
	 * Resets the password using mobile, business and verification code; both new-password fields
	 * are sent as given, this method does not compare them, and the reply is mapped to Boolean.
	 */
	public static void reSetPSW(String userId, String businessId,
			String mobile, String verifyCode, String newPwd, String newPwdAgain,
			final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_RESET_PSW);
		params.put("business_id", businessId);
		params.put("mobile", mobile);
		params.put("verify_code", verifyCode);
		params.put("password", newPwd);
		params.put("confirmPassword", newPwdAgain);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(Boolean.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Looks up a class by apply code and maps it to Clazz; _cId is always sent as "0", so only
	 * brandId and applyCode vary between calls.
	 */
	public static void getClassInfoByApplyCode(int brandId, String cCode, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_CLASS_INFO);
		params.put("brandId", brandId + "");
		params.put("_cId", "0");
		params.put("applyCode", cCode);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, responseCallback);
		request.setResponseDataType(2);
		request.setResponseClazz(Clazz.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Lists wrong answers for one work under the doWorkId key, spelled with a capital W unlike the
	 * doworkId key in getListenWorkCorrect, and maps the reply to a List of WrongQuestion.
	 */
	public static void getMyWrongQuestion(String doWorkId, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("doWorkId", doWorkId);
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_WRONG_QUESTON);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, responseCallback);
		request.setResponseDataType(2);
		Type type = new TypeToken<List<WrongQuestion>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Checks a password with the server and maps the reply to Integer; pwd is sent as given,
	 * without the URL encoding getUserToken applies to its password.
	 */
	public static void verifyPossword(String pwd, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pwd", pwd);
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_VERIFY_PWD);

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		BaseRequest.ResponseCallback responseCallback = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener,
				responseCallback);
		request.setResponseDataType(2);
		request.setResponseClazz(Integer.class);
		RequestManager.getInstance().addRequest(request);

	}

	/**
	 * Changes the password from oldPwd to newPwd, mapping the reply to Integer; both values are
	 * sent as given and a null callback is tolerated.
	 */
	public static void modifyPossword(String oldPwd, String newPwd, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_MODIFY_PWD);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};

		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};

		// This is the only request in the class that names Request.Method.POST explicitly; the
		// other constructors leave the HTTP method to HttpRequest.
		HttpRequest request = new HttpRequest(Request.Method.POST, params, listener, errlistener);
		request.setResponseDataType(2);
		request.setResponseClazz(Integer.class);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * 获取服务所有服务包类型
	 *
	 * @param brandId
	 * @param sTypeId
	 * @param callback
	 */
	public static void getServices(int brandId, int sTypeId, final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_MODULES", MeAction.class.getName());
		params.put("REQUEST_ACTION", MeAction.ACTION_GET_SERVICE_LIST);
		params.put("brandId", "" + brandId);
		// The sTypeId argument is sent under the serviceId key, while getServicePirce sends its
		// own sTypeId under sTypeId; each endpoint expects its own spelling.
		params.put("serviceId", "" + sTypeId);

		Response.Listener<Object> listener = new Response.Listener<Object>() {
			@Override
			public void onResponse(Object arg0) {
				if (callback != null) {
					callback.success(arg0);
				}
			}
		};
		Response.ErrorListener errlistener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (callback != null) {
					callback.failed(arg0);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, errlistener);
		request.setResponseDataType(2);

		// The fully qualified name refers to the same Service bean imported above; the TypeToken
		// keeps the List element type so Gson builds Service objects.
		java.lang.reflect.Type type = new TypeToken<List<com.caldario.epaper.modules.me.bean.Service>>() {
		}.getType();
		request.setResponseType(type);
		RequestManager.getInstance().addRequest(request);
	}

	/**
	 * 查询服务费用
	 * @param sTypeId
	 * @param versionType
	 * @param callback
	 */
	public static void getServicePirce(int sTypeId, int versionType,
			final ResultListener callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("REQUEST_ACTION", MeAction.GET_GET_SERVICE_PIRCE);
		params.put("REQUEST_MODULES", MeAction.class.getName());
		// String.valueOf gives the same decimal text as the + "" used elsewhere, so 7 becomes "7"
		// either way.
		params.put("sTypeId",  String.valueOf(sTypeId));
		params.put("versionType", String.valueOf(versionType));
		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.failed(error);
			}
		};

		// As in the other ResponseCallback methods, callback is called without a null check on
		// every path, so it must be non-null.
		BaseRequest.ResponseCallback callback1 = new BaseRequest.ResponseCallback() {
			@Override
			public void error(int errcode, String errmsg) {
				callback.failed(errcode, errmsg);
			}

			@Override
			public void success(Object obj, int ret, int errcode, String errmsg) {
				if (ret == 0 && errcode == 0) {
					callback.success(obj);
				} else {
					callback.failed(errcode, errmsg);
				}
			}
		};
		HttpRequest request = new HttpRequest(params, listener, callback1);
		request.setResponseDataType(2);
		// The TypeToken is built inline; Gson receives List<ServicePriceInfo> as the full generic
		// type and maps each price entry from the reply.
		request.setResponseType(new TypeToken<List<ServicePriceInfo>>(){}.getType());
		RequestManager.getInstance().addRequest(request);
	}
}
