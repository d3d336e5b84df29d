/*
 * Chooses and caches which message tab to show. updateCachedMessageTabKey queries a
 * conversation-version API with the user's cpCode. It stores the resulting tab tag and the
 * "supportNewIm" value in HomeSPUtil under keys scoped to the current user. getContainerClassByKey
 * maps a router key to the fragment class that hosts the tab, and broadcastForRefreshMessageTab
 * tells the activity to switch tabs.
 */
package com.milavan.cs.home.dx.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cs.base.WXContainerFragment;
import com.milavan.cs.home.dx.data.HomeResponseDo;
import com.milavan.cs.home.dx.fragment.HomeMessageFragment;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.sdk.router.RouterModel;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.wireless.common.service.account.User;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class MessageTabUtil {

    private static final String MESSAGE_MODE_NEW = "1";

    private static final String TAG = "NotifyCenterUtil";

    public static final String ACTION_MESSAGE_TAB_TO_CHANGE = "action_message_tab_to_change";

    public static final String KEY_INTENT_MESSAGE_TAB = "key_intent_message_tab";

    public static final String MESSAGE_TAB_TAG_NEW = "notifications_page_list";

    public static final String MESSAGE_TAB_TAG = "tab_message";

    /**
     * 广播通知 Activity 要切换的页面，
     */
    public static void broadcastForRefreshMessageTab(String tabTag) {
        // If ConfigService is absent, no broadcast is sent.
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService != null) {
            Intent pIt = new Intent(MessageTabUtil.ACTION_MESSAGE_TAB_TO_CHANGE);
            pIt.putExtra(MessageTabUtil.KEY_INTENT_MESSAGE_TAB, tabTag);
            LocalBroadcastManager.getInstance(configService.context).sendBroadcast(pIt);
        }
    }

    /**
     * The container defaults to NATIVE when the router map, or the entry for this key, is missing.
     * In that case HomeMessageFragment is returned.
     */
    public static Class<? extends Fragment> getContainerClassByKey(String key) {
        RouterModel.Container container = RouterModel.Container.NATIVE;
        HashMap<String, RouterModel> map = RouterHelper.getInstance().getmUrlMaps();
        if (map != null && map.get(key) != null) {
            container = map.get(key).container;
        }

        // Only WEEX maps to WXContainerFragment; any other container type falls through to the
        // native fragment.
        switch (container) {
            case WEEX:
                return WXContainerFragment.class;
            case NATIVE:
            default:
                return HomeMessageFragment.class;

        }
    }

    /**
     * Results are written to preferences only. Nothing is returned or broadcast, so readers must
     * look up spKeyForMsgTabByNet() later. Failures only log, and any previously stored value is
     * left as it was.
     */
    public static void updateCachedMessageTabKey(final Context ctx) {

        Map<String ,String> request = new HashMap<String, String>();
        // With no session user, cpCode is sent as "".
        request.put("cpCode", getCpCode());
        CNMtopRequest requestBuilder = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.yima.im.queryConversationVersion")
                .setVersion("1.0")
                .setDataParam(request)
                .setNeedEcode(LoginManager.isSupportMtopRefresh())
                .build();
        CNMtopNetwork cnMtopNetwork = new CNMtopNetwork();

        cnMtopNetwork.requestData(requestBuilder, HomeResponseDo.class, new ICNNetWorkResultListener<HomeResponseDo>() {
            @Override
            public void onSuccess(HomeResponseDo homeResponseDo) {
                Log.d(TAG, "queryConversationVersion success " + homeResponseDo);
                if (homeResponseDo != null && homeResponseDo.getData() != null) {
                    String currentMode = homeResponseDo.getData().getString("currentMode");
                    String tabTag;
                    // Only the mode "1" selects the new tab tag; any other value, including null,
                    // selects "tab_message".
                    if (MESSAGE_MODE_NEW.equals(currentMode)) {
                        tabTag = MESSAGE_TAB_TAG_NEW;
                    } else {
                        tabTag = MESSAGE_TAB_TAG;
                    }
                    // The stored value is the tab tag, not the raw mode string from the server.
                    currentMode = tabTag;

                    HomeSPUtil.getInstance(ctx).put(spKeyForMsgTabByNet(), currentMode);

                    // The raw "supportNewIm" string is stored as received, which may be null if
                    // the field is absent.
                    String s = homeResponseDo.getData().getString("supportNewIm");
                    HomeSPUtil.getInstance(ctx).put(spKeyForSupportNewIm(), s);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorBody) {
                Log.e(TAG, "queryConversationVersion fail " + errorBody);
            }
        });
    }

    private static String getCpCode(){
        User pUser = CourierSDK.instance().accountService().userInfo("type_session_default");
        return pUser != null ? pUser.getCpCode() : "";
    }

    /**
     * The client, net and new-IM keys share the same user scoping; for example, user id "7" gives
     * "key_message_tab_net_/7".
     */
    public static String spKeyForMsgTabByClient(){
        return spKeyWithPrefix("key_message_tab_client_");
    }

    public static String spKeyForMsgTabByNet(){
        return spKeyWithPrefix("key_message_tab_net_");
    }

    public static String spKeyForSupportNewIm(){
        return spKeyWithPrefix("key_support_new_Im_");
    }

    /**
     * With no user or an empty user id, the bare prefix is used, so all logged-out states share
     * one key.
     */
    private static String spKeyWithPrefix(String prefix) {
        User pUser = CourierSDK.instance().accountService().userInfo("type_session_default");
        if (pUser == null || TextUtils.isEmpty(pUser.getUserId())) {
            return prefix;
        }
        return prefix + "/" + pUser.getUserId();
    }

    /**
     * This reads a different Orange key from HomePageUtil's switch, and is true only for the exact
     * string "true".
     */
    public static boolean isSupportChangeByOrange() {
        return "true".equals(OrangeConfig.getInstance().getConfig(
                "switch", "new_im_mode", "false"));
    }

    private static String getUrl(String key) {
        return RouterHelper.getInstance().getUrlByKey(key);
    }
}
