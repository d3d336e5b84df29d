package com.alipay.stability.abnormal.api.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a listener's wish: which abnormal type, for which product version, with extras. */
public class AbnormalReq {
    public Class<? extends Abnormal> type;
    public String productVersion;
    public final Map<String, Object> extras = new HashMap<String, Object>();

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}
