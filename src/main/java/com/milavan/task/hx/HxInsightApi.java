/*
 * Exposes module navigation to hybrid pages under the domain "appinsight" and forwards each call
 * to InsightUtil. Every method first takes the activity from the context and returns silently when
 * there is none, then reads its parameters through JsonUtil. pushModule and changModule both build
 * an InsightNode with parseNode and differ only in the InsightUtil call they make; closeModule
 * defers its close through the shared handler, and appendAction forwards the raw extras. None of
 * the methods reports a result back to the context.
 */
package com.milavan.task.hx;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.insight.base.InsightNode;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务流与容器
 */


@HeDomain(name = "appinsight")
public class HxInsightApi extends CustomApi {

    /**
     * The no-argument Handler posts to the Looper of the thread that creates this object, so the
     * delayed close runs on that thread.
     */
    Handler handler = new Handler();

    @HeMethod
    public void closeModule(IHybridContext context) {
        final Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }

        JsonUtil paramsUtil = new JsonUtil(_getParams(context));
        // A missing "moduleKey" arrives as null and is passed to InsightUtil unchanged.
        final String moduleKey = paramsUtil.getParamString("moduleKey", null);

        //延迟关闭模块
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InsightUtil.closeModule(activity, moduleKey);
            }
        }, 150);
    }

    @HeMethod
    public void pushModule(IHybridContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }
        InsightNode insightNode = parseNode(context);
        if (insightNode != null) {
            InsightUtil.pushNode(activity, insightNode);
        }
    }

    @HeMethod
    public void changModule(IHybridContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }
        InsightNode insightNode = parseNode(context);
        if (insightNode != null) {
            InsightUtil.changeNode(activity, insightNode);
        }
    }

    @HeMethod
    public void appendAction(IHybridContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            return;
        }
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String moduleKey = jsonUtil.getParamString("moduleKey", null);
        HashMap<String, Object> actionMap = new HashMap<>();
        JSONObject extras = jsonUtil.getParamJsonObject("extras", null);


        // The activity here is only checked for null and is not passed on; extras is the raw
        // JSONObject and is null when the parameter is absent.
        InsightUtil.appendAction(moduleKey, extras);
    }


    /**
     * Builds the node from moduleKey, moduleName, a fixed 1000 and a copy of extras; it always
     * returns a new node, so the null checks in its callers always pass.
     */
    InsightNode parseNode(IHybridContext context) {

        JsonUtil paramsUtil = new JsonUtil(_getParams(context));
        String moduleKey = paramsUtil.getParamString("moduleKey", null);
        String moduleName = paramsUtil.getParamString("moduleName", null);
        Map<String, Object> extraMap = new HashMap<>();
        JSONObject extras = paramsUtil.getParamJsonObject("extras", null);
        if (extras != null) {
            // Copying into a fresh map gives the node an empty map, not null, when "extras" is
            // missing.
            extraMap.putAll(extras);
        }
        InsightNode insightNode = new InsightNode(moduleKey, moduleName, 1000, extraMap);
        return insightNode;
    }

}
