/*
 * Exposes the "tracker" domain to hybrid pages. Each of the four methods reads pageName, an
 * optional name and a params object from the call's parameters, hands them to the HxTrackerSdk
 * singleton, and then replies with an empty success through the context. An HeApiException thrown
 * by the SDK is passed to handleHeApiException instead, and no success is sent. The two page
 * methods also pass the context's Activity; click and event do not.
 */
package com.milavan.wireless.hybridx.ecology.api.tracker;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * 生态埋点模块
 */
@HeDomain(name = "tracker")
public class HxTrackerApi extends CustomApi {

    /**
     * 进入页面
     *
     * @param context
     */
    @HeMethod
    public void pageAppear(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String pageName = jsonUtil.getParamString("pageName", null);
        // The params object is turned into a String-to-String map by json2Map before it reaches
        // the SDK, which matches the Map<String, String> signatures of the tracker service.
        JSONObject paramsJSON = jsonUtil.getParamJsonObject("params", null);

        try {
            HxTrackerSdk.getInstance()
                .pageAppear(context.getActivity(), pageName, JsonUtil.json2Map(paramsJSON));
            // Runs only after the SDK call has returned without throwing, and carries no payload.
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 离开页面
     *
     * @param context
     */
    @HeMethod
    public void pageDisAppear(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String pageName = jsonUtil.getParamString("pageName", null);
        JSONObject paramsJSON = jsonUtil.getParamJsonObject("params", null);

        try {
            HxTrackerSdk.getInstance()
                .pageDisAppear(context.getActivity(), pageName, JsonUtil.json2Map(paramsJSON));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 页面事件
     *
     * @param context
     */
    @HeMethod
    public void click(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String pageName = jsonUtil.getParamString("pageName", null);
        // clickName is read as well as pageName, and no Activity is passed on for clicks.
        String clickName = jsonUtil.getParamString("clickName", null);
        JSONObject paramsJSON = jsonUtil.getParamJsonObject("params", null);

        try {
            HxTrackerSdk.getInstance()
                .click(pageName, clickName, JsonUtil.json2Map(paramsJSON));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 事件
     *
     * @param context
     */
    @HeMethod
    public void event(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String pageName = jsonUtil.getParamString("pageName", null);
        // eventName is read as well as pageName, and, as with click, no Activity is forwarded.
        String eventName = jsonUtil.getParamString("eventName", null);
        JSONObject paramsJSON = jsonUtil.getParamJsonObject("params", null);

        try {
            HxTrackerSdk.getInstance().event(pageName, eventName, JsonUtil.json2Map(paramsJSON));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
