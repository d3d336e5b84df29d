/*
 * Declares an empty view and presenter pair for the order list that adds nothing beyond BaseView
 * and BasePresenter.
 */
package com.milavan.sdk.deliverydatasource;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;

public interface DeliveryOrderListContract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
    }
}
