/*
 * Sends an OrderCardRequest through a workflow chain and reports the outcome to an optional
 * OrderCardCallback. Unlike the message-load call, it judges success by whether data is present
 * rather than by a status check.
 */
package com.milavan.sdk.im.order;

import android.util.Log;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TopOrderCardRPC {


    /**
     * onError carries a service code and message along with the throwable; both failure paths in
     * request use the code "0".
     */
    public interface OrderCardCallback {
        void onSuccess(OrderCardResponse response);
        void onError(String serviceCode, String serviceMessage, Throwable throwable);
    }

    public void request(OrderCardRequest orderCardRequest, final OrderCardCallback callback){
        Work.make().sub(orderCardRequest.startAction())
                .next(new EndAction<TopDataWrap<OrderCardResponse>>() {
                    @Override
                    public void end(TopDataWrap<OrderCardResponse> orderCardResponseTopDataWrap) {

                        // A null wrapper or null data is turned into an error with a Throwable
                        // made here, so this path never passes a null throwable.
                        if (orderCardResponseTopDataWrap != null &&
                                orderCardResponseTopDataWrap.data != null) {

                            OrderCardResponse response = orderCardResponseTopDataWrap.data;
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        } else {

                            if (callback != null) {
                                callback.onError("0", "No response data.", new Throwable("No response data."));
                            }
                        }

                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("MilavanIM", "Failed to request the order card.");
                        if (callback != null) {
                            callback.onError("0", throwable.getMessage(), throwable);
                        }
                        // Logging, the callback and then the shared exception handler run in that
                        // order, and the handler runs even when no callback was given.
                        ApiHandler.createExceptionHandler(true).handleException(throwable);
                    }
                }).flow();
    }
}
