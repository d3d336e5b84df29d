/*
 * Decides whether a mini program may open a given plugin service, caching the backend's answer in
 * shared-preference storage per user, app and plugin. supportOpenMiniService first reads the entry
 * named by buildCacheKey and returns its flag while the entry has not expired. Otherwise it calls
 * the pullPlugin RPC and writes the answer back with a 72-hour expiry. Errors while reading the
 * cache fall through to the RPC, and RPC errors return false without writing anything.
 */
package com.alipay.mobile.nebulaappproxy.miniservice;

import android.text.TextUtils;

import com.alipay.minicenter.common.service.rpc.api.plugin.PluginUseRelationRpcService;
import com.alipay.minicenter.common.service.rpc.request.plugin.PullPluginRequestPB;
import com.alipay.minicenter.common.service.rpc.result.plugin.PullPluginResultPB;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.utils.H5TinyAppUtils;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;

/**
 * 在线小程序打开小程序服务
 */
public class MiniServiceSupport {

    private static final String logTag = MiniServiceSupport.class.getSimpleName();
    private String appId; //小程序id
    private String pluginId; //服务id
    private String pluginDeployVersion; //服务部署版本号
    /**
     * Changed by supportOpenMiniService: when this and pluginDeployVersion are both empty it
     * becomes "ONLINE", and later calls on the same instance keep that value.
     */
    private String runMode; //运行模式，默认ONLINE

    public MiniServiceSupport(String appId, String pluginId, String pluginDeployVersion, String runMode) {
        this.appId = appId;
        this.pluginId = pluginId;
        this.pluginDeployVersion = pluginDeployVersion;
        this.runMode = runMode;
    }

    /**
     * 询问后台当前小程序是否有权限打开pluginId对应的小程序服务
     *
     * @return 是否有权限打开pluginId对应的小程序服务
     */
    public final boolean supportOpenMiniService() {
        // Both ids form the cache key and the request, so if either is missing the method returns
        // false without touching the cache or the network.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pluginId)) {
            H5Log.d(logTag, "supportOpenMiniService...appId is null or serviceId is null");
            return false;
        }
        try {
            String cachedString = H5SharedPreferenceStorage.getInstance().getString(buildCacheKey(appId, pluginId));
            //格式 存储的 value : expire time;can open mini services(0 not allow, 1 allow)
            if (!TextUtils.isEmpty(cachedString)) {
                // Entries with fewer than two parts are ignored, and so are entries whose expiry
                // makes Long.parseLong throw; the RPC path then runs instead.
                String[] cachedParts = cachedString.split(";");
                if (cachedParts.length >= 2) {
                    String expireTime = cachedParts[0];
                    // An empty expiry field becomes 0, which is always in the past, so such
                    // entries count as expired.
                    long expire = TextUtils.isEmpty(expireTime) ? 0L : Long.parseLong(expireTime);
                    //当前时间小于过期时间代码没有过期
                    if (System.currentTimeMillis() < expire) {
                        String canUseMsPermission = cachedParts[1];
                        H5Log.d(logTag, "supportOpenMiniService...canOpen:" + canUseMsPermission);
                        // Only the exact flag "1" grants permission; any other flag in an entry
                        // that has not expired returns false without an RPC.
                        return "1".equals(canUseMsPermission);
                    }
                }
            }
        } catch (Throwable e) {
            H5Log.e(logTag, "supportOpenMiniService...cache read e=" + e);
        }
        try {
            PullPluginRequestPB pullPluginRequest = new PullPluginRequestPB();
            pullPluginRequest.appId = appId;
            pullPluginRequest.pluginId = pluginId;
            pullPluginRequest.userId = H5TinyAppUtils.getUserId();
            pullPluginRequest.pluginDeployVersion = pluginDeployVersion;
            // 参数校验, 如果runMode 和 pluginDeployVersion 都为空，则用ONLINE
            if (TextUtils.isEmpty(runMode) && TextUtils.isEmpty(pluginDeployVersion)) {
                runMode = "ONLINE";
            }
            pullPluginRequest.runMode = runMode;
            RpcService rpcService = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            PluginUseRelationRpcService pluginUseRelationRpcService = rpcService.getRpcProxy(PluginUseRelationRpcService.class);
            PullPluginResultPB pullPluginResultPB = pluginUseRelationRpcService.pullPlugin(pullPluginRequest);
            // A null result or a null hasPermission counts as no permission, and that false answer
            // is cached just like a true one.
            boolean canOpen = pullPluginResultPB != null && pullPluginResultPB.hasPermission != null && pullPluginResultPB.hasPermission;
            H5Log.d(logTag, "supportOpenMiniService...can open " + pluginId + " : " + canOpen);
            //过期时间72小时
            long expire = System.currentTimeMillis() + 72L * 60 * 60 * 1000;
            // The expiry is now plus 72 × 60 × 60 × 1000 = 259,200,000 ms, stored as
            // "expiry;flag"; for example, a granted answer stored at time t reads back as
            // "t+259200000;1".
            H5SharedPreferenceStorage.getInstance().putString(appId, buildCacheKey(appId, pluginId), expire + ";" + (canOpen ? "1" : "0"));
            return canOpen;
        } catch (Throwable e) {
            H5Log.e(logTag, "supportOpenMiniService...e=" + e);
            // A network or service failure returns false and leaves any expired entry in place, so
            // the next call tries the RPC again.
            return false;
        }
    }

    /**
     * The key includes the current user id, so each user, app and plugin combination gets its own
     * entry; for example, user u, app a and plugin p give "c_o_m_s_u_a_p".
     */
    private static String buildCacheKey(String appId, String pluginId) {
        return "c_o_m_s_" + H5TinyAppUtils.getUserId() + "_" + appId + "_" + pluginId;
    }
}
