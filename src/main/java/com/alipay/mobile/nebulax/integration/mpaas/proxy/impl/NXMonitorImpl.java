/*
 * Implements the monitor interface. Performance, error and generic events become AntEvent records,
 * and SPM and behavior logging is passed on to the tiny-app logging helpers. performanceLog,
 * flowLog and errorLog only write to the debug or warning log. toStringMap flattens attribute maps
 * with values of any type into strings before they are added as ext params. fillCommonParams adds
 * page and app details to error events. behavior casts a non-null Page to H5Page; fillCommonParams
 * does the same but catches any failure.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.loggingjsextension.api.LoggerJsApiPlugin;
import com.alipay.android.phone.wallet.loggingjsextension.api.LoggerResultHandler;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulaappproxy.utils.TinyAppLoggerUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NXMonitorImpl implements RVMonitor {

    @Override
    public void performance(String spmId, Map<String, Object> attrs, Map<String, Object> statIds, Map<String, Long> actionTiming, Map<String, Object> customTiming) {
        AntEvent.Builder eventBuilder = new AntEvent.Builder();
        // Performance events use event id 10073 with biz type webapp-tiny at logger level 2.
        eventBuilder.setEventID("10073");
        eventBuilder.setBizType("webapp-tiny");
        eventBuilder.setLoggerLevel(2);
        AntEvent antEvent = eventBuilder.build();
        // Maps merge in the order attrs, statIds, actionTiming, customTiming, so a later map
        // overwrites an earlier one on the same key, and a subType key in any of them replaces
        // spmId.
        antEvent.getExtParams().put("subType", spmId);
        antEvent.getExtParams().putAll(toStringMap(attrs));
        antEvent.getExtParams().putAll(toStringMap(statIds));
        antEvent.getExtParams().putAll(toStringMap(actionTiming));
        antEvent.getExtParams().putAll(toStringMap(customTiming));
        antEvent.send();
    }

    @Override
    public void performanceLog(String category, String key, String follow, String value, Map<String, Object> customInfo) {
        RVLogger.d("NXMonitorImpl", "performanceLogV1 " + category + " " + key + " " + follow + " " + value + ", ext: " + customInfo);
    }

    @Override
    public void event(String eventId, String name, int level, Map<String, String> details) {
        // The caller's id, name and level are used as is; name becomes the biz type. A null
        // details map adds no ext params.
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID(eventId);
        builder.setBizType(name);
        builder.setLoggerLevel(level);
        if (details != null) {
            Iterator iterator = details.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                builder.addExtParam((String)entry.getKey(), (String)entry.getValue());
            }
        }
        builder.build().send();
    }

    @Override
    public void markSpmBehavor(String spmId, Map<String, String> params) {
        TinyAppLoggerUtils.markSpmBehavor(spmId, params);
    }

    @Override
    public void markSpmExpose(Context context, String spmId, Map<String, String> params) {
        TinyAppLoggerUtils.markSpmExpose(context, spmId, params);
    }

    @Override
    public void behavior(Page page, String spmId, Map<String, Object> attrs, Map<String, Object> statIds,
                         final BridgeCallback bridgeCallback) {
        // A null page sends an empty page token; a non-null page must be an H5Page.
        String pageToken = page != null ? ((H5Page) page).getPageData().getPageToken() : "";
        JSONObject param = new JSONObject();
        // Only the param entry of statIds is used, and attrs and spmId are ignored. The entry must
        // be a fastjson JSONObject; when it is missing, an empty object is passed on.
        if(statIds != null && statIds.get("param") != null) {
            param = (JSONObject)statIds.get("param");
        }
        RVLogger.debug("NXMonitorImpl", "behavior : " + param.toJSONString());
        LoggerJsApiPlugin.handleLoggingAction(pageToken, param, new LoggerResultHandler() {
            @Override
            public void onResult(JSONObject param) {
                // The logging result goes back to the caller only when a callback was given.
                if(bridgeCallback != null) {
                    bridgeCallback.sendJSONResponse(param);
                    RVLogger.d("NXMonitorImpl", "LoggerResultHandler onResult : " + param.toJSONString());
                }
            }
        });
    }

    @Override
    public void error(Page page, String spmId, String errorCode, String errorMsg, Map<String, Object> attrs, Map<String, Object> statIds) {
        // When attrs and statIds are not null, they are changed in place: common params and the
        // error code and message are added to the caller's own maps.
        Map<String, Object> commonParams = attrs;
        if(commonParams == null) {
            commonParams = new HashMap<>();
        }
        fillCommonParams(page, commonParams);
        Map<String, Object> errMsg = statIds;
        if(errMsg == null) {
            errMsg = new HashMap<>();
        }
        errMsg.put("errorCode", errorCode);
        errMsg.put("errorMsg", errorMsg);
        // Error events use id 10201. errMsg is merged last, so its errorCode and errorMsg win over
        // equal keys in commonParams, and either map can replace subType.
        AntEvent.Builder eventBuilder = new AntEvent.Builder();
        eventBuilder.setEventID("10201");
        eventBuilder.setBizType("webapp-tiny");
        eventBuilder.setLoggerLevel(2);
        AntEvent antEvent = eventBuilder.build();
        antEvent.getExtParams().put("subType", spmId);
        antEvent.getExtParams().putAll(toStringMap(commonParams));
        antEvent.getExtParams().putAll(toStringMap(errMsg));
        antEvent.send();
    }

    @Override
    public void flowLog(String eventId, String group, String group_key, String group_key_info, String group_key_follow, Map<String, Object> extInfo) {
        RVLogger.d("NXMonitorImpl", "flowLog eventId " + eventId + " info: " + group + " stage: " + group_key + " extDatas: " + extInfo);
    }

    @Override
    public void errorLog(String issueType, String issueCode, String issueData, String errorCode, String group_key_follow, Map<String, Object> extDatas) {
        RVLogger.w("NXMonitorImpl", "errorLog errorCode " + issueType + " errorMsg: " + issueCode + " subType: " + issueData + " extDatas: " + extDatas);
    }

    /**
     * A null or empty input gives an empty map. Keys are cast to String, and values become their
     * toString, or empty when null. Example: {count=3, x=null} gives {count="3", x=""}.
     */
    private static HashMap<String, String> toStringMap(Map<String, ? extends Object> object) {
        HashMap<String, String> map = new HashMap<>();
        if (object != null && !object.isEmpty()) {
            Iterator iterator = object.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                map.put((String)entry.getKey(), value);
            }
        }
        return map;
    }

    /**
     * Does nothing for a null page or summary. Any exception is logged and stops filling, but
     * entries already put stay in the map.
     */
    private static void fillCommonParams(Page page, Map<String, Object> summary) {
        if (page == null) {
            return;
        }
        if (summary != null) {
            try {
                summary.put("pageUrl", page.getPageURI());
                if (page.getApp() != null) {
                    summary.put("appType", page.getApp().getAppType());
                    summary.put("appId", page.getApp().getAppId());
                    AppModel appInfo = page.getApp().getData(AppModel.class);
                    if (appInfo != null) {
                        summary.put("appVersion", appInfo.getAppVersion());
                        AppInfoModel appInfoModel = appInfo.getAppInfoModel();
                        if (appInfoModel != null) {
                            summary.put("status", appInfoModel.getStatus());
                        }
                    }
                }
                H5PageData pageData = ((H5Page) page).getPageData();
                String webViewVersion = "";
                APWebView webView = ((H5Page) page).getWebView();
                if (webView != null) {
                    webViewVersion = webView.getVersion();
                }
                // The appx SDK version is looked up by the appId in the page data, which may
                // differ from the app object's id used above.
                String appxVersion = H5Utils.getAppxSDKVersion(pageData.getAppId());
                String multiProcessMode = pageData.getMultiProcessMode() + "";
                summary.put("webViewVersion", webViewVersion);
                summary.put("appxVersion", appxVersion);
                summary.put("multiProcessMode", multiProcessMode);
            } catch (Throwable e) {
                H5Log.e("NXMonitorImpl", "fillCommonParams exception : ", e);
            }
        }
    }

}
