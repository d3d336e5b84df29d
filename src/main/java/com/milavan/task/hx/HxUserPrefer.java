/*
 * Lets hybrid pages read and write user preferences through the CNPrefer singleton under the
 * domain "myprefer". getAll and getByKey wrap the stored value under "prefers" or "prefer" and
 * reply through _success, and any exception becomes a _failure with code "-1". setByKey writes one
 * item and sends no reply either way.
 */
package com.milavan.task.hx;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * 用户偏好消息通道
 */


@HeDomain(name = "myprefer")
public class HxUserPrefer extends CustomApi {


    @HeMethod
    public void getAll(IHybridContext context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prefers", CNPrefer.getInstance().getAll());
            _success(context, jsonObject);
        } catch (Exception e) {
            _failure(context, "-1", "unknow fail");
        }
    }

    @HeMethod
    public void getByKey(IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            // A missing key is passed to getItemByKey as null; if that throws, the catch below
            // reports the "-1" failure.
            String key = jsonUtil.getParamString("key", null);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prefer", CNPrefer.getInstance().getItemByKey(key));
            _success(context, jsonObject);
        } catch (Exception e) {
            _failure(context, "-1", "unknow fail");
        }
    }


    @HeMethod
    public void setByKey(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String key = jsonUtil.getParamString("key", null);
        String extra = jsonUtil.getParamString("extra", null);
        // value defaults to 1 when absent. There is no try/catch here, so an exception from
        // setItem leaves this method and neither _success nor _failure is called.
        int value = jsonUtil.getParamInt("value", 1);
        CNPrefer.getInstance().setItem(key, value, extra);
    }
}
