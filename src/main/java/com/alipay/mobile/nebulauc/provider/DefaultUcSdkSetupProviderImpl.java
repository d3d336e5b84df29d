/*
 * Brings up the UC web core for the H5 container and configures it. init records crash and timing
 * info first. It then either unpacks the core library into app_h5container/uc/<UC_VERSION>/so
 * itself (init7zSo), or, in prehead mode, only wipes stale cores and lets the SDK's business setup
 * task decompress through DecompressCallable. After that, initCore builds and starts a SetupTask
 * and applies global UCSettings. Static flags make unpacking and core setup run once per process
 * and are cleared on failure so a later init retries, while file locks in the cache dir stop
 * processes from unpacking at the same time. The core source is picked in one order throughout: a
 * debug sdcard file, then a local update path and version from shared preferences, then the
 * library in the app's native lib dir.
 */
package com.alipay.mobile.nebulauc.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.system.Os;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.performance.PerfTestUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5GetOptionProvidedKeyProvider;
import com.alipay.mobile.nebula.util.H5DeviceHelper;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebula.util.TestDataUtils;
import com.alipay.mobile.nebulauc.impl.UCWebView;
import com.alipay.mobile.nebulauc.impl.UcDebugLogger;
import com.alipay.mobile.nebulauc.impl.UcServiceImpl;
import com.alipay.mobile.nebulauc.impl.UcServiceSetup;
import com.alipay.mobile.nebulauc.impl.setup.UcArSetup;
import com.alipay.mobile.nebulauc.impl.setup.UcNetworkSetup;
import com.alipay.mobile.nebulauc.impl.setup.UcOtherBizSetup;
import com.alipay.mobile.nebulauc.impl.setup.UcServiceWorkerSetup;
import com.alipay.mobile.nebulauc.impl.setup.UcSetupExceptionHelper;
import com.alipay.mobile.nebulauc.impl.setup.UcSetupTracing;
import com.alipay.mobile.nebulauc.impl.setup.UcVideoSetup;
import com.alipay.mobile.nebulauc.util.CommonUtil;
import com.alipay.mobile.nebulauc.util.H5ConfigUtil;
import com.alipay.mobile.nebula.process.ProcessLock;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;
import com.uc.webview.export.WebView;
import com.uc.webview.export.business.BusinessWrapper;
import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.extension.UCSettings;
import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.utility.SetupTask;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The static fields are shared by every instance in the process, but the two non-static guards
 * belong to one instance, so a second instance re-reads the local update preferences and repeats
 * the old-core check.
 */
public class DefaultUcSdkSetupProviderImpl implements UcSdkSetupProvider {
    private static final String TAG = "H5UcService";
    /**
     * Set before unpacking starts so repeated init calls skip it. It is reset to false when
     * unpacking throws (here or in DecompressCallable) and when WebView creation fails.
     */
    private static boolean s7zInited = false;
    /**
     * Set at the start of initCore, before the setup task runs. It is cleared by the task's
     * "exception" event and by onWebViewCreateException, so the next init call runs the setup
     * again.
     */
    private static boolean sUcInited = false;
    /**
     * Milestone keys for H5Flag.eventTrackerStubMap, each stored with an elapsedRealtime
     * timestamp.
     */
    private static String EVENT_7ZFINISH = "NBUc7zFinish";
    private static String EVENT_INITCOREFINISH = "NBInitUcCoreFinish";
    private static String EVENT_SETUPTASKUC = "NBSetupTaskUC";
    /**
     * Key under which the core version string goes both into the native crash header and into
     * H5DevConfig.
     */
    private static final String UC_CORE_VERSION_FOR_WOODPECKER = "ucCoreVersion";

    /**
     * H5DevConfig key that remembers the last seen value of the h5_ucUnzipUseSymLink switch. In
     * no-zip mode a change forces a fresh extraction even when the extracted files are complete.
     */
    private static final String LAST_NO_7Z_SWITCH_VALUE = "lastNo7zSwitchValue";

    /**
     * Guards updateUCVersionAndSdcardPath so that the preferences are read and UC_VERSION is
     * rewritten at most once per instance.
     */
    private boolean sUpdatedUCVersionAndSdcardPath = false;

    /**
     * Guards checkIfDeleteOldCore. It is reset to false if that check throws, so a later init
     * tries again.
     */
    private boolean sCheckedIfDeleteOldCore = false;

    /**
     * Cached result of getCoreZipFilePath. Once it is non-empty, it is returned without looking at
     * the sources again.
     */
    private static String s7zPath = "";
    /**
     * Action names accepted as top-level keys in the common-config JSON handled by
     * setEachCommonConfigByKey.
     */
    private static String INIT_CONFIG_UPDATE_BUSSINESS_INFO = "updateBussinessInfo";
    private static String INIT_CONFIG_NOTIFY_CORE_EVENT = "notifyCoreEvent";
    private static String INIT_CONFIG_SET_GLOBAL_BOOL_VALUE = "setGlobalBoolValue";

    /**
     * Makes cleanOldFilesIfNeed submit its background cleanup at most once per process.
     */
    private static boolean sOldDirCleared = false;

    /**
     * Path and version of a locally updated core, from the "h5_ucsdkLocalUpdatePath" preferences.
     * They are used only when both are non-empty, and then the version replaces
     * UcSdkConstants.UC_VERSION.
     */
    private static String sUnzipLocalUpdatePath = "";
    private static String sUnzipLocalUpdateVersion = "";

    /**
     * The order matters. Files must be unpacked or checked before initCore, because initCore
     * passes the unpacked directory as dexFilePath. It always returns true: failures surface as
     * exceptions from unpacking or through setupCallback.onFailed from the setup task.
     */
    @Override
    public boolean init(boolean enableHA, Bundle startParams, UcSdkSetupCallback setupCallback) {
        H5Log.d(TAG, "s7zInited "+s7zInited+" sUcInited:"+sUcInited);
        commonSetBeforeInit();
        // In prehead mode the setup task decompresses on its own through DecompressCallable, so
        // only a stale or broken core is removed here. Otherwise the core is unpacked
        // synchronously on this thread.
        if (UcServiceSetup.enablePreheadInit()) {
            PerfTestUtil.traceBeginSection("NB_UcServiceSetup_init_checkIfDeleteOldCore");
            checkIfDeleteOldCore();
            PerfTestUtil.traceEndSection("NB_UcServiceSetup_init_checkIfDeleteOldCore");
        } else {
            PerfTestUtil.traceBeginSection("NB_UcServiceSetup_init_init7zSo");
            init7zSo(startParams);
            PerfTestUtil.traceEndSection("NB_UcServiceSetup_init_init7zSo");
        }
        // The timestamp is stored only the first time and only while UC is not ready yet, so a
        // retried init keeps the earliest value.
        if ( !H5Flag.ucReady && !H5Flag.eventTrackerStubMap.containsKey(EVENT_7ZFINISH) ) {
            H5Flag.eventTrackerStubMap.put(EVENT_7ZFINISH, SystemClock.elapsedRealtime());
        }
        PerfTestUtil.traceBeginSection("NB_UcServiceSetup_init_initCore");
        initCore(enableHA, startParams, setupCallback);
        PerfTestUtil.traceEndSection("NB_UcServiceSetup_init_initCore");
        if ( !H5Flag.ucReady && !H5Flag.eventTrackerStubMap.containsKey(EVENT_INITCOREFINISH) ) {
            H5Flag.eventTrackerStubMap.put(EVENT_INITCOREFINISH, SystemClock.elapsedRealtime());
        }
        // Only the main process cleans the old ucmsdk decompress directory, which keeps lite
        // processes from deleting files at the same time.
        if (H5Utils.isMainProcess()) {
            cleanOldFilesIfNeed();
        }

        // The flag holds CommonUtil.isForeground(). It is logged as fgbg_end, pairing with the
        // fgbg_start value written by commonSetBeforeInit.
        boolean inMainThread = CommonUtil.isForeground();
        UcSetupTracing.addCommonInfo("fgbg_end", "fg_" + inMainThread);
        H5Log.d(TAG, "init end in foreground: " + inMainThread);

        return true;
    }

    @Override
    public void onCoreInited() {
        // Runs once the core is loaded. Global options set here affect every WebView created
        // later.
        UCCore.setGlobalOption("adapter_build_version", H5Utils.getVersion());

        UCSettings.setGlobalIntValue("UCCookieType", 1);

        String disableCacheConifg = H5ConfigUtil.getConfig("h5_ucCloseCachePage");
        // Any value other than "no" (case-insensitive), including a missing config, sets the cache
        // page number to 0. Only an explicit "no" leaves the core's own setting.
        if (!"no".equalsIgnoreCase(disableCacheConifg)) {
            H5Log.d(TAG, "set cache page number: " + 0);
            UCSettings.setGlobalIntValue("CachePageNumber", 0);
        }
    }

    /**
     * Called for each new UCWebView. It sets up networking, AR (unless disabled), service worker
     * hooks and video, clears the UC HTTP cache, and then applies the after-create common config
     * group.
     */
    @Override
    public void onWebViewInit(Context context, UCWebView view) {
        UcNetworkSetup.initNetworkConfig();

        if (!UcArSetup.disableAR()) {
            UcArSetup.init();
        }

        UcServiceWorkerSetup.initServiceWorkerCallback();

        UcServiceWorkerSetup.initServiceWorkerController();

        JSONObject ucApolloConfig = H5ConfigUtil.getConfigJSONObject("h5_ucApolloConfig_temp");
        boolean useApollo = true;
        boolean downloadApolloIn4G = false;
        boolean downloadApolloInLiteProcess = false;
        // Without config, the defaults are useApollo true and both download flags false. With
        // config, each flag is true only for the value "YES": useApollo and the 4G flag compare
        // case-sensitively, the lite-process flag ignores case. For example,
        // {"downloadApolloIn4G":"YES"} gives useApollo false and 4G download true.
        if (ucApolloConfig != null) {
            useApollo = "YES".equals(ucApolloConfig.getString("useApollo"));
            downloadApolloIn4G = "YES".equals(ucApolloConfig.getString("downloadApolloIn4G"));
            downloadApolloInLiteProcess = "YES".equalsIgnoreCase(ucApolloConfig.getString("downloadApolloInLiteProcess"));
        }
        String apolloDownloadUrl = null;
        if (ucApolloConfig != null) {
            // A 64-bit process prefers downloadUrl_64 and falls back to downloadUrl when that key
            // is absent; a 32-bit process reads downloadUrl directly. Without config the URL stays
            // null.
            if (LoggerFactory.getLogContext().runningBit() == 64) {
                apolloDownloadUrl = ucApolloConfig.getString("downloadUrl_64");
                H5Log.d(TAG, "use 64bit apollo ");
            }
            if (apolloDownloadUrl == null) {
                H5Log.d(TAG, "32bit or 64bit url is null");
                apolloDownloadUrl = ucApolloConfig.getString("downloadUrl");
            }
        }

        UcVideoSetup.initVideoControl(context, useApollo, apolloDownloadUrl, downloadApolloIn4G, downloadApolloInLiteProcess);

        UcOtherBizSetup.init();

        UcNetworkSetup.clearUcHttpCache();

        // Uses the same JSON format as the before-create group applied at the end of initCore.
        initCommonConfig("h5_ucCommonConfigAfterCreateWebView");
    }

    @Override
    public void onWebViewCreated(Context context, UCWebView view) {

    }

    /**
     * Clearing both flags lets the next init call unpack and set up the core again, instead of
     * returning early.
     */
    @Override
    public void onWebViewCreateException(Throwable exception) {
        s7zInited = false;
        sUcInited = false;
    }

    /**
     * uc解压根目录
     */
    private String getDecompressRootDir(Context context) {
        // Must run first because it may replace UC_VERSION with the local update version, which
        // names the version subdirectory. The result is app_h5container/uc/<UC_VERSION>/so, the
        // same directory initCore passes as dexFilePath.
        updateUCVersionAndSdcardPath(context);

        // Android's getDir prefixes the name with "app_" and creates the directory if needed.
        File rootDir = context.getDir("h5container", Context.MODE_PRIVATE);
        File ucRootDir = new File(rootDir, "uc");
        final String soSubPath = UcSdkConstants.UC_VERSION + "/so";
        File targetDir = new File(ucRootDir, soSubPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        return targetDir.getAbsolutePath();
    }

    /**
     * 获取入参zipFilePath的值。
     */
    @Override
    public String getCoreZipFilePath(Context context) {
        // The cache makes repeated calls cheap, and it makes checkIfDeleteOldCore's two calls
        // return the same path.
        if (!TextUtils.isEmpty(s7zPath)) {
            return s7zPath;
        }
        updateUCVersionAndSdcardPath(context);

        // Priority is an sdcard override (set only in debuggable builds), then a local update with
        // both path and version set, then the library found in the native lib dir.
        if (!TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath)) {
            H5Log.d(TAG, "init 7z so from sdcard");
            s7zPath = UcServiceSetup.sInitUcFromSdcardPath;
        } else if (!TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
            H5Log.d(TAG, "init 7z so from local update path " + sUnzipLocalUpdatePath);
            s7zPath = sUnzipLocalUpdatePath;
        } else {
            H5Log.d(TAG, "init 7z so by default");
            String path;
            // If no library is found, getZipPathFromLibDir throws. The error is only printed,
            // s7zPath stays empty, the method returns it, and the next call searches again.
            try {
                path = getZipPathFromLibDir(context);
                s7zPath = path;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return s7zPath;
    }

    /**
     * Lock order is decompress lock then save lock, both in saveLastVersionDecompressDir and in
     * the deletion task, which reads the saved path while holding the outer lock. So a new path
     * cannot be saved while a deletion pass is deciding what to keep.
     */
    private static Object sDecompressCoreFilesLock = new Object();
    private static Object sSaveLastVersionDecompressDirLock = new Object();

    /**
     * Only the main process persists the directory; other processes return without writing and
     * only read the value.
     */
    private void saveLastVersionDecompressDir(final String decompressDirPath) {
        H5Log.d(TAG, "saveLastVersionDecompressDir " + decompressDirPath);

        if (!H5Utils.isMainProcess()) {
            return;
        }

        synchronized (sDecompressCoreFilesLock) {
            synchronized (sSaveLastVersionDecompressDirLock) {
                H5ConfigUtil.saveStringConfig("h5_last_version_dec_dir", decompressDirPath);
            }
        }
    }

    /**
     * Holds just the inner lock, so a read never waits for a whole deletion pass.
     */
    private String getLastVersionDecompressDirFromAPSP() {
        synchronized (sSaveLastVersionDecompressDirLock) {
            return H5ConfigUtil.getStringConfig(
                    "h5_last_version_dec_dir", "");
        }
    }

    /**
     * Returns the saved decompress directory if one is stored. Otherwise it searches
     * app_h5container/uc for a core.jar through getSpecialFilePath and accepts its parent only if
     * that folder is named "so". For example, uc/<v>/so/core.jar yields uc/<v>/so, while core.jar
     * in any other folder yields null.
     */
    public String getLastVersionDecompressDir(Context context) {
        String lastVersionDecompressDir = null;
        //先从已保存的配置中获取
        lastVersionDecompressDir = getLastVersionDecompressDirFromAPSP();
        if (!TextUtils.isEmpty(lastVersionDecompressDir)) {
            return lastVersionDecompressDir;
        }
        //从解压路径下获取
        File rootDir = context.getDir("h5container", Context.MODE_PRIVATE);
        File ucRootDir = new File(rootDir, "uc");
        final String version = "core.jar";
        // The lookup runs without any lock, so it may see a directory that a background deletion
        // is removing.
        String corejarFilePath = UcServiceSetup.getSpecialFilePath(ucRootDir, version, true);
        if (!TextUtils.isEmpty(corejarFilePath)) {
            File corejarFile = new File(corejarFilePath);
            File soDir = corejarFile.getParentFile();
            if ("so".equals(soDir.getName())) {
                lastVersionDecompressDir = soDir.getAbsolutePath();
                return lastVersionDecompressDir;
            }
        }
        return null;
    }

    private boolean checkOldCoreVersion(String oldZipFilePathVersion) {
        if (TextUtils.isEmpty(oldZipFilePathVersion)) {
            return false;
        }

        try {
            // The remote config h5_ucPreheadOldVersionList can turn the check off with "enable":
            // false, or replace this rule with a non-empty "versions" string. An empty or missing
            // config keeps the default.
            String oldVersionRule = "2.13.2.38.*^^2.13.2.[^123](.*)";
            JSONObject oldVersionConfig = H5Utils.parseObject(H5ConfigUtil.getConfig("h5_ucPreheadOldVersionList"));
            if (oldVersionConfig != null && !oldVersionConfig.isEmpty()) {
                boolean enable = H5Utils.getBoolean(oldVersionConfig, "enable", true);
                if (!enable) {
                    return false;
                }

                String versions = H5Utils.getString(oldVersionConfig, "versions");
                if (!TextUtils.isEmpty(versions)) {
                    oldVersionRule = versions;
                }
            }

            // A malformed regex in the config throws PatternSyntaxException; it is caught below,
            // logged, and the method returns false.
            String[] ramges = oldVersionRule.split("\\^\\^");
            for (String range : ramges) {
                if (oldZipFilePathVersion.equals(range)) {
                    return true;
                }
                if (oldZipFilePathVersion.matches(range)) {
                    return true;
                }
            }
        } catch (Exception e) {
            H5Log.e(TAG, "checkOldCoreVersion exception " + e.getMessage());
        }


        return false;
    }


    /**
     * Only the two listed init types record a scenario, as 0 for the old dex dir and 1 for a new
     * zip file. This happens only when the create scene is 2 or 3 and a positive create timestamp
     * exists; any other type changes nothing.
     */
    private void setInitScenario(String initType) {
        if ("bit_by_old_dex_dir".equals(initType)) {
            if (H5PageData.sCreateScene == 3
                    || H5PageData.sCreateScene == 2) {
                if (H5PageData.sCreateTimestamp > 0) {
                    H5PageData.setInitScenario(H5PageData.sCreateTimestamp, 0);
                }
            }
        } else if ("bit_by_new_zip_file".equals(initType)) {
            if (H5PageData.sCreateScene == 3
                    || H5PageData.sCreateScene == 2) {
                if (H5PageData.sCreateTimestamp > 0) {
                    H5PageData.setInitScenario(H5PageData.sCreateTimestamp, 1);
                }
            }
        }
    }


    /**
     * Runs on the prehead task's success event. It deletes only after an init from a new zip file
     * or a new dex dir, and only in the main process, so lite processes cannot remove files the
     * main process still uses.
     */
    private void deleteUCCoreFilesOnInitSuccess(final Context context, String initType) {
        H5Log.d(TAG, "deleteUCCoreFilesOnInitSuccess " + initType);

        if (!H5Utils.isMainProcess()) {
            return;
        }

        // The deletion runs on the IO executor under the decompress lock, so it cannot overlap a
        // save of the last-version directory.
        if ("bit_by_new_zip_file".equals(initType) || "bit_by_new_dex_dir".equals(initType)) {
            File rootDir = context.getDir("h5container", Context.MODE_PRIVATE);
            final File ucRootDir = new File(rootDir, "uc");
            H5Log.d(TAG, "deleteUCCoreFiles " + ucRootDir);

            H5Utils.getExecutor("IO").execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (sDecompressCoreFilesLock) {
                        long start = System.currentTimeMillis();
                        File currentVersionDecompressDir = null;
                        String currentVersionDecompressDirPath = getLastVersionDecompressDirFromAPSP();
                        if (!TextUtils.isEmpty(currentVersionDecompressDirPath)) {
                            File tmp = new File(currentVersionDecompressDirPath);
                            if (tmp.exists()) {
                                currentVersionDecompressDir = tmp;
                            }
                        }
                        H5Log.d(TAG, "deleteUCCoreFiles " + currentVersionDecompressDir);
                        // Nothing is deleted unless the saved directory exists and its path
                        // contains the current UC_VERSION. For example, a saved path from another
                        // version fails the check and the whole uc tree stays.
                        // UCCyclone.recursiveDelete gets the uc root and the current directory as
                        // its third argument.
                        if (currentVersionDecompressDir != null
                                && currentVersionDecompressDir.getAbsolutePath().contains(UcSdkConstants.UC_VERSION)) {
                            H5Log.d(TAG, "deleteUCCoreFiles recursiveDelete");
                            UCCyclone.recursiveDelete(ucRootDir, true, currentVersionDecompressDir);
                        }
                        long costs = System.currentTimeMillis() - start;
                        H5Log.d(TAG, "deleteUCCoreFiles elapse " + costs);
                    }
                }
            });
        }
    }

    /**
     * Builds the business setup task that decompresses by itself. Paths are computed first,
     * because getDecompressRootDir may rewrite UC_VERSION before getCoreZipFilePath and
     * getLastVersionDecompressDir build their paths. The caller adds the common options and starts
     * the task.
     */
    private SetupTask preheadInit(final Context context) {
        H5Log.d(TAG, "preheadInit called.");
        UcSetupTracing.setTrace("preheadInitStart");
        String decompressRootDir = getDecompressRootDir(context);
        String zipFilePath = getCoreZipFilePath(context);
        String lastVersionDecompressDir = getLastVersionDecompressDir(context);
        H5Log.d(TAG, "preheadInit businessDecompressRootDir = " + decompressRootDir +
                " zipFilePath = " + zipFilePath +
                " businessPreVersionDecompressDir = " + lastVersionDecompressDir);

        // The delete-after-extract option is true only when the core comes from the sdcard
        // override. DecompressCallable performs the extraction, and OldCoreVersionCallable answers
        // the old-version query.
        SetupTask setupTask = BusinessWrapper
                .setup("CONTEXT", context.getApplicationContext())
                .setup("bo_dec_r_p", decompressRootDir)
                .setup("bo_f_u_dec_r_p", true)
                .setup("bo_new_ucm_zf", zipFilePath)
                .setup("bo_new_ucm_z_type", "7z")
                .setup("bo_old_dex_dp", lastVersionDecompressDir)
                .setup("bo_dex_old_dex_dir", false)
                .setup("bo_skip_io_dc", true)
                .setup("bo_prom_sp_v_c_i", new OldCoreVersionCallable())
                .setup("bo_dec_cl", new DecompressCallable(context))
                .setup("bo_del_aft_extract", !TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath))
                .setup("bo_s_i_uc_core", new ValueCallback<Bundle>() {
                    @Override
                    public void onReceiveValue(Bundle bundle) {
                        H5Log.d(TAG, "start initial " + bundle);
                        // The start callback receives the chosen init type under "bo_init_type"
                        // and records the matching page scenario.
                        String initType = bundle.getString("bo_init_type");
                        setInitScenario(initType);
                    }
                }).setup("bo_dec_odex_cb", new DecompressAndODexCallback()).onEvent("be_init_success", new ValueCallback<SetupTask>() {
                    @Override
                    public void onReceiveValue(SetupTask setupTask) {
                        H5Log.d(TAG, "success initial " + setupTask);
                        // On success, the loaded package's dataDir is saved as the last decompress
                        // directory before the cleanup runs, because the cleanup keeps exactly the
                        // saved directory.
                        saveLastVersionDecompressDir(setupTask.getLoadedUCM().ucmPackageInfo.dataDir);
                        deleteUCCoreFilesOnInitSuccess(context, setupTask.getInitType());
                    }
                });

        return setupTask;
    }

    /**
     * Records the name of the thread running initCore in the setup tracing; a thread with an empty
     * name is not recorded.
     */
    private void markInitThread() {
        String name = Thread.currentThread().getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        UcSetupTracing.addCommonInfo("thread", name);
    }

    /**
     * Runs once per process unless a failure clears sUcInited. It chooses the verify and delete
     * policies, picks a prehead or a plain setup task, adds options from code and remote config,
     * and starts the task. It then sets global UCSettings and, in tiny processes, prepares the
     * network. The setup callback is used from the task's events, so it must not be null.
     */
    private void initCore(boolean enableHA, Bundle startParams, final UcSdkSetupCallback setupCallback) {
        if (sUcInited) return;
        PerfTestUtil.traceBeginSection("NB_UcServiceSetup_initCore_beforeSetup");

        markInitThread();

        UcSetupTracing.beginTrace("initCore");
        UcSetupTracing.setTrace("initCoreStart");
        UcSetupTracing.beginTrace("initCore2success");
        H5Trace.sessionBegin("initCore", null);
        H5Log.d(TAG, "initCore " + UcSdkConstants.UC_VERSION + ", enableHA " + enableHA);

        // The flag is set before the task starts, so a second init during setup returns at once.
        // Only the "exception" event clears it again.
        sUcInited = true;

        long start = System.currentTimeMillis();

        Context context = H5Utils.getContext();

        dumpUCMSDKIfNeed(context);

        boolean inTinyProcess = H5Utils.isInTinyProcess();

        int VERIFY_POLICY;
        int DELETE_CORE;

        // Debuggable builds set both policies to 0 when there is no sdcard override or when the
        // dev switch h5_disable_uc_init_verify is on. A debuggable build with a sdcard core and
        // the switch off still verifies. In other cases the policy starts at 31; a tiny process
        // with h5_ucSetupVerifyAsync plus h5_ucQuickVerify gives 31 | 0x80000000 | 0x10000000.
        if (H5Utils.isDebuggable(context) && (TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath)
                || H5DevConfig.getBooleanConfig("h5_disable_uc_init_verify", false))) {
            VERIFY_POLICY = 0;
            DELETE_CORE = 0;
        } else {
            VERIFY_POLICY = 31;
            if (inTinyProcess && "YES".equalsIgnoreCase(H5ConfigUtil.getConfig("h5_ucSetupVerifyAsync"))) {
                VERIFY_POLICY = VERIFY_POLICY | 0x80000000;
            }

            if ("YES".equalsIgnoreCase(H5ConfigUtil.getConfig("h5_ucQuickVerify"))) {
                H5Log.d(TAG, "so quick verify");
                VERIFY_POLICY = VERIFY_POLICY | 0x10000000;
            }
            DELETE_CORE = 63;
        }

        // Overrides only VERIFY_POLICY, after the choice above, so DELETE_CORE stays at 63 in that
        // case.
        if (inTinyProcess && TextUtils.equals("YES", H5ConfigUtil.getConfig("h5_tinyUseVerifyPolicyNone"))) {
            H5Log.d(TAG, "in tiny use VERIFY_POLICY_NONE");
            VERIFY_POLICY = 0;
        }

        UcSetupTracing.beginTrace("initCore_setupTask");

        // The same directory init7zSo unpacks into and getDecompressRootDir creates. Here it is
        // only logged, not created, and it is later passed as dexFilePath.
        File rootDir = context.getDir("h5container", Context.MODE_PRIVATE);
        File soDir = new File(rootDir, "uc/" + UcSdkConstants.UC_VERSION + "/so");
        final String soPath = soDir.getAbsolutePath();
        H5Log.d(TAG, "got so unzip dir: " + soPath + " exists: " + soDir.exists());

        try {
            H5Log.d(TAG, "rootDir canonicalPath: " + rootDir.getCanonicalPath());
        } catch (IOException e) {
            throw DefaultUcSdkSetupProviderImpl.<RuntimeException>sneakyThrow(e);
        }
        H5Log.d(TAG, "rootDir absolutePath: " + rootDir.getAbsolutePath());

        H5Log.d(TAG, "OPTION_DEX_FILE_PATH soPath: " + soPath);
        UcSetupTracing.addCommonInfo("soPath", soPath);

        // Null outside tiny processes or when the event handler service is missing. Otherwise it
        // is the lite process id and is passed as PRIVATE_DATA_DIRECTORY_SUFFIX.
        String pid = genPrivateDataDirectorySuffix(inTinyProcess);
        H5Log.d(TAG, "process directory: " + pid);

        PerfTestUtil.traceEndSection("NB_UcServiceSetup_initCore_beforeSetup");


        PerfTestUtil.traceBeginSection("NB_UcServiceSetup_initCore_setupToStart");
        SetupTask setupTask = null;

        // The prehead task already carries the decompress options and callbacks. The plain task
        // gets only the context and relies on init7zSo having unpacked the files.
        if (UcServiceSetup.enablePreheadInit()) {
            H5Log.d("call preheadInit");
            setupTask = preheadInit(context);
        } else {
            H5Log.d("not call preheadInit");
            setupTask = UCCore.setup("CONTEXT", context);
        }

        // The "exception" event clears sUcInited so the next init retries, and reports the task's
        // exception, which is null when no task is passed. The "success" event reports the core
        // type that WebView.getCoreType() returns.
        setupTask.setup("MULTI_CORE_TYPE", true)
                .setup("SYSTEM_WEBVIEW", "false")
                .setup("loadPolicy", "SPECIFIED_ONLY")
                .setup("PRIVATE_DATA_DIRECTORY_SUFFIX", pid)
                .setup("AC", enableHA ? "true" : "false")
                .setup("VERIFY_POLICY", VERIFY_POLICY)
                .setup("delete_core", DELETE_CORE)
                .setup("init_setup_thread", true)
                .setup("provided_keys", getOptionProviderKey())
                .setup("distinguish_js_error", true)
                .onEvent("exception", new ValueCallback<SetupTask>() {
                    @Override
                    public void onReceiveValue(SetupTask setupTask) {
                        UCSetupException ucSetupException = setupTask != null ? setupTask.getException() : null;
                        sUcInited = false;
                        setupCallback.onFailed(ucSetupException, "init failed");
                    }
                }).onEvent("success", new ValueCallback<SetupTask>() {
                    @Override
                    public void onReceiveValue(SetupTask setupTask) {
                        String coreType = WebView.getCoreType();
                        String msg = "uc kernel init success, coreType : " + coreType;
                        setupCallback.onSuccess(msg);
                    }
                });

        //手动设置 dexFile的地址
        setupTask.setup("dexFilePath", soPath);

        //apollo
        JSONObject ucApolloConfig = H5ConfigUtil.getConfigJSONObject("h5_ucApolloConfig_30");
        // This reads h5_ucApolloConfig_30, a different key from the one onWebViewInit uses. The UC
        // player is turned off only when that config exists and its useApollo is not exactly
        // "YES".
        boolean useApollo = true;
        if (ucApolloConfig != null) {
            useApollo = "YES".equals(ucApolloConfig.getString("useApollo"));
        }
        H5Log.d(TAG, "useApollo " + useApollo);
        if (!useApollo) {
            setupTask.setup("ucPlayer", false);
        }

        //uc core log capture
        setupTask.setup("log_conf", initLogConfig());

        // Both switches default to on: any value other than "no" enables them. With no config
        // provider, neither option is set, and startup_policy is left at the task's own default.
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            boolean disable_multi_unknown_crash = !"no".equalsIgnoreCase(configProvider.getConfig("h5_disable_multi_unknown_crash"));
            if (disable_multi_unknown_crash) {
                setupTask.setup("disable_multi_unknown_crash", true);
            }
            boolean enableParallelInit = !"no".equalsIgnoreCase(configProvider.getConfig("h5_uc_parallel_init_30"));
            if (enableParallelInit) {
                H5PageData.sUseUCParallelInit = true;
                setupTask.setup("startup_policy", 16);
            } else {
                setupTask.setup("startup_policy", 0);
            }
        }

        // Only the main process sets the WebView multi-process mode. Tiny inside apps are forced
        // to mode 0, and mode 2 also passes the isolate speed-up flag and the rebind timeout.
        if (H5Utils.isMainProcess()) {
            //webview multi process
            JSONObject ucCoreMultiProcessConfig = H5ConfigUtil.getConfigJSONObject("h5_ucCoreMultiProcess_30");
            UcServiceSetup.sProcessMode = UcServiceSetup.getMultiProcessMode(ucCoreMultiProcessConfig, context);
            H5Log.d(TAG, "setup multi process mode: " + UcServiceSetup.sProcessMode);

            if (InsideUtils.getInsideType() == InsideUtils.InsideType.TINY_INSIDE) {
                //tiny容器场景下，不使用多进程
                UcServiceSetup.sProcessMode = 0;
                H5Log.d(TAG, "tiny inside don't use uccore multi process");
            }
            if (UcServiceSetup.sProcessMode == 2) {
                UcServiceSetup.sIsolateSpeedUp = H5Utils.getBoolean(ucCoreMultiProcessConfig, "isolateSpeedUp", false);
                setupTask.setup("webview_multi_process_enable_service_speedup", UcServiceSetup.sIsolateSpeedUp);
                setupTask.setup("webview_multi_process_fallback_timeout", UcServiceSetup.sRebindIsolateProcessTimeout);
            }
            setupTask.setup("webview_multi_process", UcServiceSetup.sProcessMode);
        }

        // Each key of h5_ucCommonSetupConfig is looked up in UcSetupExceptionHelper.setupKeyMap,
        // and the mapped name is used as the option name with the raw JSON value.
        JSONObject commonSetupConfigJSON = H5Utils.parseObject(H5ConfigUtil.getConfig("h5_ucCommonSetupConfig"));
        if (commonSetupConfigJSON != null) {
            for (String key : commonSetupConfigJSON.keySet()) {
                setupTask.setup(UcSetupExceptionHelper.setupKeyMap.get(key), commonSetupConfigJSON.get(key));
            }
        }

        if ( !H5Flag.ucReady && !H5Flag.eventTrackerStubMap.containsKey(EVENT_SETUPTASKUC) ) {
            H5Flag.eventTrackerStubMap.put(EVENT_SETUPTASKUC, SystemClock.elapsedRealtime());
        }

        PerfTestUtil.traceEndSection("NB_UcServiceSetup_initCore_setupToStart");

        PerfTestUtil.traceBeginSection("NB_UcServiceSetup_initCore_setupTaskStart");
        // Every option and event callback must be in place before start, since the callbacks are
        // registered on this task object.
        setupTask.start();
        PerfTestUtil.traceEndSection("NB_UcServiceSetup_initCore_setupTaskStart");

        PerfTestUtil.traceBeginSection("NB_UcServiceSetup_initCore_afterStart");

        UcSetupTracing.endTrace("initCore_setupTask");

        long setup = System.currentTimeMillis() - start;
        H5Log.d(TAG, "setUpTask cost:" + setup);

        // Outside the main process, a true "perf_test" manifest meta-data value turns on
        // UcDebugLogger. Any Throwable here, such as missing meta-data, is ignored so init goes
        // on.
        try {
            if (!H5Utils.isMainProcess()) {
                ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
                if (appInfo.metaData.getBoolean("perf_test")) {
                    UcDebugLogger.init();
                }
            }
        } catch (Throwable e) {
        }

        PerfTestUtil.traceBeginSection("NB_UcServiceSetup_waitSDKReady");
        // These global settings are applied right after start, in every process.
        UCSettings.setGlobalBoolValue("EnableCustomErrPage", true);

        PerfTestUtil.traceEndSection("NB_UcServiceSetup_waitSDKReady");

        //允许回传资源类型
        UCSettings.setGlobalBoolValue("enable_allresponse_callback", true);

        // 开启资源预加载数据调试日志 调试用！！！！！
        if ("YES".equalsIgnoreCase(H5ConfigUtil.getConfig("h5_openUCCacheLog"))) {
            UCSettings.setGlobalBoolValue("OPEN_CACHE_LOG", true);
        }

        UCSettings.setGlobalBoolValue("DISABLE_PREFER_CACHE", true);

        // The config is a JSON array of "MANUFACTURER#MODEL#SDK_INT" strings. Only an exact match
        // disables accelerated canvas; for example, "Acme#X1#29" matches only that maker, model
        // and API level.
        JSONArray disableACCanvas = H5Utils.parseArray(H5ConfigUtil.getConfig("h5_ucDisableACCanvas"));
        if (disableACCanvas != null && !disableACCanvas.isEmpty()) {
            String phoneInfo = Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.VERSION.SDK_INT;
            H5Log.d(TAG, "phoneInfo " + phoneInfo);

            boolean disable = false;
            for (int i = 0; i < disableACCanvas.size(); i++) {
                if (TextUtils.equals(phoneInfo, disableACCanvas.getString(i))) {
                    disable = true;
                    break;
                }
            }
            if (disable) {
                H5Log.d(TAG, "DisableACCanvas");
                UCSettings.setGlobalBoolValue("DisableAccelerateCanvas", true);
            }
        }

        long spend = System.currentTimeMillis() - start;

        H5Log.d(TAG, "initCore elapse " + spend);

        // Debuggable builds store the init time and core version as test data.
        if (H5Utils.isDebuggable(H5Utils.getContext())) {
            TestDataUtils.storeJSParams("ucInit|initCore", spend);
            TestDataUtils.storeJSParams("ucInit|coreVersion", UcSdkConstants.UC_VERSION);
        }

        // Tiny processes clear the service worker cache when the start params call for it, and
        // preload their network through H5EventHandlerService.
        if (H5Utils.isInTinyProcess()) {
            UcServiceSetup.cleanServiceWorkerCacheIfNeeded(startParams);
            preInitTinyNet();
        }

        // The before-create group of common config; onWebViewInit applies the after-create group.
        initCommonConfig("h5_ucCommonConfigBeforeCreateWebView");

        H5Trace.sessionEnd("initCore", null);

        UcSetupTracing.endTrace("initCore");

        PerfTestUtil.traceEndSection("NB_UcServiceSetup_initCore_afterStart");
    }

    /**
     * Returns null when no H5GetOptionProvidedKeyProvider is registered, and that null is passed
     * to the "provided_keys" option.
     */
    private static String[] getOptionProviderKey(){
        H5GetOptionProvidedKeyProvider getOptionProvidedKeyProvider = (H5GetOptionProvidedKeyProvider) H5Utils.getProvider(H5GetOptionProvidedKeyProvider.class.getName());
        String[] optionProvidedKeys = null;
        if(getOptionProvidedKeyProvider!=null){
            optionProvidedKeys = getOptionProvidedKeyProvider.getOptionProvidedKey();
        }
        return optionProvidedKeys;
    }

    /**
     * Dumps the app_ucmsdk directory through CommonUtil.dumpDir only when h5_dumpUCMSDK is "YES"
     * (case-insensitive); a null context also skips it.
     */
    private void dumpUCMSDKIfNeed(Context context) {
        if (context == null) {
            return;
        }

        String dumpUCMSDK = H5ConfigUtil.getConfig("h5_dumpUCMSDK");

        if (!"YES".equalsIgnoreCase(dumpUCMSDK)) {
            return;
        }

        long begin = System.currentTimeMillis();
        H5Log.d(TAG, "begin dump app_ucmsdk");

        File ucmsdkDir = context.getDir("ucmsdk", Context.MODE_PRIVATE);
        CommonUtil.dumpDir(ucmsdkDir);

        H5Log.d(TAG, "end dump app_ucmsdk used time: " + (System.currentTimeMillis() - begin));
    }

    /**
     * The config is an object whose keys are action names, each mapping to an array of argument
     * objects, for example {"setGlobalBoolValue":[{"onlyMain":false,"var0":"Foo","var1":true}]}. A
     * missing or empty config returns before any tracing starts.
     */
    void initCommonConfig(String configName) {
        JSONObject commonSetupConfigJSON = H5Utils.parseObject(H5ConfigUtil.getConfig(configName));
        if (commonSetupConfigJSON == null || commonSetupConfigJSON.isEmpty()) {
            return;
        }

        UcSetupTracing.beginTrace("commonConfig_" + configName);

        // Keys whose value is missing, not an array or empty are skipped. Each element is applied
        // in array order.
        for (String key : commonSetupConfigJSON.keySet()) {
            JSONArray values = H5Utils.getJSONArray(commonSetupConfigJSON, key, null);
            if (values == null || values.isEmpty()) {
                continue;
            }

            for (int i = 0; i < values.size(); i++) {
                setEachCommonConfigByKey(key, values.getJSONObject(i));
            }

        }

        UcSetupTracing.endTrace("commonConfig_" + configName);
    }

    /**
     * Applies one argument object. Objects without an "onlyMain" entry are ignored, and entries
     * with onlyMain true are skipped in tiny processes. Positional arguments come from var0..var3,
     * and keys other than the three known action names do nothing.
     */
    private void setEachCommonConfigByKey(String key, JSONObject obj) {
        if (obj == null || obj.isEmpty()) {
            return;
        }

        Boolean onlyMain = obj.getBoolean("onlyMain");
        if (onlyMain == null) {
            return;
        }

        boolean tokenInTinyProcess = H5Utils.isInTinyProcess();
        if (tokenInTinyProcess && onlyMain) {
            return;
        }

        // All four arguments must be present and the name non-empty. For example, var0 1, var1 2,
        // var2 "biz" and var3 {...} call updateBussinessInfo(1, 2, "biz", {...}).
        if (INIT_CONFIG_UPDATE_BUSSINESS_INFO.equals(key)) {
            Integer type = obj.getInteger("var0");
            Integer value = obj.getInteger("var1");
            String name = obj.getString("var2");
            Object data = obj.get("var3");

            if (type != null && value != null && !TextUtils.isEmpty(name) && data != null) {
                H5Log.d(TAG, "common config updateBussinessInfo: " + type + " " + value + " " + data.toString());
                UCSettings.updateBussinessInfo(type.intValue(), value.intValue(), name, data);
            }
        } else if (INIT_CONFIG_NOTIFY_CORE_EVENT.equals(key)) {
            Integer event = obj.getInteger("var0");
            Object param = obj.get("var1");
            Boolean async = obj.getBoolean("var2");

            if (event != null && param != null && async != null) {
                boolean asyncb = async.booleanValue();
                H5Log.d(TAG, "common config notifyCoreEvent: " + event + " " + param.toString() + " " + asyncb);
                // var2 chooses the overload: true calls the three-argument form with a null third
                // argument, false the two-argument form.
                if (asyncb) {
                    UCCore.notifyCoreEvent(event.intValue(), param, null);
                } else {
                    UCCore.notifyCoreEvent(event.intValue(), param);
                }
            }
        } else if (INIT_CONFIG_SET_GLOBAL_BOOL_VALUE.equals(key)) {
            String setting = obj.getString("var0");
            Boolean value = obj.getBoolean("var1");

            if (!TextUtils.isEmpty(setting) && value != null) {
                H5Log.d(TAG, "common config setGlobalBoolValue: " + setting + " " + value);
                UCSettings.setGlobalBoolValue(setting, value);
            }
        }
    }

    /**
     * Array layout: log enabled, poco logger off, a callback receiving each core log record, then
     * the allow and deny filters, both "[all]".
     */
    private Object[] initLogConfig() {
        return new Object[]{
                true, //enable log
                false, //poco logger
                new ValueCallback<Object[]>() {
                    @Override
                    public void onReceiveValue(Object[] obs) {
                        try {
                            StringBuilder sb = new StringBuilder();
                            // The callback expects at least seven elements. Indexes 1, 2 and 5
                            // form the ":a:b:c" prefix, index 3 is the level letter, index 4 is
                            // appended to the tag, and index 6 is an optional Throwable. Any
                            // exception in this handling, such as a short array or a bad cast, is
                            // caught and logged.
                            sb.append(":").append(obs[1]).append(":").append(obs[2]).append(":").append(obs[5]);
                            String logText = sb.toString();

                            // With a Throwable, "w" and "e" records are logged as errors and
                            // reported as init exceptions with codes 30001 and 30002. Without one,
                            // only "e" goes to the error log and "w" is logged at debug level.
                            // Unknown level letters are dropped.
                            if (obs[6] != null) {
                                if ("v".equals(obs[3])) {
                                    H5Log.d(TAG + ":" + obs[4], logText + obs[6]);
                                } else if ("d".equals(obs[3])) {
                                    H5Log.d(TAG + ":" + obs[4], logText + obs[6]);
                                } else if ("i".equals(obs[3])) {
                                    H5Log.d(TAG + ":" + obs[4], logText + obs[6]);
                                } else if ("w".equals(obs[3])) {
                                    H5Log.e(TAG + ":" + obs[4], logText, (Throwable) obs[6]);
                                    UcSetupExceptionHelper.logUcInitException((Throwable)obs[6], 30001);
                                } else if ("e".equals(obs[3])) {
                                    H5Log.e(TAG + ":" + obs[4], logText, (Throwable) obs[6]);
                                    UcSetupExceptionHelper.logUcInitException((Throwable)obs[6], 30002);
                                }
                            } else {
                                if ("v".equals(obs[3])) {
                                    H5Log.d(TAG + ":" + obs[4], logText);
                                } else if ("d".equals(obs[3])) {
                                    H5Log.d(TAG + ":" + obs[4], logText);
                                } else if ("i".equals(obs[3])) {
                                    H5Log.d(TAG + ":" + obs[4], logText);
                                } else if ("w".equals(obs[3])) {
                                    H5Log.d(TAG + ":" + obs[4], logText);
                                } else if ("e".equals(obs[3])) {
                                    H5Log.e(TAG + ":" + obs[4], logText);
                                }
                            }
                        } catch (Throwable t) {
                            H5Log.e(TAG, t);
                        }
                    }
                },
                "[all]", //allow log
                "[all]", //deny log
        };

    }

    /**
     * Asks the H5 event handler service, if present, to preload in the tiny process.
     */
    private void preInitTinyNet() {
        H5EventHandlerService h5EventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
        if (h5EventHandlerService != null) {
            h5EventHandlerService.preLoadInTinyProcess();
        }
    }

    /**
     * Classic-mode unpacking. If the unpacked directory is complete and nothing forces a refresh,
     * it is reused and the main process prunes other versions in the background. Otherwise stale
     * files are deleted and the core is extracted into a temp directory under the cache dir, which
     * is renamed onto uc/<UC_VERSION>/so. Any exception resets s7zInited and propagates to init.
     */
    private void init7zSo(Bundle startParams) {
        if (s7zInited) return;

        UcSetupTracing.beginTrace("init7zSo");
        UcSetupTracing.setTrace("init7zSoStart");

        s7zInited = true;

        H5Trace.sessionBegin("init7zSo", null);
        H5Log.d(TAG, "init7zSo");

        // DecompressCallable uses the same lock file, so the classic and prehead paths in
        // different processes never extract at the same time.
        String lockFilePath = H5Utils.getContext().getCacheDir() + "/.init7zSo.lock";
        ProcessLock processLock = new ProcessLock(lockFilePath);

        try {
            processLock.lock();

            long start = System.currentTimeMillis();

            Context context = H5Utils.getContext();

            PerfTestUtil.traceBeginSection("NB_UcServiceSetup_updateUCVersionAndSdcardPath");
            // Must run before the paths below are built, because it may replace UC_VERSION.
            updateUCVersionAndSdcardPath(context);
            PerfTestUtil.traceEndSection("NB_UcServiceSetup_updateUCVersionAndSdcardPath");

            String mainDeleteOldCore = H5ConfigUtil.getConfig("h5_ucMainDeleteOldCore");

            File rootDir = context.getDir("h5container", Context.MODE_PRIVATE);
            final File ucRootDir = new File(rootDir, "uc");
            final String soSubPath = UcSdkConstants.UC_VERSION + "/so";
            final File unzipTargetParentDir = ucRootDir;
            final File unzipTargetDir = new File(unzipTargetParentDir, soSubPath);
            // All four of these files must exist for an earlier extraction to count as complete.
            final File lib = new File(unzipTargetDir, "/lib");
            final File webviewUCSoFile = new File(lib, "libwebviewuc.so");
            final File jscoreSo = new File(lib, "libjsi.so");
            final File coreJar = new File(unzipTargetDir, "core.jar");
            CommonUtil.logFolderTree(rootDir, "init7zSo begin");

            // The current switch value comes from an A/B config. Unless that value is "no", start
            // params with init_uc_scene_type "2" force it to "yes".
            String lastNo7zSwitchValue = H5DevConfig.getStringConfig(LAST_NO_7Z_SWITCH_VALUE, null);
            String currentNo7zSwitchValue = H5ConfigUtil.getConfigForAB("h5_ucUnzipUseSymLink", "a14.b62");
            boolean noUseAB = "no".equals(currentNo7zSwitchValue);
            if(!noUseAB) {
                if (startParams != null && startParams.containsKey("init_uc_scene_type")) {
                    String sceneTypeStr = startParams.getString("init_uc_scene_type");
                    if (String.valueOf(2).equals(sceneTypeStr)) {
                        H5Log.d(TAG, " currentNo7zSwitchValue will be yes for startParams init_uc_scene_type");
                        currentNo7zSwitchValue = "yes";
                    }
                }
            }
            // A change is any non-empty current value that differs, ignoring case, from the stored
            // one, and it is saved at once. For example, stored "no" and current "yes" sets the
            // flag and stores "yes"; an empty current value never counts as a change.
            boolean no7zSwitchChanged = false;
            if (!TextUtils.isEmpty(currentNo7zSwitchValue)
                    && !currentNo7zSwitchValue.equalsIgnoreCase(lastNo7zSwitchValue)) {
                H5Log.d(TAG, " lastNo7zSwitchValue changed ! current: " + currentNo7zSwitchValue + " last: "+ lastNo7zSwitchValue);
                H5DevConfig.setStringConfig(LAST_NO_7Z_SWITCH_VALUE, currentNo7zSwitchValue);
                no7zSwitchChanged = true;
            } else {
                H5Log.d(TAG, " lastNo7zSwitchValue: " + lastNo7zSwitchValue);
            }
            H5Log.d(TAG, "integrationModel : " + (UcSdkConstants.isNoZipMode ? "no7z" : "7z"));
            // Reuse requires the complete file set, no retry, no sdcard override, and, in no-zip
            // mode, an unchanged switch. A retry or a sdcard core therefore always re-extracts.
            if (unzipTargetDir.exists()
                    && webviewUCSoFile.exists()
                    && coreJar.exists()
                    && jscoreSo.exists()
                    && !UcSetupExceptionHelper.isRetryInitUc()
                    && TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath)
                    && (!UcSdkConstants.isNoZipMode || !no7zSwitchChanged)) {
                //主进程后台清理uc目录
                if (!"no".equalsIgnoreCase(mainDeleteOldCore) && H5Utils.isMainProcess()) {
                    // The submit is wrapped in TaskControlManager suppressStart and suppressEnd.
                    // The deletion itself runs later on the IO executor, unless
                    // h5_ucMainDeleteOldCore is "no".
                    TaskControlManager.getInstance().suppressStart();
                    H5Utils.getExecutor("IO").execute(new Runnable() {
                        @Override
                        public void run() {
                            PerfTestUtil.traceBeginSection("NB_UcServiceSetup_deleteOldCore");
                            long deleteStart = System.currentTimeMillis();
                            if (unzipTargetParentDir.exists() && unzipTargetDir.exists()) {
                                H5Log.d(TAG, "deleteOldUCCoreFiles on main process, recursiveDelete");
                                // The uc root is passed with the current target directory as the
                                // third argument of UCCyclone.recursiveDelete, and only while both
                                // still exist.
                                UCCyclone.recursiveDelete(unzipTargetParentDir, true, unzipTargetDir);
                            }
                            H5Log.d(TAG, "deleteOldUCCoreFiles on main process elapse "
                                    + (System.currentTimeMillis() - deleteStart));
                            PerfTestUtil.traceEndSection("NB_UcServiceSetup_deleteOldCore");
                        }
                    });
                    TaskControlManager.getInstance().suppressEnd();
                }
            } else {
                // Extraction is needed because a file is missing, a retry or sdcard core was
                // requested, or the no-zip switch changed.
                UcSetupTracing.setTrace("init7zSoUnzip");
                //decompresse needed
                if (H5Utils.isMainProcess()) {
                    H5Log.d(TAG, "init on main process, mark uc not init!");
                    H5DevConfig.setBooleanConfig("KEY_MAIN_UCODEX_INIT_SUCCESS", false);
                }

                if (H5PageData.sCreateScene == 3
                        || H5PageData.sCreateScene == 2) {
                    if (H5PageData.sCreateTimestamp > 0) {
                        H5PageData.setInitScenario(H5PageData.sCreateTimestamp, 1);
                    }
                }

                // Before deleting, the other version folders that CommonUtil.isM40 accepts are
                // searched for so/lib/libv8uc.so, and the first found is moved to
                // app_h5container/libv8uc.so. This keeps it out of the wipe below, which can
                // delete the whole uc root.
                H5Log.d(TAG, "isUCM57, try copy libv8uc.so");
                File[] ucmDirs = unzipTargetParentDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return !filename.equals(UcSdkConstants.UC_VERSION);
                    }
                });

                if (ucmDirs != null) {
                    File libV8UCSoFile = null;
                    for (File f : ucmDirs) {
                        H5Log.d(TAG, "check " + f.getName());
                        if (CommonUtil.isM40(f.getName())) {
                            File v8us = new File(f, "so/lib/libv8uc.so");
                            if (v8us.exists()) {
                                libV8UCSoFile = v8us;
                                break;
                            }
                        }
                    }

                    if (libV8UCSoFile != null && libV8UCSoFile.exists()) {
                        File targetFile = new File(rootDir, "libv8uc.so");
                        libV8UCSoFile.renameTo(targetFile);
                        H5Log.d(TAG, "got libv8uc.so: " + libV8UCSoFile + ", move it to : " + targetFile);
                    } else {
                        H5Log.d(TAG, "cannot find libv8uc.so");
                    }
                }
                //delete existed files
                try {
                    // The whole uc root is wiped when old-core deletion is switched off, on a
                    // retry, or for a sdcard core; otherwise only the current version's directory.
                    // Deletion errors are logged and extraction still goes on.
                    if ("no".equalsIgnoreCase(mainDeleteOldCore) || UcSetupExceptionHelper.isRetryInitUc()
                            || !TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath)) {
                        H5Log.e(TAG, "delete all uc extracted files");
                        delete(unzipTargetParentDir, true);
                    } else {
                        H5Log.e(TAG, "delete target extracted files : " + unzipTargetDir.getAbsolutePath());
                        delete(unzipTargetDir, true);
                    }
                } catch (Throwable t) {
                    H5Log.e(TAG, "delete unzipTargetParentDir error", t);
                }

                // The watchdog kill flag in app_u4_webview is removed on every re-extraction.
                File watchdogKillFlag = new File(context.getDir("u4_webview", Context.MODE_PRIVATE), "watchdog_kill_flag");
                delete(watchdogKillFlag, true);

                // The target directory exists from here on, so the rename below moves the temp
                // directory onto an existing, empty directory.
                unzipTargetDir.mkdirs();
                // In no-zip mode the temp directory name is the current millisecond time, and the
                // loop retries until the name is unused. The sdcard and local-update sources still
                // go through the 7z extractor.
                if (UcSdkConstants.isNoZipMode) {
                    File decompressDir;
                    do {
                        decompressDir = new File(context.getCacheDir(), "alipay_temp_dec_" + String.valueOf(System.currentTimeMillis()));
                    } while (decompressDir.exists());
                    decompressDir.mkdirs();

                    if (!TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath)) {
                        H5Log.d(TAG, "init zip so from sdcard");
                        UCCore.extractWebCoreLibraryIfNeeded(context, UcServiceSetup.sInitUcFromSdcardPath, "7z", decompressDir.getAbsolutePath(),
                                !TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath));
                    } else if (!TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
                        H5Log.d(TAG, "init 7z so from local update path " + sUnzipLocalUpdatePath);
                        UCCore.extractWebCoreLibraryIfNeeded(context, sUnzipLocalUpdatePath, "7z", decompressDir.getAbsolutePath(),
                                !TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath));
                    } else {
                        H5Log.d(TAG, "init zip so by default");
                        // The default no-zip source builds the directory from the lib dir: a
                        // switch value of "yes" makes symlinks with a copy fallback, any other
                        // value copies.
                        extractUCSdkLibDirs(context, decompressDir, "yes".equalsIgnoreCase(currentNo7zSwitchValue));
                    }
                    UcSetupTracing.addCommonInfo("has_extract_7zso", "true");

                    // On a failed rename the temp directory is deleted only when
                    // config_enable_storage_opt is "1" and h5_clearFailedUcTmpDir is not "no". For
                    // example, "1" with a missing clear flag deletes it, while "0" keeps it. The
                    // outcome is logged either way.
                    boolean changeResult = decompressDir.renameTo(unzipTargetDir);
                    if (!changeResult) {
                        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                        boolean enableStorageOptimus = (null != h5ConfigProvider && "1".equalsIgnoreCase(h5ConfigProvider.getConfigWithProcessCache("config_enable_storage_opt")))
                                ? !"no".equalsIgnoreCase(h5ConfigProvider.getConfigWithProcessCache("h5_clearFailedUcTmpDir")) : false;
                        boolean deleteFailedTmp = enableStorageOptimus ? decompressDir.delete() : false;
                        reportRenameUcTmpDir("unzipNo7z", changeResult, deleteFailedTmp);
                    }
                } else {
                    // 7z mode uses the same source priority as getCoreZipFilePath, but computes
                    // the path directly without its cache.
                    H5PageData.ucIntegrationModel = "7z";
                    String zipFilePath;
                    if (!TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath)) {
                        H5Log.d(TAG, "init 7z so from sdcard");
                        zipFilePath = UcServiceSetup.sInitUcFromSdcardPath;
                    } else if (!TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
                        H5Log.d(TAG, "init 7z so from local update path " + sUnzipLocalUpdatePath);
                        zipFilePath = sUnzipLocalUpdatePath;
                    } else {
                        H5Log.d(TAG, "init 7z so by default");
                        zipFilePath = getZipPathFromLibDir(context);
                    }
                    File decompressDir;
                    do {
                        decompressDir = new File(context.getCacheDir(), "alipay_temp_dec_" + String.valueOf(System.currentTimeMillis()));
                    } while (decompressDir.exists());
                    decompressDir.mkdirs();
                    UcSetupTracing.addCommonInfo("has_extract_7zso", "true");
                    // This call uses the four-argument form without a zip type. The rename and
                    // report steps match the no-zip branch.
                    UCCore.extractWebCoreLibraryIfNeeded(context, zipFilePath, decompressDir.getAbsolutePath(),
                            !TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath));

                    boolean changeResult = decompressDir.renameTo(unzipTargetDir);
                    if (!changeResult) {
                        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                        boolean enableStorageOptimus = (null != h5ConfigProvider && "1".equalsIgnoreCase(h5ConfigProvider.getConfigWithProcessCache("config_enable_storage_opt")))
                                ? !"no".equalsIgnoreCase(h5ConfigProvider.getConfigWithProcessCache("h5_clearFailedUcTmpDir")) : false;
                        boolean deleteFailedTmp = enableStorageOptimus ? decompressDir.delete() : false;
                        reportRenameUcTmpDir("unzip7z", changeResult, deleteFailedTmp);
                    }
                }
            }

            CommonUtil.logFolderTree(rootDir, "init7zSo end");

            long spend = System.currentTimeMillis() - start;

            H5Log.d(TAG, "init7zSo elapse " + spend);

            if (H5Utils.isDebuggable(H5Utils.getContext())) {
                TestDataUtils.storeJSParams("ucInit|init7zSo", spend);
            }
        } catch (Exception e) {
            // Resetting the flag before rethrowing lets the next init call try to unpack again.
            H5Log.e(TAG, "catch exception ", e);
            s7zInited = false;
            throw e;
        } finally {
            // The lock is released and tracing is closed even when extraction fails.
            processLock.unlock();

            H5Trace.sessionEnd("init7zSo", null);
            UcSetupTracing.endTrace("init7zSo");
        }
    }

    /**
     * Reads the local update path and version from preferences. In debuggable builds, an existing
     * fixed sdcard file becomes the sdcard override. Otherwise an "_ri" library in the native lib
     * dir becomes the local update when no preference update is set. If both path and version end
     * up set, UC_VERSION becomes that version.
     */
    private void updateUCVersionAndSdcardPath(Context context) {
        if (sUpdatedUCVersionAndSdcardPath) {
            return;
        }
        sUpdatedUCVersionAndSdcardPath = true;

        APSharedPreferences sp = SharedPreferencesManager.getInstance(context,
                "h5_ucsdkLocalUpdatePath");
        sUnzipLocalUpdatePath = sp.getString("path", null);
        sUnzipLocalUpdateVersion = sp.getString("version", null);
        // The sdcard file takes precedence; the lib-dir "_ri" file is used only when there is no
        // sdcard file and neither preference value is set.
        if (H5Utils.isDebuggable(context)) {
            File uccoreFile = new File("/sdcard/slm/libWebViewCore_ri_7z_uc.so");
            if (uccoreFile.exists()) {
                UcServiceSetup.sInitUcFromSdcardPath = uccoreFile.getAbsolutePath();
            } else {
                File file = new File(context.getApplicationInfo().nativeLibraryDir, "libWebViewCore_ri_7z_uc.so");
                if (file.exists() && TextUtils.isEmpty(sUnzipLocalUpdatePath) && TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
                    sUnzipLocalUpdatePath = file.getAbsolutePath();
                    sUnzipLocalUpdateVersion = UcSdkConstants.UC_VERSION + "_ri";
                }
            }
        }

        // Changing this global value redirects every later path built from UC_VERSION, including
        // the uc/<version>/so directories and the deletion checks.
        if (!TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion)) {
            UcSdkConstants.UC_VERSION = sUnzipLocalUpdateVersion;
        }
    }

    /**
     * Prehead-mode counterpart of init7zSo's reuse check, done under its own lock file. It wipes
     * the uc root when a retry, a sdcard core or a local update is requested, or when the main
     * process finds the last decompressed core broken. Except for the sdcard case, it then
     * pre-extracts synchronously through DecompressCallable, which also takes the unpack lock.
     */
    private void checkIfDeleteOldCore() {
        H5Log.d(TAG, "checkIfDeleteOldCore " + sCheckedIfDeleteOldCore);
        if (sCheckedIfDeleteOldCore) {
            return;
        }
        sCheckedIfDeleteOldCore = true;

        String lockFilePath = H5Utils.getContext().getCacheDir() + "/.delete_uc_core.lock";
        ProcessLock processLock = new ProcessLock(lockFilePath);

        try {
            processLock.lock();

            long start = System.currentTimeMillis();

            Context context = H5Utils.getContext();

            updateUCVersionAndSdcardPath(context);

            File rootDir = context.getDir("h5container", Context.MODE_PRIVATE);
            File ucRootDir = new File(rootDir, "uc");

            // The core is invalid only when a last directory is known but is missing, or lacks
            // core.jar or lib/libwebviewuc.so. For example, a saved path that no longer exists
            // gives null files and counts as invalid, while an empty saved path counts as valid.
            boolean invalidUCCore = false;
            String lastUCCoreDecompressePath = getLastVersionDecompressDir(context);
            File coreJarFile = null;
            File webviewUCSoFile = null;
            if (!TextUtils.isEmpty(lastUCCoreDecompressePath) && new File(lastUCCoreDecompressePath).exists()) {
                coreJarFile = new File(lastUCCoreDecompressePath, "core.jar");
                webviewUCSoFile = new File(lastUCCoreDecompressePath, "lib/libwebviewuc.so");
            }
            if (!TextUtils.isEmpty(lastUCCoreDecompressePath)) {
                if (coreJarFile == null || !coreJarFile.exists() || webviewUCSoFile == null || !webviewUCSoFile.exists()) {
                    invalidUCCore = true;
                }
            }

            H5Log.d(TAG, "checkIfDeleteOldCore invalidUCCore: " + invalidUCCore
                    + " lastUCCorePath: " + lastUCCoreDecompressePath
                    + " coreJarFile: " + coreJarFile
                    + " webviewUCSoFile: " + webviewUCSoFile);

            // A broken core triggers the wipe only in the main process; other processes just log
            // it.
            if (UcSetupExceptionHelper.isRetryInitUc() || !TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath)
                    || (!TextUtils.isEmpty(sUnzipLocalUpdatePath) && !TextUtils.isEmpty(sUnzipLocalUpdateVersion))
                    || (invalidUCCore && H5Utils.isMainProcess())) {
                try{
                    delete(ucRootDir, true);
                } catch (Throwable t){
                    H5Log.e(TAG, "delete unzipTargetParentDir error", t);
                }

                // For a sdcard core the method stops after the wipe, and the setup task is given
                // delete-after-extract for that file.
                if (!TextUtils.isEmpty(UcServiceSetup.sInitUcFromSdcardPath)) {
                    return;
                }

                // The saved path is cleared so that getLastVersionDecompressDir no longer returns
                // the wiped directory.
                saveLastVersionDecompressDir("");

                Bundle params = new Bundle();
                String decompressRootDirPath = getDecompressRootDir(context);
                String corezipFilePath = getCoreZipFilePath(context);
                String corezipFileType = "7z";
                // UCCore.getExtractDirPath derives the extract directory from the decompress root
                // and the zip path; it is created before the extraction call.
                String businessDecompressRootDirPath = UCCore.getExtractDirPath(decompressRootDirPath, corezipFilePath);
                File businessDecompressRootDir = new File(businessDecompressRootDirPath);
                UCCyclone.expectCreateDirFile(businessDecompressRootDir);
                params.putString("decDirPath", businessDecompressRootDirPath);
                params.putString("zipFilePath", getCoreZipFilePath(context));
                params.putString("zipFileType", corezipFileType);
                params.putBoolean("deleteAfterExtract", false);
                H5Log.d(TAG, "checkIfDeleteOldCore " + params);
                // Runs the same extraction the prehead task would call, so the task later finds
                // the files already unpacked.
                new DecompressCallable(context).call(params);
            }

            long spend = System.currentTimeMillis() - start;

            H5Log.d(TAG, "checkIfDeleteOldCore elapse " + spend);
        } catch (Exception e) {
            H5Log.e(TAG, "catch exception ", e);
            // Resetting the guard before rethrowing makes the next init repeat the check.
            sCheckedIfDeleteOldCore = false;
            throw e;
        } finally {
            processLock.unlock();
        }
    }

    /**
     * Main process only, once per process. Unless h5_clearOldUCCoreFiles is "no"
     * (case-insensitive), a background IO task empties app_ucmsdk/decompresses. A missing config
     * provider also counts as enabled.
     */
    private void cleanOldFilesIfNeed() {
        if (sOldDirCleared) {
            return;
        }
        sOldDirCleared = true;

        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        boolean clearOldUCCoreFiles = configProvider == null
            || !"no".equalsIgnoreCase(configProvider
            .getConfig("h5_clearOldUCCoreFiles"));
        if (!clearOldUCCoreFiles) {
            return;
        }

        H5Utils.getExecutor("IO").execute(new Runnable() {
            @Override
            public void run() {
                Context context = H5Utils.getContext();
                if (context == null) {
                    return;
                }
                File ucmsdkDir = context.getDir("ucmsdk", Context.MODE_PRIVATE);
                File decompressDir = new File(ucmsdkDir, "decompresses");
                if (decompressDir.exists()) {
                    // Passing false empties the folder but keeps the decompresses directory
                    // itself.
                    delete(decompressDir, false);
                    H5Log.d(TAG, "clean old diff dir! " + decompressDir);
                }

                CommonUtil.logFolderTree(decompressDir, "clean " + decompressDir + " end");
            }
        });
    }

    /**
     * Locates the pure library through the class loader's findLibrary, called by reflection, or
     * falls back to the native lib dir. It then scans that library's directory for files named
     * "<UC_NOZIPLIB_PREFIX>_<version>…" and places each into the target tree through
     * symLinkUcDirFile.
     */
    private void extractUCSdkLibDirs(Context context, File soUnzipAimFile, boolean currentNo7zSwitchValue) {
        ClassLoader loader = UcServiceSetup.class.getClassLoader();
        String zipPath = null;
        try {
            Method ojbMethod = ClassLoader.class.getDeclaredMethod("findLibrary",
                    String.class);
            ojbMethod.setAccessible(true);
            zipPath = (String) ojbMethod.invoke(loader, UcSdkConstants.PURE_SO_NAME);
            H5Log.d(TAG, "getZipPathFromLibDir from reflect " + zipPath);
        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception", e);
        }

        if (TextUtils.isEmpty(zipPath)) {//get so from libdir
            File so = new File(context.getApplicationInfo().nativeLibraryDir, UcSdkConstants.PURE_SO_NAME);
            if (so.exists()) {
                H5Log.d(TAG, "getZipPathFromLibDir from android api " + zipPath);
                zipPath = so.getAbsolutePath();
            }
        }

        File mainSoDir = new File(zipPath).getParentFile();
        File[] libDirFiles = mainSoDir.listFiles();

            StringBuilder nameSB = new StringBuilder();
            String ucv = UcSdkConstants.UC_VERSION;
            // On a 64-bit process a trailing "_64" is cut from the version. For example, "V_64"
            // gives the prefix "<UC_NOZIPLIB_PREFIX>_V", which matches the packaged file names.
            if (LoggerFactory.getLogContext().runningBit() == 64 && !TextUtils.isEmpty(ucv) && ucv.endsWith("_64")) {
                ucv = ucv.substring(0, (ucv.length() - 3));
            }
            nameSB.append(UcSdkConstants.UC_NOZIPLIB_PREFIX).append("_").append(ucv);
            for (File file : libDirFiles) {
                if (file != null && null != file.getName()
                        && file.getName().startsWith(nameSB.toString())) {
                    H5Log.d(TAG, "start symlink " + file.getName());
                    symLinkUcDirFile(soUnzipAimFile, file, currentNo7zSwitchValue);
                }
            }
    }

    /**
     * Turns one packaged library file name into a relative path under the target directory, then
     * copies the file there or links it. The third parameter carries the "yes" state of the
     * switch: true symlinks with a copy fallback, false copies. A failed copy throws
     * IllegalStateException, which makes init7zSo fail and reset s7zInited.
     */
    private void symLinkUcDirFile(File soUnzipAimFile, File symLinkFile, boolean noUseAB) {
        if (symLinkFile == null || !symLinkFile.exists()) {
            H5Log.d(TAG, "libFile is null or not exits");
            return;
        }
        File newSoFile = soUnzipAimFile;
        String fileName = symLinkFile.getName();
        String str = UcSdkConstants.UC_VERSION;
        if (LoggerFactory.getLogContext().runningBit() == 64 && !TextUtils.isEmpty(str) && str.endsWith("_64")) {
            str = str.substring(0, (str.length() - 3));
        }
        StringBuilder nozipFileName = new StringBuilder();
        nozipFileName.append(UcSdkConstants.UC_NOZIPLIB_PREFIX).append("_").append(
                str).append("_");
        // Cuts the "<prefix>_<version>_" head and everything from the first ".so", then splits on
        // UC_PATH_SLASH. Earlier parts become directories and the last part has UC_PATH_DOT
        // replaced by "." to form the file name, so a name encoding lib, SLASH, libx, DOT and so
        // maps to lib/libx.so.
        fileName = fileName.substring((nozipFileName.toString()).length(), fileName.indexOf(".so"));
        String[] split = fileName.split(UcSdkConstants.UC_PATH_SLASH);
        long count = split.length;
        // The chosen mode is recorded as "link" or "copy" for page data, even when the copy
        // fallback is used.
        H5PageData.ucIntegrationModel  = noUseAB ? "link" :"copy";
        for (int index = 0; index < count; index++) {
            if ((index + 1) == count) {
                String libFileLink = split[index].replace(UcSdkConstants.UC_PATH_DOT, ".");
                newSoFile = new File(soUnzipAimFile, libFileLink);
                if(!noUseAB) {
                    H5Log.e(TAG,"uc file copy : "+newSoFile.getAbsolutePath());
                    boolean result = H5FileUtil.copy(symLinkFile.getAbsolutePath(), newSoFile.getAbsolutePath());
                    if(!result){
                        H5Log.e(TAG,"uc file copy failed "+newSoFile.getAbsolutePath());
                        throw new java.lang.IllegalStateException("uc file copy failed.");
                    }
                }else {
                    H5Log.e(TAG, "createSymLink from "+ newSoFile.getPath() + " to "+symLinkFile.getAbsolutePath());
                    boolean linkResult = createSymLink(newSoFile.getPath(), symLinkFile.getAbsolutePath());
                    if(!linkResult){
                        H5Log.e(TAG, "create file,start copy. linkResult="+linkResult+ "from "+symLinkFile.getPath() +" to "+ newSoFile.getPath());
                        boolean result = H5FileUtil.copy(symLinkFile.getAbsolutePath(), newSoFile.getAbsolutePath());
                        if(!result){
                            H5Log.e(TAG,"uc file copy failed "+newSoFile.getAbsolutePath());
                            throw new java.lang.IllegalStateException("uc file copy failed.");
                        }
                    }
                }
            } else {
                String dirName = split[index];
                File dirFile = new File(soUnzipAimFile, dirName);
                if (!dirFile.exists()) {
                    // Each missing directory level is created, and the walk moves one level down
                    // for the next part.
                    dirFile.mkdir();
                }
                soUnzipAimFile = dirFile;
            }
        }
    }
    /**
     * Creates a symlink at the path given by the first parameter that points to the file in the
     * second. API 21 and up use android.system.Os.symlink; older releases reach the same call
     * through reflection on libcore.io.Libcore.os. Returns false on any exception.
     */
    public static boolean createSymLink(String hardLink, String referFile) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                android.system.Os.symlink(referFile, hardLink);
            } else {
                Class libcore = Class.forName("libcore.io.Libcore");
                Field Os = libcore.getDeclaredField("os");
                Os.setAccessible(true);
                Object osObj = Os.get(null);
                Method symlinkMethod = osObj.getClass().getMethod("symlink", String.class, String.class);
                symlinkMethod.invoke(osObj, referFile, hardLink);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Deletes temp extract directories left in the cache dir by earlier runs, then resolves the
     * packaged 7z library: first by reflective findLibrary for PURE_SO_NAME, then by SO_NAME in
     * the native lib dir. Throws IllegalStateException when neither gives a path.
     */
    private String getZipPathFromLibDir(Context context) {
        File cacheFolder = context.getCacheDir();
        File[] oldDecompressDirs = cacheFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith("alipay_temp_dec_");
            }
        });
        H5Log.d(TAG, "getZipPathFromLibDir recursiveDelete cache/alipay_temp_dec_ files length " + oldDecompressDirs.length);
        if (oldDecompressDirs != null && oldDecompressDirs.length > 0) {
            for (File oldDecompressDir : oldDecompressDirs) {
                UCCyclone.recursiveDelete(oldDecompressDir, false, null);
            }
        }

        // A "getzip" rename report with renamed and deleted both false is logged every time this
        // method runs.
        reportRenameUcTmpDir("getzip", false, false);

        ClassLoader loader = UcServiceSetup.class.getClassLoader();
        String zipPath = null;
        try {
            Method ojbMethod = ClassLoader.class.getDeclaredMethod("findLibrary",
                    String.class);
            ojbMethod.setAccessible(true);
            zipPath = (String) ojbMethod.invoke(loader, UcSdkConstants.PURE_SO_NAME);
            H5Log.d(TAG, "getZipPathFromLibDir from reflect " + zipPath);
        } catch (Throwable e) {
            H5Log.e(TAG, "catch exception", e);
        }

        if (TextUtils.isEmpty(zipPath)) {//get so from libdir
            File so = new File(context.getApplicationInfo().nativeLibraryDir, UcSdkConstants.SO_NAME);
            if (so.exists()) {
                H5Log.d(TAG, "getZipPathFromLibDir from android api " + zipPath);
                zipPath = so.getAbsolutePath();
            }
        }

        if (TextUtils.isEmpty(zipPath)) {
            throw new IllegalStateException("zip path empty.");
        }

        return zipPath;
    }

    /**
     * Deletes recursively. Directory contents are deleted, but a node itself is removed only when
     * deleteDirItSelf is true and H5FileUtil.checkPathValid accepts its path. Returns the AND of
     * every delete result. For example, delete(dir, false) empties dir and keeps it, and a path
     * that does not exist returns false.
     */
    private boolean delete(File file, boolean deleteDirItSelf) {
        H5Log.d(TAG, "try to delete file " + file.getAbsolutePath());
        boolean bRet = true;
        if (file.exists()) {
            H5Log.d(TAG, "file exists " + file.getAbsolutePath());
            if (file.isDirectory()) {
                H5Log.d(TAG, "file is directory " + file.getAbsolutePath());
                File[] files = file.listFiles();
                if (files != null) {
                    for (int ii = 0; ii < files.length; ii++) {
                        bRet &= delete(files[ii], true);
                    }
                }
            }
            String abPath = file.getAbsolutePath();
            if (!deleteDirItSelf || !H5FileUtil.checkPathValid(abPath)) {
                H5Log.d(TAG, "delete file invalid or !deleteDirItSelf " + abPath + ", bRet=" + bRet);
            } else {
                bRet = bRet & (file.delete());
                H5Log.d(TAG, "delete file valid " + abPath + ", bRet=" + bRet);
            }
        } else {
            // A path that exists() reports as missing is still passed to File.delete().
            bRet = bRet & (file.delete());
            H5Log.d(TAG, "delete ghost file valid absolutePath" + file.getAbsolutePath() + "+  bRet=" + bRet);
        }
        return bRet;
    }

    /**
     * Runs at the start of every init. It tags native crashes with the CPU hardware and the core
     * version "<NAME>_<CORE_TIME>", and stores that version in H5DevConfig.
     */
    private static void commonSetBeforeInit() {
        NativeCrashHandlerApi.addCrashHeadInfo("cpuHardware", H5DeviceHelper.getCpuHardware());

        String ucCoreVersion = com.uc.webview.export.Build.Version.NAME + "_" + com.uc.webview.export.Build.CORE_TIME;

        NativeCrashHandlerApi.addCrashHeadInfo(UC_CORE_VERSION_FOR_WOODPECKER, ucCoreVersion);
        H5DevConfig.setStringConfig(UC_CORE_VERSION_FOR_WOODPECKER, ucCoreVersion);

        H5Log.d(TAG, "setUCCoreVersion: " + ucCoreVersion);

        // The flag holds CommonUtil.isForeground() and is logged as fgbg_start.
        boolean inMainThread = CommonUtil.isForeground();
        UcSetupTracing.addCommonInfo("fgbg_start", "fg_" + inMainThread);
        H5Log.d(TAG, "init start in foreground: " + inMainThread);

        //已经初始化过了和空闲初始化不用监控
        if (!s7zInited && !sUcInited && !UcServiceImpl.isInLiteIdleTask() && !UcServiceImpl.isInMainIdleTask()) {
            // A 10-second check on the main thread is scheduled only on the first attempt and
            // outside idle-task init. If UC is still not ready and no Ariver init failure was
            // logged, a whiteScreen event N21602 is sent with the UC version.
            H5Utils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (!H5Flag.ucReady) {
                        if (!UcSetupExceptionHelper.logUcInitFailedForAriver) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("ucVersion", UcSdkConstants.UC_VERSION);
                            RVProxy.get(EventTracker.class).whiteScreen("whiteScreen", "N21602", params);
                        }
                    }
                }
            }, 10000L);
        }
    }

    /**
     * Returns the lite process id as a string, used as the private data directory suffix, or null
     * outside tiny processes or when the event handler service is missing.
     */
    private String genPrivateDataDirectorySuffix(boolean inTinyProcess) {
        String pid = null;

        if (inTinyProcess) {
            H5EventHandlerService h5EventHandlerService = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
            if (h5EventHandlerService != null) {
                pid = h5EventHandlerService.getLitePid() + "";
            } else {
                H5Log.w(TAG, "h5EventHandlerService == null");
            }
        }

        H5Log.d(TAG, "pid " + pid + ", subprocess " + inTinyProcess);

        return pid;
    }

    /**
     * Posts a H5_UC_UNZIP_RENAMED_DIR tech log on the ordered executor named "UcSetupTracing",
     * recording the caller tag and whether the rename and the temp-dir delete succeeded.
     */
    private static void reportRenameUcTmpDir(final String processType, final boolean renamed, final boolean deleted) {
        H5Utils.executeOrdered("UcSetupTracing",new Runnable() {
            @Override
            public void run() {
                H5LogData log = H5LogData.seedId("H5_UC_UNZIP_RENAMED_DIR");
                log.param3().add("processType", processType);
                log.param3().add("renamed", renamed);
                log.param3().add("deleted", deleted);
                H5LogUtil.logNebulaTech(log);
            }
        });
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged; the
        // RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }

    /**
     * Passed to the prehead task, which hands it a version string; the answer comes from
     * checkOldCoreVersion and its configurable rules.
     */
    private final class OldCoreVersionCallable implements UCCore.Callable<Boolean, String> {
        @Override
        public Boolean call(String zipFilePathVersion) {
            H5Log.d(TAG, "version callable value:" + zipFilePathVersion);

            return checkOldCoreVersion(zipFilePathVersion);
        }
    }

    /**
     * 按入参解压uc内核
     */
    private static final class DecompressCallable implements UCCore.Callable<Boolean, Bundle> {

        /**
         * Only the application context is kept, so the callable does not hold an Activity.
         */
        private Context mContext;

        public DecompressCallable(Context context) {
            mContext = context.getApplicationContext();
        }

        /**
         * Expects the Bundle keys decDirPath, zipFilePath, zipFileType and deleteAfterExtract, and
         * returns the result of UCCore.extractWebCoreLibraryIfNeeded. It is called by the prehead
         * task and directly by checkIfDeleteOldCore.
         */
        @Override
        public Boolean call(Bundle params) {
            H5Log.d(TAG, "decompress parameters:" + params);

            UcSetupTracing.beginTrace("init7zSo");
            UcSetupTracing.setTrace("init7zSoStart");

            H5Trace.sessionBegin("init7zSo", null);

            // Same lock file as init7zSo, so these two extraction paths never run at once across
            // processes.
            String lockFilePath = H5Utils.getContext().getCacheDir() + "/.init7zSo.lock";
            ProcessLock processLock = new ProcessLock(lockFilePath);

            try {
                processLock.lock();

                long start = System.currentTimeMillis();

                File rootDir = mContext.getDir("h5container", Context.MODE_PRIVATE);

                CommonUtil.logFolderTree(rootDir, "init7zSo begin");

                UcSetupTracing.setTrace("init7zSoUnzip");

                // Like init7zSo, the main process clears the ODEX success mark before extracting;
                // DecompressAndODexCallback restores it.
                if (H5Utils.isMainProcess()) {
                    H5Log.d(TAG, "init on main process, mark uc not init!");
                    H5DevConfig.setBooleanConfig("KEY_MAIN_UCODEX_INIT_SUCCESS", false);
                }

                String decDirPath = params.getString("decDirPath");
                String zipFilePath = params.getString("zipFilePath");
                String type = params.getString("zipFileType");
                boolean deleteAfterExtract = params.getBoolean("deleteAfterExtract");
                UcSetupTracing.addCommonInfo("has_extract_7zso", "true");
                boolean success = UCCore.extractWebCoreLibraryIfNeeded(mContext,
                        zipFilePath, type, decDirPath, deleteAfterExtract);

                CommonUtil.logFolderTree(rootDir, "init7zSo end");

                long spend = System.currentTimeMillis() - start;

                H5Log.d(TAG, "init7zSo elapse " + spend);

                if (H5Utils.isDebuggable(H5Utils.getContext())) {
                    TestDataUtils.storeJSParams("ucInit|init7zSo", spend);
                }

                return success;
            } catch (Exception e) {
                H5Log.e(TAG, "catch exception ", e);
                // Clears the shared unpack flag before rethrowing so a later init can retry, even
                // though this path does not set it.
                s7zInited = false;
                throw e;
            } finally {
                processLock.unlock();

                H5Trace.sessionEnd("init7zSo", null);
                UcSetupTracing.endTrace("init7zSo");
            }
        }
    }

    /**
     * Receives progress bundles from the prehead task. Only a "setup" event in the main process
     * marks the ODEX init as successful again, undoing the false mark set before extraction.
     */
    private static final class DecompressAndODexCallback implements ValueCallback<Bundle> {

        @Override
        public void onReceiveValue(Bundle bundle) {
            H5Log.d(TAG, "decompressAndODex callback value: " + bundle);

            String event = bundle.getString("event");

            if ("setup".equals(event)) {
                if (H5Utils.isMainProcess()) {
                    H5DevConfig.setBooleanConfig("KEY_MAIN_UCODEX_INIT_SUCCESS", true);
                }
            }
        }
    }
}
