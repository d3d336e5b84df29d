/*
 * Runs the approval network calls: sending a phone verification code, checking it, kicking other
 * sessions off the account, and fetching the user's verification info. Each public method hands
 * off to a matching exec method. That method builds a sorted parameter map naming the server
 * method and wraps it in a JSON request through VolleyRequest with the expected response key. It
 * then turns off caching and adds the request to the shared request queue. Results arrive later
 * through the listener, and on a server failure every call forwards the error's sub message. Only
 * the verification call changes application state, by writing the returned company code into the
 * stored user.
 */
package com.milavan.cs.approve;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.cs.CsApp;
import com.milavan.cs.helper.SimpleMsg;
import com.milavan.cs.helper.VolleyRequest;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.cs.model.User;
import com.milavan.cs.model.UserVerifyInfo;
import com.litesuits.android.log.Log;

import java.util.TreeMap;

import org.json.JSONObject;

public class ApproveExecutorImpl implements ApproveExecutor{

	private static final String TAG = "ApproveExecutorImpl";

	@Override
	public void sendVerifyCode(long account_id, String mobile, ApproveListener listener) {
		execSendVerifyCode(account_id, mobile, listener);
	}

	@Override
	public void verifyCode(long account_id, String codes, String cpCode,
			String standardCpCode, VerifyCodeListener listener) {
		execVerifyCode(account_id, codes, cpCode, standardCpCode, listener);
	}

	@Override
	public void kickOtherUser(long account_id, ApproveListener listener) {
		execKickOtherUser(account_id, listener);
	}

	
	@Override
	public void verifyUser(long account_id, final VerifyListener listener) {
		execVerifyUser(account_id, listener);
	}

	
	
	/**
	 * Sends the mobile number and account id; on success the listener gets a fixed message and the
	 * response body is not read.
	 */
	private void execSendVerifyCode(long account_id, String mobile, final ApproveListener listener){
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("method", "milavan.yima.app.mobile.send");
		params.put("mobile", mobile);
		params.put("account_id", String.valueOf(account_id));
		JsonObjectRequest request = VolleyRequest.generatorLKJsonObjectRequest("milavan_yima_app_mobile_send_response", params, new VolleyRequest.RequestHandler() {
			public void onResponseSuccess(JSONObject response) {
				listener.onSuccess("发送成功");
			}

			public void onResponseFailed(SimpleMsg errorMsg) {
				listener.onFailure(errorMsg.getSub_msg());
			}
		});
		// Turned off so each call reaches the server instead of being answered from Volley's
		// response cache.
		request.setShouldCache(false);
		RequestManager.getRequestQueue().add(request);
	}
	
	
	
	/**
	 * Sends the entered codes together with both company codes; the listener gets one of three
	 * outcomes: phone already bound, success, or failure.
	 */
	public void execVerifyCode(long account_id, String codes, String cpCode, String standardCpCode, final VerifyCodeListener listener){
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("method", "milavan.yima.app.codes.verify");
		params.put("codes", codes);
		params.put("account_id", String.valueOf(account_id));
		params.put("cp_code", cpCode);
		params.put("cp_code_standard", standardCpCode);
		JsonObjectRequest request = VolleyRequest.generatorLKJsonObjectRequest("milavan_yima_app_codes_verify_response", params, new VolleyRequest.RequestHandler() {
			public void onResponseSuccess(JSONObject response) {
				// optString returns an empty string when the field is missing, so only a non-empty
				// msg marks the phone as already bound; that text goes to onPhoneBound instead of
				// onSuccess.
				String msg = response.optString("msg");
				if(!TextUtils.isEmpty(msg)){
					listener.onPhoneBound(msg);
				}else{
					listener.onSuccess("验证码正确");	
				}
			}

			public void onResponseFailed(SimpleMsg errorMsg) {
				listener.onFailure(errorMsg.getSub_msg());
			}
		});

		request.setShouldCache(false);
		RequestManager.getRequestQueue().add(request);
	}

	
	/**
	 * Asks the server to kick other sessions of the account; the listener gets a fixed message and
	 * the response body is not read.
	 */
	public void execKickOtherUser(long account_id, final ApproveListener listener){
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("method", "milavan.yima.app.mobile.kick");
		params.put("account_id", String.valueOf(account_id));

		JsonObjectRequest request = VolleyRequest.generatorLKJsonObjectRequest("milavan_yima_app_mobile_kick_response", params, new VolleyRequest.RequestHandler() {
			public void onResponseSuccess(JSONObject response) {
				listener.onSuccess("操作成功");
			}

			public void onResponseFailed(SimpleMsg errorMsg) {
				listener.onFailure(errorMsg.getSub_msg());
			}
		});

		request.setShouldCache(false);
		RequestManager.getRequestQueue().add(request);
	}
	
	
	public void execVerifyUser(long account_id, final VerifyListener listener){
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("method", "milavan.yima.postman.verify");
		params.put("account_id", String.valueOf(account_id));

		JsonObjectRequest request = VolleyRequest.generatorLKJsonObjectRequest("milavan_yima_postman_verify_response", params, new VolleyRequest.RequestHandler() {
			public void onResponseSuccess(JSONObject response) {
				try{
					String data = response.toString();
					Log.i(TAG, data);
					// The whole response is mapped to UserVerifyInfo; a null result or any
					// exception here falls through to the parse-failure message below.
					UserVerifyInfo userVerifyInfo = JSON.parseObject(data, UserVerifyInfo.class);
					if(userVerifyInfo != null){
						User user = CsApp.instance().getUser_2();
						// The company code is saved through setUser before the listener runs, so
						// RegisterExecutor.registForSDK, which reads cp_code from the stored user,
						// sends the verified code.
						user.setCp_code(userVerifyInfo.getCp_code());
						CsApp.instance().setUser(user, true);	//更新用户的公司code
						listener.onSuccess(userVerifyInfo);
						return;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				listener.onFailure("数据解析失败");
			}

			public void onResponseFailed(SimpleMsg errorMsg) {
				listener.onFailure(errorMsg.getSub_msg());
			}
		});
		
		request.setShouldCache(false);
		RequestManager.getRequestQueue().add(request);
	}
}
