/*
 * Holds back the app-prepare pipeline after its UPDATE step, in TINY_INSIDE mode only, when a UC
 * web core library has to be downloaded before the app can start. after() records the controller
 * and runs checkIfDownloadUCCore(). That check returns true only when it has scheduled a prompt,
 * and the interceptor then resumes the controller itself through goToNext(). The decision walks a
 * series of early exits: a static verified flag, the providers present, an existing library file,
 * a configured URL, and finally the SDK level or per-app needUC settings. On consent, dialogs run
 * on the main thread while the file downloads into plugins_lib, and an MD5 check against the
 * configured hash decides success. init() must run before after(), because the check reads
 * mPrepareContext.
 */
package com.alipay.mobile.nebulax.inside.impl;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.basic.AULoadingView;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.DownloadService;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulauc.provider.UcSdkSetupProvider;
import com.alipay.mobile.nebulax.integration.base.config.ConfigUtils;
import com.alipay.mobile.nebulax.integration.mpaas.R;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class TinyUcInterceptor implements StepInterceptor {
    private static final String TAG = "NebulaX.AriverRes:TinyUcInterceptor";
    /**
     * Looked up through RVProxy in init(); getAppInfo() uses it to find the installed version of
     * the app being prepared.
     */
    private RVResourceManager mResourceManager;
    private RVAppInfoManager mAppInfoManager;
    private PrepareContext mPrepareContext;
    /**
     * Set only in after() for a matching UPDATE step; goToNext() does nothing while it is still
     * null.
     */
    private PrepareController mStepController;

    /**
     * Filled by onGetAppInfo(), but on API 21 and above checkIfDownloadUCCore() overwrites it with
     * the result of getAppInfo() before reading it.
     */
    private AppModel mAppModel;

    //下载的uc包通过hash校验后置位
    public static boolean sHasCheckUCCoreUpdate = false;

    /**
     * Stores the prepare context and resolves both managers; every later method that reads
     * mPrepareContext depends on this having run first.
     */
    @Override
    public void init(PrepareContext context, PrepareCallback prepareCallback) {
        mPrepareContext = context;
        mAppInfoManager = RVProxy.get(RVAppInfoManager.class);
        mResourceManager = RVProxy.get(RVResourceManager.class);
    }

    /**
     * Never intercepts before a step, so every step starts normally.
     */
    @Override
    public boolean before(PrepareStep stepEnum, PrepareController controller) {
        return false;
    }

    /**
     * Only the UPDATE step in TINY_INSIDE mode is inspected, and the check's result is returned as
     * this interceptor's answer; every other step gets false.
     */
    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        if (step.getType() == StepType.UPDATE && InsideUtils.InsideType.TINY_INSIDE == InsideUtils.INSIDE_TYPE) {
            RVLogger.d(TAG, " after update .... ");
            mStepController = controller;
            return checkIfDownloadUCCore();
        }
        return false;
    }

    /**
     * Errors are never intercepted here.
     */
    @Override
    public boolean onError(PrepareException exception, PrepareController controller) {
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
        mAppModel = appModel;
    }

    /**
     * Returns true only when a download prompt has been posted; every early exit returns false and
     * lets preparation continue at once.
     */
    private boolean checkIfDownloadUCCore() {
        // The flag is static, so once one download has passed hash verification, every later
        // prepare in the same process skips the whole check.
        if (sHasCheckUCCoreUpdate) {
            return false;
        }
        //当前已经依赖了uc包了
        if (H5Utils.getProvider(UcSdkSetupProvider.class.getName()) != null) {
            return false;
        }
        // Without a provider that reports a non-empty SDK version, no target file name can be
        // built, so no download is attempted.
        H5UCProvider provider = (H5UCProvider) H5Utils.getProvider(H5UCProvider.class.getName());
        if (provider == null || TextUtils.isEmpty(provider.getUCSdkVersion())) {
            return false;
        }
        // The file name embeds the SDK version; for example, version 1.2.3 gives
        // libWebViewCore_1.2.3_7z_uc.so.
        String targetJarName = "libWebViewCore_" + provider.getUCSdkVersion() + "_7z_uc.so";
        String nativeLibDir = LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationInfo().nativeLibraryDir;
        File nativeLibUCJar = new File(nativeLibDir, targetJarName);
        // A library already packaged in the app's native library directory makes a download
        // unnecessary.
        if (nativeLibUCJar.exists()) {
            RVLogger.d(TAG, "default uclib file exists nativelib, start app");
            return false;
        }

        // getDir with mode 0 (private) creates plugins_lib if it is missing; the same file later
        // serves as the download target, so a kept download skips this prompt on the next launch.
        File pluginFile = LauncherApplicationAgent.getInstance().getApplicationContext().getDir("plugins_lib", 0);
        File libUCJarFile = new File(pluginFile, targetJarName);
        if (libUCJarFile.exists()) {
            RVLogger.d(TAG, "download uclib file exists in plugins_lib , start app");
            return false;
        }
        //需要下载uc包，但下载地址为空，不下载
        final String downloadUrl = ConfigUtils.getUCCoreDownloadUrl();
        // With no configured URL there is nowhere to download from, so the app starts without the
        // core.
        if (TextUtils.isEmpty(downloadUrl)) {
            RVLogger.d(TAG, "UC core download url is empty, please setup.");
            return false;
        } else {
            RVLogger.d(TAG, "UC core download url is downloadUrl: " + downloadUrl);
        }
        boolean needDownloadUCCore = false;
        // Below API 21 the user is asked regardless of any app settings; only newer devices
        // consult the app's launch parameters.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RVLogger.d(TAG, "4.x should ask download uccore");
            needDownloadUCCore = true;
        } else {
            // Fetches the model again from the app info manager, preferring the installed version.
            mAppModel = getAppInfo();

            // Missing app info means needUC cannot be judged, so no prompt is shown.
            if (mAppModel == null || mAppModel.getAppInfoModel() == null || mAppModel.getExtendInfos() == null) {
                RVLogger.d(TAG, " cannot get appModel or its some info ");
                return false;
            }
            // launchParams sits in the extend infos as a JSON string, which is parsed below.
            String launchParams = JSONUtils.getString(mAppModel.getExtendInfos(), "launchParams", null);
            if (TextUtils.isEmpty(launchParams)) {//check appModel 的lauchParam
                RVLogger.d(TAG, "appModel lauch_param jsonObject is empty " + launchParams);
                return false;
            }

            try {
                // A parse failure or a null result lands in the Throwable catch, leaving
                // needDownloadUCCore false.
                JSONObject launchParamsJsonObj = JSON.parseObject(launchParams);
                String needUCLaunchParamsStr = launchParamsJsonObj.getString("needUC");
                //check start param needUC
                String startNeedUCStr = mPrepareContext.getStartParams().getString("needUC", "");
                // Either source can request the core, and the comparison ignores case, so "YES" in
                // the start params is enough on its own.
                if ("yes".equalsIgnoreCase(needUCLaunchParamsStr) || "yes".equalsIgnoreCase(startNeedUCStr)) {
                    needDownloadUCCore = true;
                    RVLogger.d(TAG, "needUC should ask download uccore");
                }

                if (!needDownloadUCCore) {//兼容h5_need_uc_appids方式配置
                    // Used only when neither flag said yes; a configured JSON array of app ids
                    // that contains this app id also requires the core.
                    JSONArray needUCAppids = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_need_uc_appids");
                    if (null != needUCAppids && needUCAppids.contains(mPrepareContext.getAppId())) {
                        needDownloadUCCore = true;
                    }
                }
            } catch (Throwable e) {//异常了就不升级了
                // Any failure in the needUC checks is logged and treated as no download needed.
                RVLogger.e(TAG, " needUC...e = " + e);
            }
        }

        if (needDownloadUCCore) {
            // A final copy is needed so the anonymous Runnable can capture the file.
            final File libUCJarFileEx = libUCJarFile;
            // The prompt is posted to the main looper after 100 ms because it builds and shows
            // dialogs, while this check may run on another thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    askDownloadUCCore(libUCJarFileEx.getPath(), downloadUrl);
                }
            }, 100);
            // Returning true leaves the controller waiting until a dialog handler calls
            // goToNext().
            return true;
        }
        return false;
    }

    /**
     * Queries the app model at the installed version when one is known, and falls back to a query
     * by app id alone when the version is empty.
     */
    private AppModel getAppInfo() {
        String installedVersion = mResourceManager.getInstalledAppVersion(mPrepareContext.getAppId());
        if (TextUtils.isEmpty(installedVersion)) {
            RVLogger.e(TAG, " installedVersion is null ");
            return mAppInfoManager.getAppModel(AppInfoQuery.make(mPrepareContext.getAppId()));
        } else {
            return mAppInfoManager.getAppModel(AppInfoQuery.make(mPrepareContext.getAppId()).version(installedVersion));
        }
    }

    /**
     * Shows a consent dialog over the current top activity; declining resumes preparation at once,
     * and accepting starts the download.
     */
    private void askDownloadUCCore(final String downloadPath, final String downloadUrl) {
        Activity activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        String content = H5Utils.getContext().getString(R.string.download_uccore_tip);
        final AUNoticeDialog moreDialog = new AUNoticeDialog(activity, "", content, "立即升级", "取消", true);
        moreDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                moreDialog.dismiss();
                goToNext();
            }
        });
        moreDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                moreDialog.dismiss();
                downloadUCCoreBeforeStartApp(downloadPath, downloadUrl);
            }
        });
        moreDialog.show();
    }

    /**
     * Builds a progress dialog whose only button cancels, queues a download to the plugins_lib
     * path, and reports the result in a further dialog that always ends with goToNext().
     */
    private void downloadUCCoreBeforeStartApp(final String downloadPath, final String downloadUrl) {
        final Activity activity = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
        final AULoadingView loadingView = new AULoadingView(activity);
        loadingView.setLoadingText("正在更新小程序框架...");
        // The loading view fills the width and is 400 pixels tall.
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        final AUNoticeDialog timeBarDialog = new AUNoticeDialog(activity, "", "", "", "取消下载", false, loadingView);

        DownloadService downloadService = (DownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DownloadService.class.getName());
        final DownloadRequest request = new DownloadRequest(downloadUrl);
        // The download is written straight to the path that the plugins_lib existence check looks
        // at.
        request.setPath(downloadPath);
        request.setTransportCallback(new TransportCallback() {
            @Override
            public void onPreExecute(Request request) {
            }

            @Override
            public void onCancelled(Request request) {
                RVLogger.w(TAG, "request cancelled " + request.toString());
            }

            @Override
            public void onPostExecute(final Request request, Response response) {
                RVLogger.d(TAG, "uc has downloaded ");
                // The result is handled on the main thread, because dialogs are dismissed and
                // shown there.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        timeBarDialog.dismiss();
                        // The file is hashed only after the download reports completion.
                        String fileMd5 = getFileMd5(downloadPath);
                        boolean isFileValid = false;
                        // Verification needs the UC provider to be present, a non-empty configured
                        // hash, and a case-insensitive match against the lowercase hex digest from
                        // getFileMd5().
                        if (null != H5Utils.getProvider(H5UCProvider.class.getName()) && !TextUtils.isEmpty(ConfigUtils.getUCCoreHash()) && ConfigUtils.getUCCoreHash().equalsIgnoreCase(fileMd5)) {
                            sHasCheckUCCoreUpdate = true;
                            isFileValid = true;
                        } else {
                            try {
                                // An unverified file is removed; otherwise the existence check
                                // would skip the prompt on the next launch and leave that file in
                                // place.
                                FileUtils.delete(downloadPath);
                            } catch (Exception e) {
                                RVLogger.w(TAG, " trying delete error uc so " + downloadPath + " occurs error " + e.getMessage());
                            }
                            sHasCheckUCCoreUpdate = false;
                            RVLogger.w(TAG, " failed verify uc so md5: " + fileMd5 + " downloadPath " + downloadPath + " downloadUrl: " + downloadUrl + " ucHash: " + ConfigUtils.getUCCoreHash());
                        }
                        String s = isFileValid ? "小程序框架升级完成，即将打开应用" : "升级失败";

                        final AUNoticeDialog moreDialog = new AUNoticeDialog(activity, "", s, "确定", "");
                        // A final copy of the result is captured by the click listener below.
                        final boolean isValid = isFileValid;//将中间变量变为常量
                        moreDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick() {
                                moreDialog.dismiss();
                                if (isValid) {
                                    // The normal UC init flag is set only after a verified
                                    // download; a failed one still resumes preparation below.
                                    H5Flag.initUcNormal = true;
                                }
                                goToNext();
                            }
                        });
                        moreDialog.show();
                    }
                });

            }

            @Override
            public void onProgressUpdate(final Request request, final double progress) {
                if (progress % 20 == 0) {
                    RVLogger.d(TAG, "percent " + progress);
                }
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingView != null) {
                            // The progress value is scaled by 100 and rounded, so 0.456 becomes 46
                            // on the loading view.
                            loadingView.setCurrentProgress((int) Math.round(progress * 100));
                        }
                    }
                });

            }

            @Override
            public void onFailed(Request request, int errorCode, String errorMsg) {
                RVLogger.w(TAG, "request failed " + errorMsg);
            }
        });

        // Cancelling stops the current request and offers a choice: continuing restarts the whole
        // method with a new request and dialog, while giving up resumes preparation without the
        // core.
        timeBarDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                timeBarDialog.dismiss();
                if (request != null) {
                    request.cancel();//DownloadRequest类的cancel
                }
                String content = H5Utils.getContext().getString(R.string.download_uccore_cancel_tip);
                final AUNoticeDialog moreDialog = new AUNoticeDialog(activity, "", content, "继续下载", "仍然取消");
                moreDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        moreDialog.dismiss();
                        downloadUCCoreBeforeStartApp(downloadPath, downloadUrl);
                    }
                });
                moreDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick() {
                        moreDialog.dismiss();
                        goToNext();
                    }
                });
                moreDialog.show();
            }
        });
        timeBarDialog.show();

        // The request is queued only after the progress dialog is already showing.
        downloadService.addDownload(request);
    }

    /**
     * Resumes the prepare pipeline that after() held by returning true; it is a no-op if no
     * controller was recorded.
     */
    private void goToNext() {
        if (mStepController != null) {
            mStepController.moveToNext();
        }
    }


    /**
     * Returns null for an empty path, a path that is not a regular file, or any exception;
     * otherwise it returns the MD5 as 32 lowercase hex characters.
     */
    private static String getFileMd5(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        // The file is read in 1024-byte chunks, and only the bytes actually read are fed to the
        // digest.
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            int temp;
            for (int offset = 0; offset < bytes.length; offset++) {
                // Masking makes the byte unsigned, so -1 becomes 255 and prints as ff, while a
                // value of 10 becomes 0a through the padding zero, keeping two characters per
                // byte.
                temp = 0xff & bytes[offset];
                //打印出十六进制的，文件效验码
                if (temp < 16) {
                    //在前面补0
                    sb.append("0");
                }
                sb.append(Integer.toHexString(temp));
            }
            return sb.toString();
        } catch (Exception e) {
            RVLogger.e(TAG, "getFileMd5, ", e);
        }
        return null;
    }
}
