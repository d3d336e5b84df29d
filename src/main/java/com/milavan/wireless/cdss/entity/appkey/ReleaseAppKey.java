/*
 * App key for the release environment, whose environment value is 0.
 */
package com.milavan.wireless.cdss.entity.appkey;

public class ReleaseAppKey extends AppKey {
    public ReleaseAppKey(String appKey) {
        super(appKey);
    }

    @Override
    public int getEnvValue() {
        return 0;
    }
}
