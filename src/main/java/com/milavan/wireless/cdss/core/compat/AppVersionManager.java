/*
 * Stores the application version through TopicManager when it differs from the saved one. Both
 * methods are synchronized on the class, so compare-and-save steps do not interleave.
 */
package com.milavan.wireless.cdss.core.compat;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.sys.AppHelper;

public class AppVersionManager {
    /**
     * 保存新的应用版本（与已保存的版本不同时）
     */
    public static synchronized void updateAppVersion(final String newVersion) {
        CDSSLogger.i("INIT", "updateGrade new version {}", newVersion);
        if (TextUtils.isEmpty(newVersion)) {
            return;
        }
        String oldVersion = TopicManager.getInstance().getAppVersion();
        CDSSLogger.i("INIT", "updateGrade old version {}", oldVersion);
        // Both branches save, so the net rule is: save when nothing is stored or the stored value
        // differs, and do nothing when they are equal.
        if (TextUtils.isEmpty(oldVersion)) {
            TopicManager.getInstance().saveAppVersion(newVersion);
        } else if (!oldVersion.equals(newVersion)) {
            TopicManager.getInstance().saveAppVersion(newVersion);
        }
    }

    public static synchronized void initAppVersion() {
        // The installed version is read only when CDSSContext.appVersion is empty; this does not
        // set that field.
        if (TextUtils.isEmpty(CDSSContext.appVersion)) {
            updateAppVersion(AppHelper.getAppVersion(CDSSContext.appContext));
        }
    }
}
