/*
 * Opens a detail page for the task set through setTask when an order-list cell is clicked. A click
 * is ignored when no task is set or while the task is being reassigned. Otherwise a statistics hit
 * is recorded, and the status code and send type pick the destination page, which is always given
 * the order id.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.router.URLMaps;
import com.milavan.sdk.taking.entity.Task;

/**
 * 通用点击事件
 */
public class OnTaskClickListener implements View.OnClickListener {
	private final static String TAG = OnTaskClickListener.class.getSimpleName();

	private final Context context;
	private Task task;

	public OnTaskClickListener(Context context) {
		this.context = context;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		if (task == null) {
			Log.e(TAG, "[3802]");
			return;
		}
		if (task.assignStatus == Task.ReassignStatus.REASSIGNING.value) {
			Log.d(TAG, "改派中，无法点击响应");
			return;
		}

		// The hit is recorded only for clicks that go on to navigate.
		CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderList", "cellClick");

		int statusCode = task.statusCode;
		int packageSendType = task.packageSendType;
		/* 待接单、待揽件、待交件 --> 发件详情；其他 --> 订单详情 */
		if (statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
				|| statusCode == Task.StatusCode.WAIT_FOR_SUBMIT_MAIL_NO.value
				|| statusCode == Task.StatusCode.WAIT_FOR_CHECKOUT_ORDER.value) {
			// Send type 1 goes to the cabinet send page. Any other value opens the sender detail
			// page, which also receives the whole task serialized as JSON.
			if(packageSendType == 1){
				Phoenix.navigation(v.getContext(), URLMaps.getTakingCabinetSendPage())
						.appendQueryParameter("order_id", task.orderId)
						.start();
			}else{
				Phoenix.navigation(v.getContext(), "taking_sender_detail")
						.appendQueryParameter("order_id", task.orderId)
                        .thenExtra()
                        .putString("task_json", JSON.toJSONString(task))
						.start();
				
			}

		} else {
			// Every status other than the three listed above lands on the generic order detail
			// page.
			Phoenix.navigation(v.getContext(), "taking_order_detail")
					.appendQueryParameter("order_id", task.orderId)
					.start();
		}
	}
}
