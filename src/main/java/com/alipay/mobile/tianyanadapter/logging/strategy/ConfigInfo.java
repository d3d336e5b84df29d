package com.alipay.mobile.tianyanadapter.logging.strategy;

import java.util.List;

/**
 * One hour's boot-upload rule from the config: the percentage of devices it applies to, the
 * action ("upload" or "log") and the log business types it covers.
 */
public class ConfigInfo {
    private int rate;
    private String action;
    private List<String> biztypes;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<String> getBiztypes() {
        return biztypes;
    }

    public void setBiztypes(List<String> biztypes) {
        this.biztypes = biztypes;
    }
}
