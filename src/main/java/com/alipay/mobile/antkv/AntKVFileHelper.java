/*
 * Works out the directory that holds key-value files under the app's files folder and creates it
 * if needed. Stores opened for multiple processes always share one common folder. Single-process,
 * multi-user stores get a folder per logged-in user, looked up through the framework's account
 * service.
 */
package com.alipay.mobile.antkv;

import android.content.Context;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AccountService;

import java.io.File;

public final class AntKVFileHelper {
    /**
     * Layout is files/antkv/<folder>/kv, for example files/antkv/common/kv. If no user id is
     * available, concatenation yields the folder name "null". Returns null only when the directory
     * is missing and mkdirs fails.
     */
    public static String getKVDir(Context context, AntKVOptions options) {
        String userIdDirName = "common";
        // if multi proc will store in common folder even if user multi
        if (!options.multiProc && options.multiUser) {
            userIdDirName = getCurrentUserId();
        }
        File dir = new File(context.getFilesDir(), "antkv" + File.separator + userIdDirName + File.separator + "kv");
        if (!dir.exists() && !dir.mkdirs()) {
            AntKVLogger.error("FileHelper", "KV Mkdirs Fail:" + dir.getAbsolutePath());
            return null;
        }
        String path = dir.getAbsolutePath();
        AntKVLogger.info("FileHelper", "getOrCreateKVDir:" + path);
        return path;
    }

    private static String getCurrentUserId() {
        AccountService accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(AccountService.class.getName());
        if (accountService != null) {
            return accountService.getCurrentLoginUserId();
        }
        return null;
    }
}
