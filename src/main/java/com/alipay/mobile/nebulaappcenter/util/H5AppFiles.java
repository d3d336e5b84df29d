/*
 * Helpers for an app's local files: getFilesPath appends the app id directly to the context's
 * files-directory path and returns null if that lookup throws. isAppInstalled checks either an
 * explicit path or the installed state of the stored AppInfo, and readStream reads a stream into a
 * single string.
 */
package com.alipay.mobile.nebulaappcenter.util;

import android.text.TextUtils;

import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.app.H5App;
import com.alipay.mobile.nebulaappcenter.store.AppInfoStore;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class H5AppFiles {

    private static String logTag = "H5AppGlobal";

    public static String getFilesPath(String appId) {
        try {
            return H5Utils.getContext().getFilesDir()
                    .getAbsolutePath() + appId;
        } catch (Throwable e) {
            H5Log.e(logTag, e);
        }
        return null;
    }

    /**
     * When ext is non-empty it is treated as a file path, and only whether that path exists
     * decides the answer; appId and version are then not used.
     */
    public static boolean isAppInstalled(String appId, String version, String ext) {
        if (!TextUtils.isEmpty(ext)) {
            return H5FileUtil.exists(ext);
        }
        // Otherwise the AppInfo stored for this id and version is wrapped in a new H5App, which
        // decides installation itself.
        H5App app = new H5App();
        AppInfo appInfo = AppInfoStore.getInstance().getAppInfo(appId, version);
        app.setAppInfo(appInfo);
        return app.isInstalled();
    }

    public static String readStream(InputStream is) {
        try {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufr = new BufferedReader(isr);
            String line = null;
            StringBuilder builder = new StringBuilder(1000);
            // readLine strips line terminators, so the lines are joined with no separator; for
            // example "a\nb" yields "ab".
            while ((line = bufr.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            H5Log.e(logTag, e);
        }
        // Any read error is logged and returns an empty string, so callers cannot tell a failure
        // from an empty stream.
        return "";

    }
}
