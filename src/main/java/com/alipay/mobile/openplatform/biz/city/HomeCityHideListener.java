package com.alipay.mobile.openplatform.biz.city;

/** Told when the home city picker is hidden or shown again. */
public interface HomeCityHideListener {
    void onHide(boolean hidden);
}
