/*
 * Presenter whose start() only marks the guide as shown, using commit() so the flag is saved
 * before start returns.
 */
package com.milavan.sdk.taking.guide;

import com.milavan.sdk.CourierSDK;

public class ScrollDownGuidePresenter implements GuideDoneContract.Presenter {
    public ScrollDownGuidePresenter() {
    }

    @Override
    public void start() {
        CourierSDK.instance().preferences()
                .edit().putBoolean("has_shown_guide", true).commit();
    }
}
