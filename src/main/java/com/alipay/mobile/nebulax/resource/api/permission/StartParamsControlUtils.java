/*
 * Removes launch parameters (from a Bundle, a JSON object or an options map) that a permission
 * table marks as not allowed for the current caller. The table is built once from a preset JSON
 * string merged with a remote config value. It is kept in static fields together with the feature
 * switch, so the first check call fixes both for the rest of the process. Every check method calls
 * initPermissionMap first. It then works out a required scope from the app type, URL host and
 * appId, and compares that scope and a trust level against each listed key's configured trust and
 * scope. In filterStartParams, white and black lists matched by host or appId are consulted before
 * those comparisons.
 */
package com.alipay.mobile.nebulax.resource.api.permission;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.permission.api.proxy.DomainConfigProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebulax.resource.api.ResourceConst;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StartParamsControlUtils {

    /**
     * Built lazily by getPresetPermissionStr and returned unchanged on later calls.
     */
    private static String presetPermissionStr;
    /**
     * Tri-state: null means the switch has not been read yet; after the first initPermissionMap
     * call it holds the result for the life of the process.
     */
    private static Boolean enabled;
    /**
     * Maps each controlled parameter key to its rule object; it stays null when the switch is off,
     * so later checks either return early or find nothing to filter.
     */
    private static JSONObject permissionMap;

    public static String getPresetPermissionStr() {
        if (presetPermissionStr == null) {
            // Each entry maps a parameter key to its trust, scope, white_list and black_list. All
            // preset entries use trust_none and scope_all, which pass every trust and scope
            // comparison, so by default only a black list can remove them.
            presetPermissionStr = "{\"a\":{\"trust\":\"trust_none\",\"scope\":\"scope_all\", \"white_list\":[],\"black_list\":[\"20000127\"]},\"b\":{\"trust\":\"trust_none\",\"scope\":\"scope_all\", \"white_list\":[],\"black_list\":[]},\"c\":{\"trust\":\"trust_none\",\"scope\":\"scope_all\", \"white_list\":[],\"black_list\":[]}}";
        }
        return presetPermissionStr;
    }

    /**
     * The body runs at most once, because enabled is assigned before any other step and a non-null
     * value returns at once.
     */
    public static void initPermissionMap() {
        if (enabled != null) {
            return;
        }
        // Any config value other than "yes" (in any letter case), including the default "no",
        // disables all filtering.
        enabled = "yes".equalsIgnoreCase(
                RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_enableControlStartParams", "no"));
        if (!enabled) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "can't control start params because of switch");
            return;
        }
        if (permissionMap == null) {
            permissionMap = new JSONObject();
            String presetPermission = getPresetPermissionStr();
            String permissionConfig = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_startParamsPermission", null);
            JSONObject presetJsonObject = JSONUtils.parseObject(presetPermission);
            JSONObject configJsonObject = JSONUtils.parseObject(permissionConfig);
            if (configJsonObject != null && !configJsonObject.isEmpty()) {
                // Top-level putAll means a remote entry replaces the preset entry with the same
                // key as a whole; fields are not merged one by one.
                presetJsonObject.putAll(configJsonObject);
            }
            if (presetJsonObject != null && !presetJsonObject.isEmpty()) {
                permissionMap.putAll(presetJsonObject);
            }
        }
    }

    /**
     * Filters the options map in place for the given URL and appId without consulting white or
     * black lists. No explicit switch check is made: when the switch is off, permissionMap stays
     * null and the size guard skips the loop.
     */
    public static void checkMagicOptions(Map options, String url, String appId) {
        initPermissionMap();
        PermissionScope scope = getPermissionScope(url, appId);
        if (options != null && options.size() > 0 && permissionMap != null && !permissionMap.isEmpty()) {
            Iterator<String> it = options.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                if (key instanceof String && permissionMap.keySet().contains(key)) {
                    JSONObject itemJson = JSONUtils.getJSONObject(permissionMap, (String) key, null);
                    String trust = JSONUtils.getString(itemJson, "trust");
                    String scopeValue = JSONUtils.getString(itemJson, "scope");
                    // The minimum is trust_none (3), so only a configured trust_none, or an
                    // unrecognised string that maps to it, passes. For example, "trust_low" (2)
                    // gives 3 <= 2, which is false, and the key is removed.
                    boolean canTrust = PermissionTrustLevel.enableTrust(PermissionTrustLevel.fromString(trust), PermissionTrustLevel.trust_none);
                    if (!canTrust) {
                        // Removing through the keySet iterator deletes the entry from the caller's
                        // options map.
                        it.remove();
                        RVLogger.w("AriverRes:NebulaX:StartParamsControlUtils",
                                "remove start params by permission magic check ,trust is not match, key = " + key);
                        continue;
                    }
                    boolean canScope = PermissionScope.enableScope(PermissionScope.fromString(scopeValue), scope);
                    if (!canScope) {
                        it.remove();
                        RVLogger.w("AriverRes:NebulaX:StartParamsControlUtils",
                                "remove start params by permission magic check ,scope is not match, key = " + key);
                    }
                }
            }
        }
    }


    /**
     * Unlike the other two entry points, this one also guards against a null permissionMap. Keys
     * come from jsonParams when it is non-empty, otherwise from the Bundle, and removals go to the
     * Bundle.
     */
    public static void checkStartParamsJson(JSONObject jsonParams, Bundle startParams, String appId, String trustUrl, PermissionTrustLevel trustLevel, String appType) {
        initPermissionMap();
        if (!enabled) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "can't control start params because of switch");
            return;
        }
        if (permissionMap == null || permissionMap.isEmpty()) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "can't control start params because of permission.isEmpty()");
            return;
        }
        if (startParams == null || startParams.size() == 0) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "startParams == null");
            return;
        }
        filterStartParams(startParams, jsonParams, appId, trustUrl, trustLevel, appType);
    }

    /**
     * Filters only the Bundle, in place.
     */
    public static void checkStartParams(Bundle startParams, String appId, String trustUrl, PermissionTrustLevel trustLevel, String appType) {
        initPermissionMap();
        if (!enabled) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "can't control start params because of switch");
            return;
        }
        if (permissionMap.isEmpty()) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "can't control start params because of permission.isEmpty()");
            return;
        }
        if (startParams == null || startParams.size() == 0) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "startParams == null");
            return;
        }
        filterStartParams(startParams, null, appId, trustUrl, trustLevel, appType);
    }


    /**
     * Filters only the JSON object, in place, by removing through its live key set.
     */
    public static void checkStartParamsBundle(JSONObject jsonParams, String appId, String trustUrl, PermissionTrustLevel trustLevel, String appType) {
        initPermissionMap();
        if (!enabled) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "can't control start params because of switch");
            return;
        }
        if (permissionMap.isEmpty()) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "can't control start params because of permission.isEmpty()");
            return;
        }
        if (jsonParams == null || jsonParams.size() == 0) {
            RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "startParams == null");
            return;
        }
        filterStartParams(null, jsonParams, appId, trustUrl, trustLevel, appType);
    }

    /**
     * Shared by the three public checks; callers must supply at least one non-empty container, or
     * keys stays null. When the Bundle is non-null, matches are removed from it; otherwise they
     * are removed from the JSON object through the iterator.
     */
    @SuppressWarnings("ConstantConditions")
    private static void filterStartParams(Bundle startParams, JSONObject jsonParams, String appId, String trustUrl, PermissionTrustLevel trustLevel, String appType) {
        RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "checkPermission appId = " + appId
                + " , url = " + trustUrl
                + " , appType= " + appType
                + " , trustLevel= " + trustLevel);
        AppType type = AppType.parse(appType);
        PermissionScope scope = PermissionScope.scope_all;
        // Only WEB_H5 derives its scope from the URL. The three listed tiny/cube types get
        // scope_medium, and any other type keeps scope_all, the strictest requirement.
        switch (type) {
            case WEB_H5:
                scope = getPermissionScope(trustUrl, appId);
                break;
            case WEB_TINY_INNER:
            case TINY_GAME:
            case NATIVE_CUBE:
                scope = PermissionScope.scope_medium;
            default:
        }
        Set<String> keys = null;
        if (jsonParams != null && !jsonParams.isEmpty()) {
            keys = jsonParams.keySet();
        } else if (startParams != null) {
            // Bundle keys are copied so that removing from the Bundle during iteration does not
            // disturb the iterator.
            keys = new HashSet<>(startParams.keySet());
        }

        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            if (key instanceof String && permissionMap != null && permissionMap.containsKey(key)) {
                JSONObject itemJson = JSONUtils.getJSONObject(permissionMap, (String) key, null);
                String trust = JSONUtils.getString(itemJson, "trust");
                String scopeValue = JSONUtils.getString(itemJson, "scope");
                JSONArray white_list = JSONUtils.getJSONArray(itemJson, "white_list", null);
                JSONArray black_list = JSONUtils.getJSONArray(itemJson, "black_list", null);

                // A key whose rule lists the URL host or the appId in white_list is kept without
                // any black list, trust or scope check.
                if (white_list != null && !white_list.isEmpty()) {
                    if (white_list.contains(UrlUtils.getHost(trustUrl)) || white_list.contains(appId)) {
                        RVLogger.d("AriverRes:NebulaX:StartParamsControlUtils", "start params check in whitelist");
                        continue;
                    }
                }

                if (black_list != null && !black_list.isEmpty()) {
                    // The black list is matched in the same way, by host or appId, and removes the
                    // key immediately.
                    if (black_list.contains(UrlUtils.getHost(trustUrl)) || black_list.contains(appId)) {
                        RVLogger.w("AriverRes:NebulaX:StartParamsControlUtils",
                                "remove start params by permission check ,can not trust in blackList, key = " + key);
                        if (startParams != null) {
                            startParams.remove((String) key);
                        } else {
                            it.remove();
                        }
                        continue;
                    }
                }

                // The configured trust must be at least the caller's trustLevel value. For
                // example, a configured trust_medium (1) passes trust_high (0) or trust_medium (1)
                // callers but fails a trust_low (2) caller.
                boolean canTrust = PermissionTrustLevel.enableTrust(PermissionTrustLevel.fromString(trust), trustLevel);
                if (!canTrust) {
                    if (startParams != null) {
                        startParams.remove((String) key);
                    } else {
                        it.remove();
                    }
                    RVLogger.w("AriverRes:NebulaX:StartParamsControlUtils",
                            "remove start params by permission check ,can not trust, key = " + key);
                    // the key is already removed, so the scope check is skipped
                    continue;
                }

                // The configured scope must be at least the required scope. For example,
                // scope_medium (1) passes when the required scope is scope_medium but fails when
                // it is scope_all (3).
                boolean canScope = PermissionScope.enableScope(PermissionScope.fromString(scopeValue), scope);
                if (!canScope) {
                    if (startParams != null) {
                        startParams.remove((String) key);
                    } else {
                        it.remove();
                    }
                    RVLogger.w("AriverRes:NebulaX:StartParamsControlUtils",
                            "remove start params by permission check ,scope is not match, key = " + key);
                }
            }
        }
    }

    /**
     * Falls to scope_medium for an empty URL or for an appId outside
     * ResourceConst.containerAppSet. Only container apps on other domains get scope_low (partner
     * hosts) or scope_all (everything else).
     */
    private static PermissionScope getPermissionScope(final String trustUrl, final String appId) {
        if (TextUtils.isEmpty(trustUrl)) {
            return PermissionScope.scope_medium;
        }
        if (!ResourceConst.containerAppSet.contains(appId)) {
            return PermissionScope.scope_medium;
        }
        DomainConfigProxy domainConfigProxy = RVProxy.get(DomainConfigProxy.class);
        // Any of the three domain families counts as scope_medium.
        if (domainConfigProxy.isAlipayDomains(trustUrl) || domainConfigProxy.isSeriousAliDomains(trustUrl) || domainConfigProxy.isAliDomains(trustUrl)) {
            return PermissionScope.scope_medium;
        }
        // 取决于域名，是否是第三方渠道
        if (domainConfigProxy.isPartnerDomains(trustUrl)) {
            return PermissionScope.scope_low;
        }
        return PermissionScope.scope_all;
    }

    /**
     * Logging is gated by a separate switch read on every call, and it records the source tag plus
     * every entry of params.
     */
    public static void loggerParams(String source, JSONObject params) {
        boolean canLog = "yes".equalsIgnoreCase(
                RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_check_param_autolog", "no"));
        if (canLog) {
            H5LogUtil.logNebulaTech(H5LogData.seedId("nebulax_options_check")
                    .param4().add("_startparam_src", source).addMapParam(params));
        }
    }

    /**
     * Larger values demand more: a rule's configured scope passes only when its value is at least
     * the required scope's value.
     */
    public enum PermissionScope {
        scope_none(0),
        scope_medium(1),
        scope_low(2),
        scope_all(3);

        public int value;

        PermissionScope(int i) {
            this.value = i;
        }

        /**
         * Unrecognised strings map to scope_all, which passes every required scope. The argument
         * must be non-null, because a Java switch on a null String throws NullPointerException.
         */
        public static PermissionScope fromString(String scope) {
            switch (scope) {
                case "scope_medium":
                    return PermissionScope.scope_medium;
                case "scope_low":
                    return PermissionScope.scope_low;
                case "scope_none":
                    return PermissionScope.scope_none;
                default:
                    return PermissionScope.scope_all;
            }
        }

        /**
         * Returns true when currentScope.value >= minScope.value. For example, (scope_low,
         * scope_medium) gives 1 <= 2, which is true.
         */
        public static boolean enableScope(PermissionScope currentScope, PermissionScope minScope) {
            return minScope.value <= currentScope.value;
        }
    }

    /**
     * Declared in order from most to least strict. A configured trust_none (3) is satisfied by
     * every caller level, while trust_high (0) is satisfied only by a trust_high caller.
     */
    public enum PermissionTrustLevel {
        trust_high(0),
        trust_medium(1),
        trust_low(2),
        trust_none(3);

        public int value;

        PermissionTrustLevel(int i) {
            this.value = i;
        }

        /**
         * Unrecognised strings map to trust_none, the level every caller satisfies. A null
         * argument throws NullPointerException in the switch.
         */
        public static PermissionTrustLevel fromString(String trust) {
            switch (trust) {
                case "trust_medium":
                    return PermissionTrustLevel.trust_medium;
                case "trust_low":
                    return PermissionTrustLevel.trust_low;
                case "trust_high":
                    return PermissionTrustLevel.trust_high;
                default:
                    return PermissionTrustLevel.trust_none;
            }
        }

        /**
         * Returns true when currentTrust.value >= minTrust.value. For example, (trust_low,
         * trust_medium) gives 1 <= 2, which is true.
         */
        public static boolean enableTrust(PermissionTrustLevel currentTrust, PermissionTrustLevel minTrust) {
            return minTrust.value <= currentTrust.value;
        }
    }

}
