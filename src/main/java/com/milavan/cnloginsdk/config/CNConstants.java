/*
 * Collects the SDK's status codes, their message texts and a few page and URL-building strings as
 * static constants; nothing here runs, so callers read the values directly. Most codes are ints
 * paired with a _MSG String of the same prefix, but some codes stand alone and one code is a
 * String. Parameter, mtop-response, login, upload and location codes sit in the 186xxx range. The
 * havana token code is 187001 and the verify token code 188001, while the session and
 * refresh-token codes use the 401xxx and 402xxx ranges with no messages.
 */
package com.milavan.cnloginsdk.config;

/**
 * Every member is public static final with a primitive or String value, so the compiler inlines
 * them into calling classes; a changed value reaches a caller only after that caller is
 * recompiled.
 */
public class CNConstants {

    //mTOP默认超时时间
    public static final int MTOP_DEFAULT_TIMEOUT = 6000;
    //mTOP返回的Response为空
    public static final int MTOP_RESPONSE_IS_NULL_CODE = 186003;
    public static final String MTOP_RESPONSE_IS_NULL_MSG = "mtop返回的reponse为空";
    //mTOP返回的reponseJson为空
    public static final int MTOP_RESPONSEJSON_IS_NULL_CODE = 186004;
    public static final String MTOP_RESPONSEJSON_IS_NULL_MSG = "mtop返回的reponseJson为空";
    //mTOP返回的dataJson为空
    public static final int MTOP_DATAJSON_IS_NULL_CODE = 186005;
    public static final String MTOP_DATAJSON_IS_NULL_MSG = "mtop返回的dataJson为空";
    //mTOP请求失败
    public static final int MTOP_REQUEST_FAILED_CODE = 186006;
    public static final String MTOP_REQUEST_FAILED_MSG = "请求失败";
    //mTOP返回的dataJson转JSONObject的JSONException
    public static final int MTOP_DATAJSON_JOSNEXCEPTION_CODE = 186014;
    public static final String MTOP_DATAJSON_JOSNEXCEPTION_MSG = "mtop返回的dataJson转JSONObject异常";
    //缺少参数context
    public static final int PARAMS_CONTEXT_IS_NULL_CODE = 186000;
    public static final String PARAMS_CONTEXT_IS_NULL_MSG = "请求参数context为空";
    //缺少参数token
    public static final int PARAMS_TOKEN_IS_NULL_CODE = 186001;
    public static final String PARAMS_TOKEN_IS_NULL_MSG = "请求参数refreshToken为空";
    //缺少参数appkey
    public static final int PARAMS_APPKEY_IS_NULL_CODE = 186002;
    public static final String PARAMS_APPKEY_IS_NULL_MSG = "请求参数appkey为空";
    //缺少参数sessionId
    public static final int PARAMS_SESSIONID_IS_NULL_CODE = 186007;
    public static final String PARAMS_SESSIONID_IS_NULL_MSG = "请求参数sessionId为空";
    //缺少参数employeeId
    public static final int PARAMS_EMPLOYEEID_IS_NULL_CODE = 186008;
    public static final String PARAMS_EMPLOYEEID_IS_NULL_MSG = "请求参数employeeId为空";
    //缺少filename
    public static final int PARAMS_FILENAME_IS_NULL_CODE = 186009;
    public static final String PARAMS_FILENAME_IS_NULL_MSG = "请求参数fileName为空";
    // 换取session异常
    public static final int REFRESH_SESSION_FAILED = 186010;

    //登录取消
    public static final int LOGIN_CANCEL_CODE = 186011;
    public static final String LOGIN_CANCEL_MSG = "取消登录";
    //登录失败
    public static final int LOGIN_FAILED_CODE = 186012;
    public static final String LOGIN_FAILED_MSG = "登录失败";
    /**
     * Stands alone with no _MSG partner and uses a 201xxx value, outside the 186xxx range of the
     * login codes around it.
     */
    public static final int LOGIN_FAILED_UNACTIVATED_CODE=201016;
    //登录取消 - 激活失败
    public static final int LOGIN_CANCEL_ACTIVATE_CODE = 186018;
    public static final String LOGIN_CANCEL_ACTIVATE_MSG = "账号激活失败";

    //上传文件异常
    public static final int UPLOAD_FILE_FAILED_CODE = 186011;
    public static final String UPLOAD_FILE_FAILED_MSG = "上传文件异常";
    //压缩图片异常
    public static final int COMPRESS_IMAGE_FAILED_CODE = 186012;
    public static final String COMPRESS_IMAGE_FAILED_MSG = "压缩图片异常";
    //下载头像对象为空
    public static final int DOWNLOAD_AVATARURL_NULL_CODE = 186013;
    public static final String DOWNLOAD_AVATARURL_NULL_MSG = "下载头像为空";

    // 系统位置服务开关未开启
    public static final int LOCATION_CLOSE_CODE = 186014;
    public static final String LOCATION_CLOSE_MSG = "系统位置服务开关未开启";
    //cnToken参数为空
    public static final int PARAMS_CNTOKEN_IS_NULL_CODE = 186015;
    public static final String PARAMS_CNTOKEN_IS_NULL_MSG = "请求参数cnToken为空";
    //拒绝授权当前应用位置权限
    public static final int LOCATION_DENY_CODE = 186015;
    public static final String LOCATION_DENY_MSG = "拒绝授权当前应用位置权限";
    //用户点击关闭按钮不同意授权
    public static final int USER_CANCEL_CODE = 186016;
    public static final String USER_CANCEL_MSG = "用户点击关闭按钮不同意授权";

    //授权支付宝和菜鸟账号绑定的支付宝身份证信息不一致
    public static final int ALIPAY_NO_MATCH_CODE = 186017;
    public static final String ALIPAY_NO_MATCH_MSG = "授权支付宝和菜鸟账号绑定的支付宝身份证信息不一致";
    //该城市没有健康码
    public static final int CITY_NO_HEALTHY_CODE = 186019;
    public static final String CITY_NO_HEALTHY_MSG = "该城市没有健康码";

    //用户点击拒绝授权按钮
    public static final int ALIPAY_CANCEL_CODE = 186020;
    public static final String ALIPAY_CANCEL_MSG = "用户点击拒绝授权按钮";
    //支付宝授权失败
    public static final int ALIPAY_AUTHORIZE_FAILED_CODE = 186021;
    public static final String ALIPAY_AUTHORIZE_FAILED_MSG = "支付宝授权失败，请稍后再试";

    //返回内容为空
    public static final int RESPONSE_IS_NULL_CODE = 186013;
    /**
     * Unlike the other message strings, this one is English text.
     */
    public static final String RESPONSE_IS_NULL_MSG = "response content is null";

    //用户取消支付宝扫码绑定
    public static final String ALIPAY_SCAN_CANCEL_CODE = "ALIPAY_SCAN_CANCEL_CODE";
    /**
     * ALIPAY_SCAN_CANCEL_CODE above is a String, not an int, so callers compare it with equals();
     * a switch on an int code cannot match it.
     */
    public static final String ALIPAY_SCAN_CANCEL_MSG = "用户取消支付宝扫码绑定";

    // havana请求中token参数为空
    public static final int HAVANA_SSO_TOKEN_EMPTY_CODE = 187001;
    /**
     * 187001 opens a separate 187xxx block for the havana request token, apart from the 186xxx
     * codes.
     */
    public static final String HAVANA_SSO_TOKEN_EMPTY_MSG = "havanaSsoToken为空";

    //未集成支付宝SDK
    public static final int NO_INTEGRATE_ALIPAY_CODE = 186018;
    public static final String NO_INTEGRATE_ALIPAY_MSG = "未集成支付宝SDK";

    //免登场景错误
    public static final int ERROR_TRUST_LOGIN_SITE = 401901;
    /**
     * 401901 sits next to ERROR_SESSION_ID_EXIST's 401900 in value but is declared here with its
     * own message, unlike the other 401xxx codes.
     */
    public static final String ERROR_TRUST_LOGIN_SITE_MSG = "免登场景错误";

    // 实人验证token参数为空
    public static final int RPAUTH_VERIFY_TOKEN_EMPTY_CODE = 188001;
    public static final String RPAUTH_VERIFY_TOKEN_EMPTY_MSG = "实人认证Token为空";

    /**
     * A key string rather than a status code, with no paired message; changing its text changes
     * the key every reader looks up.
     */
    public static final String CORRECT_NAME_SWITCH_KEY = "enableReviseName";

    //createSession失败
    public static final int ERROR_CREATE_SESSION_FAIL =401400;

    //sessionId过期
    public static final int ERROR_SESSION_ID_EXPIRED = 401000;

    //sessionI类不存在
    public static final int ERROR_SESSION_ID_MODEL_NOT_EXIST = 401100;

    //sessionId和存储的类不一致
    public static final int ERROR_SESSION_ID_MODEL_INCONSISTENT = 401101;
    /**
     * Within 401xxx the third digit groups the codes: 0 expiry, 1 model lookup and storage, 2
     * index insert, 3 wrong stored field values, 9 duplicates; none of these codes has a message
     * constant here.
     */
    public static final int ERROR_SESSION_ID_MODEL_PUT_FAIL = 401102;
    //appKey不正确
    public static final int ERROR_SESSION_ID_MODEL_APPKEY_INCORRECT = 401300;
    //cnAccountId不正确
    public static final int ERROR_SESSION_ID_MODEL_CN_ACCOUNT_ID_INCORRECT = 401301;
    //存储sessionId插入索引失败
    public static final int ERROR_SESSION_INDEX_INSERT_SESSIONID_FAIL = 401200;
    //存在重复SessionId
    public static final int ERROR_SESSION_ID_EXIST = 401900;


    //refreshToken过期
    public static final int ERROR_REFRESH_TOKEN_EXPIRED = 402000;
    //refreshToken不存在
    public static final int ERROR_REFRESH_TOKEN_MODEL_NOT_EXIST = 402100;
    //存在相同的refreshToken
    public static final int ERROR_REFRESH_TOKEN_EXIST = 402901;

    //refreshToken没有允许的
    public static final int ERROR_REFRESH_TOKEN_NOT_ALLOWDED = 402900;
    //session对象不存在
    public static final int ERROR_SESSION_MODELS_NOT_EXIST = 402101;
    //存储refreshToken索引失败
    public static final int ERROR_SESSION_INDEX_INSERT_REFRESHTOKEN_FAIL = 402200;
    //查询cnAccountId失败
    public static final int ERROR_SESSION_INDEX_QUERY_CNACCOUNTID_FAIL = 402201;
    //session对象不一致
    public static final int ERROR_SESSION_MODEL_INCONSISTENT = 402301;
    //对象实体不匹配
    public static final int ERROR_SESSION_MODEL_NOT_MATCH = 402302;
    //refreshToken和对象实体不一致
    public static final int ERROR_REFRESH_TOKEN_MODEL_INCONSISTENT = 402300;
    //refreshToken转换失败
    public static final int ERROR_REFRESH_TOKEN_CONVERT_FAIL  =402403;
    //refreshToken对象存储失败
    public static final int ERROR_REFRESH_TOKEN_MODEL_PUT_FAIL =402400;
    //refreshToken存储的appKey不正确
    public static final int ERROR_REFRESH_TOKEN_MODEL_APPKEY_INCORRECT =402401;
    //refreshToken存储的cnAccountId不正确
    public static final int ERROR_REFRESH_TOKEN_MODEL_CN_ACCOUNT_ID_INCORRECT =402402;

    //手机号抢占页面参数
    public static final String SEIZE_MOBILE_URL_ONLINE = "https://i.login.example/setting/seizeMobile.htm";
    /**
     * The pre-environment counterpart of SEIZE_MOBILE_URL_ONLINE; the two differ only in host.
     */
    public static final String SEIZE_MOBILE_URL_PRE = "https://pre-i.login.example/setting/seizeMobile.htm";
    public static final String SEIZE_MOBILE_PAGE_TITLE = "确认信息";
    /**
     * Query parameter names for that page; their values are attached with the connectors below.
     */
    public static final String SEIZE_MOBILE_PARAM_ALIPAY_ID = "alipayId";
    public static final String SEIZE_MOBILE_PARAM_MOBILE = "mobile";

    //URL拼接参数
    public static final String URL_PARAM_SEPARATOR = "?";
    /**
     * With the separator above, these give base + "?" + "alipayId" + "=" + value + "&" + "mobile"
     * + "=" + value, for example page.htm?alipayId=123&mobile=456; "?" appears once and "&" goes
     * only between later pairs.
     */
    public static final String URL_KEY_VALUE_CONNECTOR = "=";
    public static final String URL_PARAM_CONNECTOR = "&";

}
