/*
 * Handles push messages for the pickup page: parses each payload as JSON, reads its message type,
 * and reports cancel, payment or mail-number submission to an OrderStatusObserver by order id. The
 * observer is optional, and messages of other types are ignored.
 */
package com.milavan.sdk.taking.takedetail;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.IACCSListener;
import com.milavan.sdk.user.push.bean.PushConstants;

import org.json.JSONObject;

public class OrderStatusListener implements IACCSListener {

    private static final String TAG = OrderStatusListener.class.getName();

    OrderStatusObserver orderStatusObserver;

    public OrderStatusListener(OrderStatusObserver orderStatusObserver) {
        this.orderStatusObserver = orderStatusObserver;
    }

    @Override
    public void onData(String data, String msgId) throws Exception {
        Log.d(TAG, "揽件页 -----> push:" + data);
        JSONObject jsonObject = new JSONObject(data);
        // optInt returns -1 when the key is missing or not a number. Any negative value, even an
        // explicit one, falls back to the camelCase key.
        int type = jsonObject.optInt("message_type", -1);
        if (type < 0) {
            type = jsonObject.optInt("messageType", -1);
        }
        switch (type) {
            case PushConstants.ORDER_TASK_CANCEL:
                //手动取消任务
                CanceledTask canceledTaskInfo = JSON.parseObject(jsonObject.toString(), CanceledTask.class);
                Log.d(TAG, "揽件页 -----> 取消:" + canceledTaskInfo);
                if (null != orderStatusObserver)
                    orderStatusObserver.onCanceled(String.valueOf(canceledTaskInfo.getOrderId()));
                break;

            case PushConstants.ORDER_TASK_PAIED:
                //订单发生支付
                PaiedTask paiedTaskInfo = JSON.parseObject(jsonObject.toString(), PaiedTask.class);
                Log.d(TAG, "揽件页 -----> 支付:" + paiedTaskInfo);
                // For payment, the order id sits in the nested task info, not at the top level.
                final PaiedTask.TaskInfoBean taskInfoBean = paiedTaskInfo.getTaskInfo();
                if (null != orderStatusObserver)
                    orderStatusObserver.onPaied(String.valueOf(taskInfoBean.getOrderId()));
                break;
            case PushConstants.ORDER_SUBMIT_MAILNO:
                // getString throws when order_id is absent, and onData passes that exception on to
                // its caller.
                String orderId = jsonObject.getString("order_id");
                Log.d(TAG, "揽件页 -----> 回传运单:" + orderId);
                if (null != orderStatusObserver)
                    orderStatusObserver.onNumberSubmited(orderId);
                break;
        }

    }


    /**
     * Callback for the three handled push types, each given the order id as a string.
     */
    public interface OrderStatusObserver {
        void onCanceled(String orderId);

        void onNumberSubmited(String orderId);

        void onPaied(String orderId);
    }
}
