/*
 * Process-wide static facade that forwards calls to one installed ISecurityStorage, such as
 * DefaultSecurityStorageImpl.
 */
package com.milavan.login.support;

import android.content.Context;

public class SecurityStorage {

    /**
     * Until setSecurityStorage installs an implementation, persistString returns false and
     * getString returns null; installing again replaces the previous one for all callers.
     */
    private static ISecurityStorage mSecurityStorage = null;
    public static ISecurityStorage getSecurityStorage() {
        return mSecurityStorage;
    }

    public static void setSecurityStorage(ISecurityStorage mSecurityStorage) {
        SecurityStorage.mSecurityStorage = mSecurityStorage;
    }

    public static boolean persistString(Context context, String key, String value) {
        boolean retVal = false;
        if (mSecurityStorage != null) {
            retVal = mSecurityStorage.persistString(context, key, value);
        }
        return retVal;
    }

    public static String getString(Context context, String key) {
        String retVal = null;
        if (mSecurityStorage != null) {
            retVal = mSecurityStorage.getString(context, key);
        }
        return retVal;
    }
}
