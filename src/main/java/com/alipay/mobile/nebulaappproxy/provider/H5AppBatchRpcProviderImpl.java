/*
 * Builds the batch app-info request JSON, sends it through the mobile RPC gateway and, when
 * merging is requested, combines two result sections into one response. Both public entry points
 * wrap a single request object in a JSON array before calling executeRpc. The merged path also
 * writes app-center logs when a request starts and when it finishes. Failures surface as a null
 * return or, for one RPC error code, the string "limit".
 */
package com.alipay.mobile.nebulaappproxy.provider;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.mobile.framework.service.ext.openplatform.persist.OpenplatformConfig;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.provider.H5AppBatchRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * H5应用批量查询接口
 *
 */
public class H5AppBatchRpcProviderImpl implements H5AppBatchRpcProvider {

    /**
     * Merging path: the request is built with pre-download logging enabled, and the response is
     * reduced by mergePkgcoreResult before it is returned.
     */
    @Override
    public String rpcCall(String operationType, AppReq req) {
        String reqData = buildRequestJson(req, true);
        return executeRpc(operationType, "[" + reqData + "]", true);
    }

    /**
     * Same request shape, but with no start log; the raw gateway response is returned unchanged.
     */
    @Override
    public String rpcCallNoMerge(String operationType, AppReq req) {
        String reqData = buildRequestJson(req, false);
        return executeRpc(operationType, "[" + reqData + "]", false);
    }

    /**
     * The app ids are the top-level keys of the JSON in req.query; for example, a query of
     * {"a":{},"b":{}} gives appIds ["a","b"]. An empty or unparsable query leaves appIds as an
     * empty array. Any throwable while building makes the method return null.
     */
    private static String buildRequestJson(AppReq req, boolean isPreDownload) {
        try {
            JSONArray namesJson = new JSONArray();
            if (!TextUtils.isEmpty(req.query)) {
                JSONObject queryJson = H5Utils.parseObject(req.query);
                if (queryJson != null && !(queryJson.isEmpty())) {
                    for (String appId : queryJson.keySet()) {
                        try {
                            namesJson.add(appId);
                        } catch (Exception e) {
                            H5Log.e("H5AppRpc", e);
                        }
                    }
                }
            }
            if (isPreDownload) {
                logPreDownloadStart(namesJson);
            }
            JSONObject json = new JSONObject();
            JSONObject baseReq = new JSONObject();
            baseReq.put("appIds", namesJson);
            baseReq.put("platform", req.platform);
            baseReq.put("pre", OpenplatformConfig.getInstance().isPreOpen());
            baseReq.put("width", 0);
            json.put("baseInfoReq", baseReq);
            // The whole AppReq is serialized and parsed again, so packInfoReq is embedded as a
            // JSON value rather than as a quoted string.
            Object packReq = JSONObject.parse(H5Utils.toJSONString(req));
            json.put("packInfoReq", packReq);
            json.put("reqType", 4);
            return json.toString();
        } catch (Throwable e) {
            H5Log.e("H5AppRpc", "to json exception ", e);
            return null;
        }
    }

    /**
     * The gateway result carries two JSON documents stored as strings, packJson and pkgcoreJson,
     * and resultCode 100 marks a section as successful. When both succeed, their data arrays are
     * concatenated into packJson: for example, data [A] and [B] become [A,B], and the other fields
     * come from packJson. When only one succeeds, that section is returned alone. When neither
     * succeeds, or parsing throws, the result is null.
     */
    private static String mergePkgcoreResult(String rpcResult) {
        try {
            JSONObject json = JSONObject.parseObject(rpcResult);
            if (json == null) {
                return null;
            }
            JSONObject packJson = JSONObject.parseObject(json.getString("packJson"));
            JSONObject pkgcoreJson = JSONObject.parseObject(json.getString("pkgcoreJson"));
            int packResultCode = H5Utils.getInt(packJson, "resultCode", 0);
            int pkgcoreResultCode = H5Utils.getInt(pkgcoreJson, "resultCode", 0);
            if (packResultCode == 100 && pkgcoreResultCode == 100) {
                JSONArray packList = packJson.getJSONArray("data");
                JSONArray pkgcoreList = pkgcoreJson.getJSONArray("data");
                JSONArray containerList = new JSONArray();
                if (packList != null) {
                    containerList.addAll(packList);
                }
                if (pkgcoreList != null) {
                    containerList.addAll(pkgcoreList);
                }
                packJson.put("data", containerList);
                return packJson.toJSONString();
            } else if (packResultCode == 100) {
                return packJson.toJSONString();
            } else if (pkgcoreResultCode == 100) {
                return pkgcoreJson.toJSONString();
            } else {
                return null;
            }
        } catch (Throwable e) {
            H5Log.e("H5AppRpc", "merge pkgcore result exception ", e);
            return null;
        }
    }

    /**
     * The gateway URL and compression are set on the proxy's invoke context before executeRPC
     * runs, so that this call uses them.
     */
    private static String executeRpc(String operationType, String reqData, boolean isNeedMerge) {
        H5Log.d("H5AppRpc", "operationType:" + operationType + " req:" + reqData);
        Context context = H5Utils.getContext();
        RpcService rpcService = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
        SimpleRpcService aService = rpcService.getRpcProxy(SimpleRpcService.class);
        RpcInvokeContext invokeContext = rpcService.getRpcInvokeContext(aService);
        invokeContext.setGwUrl(ReadSettingServerUrl.getInstance().getGWFURL(context));
        invokeContext.setCompress(true);
        String result = null;
        // An empty request is replaced by an array that holds one empty object, so the gateway
        // always receives a JSON array.
        if (TextUtils.isEmpty(reqData)) {
            reqData = "[{}]";
        }
        try {
            result = aService.executeRPC(operationType, reqData, null);
            // Logging reads the already merged result, so it sees the single combined data array.
            if (isNeedMerge) {
                result = mergePkgcoreResult(result);
                logRpcResult(result);
            }
        } catch (Exception e) {
            if (e instanceof RpcException) {
                RpcException exception = (RpcException) e;
                H5AppUtil.appCenterLog("H5_APP_REQUEST",
                        new AppInfo(),
                        "^step=fail^err=[" + exception.getCode() + "]" + exception.getMsg());
                // Every RpcException is logged to the app center, and only code 1002 is turned
                // into the "limit" return value. Any other exception returns null.
                if (exception.getCode() == 1002) {
                    return "limit";
                }
            }
            H5Log.d("H5AppRpc", String.valueOf(e));
            return null;
        }
        return result;
    }

    /**
     * The start log is written only when at least one app id was requested.
     */
    private static void logPreDownloadStart(JSONArray namesJson) {
        if (namesJson.size() > 0) {
            H5AppUtil.appCenterLog("H5_APP_AIPREDOWNLOAD", new AppInfo(),
                    "^step=begin^applist=[" + namesJson.toJSONString() + "]");
        }
    }

    /**
     * When the merged result has resultCode 100, the app_id of each data entry that converts to an
     * AppInfo is collected. Any other outcome, including a null merge result whose code then
     * defaults to 0, is logged as an error together with the raw result text.
     */
    private static void logRpcResult(String rpcResult) {
        JSONObject json = H5Utils.parseObject(rpcResult);
        int resultCode = H5Utils.getInt(json, "resultCode", 0);
        if (resultCode == 100) {
            JSONArray appList = H5Utils.getJSONArray(json, "data", null);
            if (appList != null) {
                JSONArray names = new JSONArray();
                for (int i = 0; i <= appList.size() - 1; i++) {
                    AppInfo appInfo = H5AppUtil.toAppInfo((JSONObject) appList.get(i));
                    if (appInfo != null) {
                        names.add(appInfo.app_id);
                    }
                }
                H5Log.d("H5AppRpc", "get rpc result appInfo size:" + names.size());
                if (names.size() > 0) {
                    H5AppUtil.appCenterLog("H5_APP_AIPREDOWNLOAD", new AppInfo(),
                            "^step=finish^data=[" + names.toJSONString() + "]");
                }
            }
        } else {
            H5AppUtil.appCenterLog("H5_APP_AIPREDOWNLOAD", new AppInfo(),
                    "^step=finish^error=[" + rpcResult + "]");
        }
    }

}
