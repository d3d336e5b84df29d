package com.milavan.wireless.sdk.upload.aus;

/**
 * Selects AusUploader.init's environment: online 0, prepare 1, daily 2.
 */
public enum EnvMode {
    online,
    prepare,
    daily
}
