/*
 * Sends bind, unbind and bind-query requests for a work card to the mtop gateway. Each method
 * builds a RequestParams with a fixed api name and a JSON body, then hands it to NetWorkService,
 * which reports the outcome through the given listener.
 */
package com.milavan.wireless.iot.bind;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.danbird.behavior.mtop.NetWorkService;
import com.milavan.wireless.danbird.behavior.mtop.RequestListener;
import com.milavan.wireless.danbird.behavior.mtop.RequestParams;

public class IotBind {

    private static IotBind INSTANCE;

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static IotBind getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IotBind();
        }
        return INSTANCE;
    }

    public void bindIot(String outDeviceId, String mac, String origin, RequestListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.api = "mtop.smsx.sf.sdsm.communication.work.card.bind";
        JSONObject dataObj = new JSONObject();
        // The body fields are deviceCode for the external device id, mac, and the origin under the
        // key spelled "orgin".
        dataObj.put("deviceCode", outDeviceId);
        //设备MAC地址
        dataObj.put("mac", mac);
        //设备的来源
        dataObj.put("orgin", origin);
        requestParams.data = dataObj;
        NetWorkService.getInstance().requestMtop(requestParams, listener);
    }

    /**
     * Unbinding sends the same device code and MAC as binding, but no origin.
     */
    public void unbindIot(String outDeviceId, String mac, RequestListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.api = "mtop.smsx.sf.sdsm.communication.work.card.unbind";
        JSONObject dataObj = new JSONObject();
        dataObj.put("deviceCode", outDeviceId);
        //设备MAC地址
        dataObj.put("mac", mac);
        requestParams.data = dataObj;
        NetWorkService.getInstance().requestMtop(requestParams, listener);
    }

    /**
     * The query filters only by origin; its result arrives in the listener.
     */
    public void queryBindInfo(String origin, RequestListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.api = "mtop.smsx.sf.sdsm.communication.work.card.queryBind";
        JSONObject dataObj = new JSONObject();
        dataObj.put("orgin", origin);
        requestParams.data = dataObj;
        NetWorkService.getInstance().requestMtop(requestParams, listener);
    }
}
