/*
 * Wraps one SharedPreferences file, "home_sp_config", behind a process-wide singleton that reads
 * and writes string and boolean values. It also builds per-account keys by appending the current
 * session user id.
 */
package com.milavan.cs.home.dx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.common.service.account.User;

public class HomeSPUtil {

    private static final String HOME_SP_FILE_NAME = "home_sp_config";

    private static HomeSPUtil mHomeSPUtil;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private HomeSPUtil(Context pContext) {
        mPreferences = pContext.getSharedPreferences(HOME_SP_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }


    /**
     * The first caller's context creates the instance, and later contexts are ignored. There is no
     * synchronization around this lazy creation.
     */
    public static HomeSPUtil getInstance(Context context) {
        if (mHomeSPUtil == null) {
            mHomeSPUtil = new HomeSPUtil(context);
        }

        return mHomeSPUtil;
    }

    public void put(String key, String value) {
        mEditor.putString(key, value);
        // commit() writes to disk synchronously on the calling thread. Every write reuses the
        // single editor created in the constructor.
        mEditor.commit();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public String get(String key) {
        // A missing key reads as "", which callers treat as "not stored".
        return mPreferences.getString(key, "");
    }

    public void remove(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * Example: for user id "42", "key_stored_page_code" becomes "key_stored_page_code/42". With no
     * user or an empty id, the key is returned unchanged.
     */
    public String generateKeyWithCp(String key) {
        User pUser = CourierSDK.instance().accountService().userInfo("type_session_default");
        if (pUser == null || TextUtils.isEmpty(pUser.getUserId())) {
            return key;
        }
        return key + "/" + pUser.getUserId();
    }
}
