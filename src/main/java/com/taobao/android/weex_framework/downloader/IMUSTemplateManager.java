/*
 * Declares the contract for obtaining template binaries by URL. It covers flags that force
 * download, skip MD5 checks or force prebuilt use; a table of local replacements from URL to path;
 * prebuilt assets; and cache queries. Single requests go through downloadOrLoadCache, whose result
 * arrives on a DownloadCallback as either a TemplateFile or a failure message. Lists of
 * DownloadTask go through the lazy or sync variants with a timeout and return a
 * TemplateTasksResult. TemplateFile records where its bytes came from.
 */
package com.taobao.android.weex_framework.downloader;

import com.taobao.android.weex_framework.MUSMonitorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IMUSTemplateManager {

    boolean isForceDownload();

    void setForceDownload(boolean force);

    boolean isSkipMd5Check();

    void setSkipCheckMd5(boolean skip);

    boolean isLocalReplace(MUSMonitorInfo info);

    void setLocalReplace(String url, String path);

    void clearLocalReplace();

    void setPreBuildAssets(String preBuildUrl, String path);

    Map<String,String> getLocalReplaceSnapshot();

    void clearAllCache();

    boolean isForcePreBuild();

    void setForceUsePreBuild(boolean force);

    boolean hasCache(String url);

    boolean hasPreBuild(String url);

    TemplateFile loadTemplatePreBuild(String url);

    TemplateFile loadTemplateCache(String url);

    TemplateFile loadTemplateCacheWithPreBuild(String url, String preCreateUrl);

    void downloadOrLoadCache(String url, String mustMd5, String tItemType, MUSMonitorInfo info, DownloadCallback callback);

    void downloadOrLoadCache(String url, String mustMd5, String tItemType, boolean asynchronous, MUSMonitorInfo info, DownloadCallback callback);

    TemplateTasksResult lazyDownloadOrLoadCache(List<DownloadTask> downloadTasks, long timeout, MUSMonitorInfo info);

    TemplateTasksResult syncDownloadOrLoadCache(List<DownloadTask> downloadTasks, long timeout, MUSMonitorInfo info);


    String dumpTemplateRecordInfo();

    /**
     * Template bytes plus their origin, stored in final fields. The constructor is private, so
     * instances come only from the static factories, and each factory fixes the flags. cache sets
     * isCache and preBuild sets isPreBuild. download sets neither. replaced sets neither but
     * stores the replacement, so isReplaced is true when that value is non-null.
     */
    class TemplateFile {
        private final byte[] binary;
        private final String url;
        private final boolean isPreBuild;
        private final String requestType;

        public byte[] getBinary() {
            return binary;
        }

        public String getUrl() {
            return url;
        }

        public boolean isPreBuild() {
            return isPreBuild;
        }

        public boolean isCache() {
            return isCache;
        }

        public String getRequestType() {
            return requestType;
        }

        /**
         * The overloads without a source argument pass "unknow" as the request type.
         */
        public static TemplateFile cache(byte[] binary, String url) {
            return cache(binary, url, "unknow");
        }

        public static TemplateFile cache(byte[] binary, String url, String from) {
            return new TemplateFile(binary, url, false, true, null, from);
        }

        public static TemplateFile download(byte[] binary, String url) {
            return download(binary, url, "unknow");
        }

        public static TemplateFile download(byte[] binary, String url, String from) {
            return new TemplateFile(binary, url, false, false, null, from);
        }

        /**
         * The request type is always "weex_cache" here. A null localReplace makes isReplaced
         * return false.
         */
        public static TemplateFile replaced(byte[] binary, String url, String localReplace) {
            return new TemplateFile(binary, url, false, false, localReplace, "weex_cache");
        }

        public static TemplateFile preBuild(byte[] binary, String url) {
            return preBuild(binary, url, "unknow");
        }
        public static TemplateFile preBuild(byte[] binary, String url, String from) {
            return new TemplateFile(binary, url, true, false, null, from);
        }

        private final boolean isCache;
        private final String replaceUrl;
        private TemplateFile(byte[] binary, String url, boolean isPreBuild,
                             boolean isCache, String localReplace,
                             String requestType) {
            this.binary = binary;
            this.url = url;
            this.isPreBuild = isPreBuild;
            this.isCache = isCache;
            this.replaceUrl = localReplace;
            this.requestType = requestType;
        }

        public boolean isReplaced() {
            return replaceUrl != null;
        }

        public String getReplaceUrl() {
            return replaceUrl;
        }
    }

    class DownloadTask {
        public String url;
        public String tItemType;
        public String md5;
        public DownloadTask(String url, String tItemType, String md5) {
            this.url = url;
            this.tItemType = tItemType;
            this.md5 = md5;
        }

        /**
         * Leaves tItemType and md5 null.
         */
        public DownloadTask(String url) {
            this.url = url;
        }
    }

    /**
     * Returned by the batch methods. result is final and created empty, so implementations fill it
     * rather than replacing it.
     */
    class TemplateTasksResult {
        public final Map<String,TemplateFile> result = new HashMap<>();
        public long allTime;
        public int downloadCount;
        public int downloadSuccessCount;
    }

    /**
     * Receives the outcome of a single downloadOrLoadCache call: a TemplateFile on success, or a
     * message on failure.
     */
    interface DownloadCallback {
        void onSuccess(TemplateFile file);

        void onFailed(String message);
    }

}
