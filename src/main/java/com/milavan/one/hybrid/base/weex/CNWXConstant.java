/*
 * Holds the shared key strings that the hybrid container and its callers use in intent extras and
 * in page parameter maps.
 */
package com.milavan.one.hybrid.base.weex;

public class CNWXConstant {
    // 普通数据
    public static final String COMMON_DATA              = "data";
    // weex页面仅在返回时使用，不触发渲染
    public static final String NO_RE_RENDER             = "noRender";

    //WEEX中使用的URL
    public static final String WEEX_URL = "url";
    //业务所属session
    public static final String WEEX_API_SESSION_TYPE = "bizSessionType";
    /**
     * WXContainerActivity reads this key from its parameter map with Boolean.parseBoolean, so only
     * "true" in any letter case enables back interception.
     */
    public static final String WEEX_INTERCEPT_BACK = "interceptBack";

    // 当前页面是否被复用
    public static final String WEEX_PAGE_IS_REUSE = "is_page_resused";

    // 传参跳转到activity返回时传回result数据
    public static final String WEEX_RESULT_DATA          = "result_data";

    //指定Android返回时需要跳转到的页面
    public static final String PARAMS_BACKPAGE          = "backpage";
}
