/*
 * Pairs a view that receives a tip string with a presenter adding nothing to BasePresenter.
 */
package com.milavan.sdk.taking.guide;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;

public interface GuideDoneContract {
    interface View extends BaseView<Presenter>{
        void onTipReceived(String tip);
    }

    interface Presenter extends BasePresenter{

    }
}
