/*
 * Implements ISecurityStorage on the SecurityGuard SDK's dynamic data store, which is fetched from
 * SecurityGuardManager for the given context on every call.
 */
package com.milavan.login.support;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

public class DefaultSecurityStorageImpl implements ISecurityStorage {
    @Override
    public boolean persistString(Context context, String key, String value) {
        boolean retVal = false;
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager != null) {
            IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
            dynamicDataStoreComponent.putString(key, value);
            // True means the put call returned without throwing; the result is false only when no
            // SecurityGuardManager is available.
            retVal = true;
        }
        return retVal;
    }

    @Override
    public String getString(Context context, String key) {
        String retVal = null;
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager != null) {
            IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
            // Stays null when no manager is available.
            retVal =dynamicDataStoreComponent.getString(key);
        }
        return retVal;
    }
}
