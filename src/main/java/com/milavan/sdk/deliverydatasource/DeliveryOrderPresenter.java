/*
 * Sends one phone-update request for an order and reports the outcome to its view. The constructor
 * registers this presenter with the view. updatePhone builds the request through
 * CPJsonObjectRequest with sorted parameters, turns off caching and adds it to the SDK's Volley
 * queue. The updatePhoneRequest field also marks a request in flight: while it is non-null further
 * calls do nothing, and both callbacks reset it to null.
 */
package com.milavan.sdk.deliverydatasource;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryOrderPresenter implements DeliveryOrderContract.Presenter {



    private JsonObjectRequest updatePhoneRequest;

    private DeliveryOrderContract.View mView;

    public DeliveryOrderPresenter(DeliveryOrderContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void updatePhone(final DeliveryOrder order) {
        // A call made while a request is outstanding is dropped rather than queued, even when it
        // is for a different order.
        if (updatePhoneRequest == null) {
            updatePhoneRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_mobile_update_response",
                    getParams(order.getOrderId(), order.getReceiverPhone()),
                    new CPJsonObjectRequest.RequestHandler() {
                        @Override
                        public void onResponseSuccess(JSONObject response) {
                            // Success marks the order as able to send messages before the view
                            // receives it.
                            order.setCanSendMessage(true);
                            mView.onUpdatePhoneSuccess(order);
                            updatePhoneRequest = null;
                        }

                        @Override
                        public void onResponseFailed(SimpleMsg errorMsg) {
                            // The view is told before the order is changed, so during the callback
                            // it still sees the phone that was submitted; the message flag and
                            // phone are cleared afterwards.
                            updatePhoneRequest = null;
                            mView.onUpdatePhoneFailed(errorMsg.getMsg());
                            order.setCanSendMessage(false);
                            order.setReceiverPhone(null);
                        }
                    });
            // With caching off, every update goes to the network instead of being answered from
            // Volley's cache.
            updatePhoneRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(updatePhoneRequest);
        }
    }

    private TreeMap<String, String> getParams(String orderId,String phone) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.mobile.update");
        params.put("order_id", orderId);
        params.put("mobile", phone);
        params.put("client_type", "android");
        return params;
    }

}
