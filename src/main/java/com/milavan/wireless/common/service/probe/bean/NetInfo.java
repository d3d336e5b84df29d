package com.milavan.wireless.common.service.probe.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * One finished network request as the app event bus hands it to its listeners: the page it came
 * from, API, parameters, outcome, result and time used.
 */
public class NetInfo {
    private Context context;
    private String apiType;
    private String api;
    private Map<String, String> params;
    private boolean success;
    private String code;
    private String msg;
    private JSONObject result;
    private String traceId;
    private long timeUse;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public long getTimeUse() {
        return timeUse;
    }

    public void setTimeUse(long timeUse) {
        this.timeUse = timeUse;
    }
}
