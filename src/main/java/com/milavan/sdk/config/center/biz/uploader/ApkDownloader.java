/*
 * Downloads an APK from a URL into the app's external files directory and then hands it to the
 * system installer, reporting start, progress, pause and finish to an optional weakly held
 * listener. A single shared instance holds at most one running SimpleDownloader; the field is set
 * when update starts a task and cleared in the task's cancel and completion callbacks, so
 * isLoading and cancel reflect that task. The Activity overload first consults an optional
 * IChecker, then delegates to the full overload with default folder and file names. When the task
 * returns a path, installApk launches the install, or opens the URL in a viewer instead when
 * downgrade install is requested or the install attempt throws.
 */
package com.milavan.sdk.config.center.biz.uploader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class ApkDownloader {

    /**
     * Called from the task's AsyncTask callbacks on the main thread; progress is a percentage, and
     * pause is reported both on cancellation and when the download ends without a path.
     */
    public interface ApkDownloadListener {
        public void onDownloadStart();

        public void onDownloadPause();

        public void onDownloadProgress(int progress);

        public void onDownloadFinish();
    }

    /**
     * Consulted only by the Activity overload of update; returning false there stops the update
     * before any file is touched.
     */
    public interface IChecker {
        boolean hasPermission(Activity activity);
    }

    public static final String WIFI_AUTO_DOWNLOAD_SP = "auto_download_ungrading_file_under_wifi";
    public static final boolean WIFI_AUTO_DOWNLOAD_DEFAULT_VALUE = true;
    private static final String DEFAULT_ROOT_DIR = "BgxFile"; // 根目录
    private static final String DEFAULT_APK_NAME = "bgx_app.apk";
    /**
     * Non-null from the moment update starts a task until that task is cancelled or completes;
     * this is what isLoading reports and what makes a second update return false.
     */
    private SimpleDownloader downloader = null;

    /**
     * Created lazily by getInstance and shared by every caller, so the running download and the
     * checker are global to the process.
     */
    private static ApkDownloader instance;
    // APP更新检查器，可选
    private IChecker checker = null;

    private ApkDownloader() {

    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    public boolean isLoading() {
        return downloader != null;
    }

    /**
     * Passing true lets AsyncTask interrupt the worker thread; onCancelled then reports
     * onDownloadPause and clears the field so a new update can start.
     */
    public void cancel() {
        if (isLoading()) {
            downloader.cancel(true);
        }
    }

    /**
     * Returns false without downloading when a checker is set and denies permission; with no
     * checker the call goes straight on to the BgxFile folder and the bgx_app.apk file name.
     */
    public boolean update(final Activity activity, String url, boolean downgradeInstall, final WeakReference<ApkDownloadListener> callback) {
        if (null != checker) { // 如果设置此检查器，则以它为标准
            if (!checker.hasPermission(activity))
                return false; // 如果没有权限，则直接返回
        }
        return update(activity, url, DEFAULT_ROOT_DIR, DEFAULT_APK_NAME, downgradeInstall, callback);
    }

    /**
     * Returns true only when a new task was started; an empty address or a download already in
     * progress gives false. The target is externalFilesDir/rootDir/fileName, for the defaults
     * .../BgxFile/bgx_app.apk.
     */
    public boolean update(final Context context, final String address, String rootDir,
                          String fileName, final boolean downgradeInstall,
                          final WeakReference<ApkDownloadListener> callback) {
        if (!TextUtils.isEmpty(address) && !isLoading()) {
            final String path = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + rootDir + File.separator + fileName;

            File file = new File(path);
            // Removing the earlier file means the downloader's resume check normally finds no data
            // and requests the file from byte zero.
            if (file.exists()) { // 如果文件已经存在，则删除。
                file.delete();
            } else {
                if (!file.getParentFile().exists()) { // 不存在则创建。
                    file.getParentFile().mkdirs();
                }
            }

            // isLoading was false above, so this is null and a fresh task is built for this call.
            if (downloader == null) {
                downloader = new SimpleDownloader() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (callback != null) {
                            ApkDownloadListener listener = callback.get();
                            if (listener != null) {
                                listener.onDownloadStart();
                            }
                        }
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                        // Clearing the field lets isLoading turn false so a later update can
                        // start.
                        downloader = null;

                        if (callback != null) {
                            ApkDownloadListener listener = callback.get();
                            if (listener != null) {
                                listener.onDownloadPause();
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(String apkPath) {
                        super.onPostExecute(apkPath);
                        // A null path from doInBackground means the download failed or was
                        // cancelled inside the task, and is reported as a pause rather than a
                        // finish.
                        if (!TextUtils.isEmpty(apkPath)) {
                            installApk(context, apkPath, address, downgradeInstall);

                            if (callback != null) {
                                ApkDownloadListener listener = callback.get();
                                if (listener != null) {
                                    listener.onDownloadFinish();
                                }
                            }

                        } else {
                            if (callback != null) {
                                ApkDownloadListener listener = callback.get();
                                if (listener != null) {
                                    listener.onDownloadPause();
                                }
                            }
                        }
                        // Cleared only after the listener calls, so an update made from inside
                        // onDownloadFinish still sees a download in progress and returns false.
                        ApkDownloader.this.downloader = null;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... progress) {
                        if (callback != null) {
                            ApkDownloadListener listener = callback.get();
                            if (listener != null) {
                                // progress[0] is the percentage SimpleDownloader publishes, bytes
                                // written times 100 divided by the total length.
                                listener.onDownloadProgress(progress[0]);
                            }
                        }
                    }

                    @Override
                    protected void onObtainTotalLength(long total) {
                        super.onObtainTotalLength(total);

                    }
                };
                // doInBackground reads the arguments by position: the URL first, the local path
                // second.
                downloader.execute(address, path);
                return true;
            }
        }
        return false;
    }


    /**
     * 启动安装
     *
     * @param context 上下文
     * @param path    apk 路径
     */

    private void installApk(Context context, String path, String url, boolean downgradeInstall) {
        // An exception thrown in the file-install branch falls through to opening the URL with
        // ACTION_VIEW, so the package can still be fetched by another app.
        try {
            // In this mode the downloaded file is not used; the URL itself goes to whichever app
            // handles ACTION_VIEW.
            if (downgradeInstall) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                File apkFile = new File(path);
                // If the file is missing, nothing is launched and the URL fallback does not run.
                if (apkFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // context may be a non-Activity Context, and starting an activity from one
                    // needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From Android 7.0 file URIs can't be shared with other apps, so a
                    // FileProvider content URI is used with read permission granted. The authority
                    // must match a provider declared in the manifest, or getUriForFile throws and
                    // the URL fallback runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {           //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".config.center.fileprovider", apkFile);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    }
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

    public IChecker getChecker() {
        return checker;
    }

    public void setChecker(IChecker checker) {
        this.checker = checker;
    }

}
