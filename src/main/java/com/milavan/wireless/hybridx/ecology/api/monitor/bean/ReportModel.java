/*
 * Carries one monitoring event: its page, names, type, code, message and extra JSON data.
 */
package com.milavan.wireless.hybridx.ecology.api.monitor.bean;

import com.alibaba.fastjson.JSONObject;

public class ReportModel {


    public String pageName;

    public String eventName;

    public String eventType;

    public String eventSubType;

    public String code;

    public String msg;

    public JSONObject data;

}
