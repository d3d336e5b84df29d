package com.alipay.stability;

import com.alipay.stability.abnormal.api.ADCApi;

/** Stand-in for the stability SDK's entry: its one abnormal-event centre. */
public class Stability {
    private static final ADCApi ABNORMAL_DC_API = new ADCApi();

    public static ADCApi getAbnormalDCApi() {
        return ABNORMAL_DC_API;
    }
}
