/*
 * Plain data holder for an app-info response: result code and messages, the returned AppModel
 * list, a config map, and lists of removed and discarded app ids.
 */
package com.alipay.mobile.nebulax.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;
import java.util.Map;

public class AppRes {
    public Map<String, Object> config;
    public List<AppModel> data;
    public String msg;
    public String resultMsg;
    public int resultCode;
    public String errCode;
    public String stat;
    public String rpcFailDes;

    public boolean fromNewConfig;
    public List<String> removeAppIdList;
    public Map<String, List<String>> discardData;
}
