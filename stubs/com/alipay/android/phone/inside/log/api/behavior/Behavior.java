package com.alipay.android.phone.inside.log.api.behavior;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the inside SDK's behaviour record (its short field names): a uuid, b type,
 * c seed/event, e event, g-i arguments 1-3, plus extra key/values.
 */
public class Behavior {
    public String a;
    public BehaviorType b;
    public String c;
    public String e;
    public String g;
    public String h;
    public String i;
    private final Map<String, String> extParams = new LinkedHashMap<>();

    public void a(String key, String value) {
        extParams.put(key, value);
    }

    @Override
    public String toString() {
        return b + " " + a + " " + c + " " + e + " [" + g + ", " + h + ", " + i + "] " + extParams;
    }
}
