/*
 * Holds the shared keys, broadcast actions, API name, page codes and tab tags that the home
 * utilities pass between each other. It also keeps one mutable login-action value.
 */
package com.milavan.cs.home.dx.util;

import android.content.Context;

/**
 * HomeActivity Intent 传递的key，action等值
 */
public class HomeConstUtil {

    /**
     * intent意图传递的key，标识要选择的tab对应的页面Code
     */
    public static final String KEY_INTENT_PAGE_CODE = "key_intent_page_code";

    /**
     * intent意图传递的key值，标识要选择的主tab对应的index
     */
    public static final String KEY_INTENT_TAB_INDEX = "key_tab_index";

    /**
     * 用于通知该activity检查页面code的key
     */
    public static final String KEY_INTENT_NEED_CHECK = "key_need_check_page_code";

    /**
     * These actions name LocalBroadcastManager intents; ACTION_HOME_PAGE_CHANGE is sent by
     * HomePageUtil.broadcastForRefreshHomePage with the page code under KEY_INTENT_PAGE_CODE.
     */
    public static final String ACTION_HOME_PAGE_CHANGE = "action_home_page_changed";
    public static final String ACTION_HOME_TAB_TO_CHANGE = "action_home_tab_to_change";
    public static final String ACTION_HOME_REFRESH = "ACTION_HOME_REFRESH";

    /**
     * HomePageUtil.getAppropriatePageCode calls this API to get the default page code and the list
     * of candidate codes.
     */
    public static final String API_ROUTE_PAGE = "mtop.milavan.aquila.commoncomponentservice.getroutepage";


    // 代及点下的 工作台
    public static final String WORK_HOME_PAGE_DJD = "home_page_daijidian";

    /**
     * MAIN is the fallback page code. DAIJIDIAN selects the H5 workbench tab in
     * HomePageUtil.createHomeTabByPageCode.
     */
    public static final String PAGE_CODE_MAIN = "MAIN";
    public static final String PAGE_CODE_MAIL_PLACE = "DAIJIDIAN";

    public static final int TAB_INDEX_WORK_BENCH = 0;

    /**
     * With no context the bare key is returned. Otherwise HomeSPUtil appends "/" and the session
     * user id, for example "key_stored_page_code/123", so each account keeps its own stored page
     * code.
     */
    public static String getKeyOfSpPageCode(Context pContext) {
        if (pContext == null) {
            return "key_stored_page_code";
        }
        return HomeSPUtil.getInstance(pContext).generateKeyWithCp("key_stored_page_code");
    }

    // 登录埋点使用的 action，默认为自动登录
    private static String mLoginUtAction = "welcome_login_auto";

    /**
     * The value is held in a static field with no synchronization and is shared by all callers for
     * the life of the process; it keeps "welcome_login_auto" until this setter changes it.
     */
    public static void setLoginUtAction(String action) {
        mLoginUtAction = action;
    }

    public static String getLoginUtAction() {
        return mLoginUtAction;
    }

    /**
     * The same string serves as the MAIN tab's tag and as its router key for URL lookup.
     */
    public static final String WORK_BENCH_TAB_TAG = "tab_work_bench_home";

    public static final String LOGIN_LAST_TIME_MILLIS = "login_last_time_millis";
    public static final String LOGIN_EXPIRED_TIME = "login_expired_time";
    public static final String LOGIN_ACTION_MANUAL = "welcome_login_manual";
    public static final String LOGIN_ACTION_FAST = "welcome_login_fast";

    public static final String IS_CONTAIN_STO = "is_contain_sto";
}
