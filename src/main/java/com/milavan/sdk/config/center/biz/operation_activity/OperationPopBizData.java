/*
 * Extends BizData with a map of poplayer strings, so pop-layer entries get BizData's page
 * matching, strategy and mtop check plus these values.
 */
package com.milavan.sdk.config.center.biz.operation_activity;

import com.milavan.sdk.config.center.bean.BizData;

import java.util.Map;

public class OperationPopBizData extends BizData {

    private Map<String, String> poplayer;

    public Map<String, String> getPoplayer() {
        return poplayer;
    }

    public void setPoplayer(Map<String, String> poplayer) {
        this.poplayer = poplayer;
    }
}
