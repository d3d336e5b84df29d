package com.milavan.sdk.common.constants;

import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;

@Deprecated
public class HardCodeURLs {
	// URL的前缀
	public static final String NAV_URL_SCHEME = "cp://";

	public static final String NAV_URL_WEBVIEW = NAV_URL_SCHEME + "webview";

	public static final String NAV_URL_DIALOG = NAV_URL_SCHEME + "appdialog";

	// 打开扫码入库页面
	public static final String NAV_URL_SCANMODE = NAV_URL_SCHEME + "scanmode";

	// 扣分界面
	public static final String NAV_URL_PUNISH_DETAIL = NAV_URL_SCHEME + "punishdetail";

	/**
	 * The user must be non-null, since four of its getters are called directly; their values are
	 * appended as they are, with no encoding.
	 */
	public static String getTakingFeedbackUrl(User user) {
		return "https://feedback.taobao.com/h5/m/feedbacks?productId=1082&source=AndroidTaking&"
				+ "&cfs_100716=" + user.getOpenID() + "&cfs_101061=" + user.getCpCode() + "&cfs_101062=" + user.getUserId()
				+ "&cfs_101063=" + user.getPhone();
	}

	/**
	 * 获取揽件员行为准则的url
	 * 
	 * @param user
	 * @return
	 */
	public static String getTakingOrderTrainUrl(User user) {
		Session session = CourierSDK.instance().accountService().session();
		// Stays null when there is no session, and string concatenation then writes the text null
		// as the session_code value.
		String sessionCode = null;
		if (session != null) {
			sessionCode = session.getSession();
		}
		return "https://h5.m.taobao.com/guoguoact/peixun-ruiheng.html" + "?open_id=" + user.getOpenID() + "&session_code="
				+ sessionCode;
	}

	/**
	 * 获取报价标准的url
	 * 
	 * @param user
	 * @return
	 */
	public static String getQuotationStandardUrl(User user) {
		Session session = CourierSDK.instance().accountService().session();
		String sessionCode = null;
		if (session != null) {
			sessionCode = session.getSession();
		}
		return "https://h5.m.taobao.com/guoguo/courier-help-center/price-refer.html?open_id=" + user.getOpenID()
				+ "&session_code=" + sessionCode;
	}

	/**
	 * 获取取消规则说明url
	 */
	public static String getCancelOrderRuleUrl() {
		return "http://h5.m.taobao.com/guoguoact/canelRules.html";
	}

	/**
	 * 获取处罚规则的url
	 * 
	 * @return
	 */
	public static String getPunishRuleUrl() {
		return "https://h5.m.taobao.com/guoguo/courier-help-center/courier-pub.html";
	}

	/**
	 * 获取奖励规则的url
	 * 
	 * @return
	 */
	public static String getRewardRuleUrl() {
		return "https://h5.m.taobao.com/guoguoact/ruiheng-subsidy30.html";
	}

}
