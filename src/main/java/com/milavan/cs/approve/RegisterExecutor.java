/*
 * Registers or logs in the SDK user for the account stored in CsApp. Both calls send the account
 * id, and registration also sends the company code. The full response is mapped to SdkUser, saved
 * in CsApp, and then passed to the SdkUserListener. A null or unparseable response gives a
 * login-failed message, and a server error gives a generic unavailable message without the
 * server's own text.
 */
package com.milavan.cs.approve;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.cs.CsApp;
import com.milavan.cs.helper.ParamBuilder;
import com.milavan.cs.helper.SimpleMsg;
import com.milavan.cs.helper.VolleyRequest;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.cs.model.SdkUser;
import com.milavan.cs.model.User;
import com.milavan.cs.mvp.Executor;

import org.json.JSONObject;

public class RegisterExecutor implements Executor {

	private static final String TAG = "RegistExecutor";


	/**
	 * 向Server注册SDK用户及验证用户
	 */
	public void registForSDK(final SdkUserListener listener) {
		// Reads cp_code from the stored user, which ApproveExecutorImpl.execVerifyUser fills in
		// after verification.
		User user = CsApp.instance().getUser_2();
		JsonObjectRequest request = VolleyRequest.generatorLKJsonObjectRequest("milavan_yima_app_register_response",
				ParamBuilder.build("milavan.yima.app.register")
						.put("account_id", user.getAccount_id())
						.put("cp_code", user.getCp_code())
						.create(),
				new VolleyRequest.RequestHandler() {
					public void onResponseSuccess(JSONObject data) {
						try {
							SdkUser sdkUser = JSON.parseObject(data.toString(), SdkUser.class);
							if (sdkUser != null) {
								// Stored before the listener runs, so RegisterDirector's later
								// initGuoGuoSDK(getSdkUser(), ...) on repeat calls finds this
								// user.
								CsApp.instance().setSdkUser(sdkUser, true);
								listener.onSuccess(sdkUser);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						listener.onFailure("登录失败");
					}

					public void onResponseFailed(SimpleMsg errorMsg) {
						listener.onFailure("服务不可用，稍后重试");
					}
				});
		RequestManager.getRequestQueue().add(request);

	}


	/**
	 * 向Server登录SDK用户
	 */
	public void loginForSDK(final SdkUserListener listener) {
		// Same handling as registForSDK, but only the account id is sent and a different server
		// method is named.
		User user = CsApp.instance().getUser_2();
		JsonObjectRequest request = VolleyRequest.generatorLKJsonObjectRequest("milavan_yima_sdk_login_response",
				ParamBuilder.build("milavan.yima.sdk.login")
						.put("account_id", user.getAccount_id())
						.create(),
				new VolleyRequest.RequestHandler() {
					public void onResponseSuccess(JSONObject data) {
						try {
							SdkUser sdkUser = JSON.parseObject(data.toString(), SdkUser.class);
							if (sdkUser != null) {
								CsApp.instance().setSdkUser(sdkUser, true);
								listener.onSuccess(sdkUser);
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						listener.onFailure("登录失败");
					}

					public void onResponseFailed(SimpleMsg errorMsg) {
						listener.onFailure("服务不可用，稍后重试");
					}
				});
		RequestManager.getRequestQueue().add(request);

	}



	public interface SdkUserListener {
		public void onSuccess(SdkUser user);
		public void onFailure(String msg);
	}

	public void vrifyUserByHand() {
	}

}
