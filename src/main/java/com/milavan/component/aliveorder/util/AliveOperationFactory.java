/*
 * Creates order operations by type and keeps the network and upload executors they need in static
 * fields shared by all callers. createOperation passes on whichever executors are registered at
 * that moment, so both must be registered before any operation is created, including operations
 * rebuilt from saved JSON.
 */
package com.milavan.component.aliveorder.util;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.base.INetExecutor;
import com.milavan.component.aliveorder.base.IOrderOperation;
import com.milavan.component.aliveorder.base.IUploadExecutor;
import com.milavan.component.aliveorder.model.FlowOrderOperation;
import com.milavan.component.aliveorder.model.InspectOperation;
import com.milavan.component.util.CounterDownUtil;

public class AliveOperationFactory {

    /**
     * Stays null until registerNetExecutor runs; operations created earlier keep the value it held
     * at that time.
     */
    private static INetExecutor netExecutor;
    private static IUploadExecutor uploadExecutor;
    public static void registerNetExecutor(INetExecutor executor){
        AliveOperationFactory.netExecutor = executor;
    }
    public static void registerUploadExecutor(IUploadExecutor executor){
        AliveOperationFactory.uploadExecutor = executor;
    }

    /**
     * Only an exact match on the inspection code gives an operation that also receives the upload
     * executor; null or any other type, such as takePackage, becomes a flow operation.
     */
    public static IOrderOperation createOperation(String type, JSONObject data){
        if(OperCode.INSPECTION.equals(type)){
            return new InspectOperation(type, data, netExecutor, uploadExecutor);
        }
        return new FlowOrderOperation(type, data, netExecutor);
    }

    private static void enrichRequestParameters(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONObject requestJson = data.getJSONObject("request");
        if (requestJson == null) {
            return;
        }
        JSONObject paramJson = requestJson.getJSONObject("param");
        if (paramJson == null) {
            paramJson = new JSONObject();
            requestJson.put("param", paramJson);
        }
        paramJson.put("weakNetEnv", 1);
        long time = CounterDownUtil.getInstance().getServerTime();
        paramJson.put("weakNetOperateTime", time);
    }
}
