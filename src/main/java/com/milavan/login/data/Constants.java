/*
 * Holds shared constants: int result codes for the auth step, int flow codes, the method-name
 * strings for server calls, and a tag string.
 */
package com.milavan.login.data;

public class Constants {

    // 身份认证结果
    public final static int GETAUTH_FAILED=1;
    public final static int GETSIGN_FAILED=2;
    public final static int UNBOUND_FAILED=3;
    public final static int ERROR_NOT_IDENTIFY =4;
    /**
     * AlipayLogin compares the error code it receives with GETAUTH_CANCEL (5) to report a cancel
     * instead of a failure.
     */
    public final static int GETAUTH_CANCEL=5;



    /**
     * Flow codes reuse the values 1 to 4 of the result codes above. An int therefore means
     * different things in each group and should only be compared with constants of its own group.
     */
    public final static int FLOW_BIND=1;
    public final static int FLOW_UNBIND=2;
    public final static int FLOW_CHANGE_PHONE=3;
    public final static int FLOW_AUTH_ONLY=4;

    /**
     * These method names are plain string values, so a mistyped one still compiles and only shows
     * up when the call is made.
     */
    public final static String BIND_ALIPAY = "milavan.member.wireless.courier.bindalipaybyauthcode";
    public final static String UN_BIND_ALIPAY = "milavan.member.wireless.courier.unbindingalipay";
    public final static String SEND_BIND_MOBILE_CODE = "milavan.member.wireless.courier.sendbindingcpmobilecode"; //绑定手机第一步发验证码
    public final static String CHECK_BIND_MOBILE_CODE = "milavan.member.wireless.courier.checkcpmobilecode";// 绑定手机第二步验证验证码
    public final static String CHECK_CHANGE_MOBILE_CODE = "milavan.member.wireless.courier.checkchangecpmobilecode";
    public final static String SEND_CHANGE_MOBILE_CODE = "milavan.member.wireless.courier.sendchangecpmobilecode";
    public final static String BIND_ALIPAY_GET_SIGN = "milavan.member.wireless.courier.getalipaysigndata";// 获取支付宝授权信息
    public final static String CHECK_BIND_ALIPAY_IS_CERTIFIED = "milavan.member.wireless.courier.isalipaycertified";
    public final static String GET_COURIER_LIST = "milavan.member.wireless.courier.getuserinfolistbyalipay";
    public final static String BIND_MOBILE_CHECK = "milavan.member.wireless.courier.changecpmobilecheck";

    public static final String TAG = "CNLoginSDK";
}
