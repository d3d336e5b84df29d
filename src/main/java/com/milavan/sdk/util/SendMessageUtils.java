/*
 * Starts the SMS template screen for one delivery order once the order passes a sendability check.
 * checkOrderFailed returns true when sending must be blocked and shows a toast explaining why.
 * sendMessage calls it first and, only when it returns false, launches the template list for a
 * result, passing the order id.
 */
package com.milavan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

public class SendMessageUtils {

    public static boolean sendMessage(Activity activity, DeliveryOrder order) {
        if (!checkOrderFailed(activity, order)) {
            Intent intent = new Intent(activity, SmsTemplateListActivity.class);
            // The template screen takes an array of ids; a single order is wrapped in a
            // one-element array.
            String[] orderIds = new String[] { order.getOrderId() };
            intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, orderIds);
            intent.putExtra("entranceType", 1);
            // The result comes back to the caller's onActivityResult with request code 1003.
            activity.startActivityForResult(intent, 1003);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null order fails with no toast. A checked order always passes and skips the phone and
     * SMS-limit checks. An unchecked order fails when it has no receiver phone, or when canSendSMS
     * is false.
     */
    public static boolean checkOrderFailed(Context context, DeliveryOrder order) {
        boolean failed = false;
        String prompt = null;
        if (order == null) {
            failed = true;
        } else if (!order.isChecked()) {
            if (StringUtil.isEmpty(order.getReceiverPhone())) {
                prompt = context.getResources().getString(R.string.cn_empty_receiver_phone);
                failed = true;
            } else if (!order.canSendSMS()) {
                // The order's own prompt text wins; the generic SMS-limit string is used only when
                // that prompt is empty.
                if (!StringUtil.isEmpty(order.getPrompt())) {
                    prompt = order.getPrompt();
                } else {
                    prompt = context.getResources().getString(R.string.cn_sms_send_max);
                }
                failed = true;
            }
            if (!TextUtils.isEmpty(prompt)) {
                Toast.makeText(context, prompt, Toast.LENGTH_SHORT).show();
            }
        }

        return failed;
    }
}
