/*
 * Sends one operation's request through an INetExecutor for an AliveOrder. Main operations get the
 * order's bill data merged into request.param first, and responses update that bill data: a price
 * calculation stores it and a main operation clears it. Success and failure are passed on to the
 * caller's callback, and a missing executor is reported as failure code "-1".
 */
package com.milavan.component.aliveorder.model;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.base.INetExecutor;
import com.milavan.component.aliveorder.base.IOperationCallback;
import com.milavan.component.aliveorder.base.IOrderOperation;
import com.milavan.component.aliveorder.util.OperCode;

public class FlowOrderOperation implements IOrderOperation {
    private String identifier;
    private JSONObject data;
    private INetExecutor netExecutor;

    public FlowOrderOperation(String operationCode, JSONObject data, INetExecutor netExecutor) {
        this.identifier = operationCode;
        this.data = data;
        this.netExecutor = netExecutor;
    }

    @Override
    public void execute(AliveOrder order, IOperationCallback callback) {
        JSONObject request = data.getJSONObject("request");
        // Bill data only flows into main operations' requests.
        if (OperCode.isMainOperation(identifier) && order.getBillData() != null) {
            mergeBillData(request, order.getBillData());
        }

        if (netExecutor != null) {
            IOperationCallback wrapperCallback = new IOperationCallback() {
                @Override
                public void onSuccess(JSONObject param) {
                    if ("calculatePrice".equals(identifier)) {
                        // The response's data object becomes the bill data a later main operation
                        // will send.
                        order.setBillData(param.getJSONObject("data"));
                    } else if (OperCode.isMainOperation(identifier)) {
                        // Clearing bill data after a main success lets AliveOrder report
                        // needRemove once the queue is empty.
                        order.setBillData(null);
                    }
                    if (callback != null) {
                        callback.onSuccess(param);
                    }
                }

                @Override
                public void onFail(String code, String desc) {
                    if (callback != null) {
                        callback.onFail(code, desc);
                    }
                }
            };
            netExecutor.requestData(request, wrapperCallback);
        } else {
            if (callback != null) {
                callback.onFail("-1", "netExecutor is null");
            }
        }
    }

    private void mergeBillData(JSONObject request, JSONObject billData) {
        JSONObject requestParam = request.getJSONObject("param");
        if (billData != null) {
            for (String key : billData.keySet()) {
                // Bill data values overwrite request params with the same key.
                requestParam.put(key, billData.get(key));
            }
        }
        request.put("param", requestParam);
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
