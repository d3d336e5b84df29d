/*
 * Presenter for the order detail screen. loadOrderByMailNo runs a workflow that sends the detail
 * request, unwraps the order from the response wrapper, and reports to the view in the ui stage.
 * Calling and messaging are passed to shared utilities. start does nothing, because loading is
 * started by the view.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.sdk.api.DeliveryOrderDetailRequest;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.util.SendMessageUtils;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class DeliveryOrderDetailPresenter implements DeliveryOrderDetailContract.Presenter {

    DeliveryOrderDetailContract.View view;

    public DeliveryOrderDetailPresenter(DeliveryOrderDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void loadOrderByMailNo(@NonNull String mailNo) {
        // The request's action feeds a mapping step that takes data out of the TopDataWrap. The ui
        // step then receives that order.
        Work.make()
                .sub(new DeliveryOrderDetailRequest(mailNo).startAction())
                .next(new Action<TopDataWrap<DeliveryOrder>, DeliveryOrder>() {
                    @Override
                    public DeliveryOrder call(TopDataWrap<DeliveryOrder> item) {
                        return item.data;
                    }
                })
                .ui(new EndAction<DeliveryOrder>() {
                    @Override
                    public void end(DeliveryOrder order) {
                        // A response without data counts as a failure, the same as a thrown error.
                        if (order != null) {
                            view.onOrderLoaded(order);
                        } else {
                            view.onOrderLoadedFailed();
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The view is told first so that it can close its dialog, and then the
                        // default API error handling runs.
                        view.onOrderLoadedFailed();
                        ApiHandler.defaultErrorListener().onError(throwable);
                    }
                })
                .flow();
    }

    @Override
    public void callPhone(Context context, String number) {
        PhoneCallUtils.requestCall(context, number);
    }

    @Override
    public void start() {

    }

    @Override
    public boolean sendMessage(Activity activity, DeliveryOrder order) {
        return SendMessageUtils.sendMessage(activity, order);
    }
}
