package com.alipay.mobile.common.logging;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/**
 * Stands in for the logging SDK's log upload manager (the upload to the log server is a host not
 * in this build): only the folders that log files wait in, under the app's files folder.
 */
public class MdapLogUploadManager {
    private static final MdapLogUploadManager INSTANCE = new MdapLogUploadManager();

    public static MdapLogUploadManager getInstance() {
        return INSTANCE;
    }

    private File dir(String name) {
        android.content.Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context == null ? null : new File(new File(context.getFilesDir(), "mdap"), name);
    }

    public File getCacheDir() {
        return dir("cache");
    }

    public File getUploadDir() {
        return dir("upload");
    }

    public File getUploadingDir() {
        return dir("uploading");
    }

    public File getFailedDir() {
        return dir("failed");
    }
}
