package com.alipay.mobile.nebula.appcenter.download;

/** Stand-in for the H5 container's download request: a URL and an optional file name. */
public class H5DownloadRequest {
    /** The folder downloads go to by default: the app's external "nebulaDownload/downloads", else its files dir. */
    public static String getDefaultDownloadDir(android.content.Context context) {
        return new com.alipay.mobile.nebula.appcenter.util.H5ZExternalFile(context, "nebulaDownload", "downloads").getAbsolutePath();
    }

    /** The app-private folder that app packages (.amr) are downloaded to. */
    public static String getAlipayAmrDownloadPath(android.content.Context context) {
        return new java.io.File(context.getFilesDir(), "nebulaDownload" + java.io.File.separator + "downloads").getAbsolutePath();
    }

    /** Whether the folder exists (made if needed) and can be written. */
    public static boolean testDirCanUse(String path) {
        if (path == null) {
            return false;
        }
        java.io.File dir = new java.io.File(path);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /** Marks the private package folder as usable; downloads here always go there, so nothing more is kept. */
    public static void markenableAlipayAmrPath() {
    }
    private String downloadUrl;
    private String fileName;
    private String appId;
    private String version;
    private String title;
    private String description;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
