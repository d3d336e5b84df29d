/*
 * Abstract builder that writes route targets into a caller-supplied map, choosing for each build
 * environment which key and which URL to store. Every add method ends in putAndReturnKey, which
 * writes into the shared map under a lock. The Weex variants first turn relative page names into
 * absolute URLs through the three abstract getWeexUrl methods and may append the session type.
 * Subclasses supply the URL rules; callers add pages, then call build to pass the finished map to
 * Phoenix.
 */
package com.milavan.sdk.router.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.android.log.CNLog;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.sdk.router.Router;

import java.util.Map;

public abstract class BaseRouterBuider {

    public static final String TAG = "RouterBuilder";
    /**
     * The caller owns this map; every add method writes into it directly, and build returns this
     * same instance.
     */
    private Map<String,  Target> targetsMap = null;
    protected String versionOnline = null;
    protected String versionDaily = null;
    protected String versionPre = null;
    /**
     * When non-null, it is appended to Weex URLs as the bizSessionType query parameter, and it
     * affects only pages added after it is set.
     */
    protected String sessionType =null;//bizSessionType

    /**
     * @param versionOnline  线上网址版本
     * @param versionPre   预发版本
     * @param versionDaily 日常版本
     */
    public BaseRouterBuider(Map<String,  Target> targetsMap, String versionOnline, String versionPre, String versionDaily) {
        // Only the map is required; any version may be null and is passed on unchanged to the
        // getWeexUrl methods.
        if (targetsMap == null) {
            throw new IllegalArgumentException("TargetMap or Config is empty!");
        }
        this.targetsMap = targetsMap;
        this.versionOnline = versionOnline;
        this.versionPre = versionPre;
        this.versionDaily = versionDaily;
    }

    public BaseRouterBuider(Map<String,  Target> targets, String version) {
        this(targets, version, version, version);
    }


    public abstract String getWeexUrlOnline(String weexPageName, String version);

    public abstract String getWeexUrlDaily(String weexPageName, String version);

    public abstract String getWeexUrlPre(String weexPageName, String version);

    /**
     * Picks the key and URL from the current environment. For key "order", DAILY stores it as
     * "order_daily" with versionDaily, PRE_ONLINE as "order_prerelease" with versionPre, and any
     * other environment as plain "order" with versionOnline. The switcher always gets the
     * unsuffixed key.
     */
    public final void addWeexPageWithSwitcher(String weexPageKey, String weexPageUrl) {
        if (Router.CONFIG.env == SDKEnv.DAILY) {
            addWeexPage(weexPageKey + "_daily", toAbsoluteWeexUrl(weexPageUrl, SDKEnv.DAILY, versionDaily));
        } else if (Router.CONFIG.env == SDKEnv.PRE_ONLINE) {
            addWeexPage(weexPageKey + "_prerelease", toAbsoluteWeexUrl(weexPageUrl, SDKEnv.PRE_ONLINE, versionPre));
        } else {
            addWeexPage(weexPageKey, toAbsoluteWeexUrl(weexPageUrl, SDKEnv.ONLINE, versionOnline));
        }
        RouterConfig.putSwitcher(weexPageKey);
    }

    /**
     * Follows the same environment rules, but one explicit version is used for whichever
     * environment is active.
     */
    public final void addWeexPageWithSwitcher(String weexPageKey, String weexPageUrl, String version) {
        if (Router.CONFIG.env == SDKEnv.DAILY) {
            addWeexPage(weexPageKey + "_daily", toAbsoluteWeexUrl(weexPageUrl, SDKEnv.DAILY, version));
        } else if (Router.CONFIG.env == SDKEnv.PRE_ONLINE) {
            addWeexPage(weexPageKey + "_prerelease", toAbsoluteWeexUrl(weexPageUrl, SDKEnv.PRE_ONLINE, version));
        } else {
            addWeexPage(weexPageKey, toAbsoluteWeexUrl(weexPageUrl, SDKEnv.ONLINE, version));
        }
        RouterConfig.putSwitcher(weexPageKey);
    }

    /**
     * Versions come in daily, pre, online order, which is the reverse of the constructor's online,
     * pre, daily order.
     */
    public final void addWeexPageWithSwitcher(String weexPageKey, String weexPageUrl, String versionDaily, String versionPre, String versionOnline) {
        if (Router.CONFIG.env == SDKEnv.DAILY) {
            addWeexPage(weexPageKey + "_daily", toAbsoluteWeexUrl(weexPageUrl, SDKEnv.DAILY, versionDaily));
        } else if (Router.CONFIG.env == SDKEnv.PRE_ONLINE) {
            addWeexPage(weexPageKey + "_prerelease", toAbsoluteWeexUrl(weexPageUrl, SDKEnv.PRE_ONLINE, versionPre));
        } else {
            addWeexPage(weexPageKey, toAbsoluteWeexUrl(weexPageUrl, SDKEnv.ONLINE, versionOnline));
        }
        RouterConfig.putSwitcher(weexPageKey);
    }

    public final void addWeexPage(String weexPageKey, String weexPageUrl) {
        putAndReturnKey(weexPageKey, RouterConfig.weex(weexPageUrl));
    }

    /**
     * Uses versionOnline for every environment, including DAILY and PRE_ONLINE.
     */
    public final void addSingleWeexPageWithSwitcher(String weexPageKey, String weexPageUrl) {
        addSingleWeexPageWithSwitcher(weexPageKey, weexPageUrl, versionOnline);
    }

    public final void addSingleWeexPageWithSwitcher(String weexPageKey, String weexPageUrl, String version) {
        if (Router.CONFIG.env == SDKEnv.DAILY) {
            addSingleWeexPage(weexPageKey + "_daily", toAbsoluteWeexUrl(weexPageUrl, SDKEnv.DAILY, version));
        } else if (Router.CONFIG.env == SDKEnv.PRE_ONLINE) {
            addSingleWeexPage(weexPageKey + "_prerelease", toAbsoluteWeexUrl(weexPageUrl, SDKEnv.PRE_ONLINE, version));
        } else {
            addSingleWeexPage(weexPageKey, toAbsoluteWeexUrl(weexPageUrl, SDKEnv.ONLINE, version));
        }
        RouterConfig.putSwitcher(weexPageKey);
    }

    public final void addSingleWeexPage(String weexPageKey, String weexPageUrl) {
        putAndReturnKey(weexPageKey, RouterConfig.singleTaskWeex(weexPageUrl));
    }

    /**
     * H5 URLs are stored exactly as given, with no absolute-URL conversion and no session type, so
     * each environment needs its own full URL.
     */
    public final void addH5PageWithSwitcher(String h5PageKey, String h5PageUrl, String h5PageUrlPre, String h5PageUrlDaily) {
        if (Router.CONFIG.env == SDKEnv.DAILY) {
            addH5Page(h5PageKey + "_daily", h5PageUrlDaily);
        } else if (Router.CONFIG.env == SDKEnv.PRE_ONLINE) {
            addH5Page(h5PageKey + "_prerelease", h5PageUrlPre);
        } else {
            addH5Page(h5PageKey, h5PageUrl);
        }
        RouterConfig.putSwitcher(h5PageKey);
    }

    public final void addH5Page(String h5PageKey, String h5PageUrl) {
        putAndReturnKey(h5PageKey, RouterConfig.h5(h5PageUrl));
    }
    // 本地类的页面 如果有什么特殊处理那么改这个函数（如果本地的也需要特殊处理就新加一个函数 ）
    public void addPage(String pageKey, String pageName) {
        // Unlike the other add methods this one is not final, so subclasses can change how native
        // pages are stored.
        putAndReturnKey(pageKey, RouterConfig.toTarget(pageName));
    }

    private String toAbsoluteWeexUrl(String url, SDKEnv sdkEnv, String version) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
            switch (sdkEnv) {
                case ONLINE:
                    url = getWeexUrlOnline(url, version);
                    break;
                case DAILY:
                    url = getWeexUrlDaily(url, version);
                    break;
                case PRE_ONLINE:
                    url = getWeexUrlPre(url, version);
            }
        }
        //增加sessionType处理
        if (sessionType != null) {
            String typeBizSessionType = "bizSessionType";
            // Any occurrence of the text bizSessionType counts as present. For example, "a.js?x=1"
            // with session type "s" becomes "a.js?x=1&bizSessionType=s", and "a.js" becomes
            // "a.js?bizSessionType=s".
            if (!url.contains(typeBizSessionType)) {
                if (url.contains("?")) {
                    url = url + "&" + typeBizSessionType + "=" + sessionType;
                } else {
                    url = url + "?" + typeBizSessionType + "=" + sessionType;
                }
                CNLog.i(TAG, "url add session type: " + url);
            } else {
                CNLog.i(TAG, "url already has session type: " + url);
            }
        }

        return url;
    }

    @NonNull
    private synchronized String putAndReturnKey(@NonNull String key, @NonNull Target target) {
        if (Router.CONFIG.debug) {
            checkHasKey(key);
        }
        targetsMap.put(key, target);
        putUTConfig(target, key);
        return key;
    }

    /**
     * These bypass putAndReturnKey, so no duplicate check is made.
     */
    public synchronized void addAllTargets(Map<String, Target> targets) {
        targetsMap.putAll(targets);
    }

    public synchronized void addTarget(String key, Target target) {
        targetsMap.put(key, target);
    }

    private void checkHasKey(String key) {
        if (targetsMap.containsKey(key)) {
            Log.e(TAG, "route  key  is more than one:" + key);
        }
    }


    // Intentionally empty hook.
    private void putUTConfig(Target target, String key) {
    }

    /**
     * Applies the map as it is at this moment, so pages added afterwards are not part of that
     * apply call; the returned map is the same live instance.
     */
    public final Map< String, Target> build() {
        Phoenix.apply(targetsMap);
        CNLog.v("router build :" + targetsMap.size());
        return targetsMap;
    }

    public String getSessionType() {
        return sessionType;
    }

    public BaseRouterBuider setSessionType(String sessionType) {
        this.sessionType = sessionType;
        return this;
    }





}
