/*
 * Picks an app key from a BlackBoxes2RD store built from the context, choosing the store index by
 * SDK environment. The same store is returned by getBlackBoxes, so callers share one instance.
 */
package com.milavan.base.service;

import android.content.Context;

import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.common.security.AppKeySupplier;
import com.milavan.sdk.compat.BlackBoxes2RD;

class CSAppKeySupplier implements AppKeySupplier {

    private final SDKEnv         sdkEnv;
    private       IBlackBoxes blackBoxes;

    CSAppKeySupplier(Context context, SDKEnv sdkEnv) {
        this.sdkEnv = sdkEnv;
        this.blackBoxes = new BlackBoxes2RD(context);
  }

    @Override
    public String get() {
        // ONLINE, PRE_ONLINE and any other value use index 0; only DAILY uses index 3.
        switch (sdkEnv) {
            case ONLINE:
                return getAppKeyByIndex(0);
            case PRE_ONLINE:
                return getAppKeyByIndex(0);
            case DAILY:
                return getAppKeyByIndex(3);
            default:
                return getAppKeyByIndex(0);
        }
    }

    private String getAppKeyByIndex(int index) {
        return blackBoxes.getAppKeyByIndex(index);
    }

    @Override
    public IBlackBoxes getBlackBoxes() {
        return blackBoxes;
    }
}
