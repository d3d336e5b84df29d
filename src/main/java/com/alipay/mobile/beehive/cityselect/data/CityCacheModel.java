package com.alipay.mobile.beehive.cityselect.data;

/** A cached city/region data set; expired when it was loaded past its lifetime. */
public class CityCacheModel {
    private boolean expired;

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
