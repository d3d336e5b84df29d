/*
 * Decides which home workbench page to show and builds the tab for it. getAppropriatePageCode
 * calls the route API, then parsePageCode picks a code and hands it to the listener. It prefers
 * the user's stored code over the server default, but keeps either only if it appears in the
 * server's candidate list; otherwise it returns MAIN. createHomeTabByPageCode turns that code into
 * a HomeActivity.HomeTab, and broadcastForRefreshHomePage asks the activity to switch pages. A
 * static company-switch flag is also kept here.
 */
package com.milavan.cs.home.dx.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cs.home.HomeActivity;
import com.milavan.cs.home.dx.data.HomeResponseDo;
import com.milavan.cs.home.dx.fragment.HomePageFragment;
import com.milavan.cs.home.dx.fragment.HomePageH5Fragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.login.LoginManager;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

public class HomePageUtil {
    private static final String TAG = "HomePageUtil";

    public interface OnPageCodeListener {
        void OnPageCodeConfirmed(String pageCode);
    }

    // 工作台 tab 默认false
    private static boolean isCompanySwitch = false;

    /**
     * Orange config is read on each call, and only the exact string "true" enables page switching;
     * a missing value defaults to "false".
     */
    public static boolean isSupportChangeByOrange() {
        return "true".equals(OrangeConfig.getInstance().getConfig(
                "switch", "support_home_page_change", "false"));
    }

    /**
     * 广播通知 Activity 要切换的页面
     */
    public static void broadcastForRefreshHomePage(String pageCode) {
        // The broadcast needs the ConfigService's context. If that service is not registered,
        // nothing is sent and no error is raised.
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService != null) {
            Intent pIt = new Intent(HomeConstUtil.ACTION_HOME_PAGE_CHANGE);
            pIt.putExtra(HomeConstUtil.KEY_INTENT_PAGE_CODE, pageCode);
            LocalBroadcastManager.getInstance(configService.context).sendBroadcast(pIt);
        }
    }

    /**
     * Both tabs use the same title, icon, layout and index 0. They differ only in tag, router key,
     * URL and fragment class.
     */
    public static HomeActivity.HomeTab createHomeTabByPageCode(String pageCode) {
        Bundle bundle = new Bundle();
        switch (pageCode) {
            case HomeConstUtil.PAGE_CODE_MAIL_PLACE: // 代及点工作台
                bundle.putString("url", getUrl(HomeConstUtil.WORK_HOME_PAGE_DJD));
                bundle.putString("key", HomeConstUtil.WORK_HOME_PAGE_DJD);
                bundle.putInt("index", HomeConstUtil.TAB_INDEX_WORK_BENCH);
                return new HomeActivity.HomeTab(
                        HomeConstUtil.WORK_HOME_PAGE_DJD,
                        "首页",
                        R.drawable.home_tab_work_bench,
                        R.layout.tab_indicator,
                        HomePageH5Fragment.class,
                        bundle);
            // Any code other than DAIJIDIAN, including MAIN or an unknown value, builds the native
            // HomePageFragment tab.
            default: //HomeConstUtil.PAGE_CODE_MAIN
                bundle.putString("url",getUrl(HomeConstUtil.WORK_BENCH_TAB_TAG));
                bundle.putString("key",HomeConstUtil.WORK_BENCH_TAB_TAG);
                bundle.putInt("index",HomeConstUtil.TAB_INDEX_WORK_BENCH);
                return new HomeActivity.HomeTab(
                        HomeConstUtil.WORK_BENCH_TAB_TAG,
                        "首页",
                        R.drawable.home_tab_work_bench,
                        R.layout.tab_indicator,
                        HomePageFragment.class,
                        bundle);
        }
    }

    private static String getUrl(String key) {
        return RouterHelper.getInstance().getUrlByKey(key);
    }

    /**
     * The result arrives asynchronously through the listener, not as a return value. On a network
     * failure the listener still gets MAIN, so callers can always build a tab.
     */
    public static void getAppropriatePageCode(final Context context, final OnPageCodeListener listener) {
        final HashMap<String, String> dataMap = new HashMap<>();

        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi(HomeConstUtil.API_ROUTE_PAGE)
                .setVersion("1.0")
                .setDataParam(dataMap)
                .setNeedEcode(LoginManager.isSupportMtopRefresh())
                .build();
        CNMtopNetwork network = new CNMtopNetwork();
        network.requestData(request, HomeResponseDo.class, new ICNNetWorkResultListener<HomeResponseDo>() {
            @Override
            public void onSuccess(HomeResponseDo homeResponseDo) {
                Log.d(TAG, "route  page info back success " + homeResponseDo);
                // If context is null or the response has no data, parsePageCode yields MAIN.
                String pageCode = parsePageCode(homeResponseDo, context);
                if (listener != null) {
                    listener.OnPageCodeConfirmed(pageCode);
                    Log.d(TAG, "OnPageCodeConfirmed:" + pageCode);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorBody) {
                Log.e(TAG, "route  page info back fail " + errorBody);
                if (listener != null) {
                    listener.OnPageCodeConfirmed(HomeConstUtil.PAGE_CODE_MAIN);
                }
            }
        });

    }

    /**
     * Worked example: the server default is "MAIN", the stored code is "DAIJIDIAN", and the
     * candidates contain code "DAIJIDIAN", so the result is DAIJIDIAN. If the candidates lacked
     * it, the result would fall back to MAIN. The server default is not tried a second time.
     */
    private static String parsePageCode(HomeResponseDo dataObj, Context ctx) {
        String pageCode = HomeConstUtil.PAGE_CODE_MAIN;
        if (dataObj == null || dataObj.getData() == null) {
            return pageCode;
        }
        if (ctx == null) {// 如果 ctx 为空，无法读取sp存储
            return pageCode;
        }
        String dPageCode = dataObj.getData().getString("defaultSelectCode");
        // 使用sp 为key 的code(避免切换账号)
        String repoCode = HomeSPUtil.getInstance(ctx).get(HomeConstUtil.getKeyOfSpPageCode(ctx));
        // An empty string, which is what HomeSPUtil.get returns for a missing key, means nothing
        // is stored.
        if (!TextUtils.isEmpty(repoCode)) {
            // 优先使用本地存储的code
            dPageCode = repoCode;
        }
        JSONArray pageArray = dataObj.getData().getJSONArray("candidates");
        // 判断其属于候选项
        if (isPageCodeValid(dPageCode, pageArray)) {
            pageCode = dPageCode;
        }
        return pageCode;
    }

    /**
     * Returns false for an empty code or an empty or missing candidate list. Otherwise it matches
     * the code against each candidate's "code" field, with case-sensitive equality.
     */
    private static boolean isPageCodeValid(String pageCode, JSONArray candidates) {
        if (TextUtils.isEmpty(pageCode)
                || candidates == null
                || candidates.size() == 0) {
            return false;
        }
        for (int i = 0; i < candidates.size(); i++) {
            String currPageCode = candidates.getJSONObject(i).getString("code");
            if (pageCode.equals(currPageCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This static flag has no synchronization and is never set inside this class; it stays false
     * until a caller sets it.
     */
    public static void setIsCompanySwitch(boolean isCompanySwitch) {
        HomePageUtil.isCompanySwitch = isCompanySwitch;
    }

    public static boolean isCompanySwitch() {
        return isCompanySwitch;
    }

    /**
     * 判断是否是 首页相关的tab
     */
    public static boolean isHomeTab(String tabTag) {
        // Only the two workbench tags built by createHomeTabByPageCode count as home tabs.
        if (HomeConstUtil.WORK_HOME_PAGE_DJD.equals(tabTag)) {
            return true;
        } else if (HomeConstUtil.WORK_BENCH_TAB_TAG.equals(tabTag)) {
            return true;
        }
        return false;
    }
}
