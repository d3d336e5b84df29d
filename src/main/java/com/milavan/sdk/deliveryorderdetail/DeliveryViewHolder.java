/*
 * Shows one SMS record in a delivery detail list and lets the courier resend it when it failed.
 * setSMSMessage fills the row and attaches the record to the resend button as its tag, but only
 * when the status is 3. onClick reads that tag back, posts an uncached "sendrepeat" request
 * through the shared CourierSDK request queue, and shows a progress dialog. The response callbacks
 * close the dialog and either turn the status green or toast the server message.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.ShortMessage;

import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * smsLabel is a section heading that appears only on the first row.
     */
    private TextView mTvTime, mTvStatus, mTvMessge, smsLabel;
    private Button mBtResend;

    private void findViews() {
        mTvTime = (TextView) findViewById(R.id.mTvTime);
        mTvStatus = (TextView) findViewById(R.id.mTvStatus);
        mBtResend = (Button) findViewById(R.id.mBtResend);
        mTvMessge = (TextView) findViewById(R.id.mTvMessge);
        smsLabel = (TextView) findViewById(R.id.smsLabel);
        mBtResend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the resend button is wired to this listener, in findViews.
        if (v == mBtResend) {
            ShortMessage shortMessage = (ShortMessage) v.getTag();
            // The tag is set only for status-3 rows, so a missing tag or a non-positive id means
            // there is nothing to resend.
            if (shortMessage != null && shortMessage.getId() > 0) {
                JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                        "milavan_yima_sms_sendrepeat_response",
                        getResendParams(shortMessage)
                        , new CPJsonObjectRequest.RequestHandler() {

                            @Override
                            public void onResponseSuccess(JSONObject result) {

                                // Both callbacks close the dialog that onClick opens after queuing
                                // the request.
                                dismissProgressDialog();
                                Toast.makeText(getContext(), R.string.cn_resend_ok, Toast.LENGTH_SHORT).show();
                                mTvStatus.setText(R.string.cn_resend_ok);
                                mTvStatus.setTextColor(getContext().getResources().getColor(R.color.welldone));
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg msg) {
                                dismissProgressDialog();
                                Toast.makeText(getContext(), msg.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                // Caching is turned off so that every tap reaches the server again.
                request.setShouldCache(false);

                CourierSDK.instance().requestQueue().add(request);
                // The dialog is shown after the request is added, and a callback closes it.
                showProgressDialog("发送中...");
            } else
                Toast.makeText(getContext(), R.string.cn_resend_failed, Toast.LENGTH_LONG).show();
        }
    }

    public DeliveryViewHolder(final ViewGroup parent) {
        super(parent.getContext(), parent, R.layout.cn_list_item_delivery_detail);
        findViews();
    }

    /**
     * With position 0 the heading shows, and with any other position it hides, so a recycled row
     * never keeps it.
     */
    public void setSMSMessage(int position, ShortMessage shortMessage) {
        smsLabel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mTvTime.setText(shortMessage.getSend_time());
        mTvMessge.setText(shortMessage.getSms_content());
        mTvStatus.setText(shortMessage.getStatusDes());

        // Status 3 shows a warning colour and a resend button. Status 0 also uses the warning
        // colour but has no button. Every other status is green.
        if (shortMessage.getStatus() == 3) {
            mTvStatus.setTextColor(getContext().getResources().getColor(R.color.warning_1));
            mBtResend.setVisibility(View.VISIBLE);
            mBtResend.setTag(shortMessage);
        } else {
            if (shortMessage.getStatus() == 0) {
                mBtResend.setVisibility(View.GONE);
                mTvStatus.setTextColor(getContext().getResources().getColor(R.color.warning_1));
            } else {
                mBtResend.setVisibility(View.GONE);
                mTvStatus.setTextColor(getContext().getResources().getColor(R.color.welldone));
            }
        }
    }

    /**
     * The TreeMap keeps parameter keys sorted by name, so "method" comes before "repeat_id".
     */
    private TreeMap<String, String> getResendParams(ShortMessage shortMessage) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.sms.sendrepeat");
        params.put("repeat_id", Long.toString(shortMessage.getId()));
        return params;
    }
}
