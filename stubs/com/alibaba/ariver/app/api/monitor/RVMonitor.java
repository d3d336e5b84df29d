package com.alibaba.ariver.app.api.monitor;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/** Stand-in for the mini-app container's monitor proxy (performance, behaviour and error logging). */
public interface RVMonitor extends Proxiable {
    void performance(String spmId, Map<String, Object> attrs, Map<String, Object> statIds, Map<String, Long> actionTiming, Map<String, Object> customTiming);

    void performanceLog(String category, String key, String follow, String value, Map<String, Object> customInfo);

    void event(String eventId, String name, int level, Map<String, String> details);

    void markSpmBehavor(String spmId, Map<String, String> params);

    void markSpmExpose(Context context, String spmId, Map<String, String> params);

    void behavior(Page page, String spmId, Map<String, Object> attrs, Map<String, Object> statIds, BridgeCallback bridgeCallback);

    void error(Page page, String spmId, String errorCode, String errorMsg, Map<String, Object> attrs, Map<String, Object> statIds);

    void flowLog(String eventId, String group, String groupKey, String groupKeyInfo, String groupKeyFollow, Map<String, Object> extInfo);

    void errorLog(String issueType, String issueCode, String issueData, String errorCode, String groupKeyFollow, Map<String, Object> extDatas);
}
