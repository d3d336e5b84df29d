package com.alipay.mobile.common.lbs.fence;

import java.util.List;

/** Stand-in for the location SDK's fence request: the business and the fence ids it watches. */
public class FenceChangeRequest {
    private String bizcode;
    private List<String> fenceIds;

    public String getBizcode() {
        return bizcode;
    }

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public List<String> getFenceIds() {
        return fenceIds;
    }

    public void setFenceIds(List<String> fenceIds) {
        this.fenceIds = fenceIds;
    }
}
