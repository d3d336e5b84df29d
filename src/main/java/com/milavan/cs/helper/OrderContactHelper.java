package com.milavan.cs.helper;

import android.content.Context;
import android.content.Intent;

import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.PhoneCallUtils;

import java.util.Map;

/**
 * The app's order contact for the delivery map and order list: their SMS buttons open the SMS
 * template list for the orders (the keys of the map), their call button opens the dialler with
 * the order's phone (its value).
 */
public class OrderContactHelper implements OrderContactContract {

    private final Context context;

    public OrderContactHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void sendMessgaeOrCallPhone(String action, Map<String, String> contactTel) {
        if (contactTel == null || contactTel.isEmpty()) {
            return;
        }
        if (ACTION_SEND_MESSAGE.equals(action)) {
            String[] orderIds = contactTel.keySet().toArray(new String[0]);
            Intent intent = new Intent(context, SmsTemplateListActivity.class);
            intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, orderIds);
            intent.putExtra(SmsTemplateListActivity.PARAM_ENTRANCETYPE, orderIds.length == 1
                    ? SmsTemplateListActivity.TYPE_SINGLE_MESSAGE_ORDER : SmsTemplateListActivity.TYPE_MULTI_MESSAGE_ORDER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (ACTION_CALL_PHONE.equals(action)) {
            PhoneCallUtils.requestDial(context, contactTel.values().iterator().next());
        }
    }
}
