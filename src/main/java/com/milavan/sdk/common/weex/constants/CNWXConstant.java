/*
 * Holds the string keys and values shared by the Weex container code: action names for taking and
 * picking photos, navigation prefixes and domain, URL parameter names and suffix markers, the
 * three jump types (native, h5, weex), and keys for request codes, result data, callbacks,
 * back-key interception, page reuse, session type, request types and the loading title. Every
 * member is a public static final String, so callers inline each value when they compile, and
 * changing a value means rebuilding the code that reads it.
 */
package com.milavan.sdk.common.weex.constants;

public class CNWXConstant {
    /**
     * 动作 -- 拍照
     */
    public final static String ACTION_KEY_TAKE_PHOTO = "takePhoto";

    /**
     * 动作-- 本地选图
     */
    public final static String ACTION_KEY_CHOOSE_PHOTO = "localPhoto";


    /**
     * 导航地址
     */
    public final static String NAV_PREFIX = "cp://";

    public final static String NAV_DOMAIN = "milavan.com";

    public final static String NAV_HTTP = "http://";

    public final static String NAV_HTTPS = "https://";


    /**
     * URL参数
     */
    public final static String WEEX_HTML_WILDCARD_KEY = ".html";

    public final static String WEEX_WEEX_WILDCARD_KEY = ".js";

    public final static String WEEX_PARAM_WILDCARD_KEY = "?";


    /**
     * Holds the same "url" text as WEEX_URL below, so a value stored under either key is read back
     * under the other.
     */
    public final static String WEEX_URL_KEY = "url";

    public final static String WEEX_PAGE_NAME = "pageName";

    public final static String WEEX_KEY = "key";

    public final static String WEEX_JUMP_TYPE_KEY = "navtype";

    public final static String WEEX_TITLE = "title";

    public final static String WEEX_PARAM = "param";


    /**
     * 跳转类型
     */
    public final static String WEEX_JUMP_TYPE_NATIVE_KEY = "native";

    public final static String WEEX_JUMP_TYPE_H5_KEY = "h5";

    public final static String WEEX_JUMP_TYPE_WEEX_KEY = "weex";


    /**
     * Android的request_code
     */
    public static final String WEEX_REQUEST_CODE = "request_code";

    /**
     * 页面结果数据
     */
    public static final String WEEX_RESULT_DATA = "result_data";

    /**
     * 页面显示的URL
     */
    public static final String WEEX_URL = "url";


    /**
     * 回调method
     */
    public static final String WEEX_method = "method";

    public static final String WEEX_API = "api";

    public static final String WEEX_API_PARAM = "data";

    /**
     * 拦截返回键
     */
    public static final String WEEX_INTERCEPT_BACK = "interceptBack";


    /**
     * 页面是否复用
     */
    public static final String WEEX_PAGE_IS_REUSE = "is_page_resused";

    /**
     * 关闭当前页面
     */
    public static final String WEEX_CLOSE_PAGE = "closePage";

    /**
     * Api的Session类型
     */
    public static final String WEEX_API_SESSION_TYPE = "bizSessionType";


    /**
     * 拍照录像地址
     */
    public static final String REQUEST_TYPE_CAPTURE_VIDEO ="capture_video";

    /**
     * Request-type values are snake_case while the action keys above are camelCase, so
     * ACTION_KEY_TAKE_PHOTO ("takePhoto") and REQUEST_TYPE_TAKE_PHOTO ("take_photo") never compare
     * equal.
     */
    public static final String REQUEST_TYPE_TAKE_PHOTO ="take_photo";

    //上面两个请求，都是获得图片的请求，此请求为两个的净头
    public static final String REQUEST_TYPE_PHOTO ="photo";

    public static final String REQUEST_TYPE_CHOOSE_PHOTO = "choose_photo";


    /**
     * Http 请求
     */
    public static final String REQUEST_TYPE_HTTP ="request_type_http";

    public static final String WEEX_LOADING_TITLE = "weex_loading_title";



}
