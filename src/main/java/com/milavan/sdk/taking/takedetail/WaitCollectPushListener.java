/*
 * Reacts to pushes while the collection page for one order is open; the page and order id are
 * fixed at construction. onData parses each push body as JSON and dispatches on its numeric
 * message type. A cancel-permission change updates the cached Order and the page header. A payment
 * refreshes the order from the server. A cancellation unregisters this listener, opens the order
 * detail and finishes the page.
 */
package com.milavan.sdk.taking.takedetail;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.taking.CanceledTask;
import com.milavan.sdk.common.model.taking.PaiedTask;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;
import com.milavan.sdk.user.push.bean.PushConstants;

import org.json.JSONObject;

public class WaitCollectPushListener implements IACCSListener {

    private static final String TAG = WaitCollectPushListener.class.getName();
    /**
     * Page that receives header updates and refresh requests and is finished on cancellation; also
     * serves as the Context for toasts.
     */
    private HandlePushActivity mContext;
    private String mOrderId;
    private Order mOrderData;

    public WaitCollectPushListener(HandlePushActivity context, String orderId) {
        mContext = context;
        mOrderId = orderId;
    }

    @Override
    public void onData(String pushContent, String command) throws Exception {
        Log.d(TAG, "揽件页 -----> push:" + pushContent);
        JSONObject jsonObject = new JSONObject(pushContent);
        // Payloads may use either key. When neither is present msgType stays -1, no case matches
        // and the push is ignored.
        int msgType = jsonObject.optInt("message_type", -1);
        if (msgType < 0) {
            msgType = jsonObject.optInt("messageType", -1);
        }
        switch (msgType) {
            case PushConstants.ORDER_CAN_BE_CANCEL:
                // Until setOrderData has supplied the order, cancel-permission pushes are dropped.
                if (null != mOrderData) {
                    Log.w(TAG, "order can canceld" + jsonObject.toString());
                    String orderNumber = jsonObject.optString("orderId");
                    Log.d(TAG, "揽件页 -----> 小件员可取消:" + orderNumber);
                    boolean canCancel = jsonObject.optBoolean("canCancel");
                    // Pushes about other orders leave the cached order and header untouched.
                    if (mOrderData.getOrderId().equals(orderNumber)) {
                        mOrderData.setCourierCanCancel(canCancel);
                        mContext.updateHeaderInfo(mOrderData);
                    }
                }
                break;
            //支付回调
            case PushConstants.ORDER_TASK_PAIED:
                PaiedTask paiedTask = JSON.parseObject(jsonObject.toString(), PaiedTask.class);
                Log.d(TAG, "揽件页 -----> 支付:" + paiedTask);
                PaiedTask.TaskInfoBean bean = paiedTask.getTaskInfo();
                //收到推送刷新状态
                if (!mOrderId.equalsIgnoreCase(String.valueOf(bean.getOrderId()))) {
                    return;
                }
                Toast.makeText(mContext, "用户已支付", Toast.LENGTH_SHORT).show();
                mContext.requestRemoteOrderData(mOrderId);
                break;

            case PushConstants.ORDER_TASK_CANCEL:
                CanceledTask canceledTask = JSON.parseObject(jsonObject.toString(), CanceledTask.class);
                Log.d(TAG, "揽件页 -----> 取消:" + canceledTask);
                if (!mOrderId.equalsIgnoreCase(String.valueOf(canceledTask.getOrderId()))) {
                    return;
                }

                // Unregistered before finishing so no later push reaches a page that is closing.
                ACCSPushManager.unregisterListener(this);
                Toast.makeText(mContext, "订单已取消", Toast.LENGTH_SHORT).show();
                Routers.startTakingOrderDetail(mContext, mOrderId, "taking_order_list");
                mContext.finish();//收到推送直接返回
                break;

        }
    }

    /**
     * Must be called before cancel-permission pushes can take effect.
     */
    public void setOrderData(Order mOrderData) {
        this.mOrderData = mOrderData;
    }
}
