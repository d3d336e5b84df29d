/*
 * Holds one eagerly created instance with an optional IHygeaConfig. isUploadLog asks that config
 * when one is set, and otherwise falls back to HygeaLogConfig.sUploadHygeaLog. Setting null
 * restores the fallback.
 */
package com.milavan.wireless.divine.support.config;

import com.milavan.wireless.divine.support.log.HygeaLogConfig;

public class HygeaConfigManager {

    private static HygeaConfigManager sInstance = new HygeaConfigManager();

    private IHygeaConfig mConfig;

    public static HygeaConfigManager getInstance() {
        return sInstance;
    }

    public void setConfig(IHygeaConfig config) {
        mConfig = config;
    }

    public boolean isUploadLog() {
        if (mConfig != null) {
            return mConfig.isUploadLog();
        } else {
            return HygeaLogConfig.sUploadHygeaLog;
        }
    }
}
