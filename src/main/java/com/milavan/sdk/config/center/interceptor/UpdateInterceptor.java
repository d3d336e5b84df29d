/*
 * Shows an app update dialog when the config model carries an update description newer than the
 * installed app. doIntercept reads the page_url value as a JSON object with type, content, apkUrl,
 * version and an optional downgradeInstall flag. It compares the version against the installed
 * versionName through isHigherThanCurrentVersion. If the update applies, it builds an
 * ApkDownloadDialog on the UI thread. The caller's callback runs when that dialog is dismissed, or
 * at once if the JSON cannot be read.
 */
package com.milavan.sdk.config.center.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.biz.uploader.ApkDownloadDialog;

import org.json.JSONObject;

public class UpdateInterceptor {

    /**
     * Returns true only when an update dialog was scheduled, or when one would have been but the
     * activity was finishing. In that finishing case no dialog appears and the callback never
     * runs. In the other false cases (empty value, type 0, version not higher, empty content or
     * apkUrl) the callback is not invoked either.
     */
    public static boolean doIntercept(final Activity activity, ConfigModel configModel,
                                      final ConfigCenter.Callback callback) {
        if (!TextUtils.isEmpty(configModel.getPage_url())) {
            try {
                JSONObject jsonObject = new JSONObject(configModel.getPage_url());

                int type = jsonObject.getInt("type");
                if (type == 0) {
                    return false;
                }

                // Type 1 makes the dialog forced; any other nonzero type, for example 2, shows an
                // optional update.
                final boolean force = type == 1;
                final String content = jsonObject.getString("content");
                final String apkUrl = jsonObject.getString("apkUrl");
                final String versionString = jsonObject.getString("version");
                // 是否支持降级安装
                final boolean downgradeInstall = jsonObject.optBoolean("downgradeInstall");
                //下发版本不高于当前版本，则不升级
                if (!isHigherThanCurrentVersion(activity, versionString)) {
                    return false;
                }
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(apkUrl)) {

                    if(!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ApkDownloadDialog apkDownloadDialog = new ApkDownloadDialog(activity);
                                apkDownloadDialog.setContent(content);
                                apkDownloadDialog.setDownloadUrl(apkUrl);
                                apkDownloadDialog.setForce(force);
                                // 是否支持降级安装
                                apkDownloadDialog.setDowngradeInstall(downgradeInstall);
                                // The callback is tied to dismissal, so the caller continues only
                                // after the user leaves the dialog.
                                apkDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (callback != null) {
                                            callback.onCallback();
                                        }
                                    }
                                });
                                apkDownloadDialog.show();
                            }
                        });
                    }

                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onCallback();
                }
            }
        }
        return false;
    }

    /**
     * 判断服务端下发版本是否比当前版本高
     */
    private static boolean isHigherThanCurrentVersion(Context context, String versionStr) {
        // Both versions stay null if the package lookup or either Version construction throws, and
        // the method then returns false, so such versions never trigger an update.
        Version serverVersion = null;
        Version currentVersion = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String currentVersionStr = packageInfo.versionName;
            currentVersion = new Version(currentVersionStr);
            serverVersion = new Version(versionStr);
        } catch (Exception e) {
            // unparsable versions are treated as not higher
        }

        // Only a strictly greater server version passes; an equal version returns false.
        return (serverVersion != null && currentVersion != null && serverVersion.compareTo(currentVersion) > 0);
    }

    public static String getHandleKeyName() {
        return "config_upgrade";
    }

}
