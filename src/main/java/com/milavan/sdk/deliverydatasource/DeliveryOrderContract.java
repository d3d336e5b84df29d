/*
 * Pairs a view and a presenter for changing an order's receiver phone: the view gets its presenter
 * through BaseView, calls updatePhone, and receives either the updated order or an error message.
 */
package com.milavan.sdk.deliverydatasource;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.module.DeliveryOrder;

public interface DeliveryOrderContract {
    interface View extends BaseView<Presenter> {

        void onUpdatePhoneSuccess(DeliveryOrder order);

        void onUpdatePhoneFailed(String msg);
    }

    interface Presenter extends BasePresenter {

        void updatePhone(DeliveryOrder order);
    }
}
