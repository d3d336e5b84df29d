package com.alipay.android.phone.mobilesdk.abtest;

/** Stand-in for the mPaaS A/B test service (experiment server): no experiment is joined here. */
public class ABTestService {
    public String getLogForSpmID(String spm) {
        return null;
    }
}
