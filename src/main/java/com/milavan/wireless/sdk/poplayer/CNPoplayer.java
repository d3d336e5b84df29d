package com.milavan.wireless.sdk.poplayer;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayerconsole.debug.PopLayerDebugManager;
import com.milavan.wireless.sdk.util.ContextUtil;

import java.util.Map;

/**
 * Milavan PopLayer Add Facade
 *
 */
public class CNPoplayer extends PopLayer {

    /**
     * The empty array serves only as the monitor for singleton creation.
     */
    private static final byte[] mLock = new byte[0];
    public static final String CONFIG_GROUP_APP = "android_poplayer_app";
    public static final String CONFIG_GROUP_PAGE = "android_poplayer";
    public static final String CONFIG_GROUP_VIEW = "android_poplayer_view";

    /**
     * These three names are shared with CNLayerMgrAdapter, which reads its config group and change
     * keys through them.
     */
    public static final String CONFIG_GROUP_LAYER_MANAGER = "android_layermanager";
    public static final String KEY_CONFIG_VERSION = "configVersion";
    public static final String KEY_FROM_CACHE = "fromCache";

    private static CNPoplayer sInstance;

    /**
     * When false, actionPop and actionPopIfFragment return without sending anything.
     */
    private boolean mPoplayerEnable = true;

    public void setPoplayerEnable(boolean enable) {
        mPoplayerEnable = enable;
    }

    public CNPoplayer() {
        // The three config groups are paired with domain numbers 2 (page), 1 (app) and 3 (view).
        super(
                new CNFaceAdapter(),
                new CNConfigAdapter(2, CONFIG_GROUP_PAGE),
                new CNConfigAdapter(1, CONFIG_GROUP_APP),
                new CNConfigAdapter(3, CONFIG_GROUP_VIEW),
                new CNLayerMgrAdapter()
        );
    }

    public static CNPoplayer getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second instance.
        if (null == sInstance) {
            synchronized (mLock) {
                if (null == sInstance) {
                    sInstance = new CNPoplayer();
                } else {
                    return sInstance;
                }
            }
        }
        return sInstance;
    }

    /**
     * Must run before popups can be shown. It calls PopLayer's setup with the application, then
     * installs the console log adapter, then registers the WindVane plugin "WVPopLayerManager".
     */
    public void init(Application application) {
        setup(application);
        registerLogAdapter(new CNLogAdapter());

        //注册WVPoplayer
        WVPluginManager.registerPlugin("WVPopLayerManager", PopLayerDebugManager.class, true);
    }

    /**
     * Example: for map {a=1}, key "a" gives "1", while key "b", a null key or a null map gives
     * defaultValue. A key present with a null value gives null.
     */
    public static String getValueByKey(Map<String, String> valueMap, String key, String defaultValue) {
        if (valueMap != null && key != null) {
            if (valueMap.containsKey(key)) {
                return valueMap.get(key);
            }

            return defaultValue;
        }

        return defaultValue;
    }


    /**
     * action弹出
     *
     * @param type require type
     */
    public void actionPop(String type) {
        actionPop(type, null, null);
    }

    /**
     * action弹出
     *
     * @param type           require type
     * @param extraParamsMap parmare
     */
    public void actionPop(String type, Bundle extraParamsMap) {
        actionPop(type, extraParamsMap, null);
    }

    /**
     * action弹出
     *
     * @param type           require type
     * @param extraParamsMap parmare
     */
    public void actionPop(String type, Map<String, String> extraParamsMap) {
        actionPop(type, null, extraParamsMap);
    }

    /**
     * action弹出
     *
     * @param type              require type
     * @param extraParamsMap    parmare
     * @param morExtraParamsMap more parmare
     */
    public void actionPop(String type, Bundle extraParamsMap, Map<String, String> morExtraParamsMap) {

        // The disabled flag is checked before the null type, so nothing is sent in either case.
        if (!mPoplayerEnable) {
            return;
        }

        if (type == null) {
            return;
        }

        String actionPopEvent = "poplayer://" + type;
        String encodedQuery = generateQueryString(extraParamsMap, morExtraParamsMap);
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", actionPopEvent);
        if (null != encodedQuery) {
            intent.putExtra("param", encodedQuery);
        }
        PopLayerLog.Logi("%s actionPop event,param = %s,%s", TAG, actionPopEvent, encodedQuery);
        // The broadcast is local to the app and uses ContextUtil.getContext(), which must already
        // be available.
        LocalBroadcastManager.getInstance(ContextUtil.getContext()).sendBroadcast(intent);
    }

    /**
     * Fragment触发弹出
     *
     * @param fragmentName require type
     */
    public void actionPopIfFragment(String fragmentName) {
        actionPopIfFragment(fragmentName, null, null);
    }

    /**
     * Fragment触发弹出
     *
     * @param fragmentName require type
     */
    public void actionPopIfFragment(String fragmentName, Bundle fragmentExtraParamMap) {
        actionPopIfFragment(fragmentName, fragmentExtraParamMap, null);
    }

    /**
     * Fragment触发弹出
     *
     * @param fragmentName          require type
     * @param activityExtraParamMap parmare
     */
    public void actionPopIfFragment(String fragmentName, Map<String, String> activityExtraParamMap) {
        actionPopIfFragment(fragmentName, null, activityExtraParamMap);
    }

    /**
     * Fragment触发弹出
     *
     * @param fragmentName             require type
     * @param fragmentExtraParamMap    parmare
     * @param activityExtraParamsBundle map
     */
    public void actionPopIfFragment(String fragmentName, Bundle fragmentExtraParamMap, Map<String, String>
            activityExtraParamsBundle) {

        if (!mPoplayerEnable) {
            return;
        }
        if (fragmentName == null) {
            return;
        }
        // Both parameter sources are merged into one query, as in actionPop.
        String encodedQuery = generateQueryString(fragmentExtraParamMap, activityExtraParamsBundle);
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
        intent.putExtra("fragment_name", fragmentName);

        if (null != encodedQuery) {
            intent.putExtra("fragment_param", encodedQuery);
        }
        //如果有依赖了Activity输入参数的规则，将该开关关闭。
        intent.putExtra("fragment_need_activity_param", false);
        PopLayerLog.Logi("%s actionPopIfFragment event,param = %s,%s", TAG, fragmentName, encodedQuery);
        LocalBroadcastManager.getInstance(ContextUtil.getContext()).sendBroadcast(intent);
    }

    /**
     * 触发查询弹窗 - fragment
     */
    public void requestPoplayer(Fragment fragment, Bundle bundle) {
        String fragmentName = null;
        if(fragment != null) {
            // Only the simple class name is used, so fragments in different packages with the same
            // name produce the same event.
            fragmentName = fragment.getClass().getSimpleName();
        }
        requestPoplayerInner(fragmentName, bundle);
    }

    /**
     * 触发查询弹窗 - fragment
     */
    public void requestPoplayer(android.app.Fragment fragment, Bundle bundle) {
        String fragmentName = null;
        if(fragment != null) {
            fragmentName = fragment.getClass().getSimpleName();
        }
        requestPoplayerInner(fragmentName, bundle);
    }

    /**
     * 触发查询弹窗 - fragment
     */
    public void requestPoplayerInner(String fragmentName, Bundle bundle) {
        // With fragment name "Home" the event is "Self.Home"; with a null fragment the name is
        // skipped and the event is just "Self".
        String eventName = new EventBuilder()
                .append(EVENT_ACTIVITY_CONTAINER_EMPTY)
                .append(fragmentName)
                .build();
        // This goes through the singleton, not necessarily the instance this method was called on.
        CNPoplayer.getInstance().actionPopIfFragment(eventName, bundle, null);
    }


    /**
     * 拼接参数
     *
     * @param extraParamsBundle, extraParamsMap
     * @return String
     */
    private String generateQueryString(Bundle extraParamsBundle, Map<String, String> extraParamsMap) {
        // Returns null when both sources are null or empty, so no parameter extra is attached.
        // Otherwise it returns the encoded query of the URI that UrlBuilder builds from both
        // sources; any exception is printed and also yields null.
        if ((extraParamsBundle != null && extraParamsBundle.size() > 0)
                || (extraParamsMap != null && extraParamsMap.size() > 0)) {
            try {
                UrlBuilder urlBuilder = new UrlBuilder("poplayer", "param");
                urlBuilder.addParam(extraParamsBundle);
                urlBuilder.addParam(extraParamsMap);
                return urlBuilder.buildUri().getEncodedQuery();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static final String EVENT_ACTIVITY_CONTAINER_EMPTY = "Self";
    /**
     * 当前TAG
     */
    public static final String TAG = "CNPoplayer";

    /**
     * Joins non-null parts with dots. Each append adds "." before its part, and build removes the
     * first character. For example, append("Self").append("Home") holds ".Self.Home", which builds
     * to "Self.Home".
     */
    public static class EventBuilder {
        private StringBuilder mEvent;

        public EventBuilder() {
            mEvent = new StringBuilder();
        }

        public EventBuilder append(String key) {
            if (key != null) {
                mEvent.append(".").append(key);
            }

            return this;
        }

        public String build() {
            // The length check keeps build from failing when every appended part was null.
            if (mEvent.length() > 0) {
                mEvent.deleteCharAt(0);
            }

            return mEvent.toString();
        }
    }
}
