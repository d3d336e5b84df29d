/*
 * Shows one recipient's message: waybill number, send state, and receiver name and address. Action
 * buttons appear only when the message failed. Resend posts "milavan.yima.sms.sendrepeat" with the
 * message id on the CourierSDK request queue and shows a progress dialog. On success it marks the
 * message as sent and redraws the state in place; on failure it toasts the server's message. Dial
 * opens the phone dialer with the receiver's number. Both actions need setData to have run and a
 * non-empty receiver phone, and otherwise they show a toast.
 */
package com.milavan.sdk.smsrecord;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SmsNotificationInfo;

import java.util.TreeMap;

import org.json.JSONObject;

public class SmsNotificationInfoViewHolder extends BaseViewHolder {

    private TextView mMailNo;
    private TextView mNotifyState;
    private TextView mReceiverName;
    private TextView mReceiverAddress;
    private View mActions;
    private SmsNotificationInfo mNotificationInfo;

    public SmsNotificationInfoViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        setupViews();
    }

    private void setupViews() {
        mMailNo = (TextView) findViewById(R.id.mail_number);
        mNotifyState = (TextView) findViewById(R.id.notify_state);
        mReceiverName = (TextView) findViewById(R.id.receiver_name);
        mReceiverAddress = (TextView) findViewById(R.id.receiver_address);
        mActions = findViewById(R.id.actions_module);
        // The two action views are kept only as locals, because after the listeners are attached
        // nothing else uses them.
        View actionSendMessage = findViewById(R.id.action_send_message);
        View actionMakePhoneCall = findViewById(R.id.action_make_phone_call);

        actionSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        actionMakePhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhoneCall();
            }
        });
    }

    public void setData(SmsNotificationInfo notificationInfo) {
        this.mNotificationInfo = notificationInfo;
        mMailNo.setText("运单号：" + notificationInfo.getMailNo());
        setNotificationState(notificationInfo);
        mReceiverName.setText(notificationInfo.getReceiverName());
        mReceiverAddress.setText(notificationInfo.getReceiverAddress());
    }

    private void setNotificationState(SmsNotificationInfo notificationInfo) {
        // A failed message shows its failure description, or a default text when that is empty, in
        // the failure colour with a leading icon, and it reveals the action row.
        if (notificationInfo.isFailed()) {
            mNotifyState.setText(StringUtil.isEmpty(notificationInfo.getFailedDesc())
                    ? "发送失败" : notificationInfo.getFailedDesc());
            mNotifyState.setTextColor(getResources().getColor(R.color.cn_send_sms_failed_text));
            mNotifyState.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                    .cn_icon_send_sms_failed, 0, 0, 0);

            mActions.setVisibility(View.VISIBLE);
        } else {
            mNotifyState.setText("发送成功");
            mNotifyState.setTextColor(getResources().getColor(R.color.cn_send_sms_success_text));
            // The icon is cleared explicitly, because a recycled row may still carry the failure
            // icon.
            mNotifyState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            mActions.setVisibility(View.GONE);
        }
    }

    private void sendMessage() {
        if (mNotificationInfo != null && !StringUtil.isEmpty(mNotificationInfo
                .getReceiverPhone())) {
            JsonObjectRequest request = CPJsonObjectRequest
                    .generatorLKJsonObjectRequest
                            ("milavan_yima_sms_sendrepeat_response", getResendParams(),
                                    new CPJsonObjectRequest
                                            .RequestHandler() {
                                        @Override
                                        public void onResponseSuccess(JSONObject jsonObject) {
                                            dismissProgressDialog();
                                            // The same SmsNotificationInfo object that setData
                                            // received is changed here, so the success state
                                            // remains when the row is bound again from the
                                            // adapter's list.
                                            mNotificationInfo.setFailed(false);
                                            setNotificationState(mNotificationInfo);
                                        }

                                        @Override
                                        public void onResponseFailed(final SimpleMsg errorMsg) {
                                            // Both callbacks dismiss the dialog that is shown
                                            // after the request is queued.
                                            dismissProgressDialog();
                                            Toast.makeText(getContext(),
                                                    errorMsg.getMsg(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                            );
            // Volley caching is turned off so that every resend reaches the network.
            request.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(request);
            // The dialog is shown only after the request is queued, and it stays up until one of
            // the callbacks runs.
            showProgressDialog("发送中...");
        } else {
            // Resend needs a receiver phone even though the request sends only the message id.
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private TreeMap<String, String> getResendParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.sms.sendrepeat");
        // The method name goes in the parameters, and repeat_id is the id of the message to
        // resend.
        params.put("repeat_id", Long.toString(mNotificationInfo.getSmsNotificationId()));
        return params;
    }

    private void makePhoneCall() {
        if (mNotificationInfo != null && !StringUtil.isEmpty(mNotificationInfo
                .getReceiverPhone())) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mNotificationInfo
                    .getReceiverPhone()));
            startActivityWithoutRouter(intent);
        } else {
            Toast.makeText(getContext(),R.string.cn_empty_receiver_phone,Toast.LENGTH_SHORT).show();
        }
    }
}
