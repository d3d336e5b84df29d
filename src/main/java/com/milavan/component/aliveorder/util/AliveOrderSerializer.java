/*
 * Turns an order and its queued operations into a JSON string and back, so an order can be stored
 * or passed as text. Each operation is written as its identifier plus its data. On reading, that
 * identifier is passed to AliveOperationFactory to rebuild the right operation type.
 */
package com.milavan.component.aliveorder.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.component.aliveorder.base.IOrderOperation;
import com.milavan.component.aliveorder.model.AliveOrder;

public class AliveOrderSerializer {


    public static String toJsonString(AliveOrder order){
        JSONObject orderDetail = new JSONObject();
        orderDetail.put("taskOrderId",order.getTaskOrderId());
        orderDetail.put("billData",order.getBillData());
        JSONArray operations = new JSONArray();
        // The queue is read in its own order, and the reader adds items back by index, so
        // operation order survives the round trip.
        for(IOrderOperation operation:order.getOperationQueue()){
            JSONObject object = new JSONObject();
            object.put("identifier",operation.getIdentifier());
            object.put("data",operation.getData());
            operations.add(object);
        }
        orderDetail.put("operationArray",operations);
        return orderDetail.toString();
    }

    public static AliveOrder fromJsonString(String jsonString){
        JSONObject orderDetail = JSONObject.parseObject(jsonString);
        String taskOrderId = orderDetail.getString("taskOrderId");
        AliveOrder aliveOrder = new AliveOrder(taskOrderId);
        if(orderDetail.containsKey("billData")){
            aliveOrder.setBillData(orderDetail.getJSONObject("billData"));
        }
        // Both keys are optional on reading; when one is absent, setBillData or addOperation is
        // simply not called.
        if(orderDetail.containsKey("operationArray")){
            JSONArray jsonArray = orderDetail.getJSONArray("operationArray");
            for(int i=0;i<jsonArray.size();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                aliveOrder.addOperation(AliveOperationFactory.createOperation(jsonObject.getString("identifier"),jsonObject.getJSONObject("data")));
            }
        }
        return aliveOrder;
    }
}
