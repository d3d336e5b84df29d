/*
 * Handles WindVane calls whose action name ends in "invoke". It reads domain, method, params and
 * opts from the JSON params, builds a CNHWVContext carrying the caller's callback, and hands it to
 * CNHBridEngineer.process. Returning false tells WindVane the action was not handled here.
 */
package com.milavan.hybridenginesdk;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class CNHWVModule extends WVApiPlugin {
    private static final String INVOKE = "invoke";

    /**
     * Holds each context that execute builds.
     */
    private ArrayList<CNHWVContext> contextArrayList = new ArrayList<>();


    /**
     * 参数定义：
     *
     * @param action          方法名称
     * @param params          附加参数
     * @param wvCallBackContext 回调
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if (action.endsWith(INVOKE)) {
            JSONObject wvData = JSON.parseObject(params);
            String domain = wvData.getString("domain");
            String method = wvData.getString("method");
            String oParams = wvData.getString("params");
            String options = wvData.getString("opts");
            // A missing or empty method rejects the call before any context exists; an empty
            // domain is still passed on.
            if (TextUtils.isEmpty(method)) {
                return false;
            }
            CNHWVContext mHContext = new CNHWVContext(mContext, domain, method, oParams, options, false);
            contextArrayList.add(mHContext);
            mHContext.setWVCallBackContext(wvCallBackContext);
            CNHBridEngineer.process(mHContext);
            return true;
        }
        return false;
    }


}
