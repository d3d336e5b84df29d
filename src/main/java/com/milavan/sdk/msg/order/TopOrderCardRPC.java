/*
 * Requests an order card and reports through an OrderCardCallback. request chains the caller-built
 * OrderCardRequest into a Work flow. A reply carrying data goes to onSuccess and a reply with no
 * data goes to onError. A thrown failure is logged, sent to onError and, while the context lives,
 * passed to ApiHandler's exception handler.
 */
package com.milavan.sdk.msg.order;

import android.util.Log;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * 订单卡片请求接口
 */
public class TopOrderCardRPC {

    public void request(final OrderCardRequest request, final OrderCardCallback callback){
        Work.make().sub(request.startAction()).next(new EndAction<TopDataWrap<OrderCardResponse>>() {
            @Override
            public void end(TopDataWrap<OrderCardResponse> response) {
                // Only null data counts as failure here; isDataOk is not checked, unlike the other
                // RPC classes.
                if(response == null || response.data == null){

                    if(callback != null){
                        // Status "0" with a new Throwable, so the callback receives a non-null
                        // throwable on this path.
                        callback.onError("0","No response data.",new Throwable("No response data."));
                    }
                    return;
                }
                OrderCardResponse orderCardResponse = response.data;
                if(callback != null){
                    callback.onSuccess(orderCardResponse);
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                Log.e("MilavanIM","Failed to request the order card.");
                if(callback != null){
                    callback.onError("0",throwable.getMessage(),throwable);
                }
                if(IMInitialization.sWeakContext.get()!=null){
                    ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get()).handleException(throwable);
                }
            }
        }).flow();


    }
    public interface OrderCardCallback {

        void onSuccess(OrderCardResponse response);

        /**
         * status is "0" on both error paths of request.
         */
        void onError(String status,String message,Throwable throwable);
    }



}
