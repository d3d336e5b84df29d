package com.milavan.sdk.common.base.tip;

import android.app.Activity;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;

/**
 * A screen that shows the courier's reward tip fetched from the gateway.
 */
public interface TipContract {

    interface Presenter extends BasePresenter {
        void getPickOrderTips();
    }

    interface View extends BaseView<Presenter> {
        void setTipVisibility(int visibility);

        void setTip(String tip);

        void setTipOnClickListener(android.view.View.OnClickListener listener);

        Activity getActivity();
    }
}
