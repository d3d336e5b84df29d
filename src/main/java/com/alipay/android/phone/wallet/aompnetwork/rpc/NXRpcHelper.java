/*
 * Support code for the mini-program RPC path. It adds app identity headers to outgoing requests,
 * reads the x-nb-app-resp response header to decide whether a response may pass, and copies an
 * RVRpcConfig onto a RpcInvokeContext. The h5_nbPkgWholeNetwork switch, read through
 * enablePkgWholeNetwork, gates both the x-nb-appid header and the response check. Version
 * comparison goes through H5AppUtil.compareVersion. setRpcConfig finishes by attaching a
 * pipe-separated business log built from the page.
 */
package com.alipay.android.phone.wallet.aompnetwork.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;

public class NXRpcHelper {

    private static final String logTag = RVLogger.makeLogTag("NXRpcHelper");
    public static boolean hasAsyncUpdate = false;

    /**
     * The layout is appId|appVersion|appType|currentUrl|startUrl, with both URLs cleaned by
     * H5Utils.getCleanUrl. startUrl is left empty when it equals currentUrl, but the trailing pipe
     * is kept. With a null page, which NXRpcImpl passes for proxies, the result is "||||".
     */
    private static String buildBizLog(Page p) {
        String currentUrl = "";
        String startUrl = "";
        String appId = "";
        String appVersion = "";
        String appType = "";
        if (p != null) {
            appId = p.getApp().getAppId();
            appVersion = p.getApp().getAppVersion();
            appType = p.getApp().getAppType();
            currentUrl = H5Utils.getCleanUrl(p.getPageURI());
            startUrl = H5Utils.getCleanUrl(p.getOriginalURI());
        }

        if (TextUtils.equals(currentUrl, startUrl)) {
            return appId + "|" + appVersion + "|" + appType + "|" + currentUrl + "|";
        }
        return appId + "|" + appVersion + "|" + appType + "|" + currentUrl + "|" + startUrl;
    }

    /**
     * 根据版本号来判断当前版本是否在需要的区间内
     *
     * @param currentVersion 当前版本号
     * @param fromVersion 开始的版本号
     * @param toVersion 结束的版本号
     * @return true:在版本号内. false:版本号以外
     */
    private static boolean isVersionInRange(String currentVersion, String fromVersion, String toVersion) {
        // Bounds are inclusive: only a result of exactly -1 against the lower bound, or exactly 1
        // against the upper bound, rejects. Example: client 10.2.0 with range 10.1.0 to 10.2.0
        // compares 0 at the top and stays in range.
        int compare = H5AppUtil.compareVersion(currentVersion, fromVersion);
        if (compare == -1) {
            return false;
        }
        compare = H5AppUtil.compareVersion(currentVersion, toVersion);
        if (compare == 1) {
            return false;
        }
        return true;
    }

    /**
     * 判断数据是否完整
     *
     * @param parts
     * @return 不完整(有一个field为空,或者parts为空)
     */
    private static boolean hasEmptyField(String[] parts) {
        if (parts == null || parts.length == 0) {
            return true;
        }
        for (int i = 0; i < parts.length; i++) {
            if (TextUtils.isEmpty(parts[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加 nbappid、nbversion、package_nick、x-nb-appid 请求头
     *
     * @param page
     * @param headers
     * @return 应用版本号
     */
    public static String addExtraRequestHeader(Page page, Map<String, String> headers) {
        // Headers already present are never overwritten. nbappid, nbversion and package_nick are
        // added only when both appId and appVersion are non-empty, and package_nick also needs a
        // non-empty start param. appVersion is returned on every path and may itself be empty.
        String appId = page.getApp().getAppId();
        String appVersion = page.getApp().getAppVersion();
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appVersion)) {
            if (!TextUtils.isEmpty(appId) && !headers.containsKey("nbappid")) {
                headers.put("nbappid", appId);
            }
            if (!headers.containsKey("nbversion")) {
                headers.put("nbversion", appVersion);
            }
            String packageNick = H5Utils.getString(page.getStartParams(), "package_nick");
            if (!TextUtils.isEmpty(packageNick) && !headers.containsKey("package_nick")) {
                headers.put("package_nick", packageNick);
            }

            RVLogger.debug("H5AppRpcUpdate", "appId:" + appId + " version:" + appVersion);
        }

        // When the whole-network switch is on, x-nb-appid is the AppInfoModel's appId with
        // "_android" appended, so "A" becomes "A_android". A missing appId, version, AppModel or
        // AppInfoModel id skips this header.
        if (enablePkgWholeNetwork()) {

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appVersion)) {
                RVLogger.d(logTag, "appId : " + appId + " version : " + appVersion + " == null");
                return appVersion;
            }
            AppModel appInfo = page.getApp().getData(AppModel.class);
            if (appInfo == null) {
                return appVersion;
            }
            AppInfoModel appInfoModel = appInfo.getAppInfoModel();
            if (appInfoModel == null || TextUtils.isEmpty(appInfoModel.getAppId())) {
                RVLogger.d(logTag, "appInfo == null");
                return appVersion;
            }
            String xAppId = appInfoModel.getAppId() + "_android";
            if (headers != null && !headers.containsKey("x-nb-appid")) {
                headers.put("x-nb-appid", xAppId);
            }
        }
        return appVersion;
    }

    /**
     * The switch defaults to on. Only a config value of "no" in any case turns it off, so an
     * absent config (null) keeps the feature enabled.
     */
    public static boolean enablePkgWholeNetwork() {
        String enablePkgWholeNetwork = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_nbPkgWholeNetwork", null);
        if ("no".equalsIgnoreCase(enablePkgWholeNetwork)) {
            return false;
        }
        return true;
    }

    /**
     * 处理Rpc返回header, 根据 x-nb-app-resp 配置判断是否继续放行请求
     *
     * @param node
     * @param headers
     */
    public static boolean handleResponseHeader(Node node, Map<String, String> headers) {
        // Every early exit returns true. The request passes whenever the switch is off, the node
        // is not a Page with a live activity, or the header is absent or lacks the "1@" prefix.
        if (!enablePkgWholeNetwork()) {
            return true;
        }
        if (node == null || !(node instanceof Page)) {
            RVLogger.w(logTag, "page is null");
            return true;
        }
        Page page = (Page) node;
        if (page == null || page.getPageContext() == null || page.getPageContext().getActivity() == null) {
            RVLogger.e(logTag, "getContext() == null");
            return true;
        }
        if (headers == null || !headers.containsKey("x-nb-app-resp")) {
            return true;
        }
        String config = headers.get("x-nb-app-resp");
        boolean isPassThroughNetWork = true;
        RVLogger.d(logTag, "x-nb-app-resp : " + config);
        if (TextUtils.isEmpty(config) || !config.startsWith("1@")) {
            RVLogger.d(logTag, "x-nb-app-resp config error : " + config);
            return true;
        }
        // After the prefix, entries are separated by '|', and each entry is
        // appId,appVersion,minClient,maxClient,flag. Example: "1@A,2.0.0,10.1.0,10.3.0,2" on app A
        // at 1.5.0 with client 10.2.0 is inside the client range and older than 2.0.0, so flag 2
        // makes the method return false.
        config = config.replace("1@", "");
        String[] appParts = config.split("\\|");
        if (appParts.length == 0) {
            return true;
        }
        String updateType = null;
        String currentAppId = page.getApp().getAppId();
        if (currentAppId == null) {
            return true;
        }
        // Entries are skipped if they lack exactly five non-empty fields, name another appId, or
        // fall outside the client range. Later entries can still match.
        for (int i = 0; i < appParts.length; i++) {
            String appPart = appParts[i];
            String[] parts = appPart.split(",");
            if (parts.length == 5 && !hasEmptyField(parts)) {
                String configAppId = parts[0];
                if (!currentAppId.equals(configAppId)) {
                    RVLogger.d(logTag, "configAppId: '" + configAppId + "' not equals current appId: " + currentAppId);
                    continue;
                }
                String appVersion = parts[1];
                String minClient = parts[2];
                String maxClient = parts[3];
                String flag = parts[4];
                String currentClientVersion = H5Utils.getVersion();
                RVLogger.d(logTag, "appId : " + configAppId + " appVersion : " + appVersion + " minClientVersion : " + minClient + " maxClientVersion : " + maxClient + " currentClientVersion : " + currentClientVersion);
                if (!isVersionInRange(currentClientVersion, minClient, maxClient)) {
                    RVLogger.d(logTag, "clientVersion not enable");
                    continue;
                }
                String currentAppVersion = page.getApp().getAppVersion();
                int compareResult = H5AppUtil.compareVersion(currentAppVersion, appVersion);
                RVLogger.d(logTag, "compareVersion: " + currentAppVersion + " " + appVersion + " result: " + compareResult);

                // Only an app version strictly older than the configured one takes effect. Flag
                // "1" records the update type and keeps scanning with the request still allowed.
                // Flag "2" blocks the request and stops at the first such entry. Other flags, and
                // equal or newer versions, change nothing.
                if (-1 == compareResult) {
                    if ("1".equals(flag)) {
                        updateType = "1";
                    } else if ("2".equals(flag)) {
                        updateType = "2";
                        isPassThroughNetWork = false;
                        break;
                    }
                }
            }
        }
        RVLogger.d(logTag, "already process config, updateType: " + updateType);
        if ("1".equals(updateType)) {
        } else if ("2".equals(updateType)) {
        }
        return isPassThroughNetWork;
    }

    /**
     * Nothing happens unless both the context and the config are non-null. Only config fields that
     * are set are copied, so unset values keep what the context already holds, and a timeout of 0
     * counts as unset. The gateway URL is always written: the config's URL when it is non-empty,
     * otherwise the application gateway from ReadSettingServerUrl.
     */
    public static void setRpcConfig(Page page, RpcInvokeContext rpcInvokeContext, RVRpcConfig rpcConfig) {
        if (rpcInvokeContext != null && rpcConfig != null) {
            if (rpcConfig.getTimeout() != null && rpcConfig.getTimeout() != 0) {
                rpcInvokeContext.setTimeout(rpcConfig.getTimeout());
            }
            if (rpcConfig.getAppId() != null) {
                rpcInvokeContext.setAppId(rpcConfig.getAppId());
            }
            String gwUrl = "";
            if (!TextUtils.isEmpty(rpcConfig.getGwUrl())) {
                gwUrl = rpcConfig.getGwUrl();
            } else {
                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                gwUrl = ReadSettingServerUrl.getInstance().getGWFURL(context);
            }

            rpcInvokeContext.setGwUrl(gwUrl);
            if (rpcConfig.getRequestHeader() != null) {
                rpcInvokeContext.setRequestHeaders(rpcConfig.getRequestHeader());
            }
            if (rpcConfig.isCompress() != null) {
                rpcInvokeContext.setCompress(rpcConfig.isCompress());
            }
            if (rpcConfig.getAppKey() != null) {
                rpcInvokeContext.setAppKey(rpcConfig.getAppKey());
            }
            if (rpcConfig.isResetCookie() != null) {
                rpcInvokeContext.setResetCookie(rpcConfig.isResetCookie());
            }
            if (rpcConfig.isBgRpc() != null) {
                rpcInvokeContext.setBgRpc(rpcConfig.isBgRpc());
            }
            if (rpcConfig.isAllowRetry() != null) {
                rpcInvokeContext.setAllowRetry(rpcConfig.isAllowRetry());
            }
            if (rpcConfig.isUrgent() != null) {
                rpcInvokeContext.setUrgent(rpcConfig.isUrgent());
            }
            if (rpcConfig.isRpcV2() != null) {
                rpcInvokeContext.setRpcV2(rpcConfig.isRpcV2());
            }
            if (rpcConfig.isAllowBgLogin() != null) {
                rpcInvokeContext.setAllowBgLogin(rpcConfig.isAllowBgLogin());
            }
            if (rpcConfig.isAllowNonNet() != null) {
                rpcInvokeContext.setAllowNonNet(rpcConfig.isAllowNonNet());
            }
            if (rpcConfig.isSwitchUserLoginRpc() != null) {
                rpcInvokeContext.setSwitchUserLoginRpc(rpcConfig.isSwitchUserLoginRpc());
            }
            if (rpcConfig.isGetMethod() != null) {
                rpcInvokeContext.setGetMethod(rpcConfig.isGetMethod());
            }
            // The enable flag is applied first as its negation, and an explicit disable flag then
            // overwrites it. For example, enableEncrypt true with disableEncrypt true ends with
            // encryption disabled.
            if (rpcConfig.isEnableEncrypt() != null) {
                rpcInvokeContext.setDisableEncrypt(!rpcConfig.isEnableEncrypt());
            }
            if (rpcConfig.isDisableEncrypt() != null) {
                rpcInvokeContext.setDisableEncrypt(rpcConfig.isDisableEncrypt());
            }
            String bizLog = buildBizLog(page);
            rpcInvokeContext.setBizLog(bizLog);
        }
    }


}
