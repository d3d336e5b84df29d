/*
 * Serves the report call in the monitor domain. Seven named parameters are copied into a
 * ReportModel and passed to the HxMonitorSdk singleton. The reply is a success with no payload. A
 * missing string field becomes an empty string and a missing data object becomes null. An
 * HeApiException from the SDK is handed to the shared exception handler instead of a success
 * reply.
 */
package com.milavan.wireless.hybridx.ecology.api.monitor;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.monitor.bean.ReportModel;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "monitor")
public class HxMonitorApi extends CustomApi {
    @HeMethod()
    public void report(IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String pageName = jsonUtil.getParamString("pageName", "");
        String eventName = jsonUtil.getParamString("eventName", "");
        String eventType = jsonUtil.getParamString("eventType", "");
        String eventSubType = jsonUtil.getParamString("eventSubType", "");
        String code = jsonUtil.getParamString("code", "");
        String msg = jsonUtil.getParamString("msg", "");
        // data stays a nested JSON object, while the other six fields are read as strings.
        JSONObject data = jsonUtil.getParamJsonObject("data", null);
        ReportModel model = new ReportModel();
        model.pageName = pageName;
        model.eventName = eventName;
        model.eventType = eventType;
        model.eventSubType = eventSubType;
        model.code = code;
        model.msg = msg;
        model.data = data;
        try {
            HxMonitorSdk.getInstance().report(model);
            // Reached only when report returns without throwing.
            _success(hybridContext, null);
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }
}
