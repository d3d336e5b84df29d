/*
 * Pairs the order detail view and presenter: the presenter loads an order by mail number and
 * starts calls or messages, and the view receives the load result.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.module.DeliveryOrder;

public interface DeliveryOrderDetailContract {

    interface View extends BaseView<Presenter> {

        /**
         * Each load ends in exactly one of these two callbacks, as the presenter is written.
         */
        void onOrderLoaded(DeliveryOrder order);

        void onOrderLoadedFailed();

    }

    interface Presenter extends BasePresenter {

        void loadOrderByMailNo(@NonNull String mailNo);

        void callPhone(Context applicationContext, String number);

        boolean sendMessage(Activity activity, DeliveryOrder order);
    }
}
