/*
 * Stores, for each user and config key, how many times a config entry has been activated and when
 * it was last activated, in one private SharedPreferences file. One shared instance is created on
 * the first getInstance call, and that call opens the file. Every read and write builds its
 * preference key from a prefix, the current user id, an underscore and the caller's key, so each
 * user keeps separate records. Reads return -1 for an empty key or on an exception, and 0 when
 * nothing is stored yet. Writes go through apply().
 */
package com.milavan.sdk.config.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;

public class SharePreferenceHelper {

    private static final String SP_NAME = "cn_config_center";
    private static final String PREFIX_ACTIVED_TIMES = "actived_times_";
    private static final String PREFIX_LAST_ACTIVED_TIME = "last_actived_time_";

    private SharedPreferences sharedPreferences;

    /**
     * Shared instance; its preferences come from the context passed to the first getInstance call,
     * and later contexts are ignored.
     */
    private static SharePreferenceHelper mInstance;

    public static SharePreferenceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharePreferenceHelper();
            mInstance.init(context);
        }
        return mInstance;
    }

    private void init(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * 获取指定key的配置已经被激活次数
     */
    public int getActivedTimes(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        try {
            // Example: user "u1" and key "splash" read "actived_times_u1_splash". A key never
            // incremented gives 0, so -1 here only means an empty key or a failure.
            return sharedPreferences.getInt(PREFIX_ACTIVED_TIMES + getUserId() + "_" + key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 增加指定key的激活次数
     */
    public void increaseActivedTimes(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // Read-modify-write under the current user's key, so the first call stores 1 and each
            // later call adds one to the stored count.
            int times = getActivedTimes(key);
            sharedPreferences.edit().putInt(PREFIX_ACTIVED_TIMES + getUserId() + "_" + key, times + 1).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取某个key的最近一次激活时间戳
     */
    public long getLastActivedTime(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        try {
            // Returns 0 when no time was ever recorded, so callers cannot tell "never activated"
            // from a zero timestamp.
            return sharedPreferences.getLong(PREFIX_LAST_ACTIVED_TIME + getUserId() + "_" + key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 更新指定key的上一次激活时间
     */
    public void setLastActivedTime(String key, long activedTime) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            sharedPreferences.edit().putLong(PREFIX_LAST_ACTIVED_TIME + getUserId() + "_" + key, activedTime).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定key的缓存数据
     */
    public void removeExpiredData(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // Both entries are removed in one editor, so the counter and the timestamp are cleared
            // together, and only for the current user.
            sharedPreferences.edit()
                    .remove(PREFIX_LAST_ACTIVED_TIME + getUserId() + "_" + key)
                    .remove(PREFIX_ACTIVED_TIMES + getUserId() + "_" + key)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "default" when the account service lookup gives null or throws, so all such calls
     * share one set of records.
     */
    private String getUserId() {
        try {
            IAccountService service = ServiceContainer.getInstance().getService(IAccountService.class);
            if (service != null) {
                return service.userInfo().getUserId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "default";
    }
}
