/*
 * App key for the debug environment, whose environment value is 2.
 */
package com.milavan.wireless.cdss.entity.appkey;

public class DebugAppKey extends AppKey {

    public DebugAppKey(String appKey) {
        super(appKey);
    }

    @Override
    public int getEnvValue() {
        return 2;
    }
}
