package com.alipay.android.phone.fulllinktracker.api.component;

import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;

import java.util.List;
import java.util.Map;

public interface IFLConfigProvider {
    /**
     * fetch the FLConfig when the FL is starting
     * this result would be the very first FLConfig
     */
    FLConfig fetchLocalFLConfigBySync();

    /**
     * whether to fetch FLConfig from network by default
     */
    boolean shouldFetchFLConfigByDefault();

    /**
     * fetch the network FLConfig when the FL is starting or handling trace
     */
    FLConfig fetchFLConfigByDefault();

    /**
     * whether to fetch FLConfig from network by type
     */
    boolean shouldFetchFLConfig(int type);

    /**
     * fetch network FLConfig by type
     */
    FLConfig fetchFLConfig(int type);

    /**
     * whether each node report by default
     */
    boolean isEachNodeReportEnabled();

    /**
     * key is abtest name, return abtest id
     */
    Map<String, String> getAbTestIds(List<String> abTestNames);

    /**
     * the timeout for FL Handle, unit is ms
     */
    long getHandleTimeout();
}
