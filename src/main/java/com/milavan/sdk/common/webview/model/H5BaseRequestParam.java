/*
 * Serializable set of request fields for H5 pages. assignSessionAndUid fills the personal session,
 * the personal user id and a list of acting user ids from the SDK's account service, reading three
 * account types in a fixed order.
 */
package com.milavan.sdk.common.webview.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * H5请求参数的基类 <br/>
 * 这里也是为了方便各个模块，快速讲 需要参数转换为 H5Model
 */
public class H5BaseRequestParam implements Serializable {

	private static final long serialVersionUID = -2908033347924849387L;

	/** 用户唯一标识 */
	public String user_id;
	/** 配送Token */
	public String session_code;
	/** 配送商code */
	public String cp_code;
	/** 用户信息userInfo */
	public UserModel userinfo;
	/** 运行环境信息 */
	public JSONObject user_agent;
	/** 本地缓存数据 */
	public JSONObject config_data;
	/** 额外参数 */
	public JSONObject extend_data;
	/** 替用户进行操作的登录态 */
	public String personal_session;
	/** 替用户进行操作的 用户id */
	public String personal_user_id;

	public List<ApiBaseParam.UIDDto> execute_user_list;

	/**
	 * Does nothing when the account service is unavailable, leaving every field as it was.
	 * Otherwise it overwrites personal_session, personal_user_id and execute_user_list on every
	 * call.
	 */
	public void assignSessionAndUid() {
		// user info
		IAccountService accountService = CourierSDK.instance().accountService();
		if (accountService == null) {
			return;
		}
		Session session = accountService.session("type_session_person");
		if (session != null) {
			personal_session = session.getSession();
		} else {
			personal_session = null;
		}
		// Entries are added in the order PERSON, CP, FWD, skipping any account whose user is
		// missing or has an empty id. For example, with only the default account present the list
		// holds one CP entry.
		List<ApiBaseParam.UIDDto> executeUid = new ArrayList<>();
		User user = accountService.userInfo("type_session_person");
		if (user != null) {
			personal_user_id = user.getUserId();
			if (!TextUtils.isEmpty(personal_user_id)) {
				executeUid.add(new ApiBaseParam.UIDDto("PERSON", personal_user_id));
			}
		} else {
			personal_user_id = null;
		}

		user = accountService.userInfo("type_session_default");
		if (user != null && !TextUtils.isEmpty(user.getUserId())) {
			executeUid.add(new ApiBaseParam.UIDDto("CP", user.getUserId()));
		}
		user = accountService.userInfo("type_session_group");
		if (user != null && !TextUtils.isEmpty(user.getUserId())) {
			executeUid.add(new ApiBaseParam.UIDDto("FWD", user.getUserId()));
		}
		// Replaced by a fresh list, possibly empty but never null, each time the account service
		// is available.
		execute_user_list = executeUid;
	}

}
