/*
 * Decides whether an app may run on the Cube runtime by extending the generic runtime version
 * checker. checkRuntimeVersion runs a fixed chain of gates and returns the first failing
 * RuntimeCheckResult: a debug dev-mode override, the NXCubeService per-app switch, the inherited
 * version check, presence of a resolvable runtime version, and a degrade list stored in the app's
 * extend infos. getRuntimeVersion reads the runtime package version from the shared
 * GlobalPackagePool and falls back to the app info manager.
 */
package com.alipay.mobile.nebulax.resource.api.cube;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.runtime.RuntimeCheckResult;
import com.alibaba.ariver.resource.runtime.RuntimeVersionChecker;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulax.engine.api.proxy.NXCubeService;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

public class CubeRuntimeChecker extends RuntimeVersionChecker {

    private static final String TAG = "NebulaX.AriverRes:CubeRuntimeChecker";

    public CubeRuntimeChecker(String runtimeAppId) {
        super(runtimeAppId);
    }

    @Override
    protected String getRuntimeVersion() {
        // Prefers the version of the package already in the global pool and queries the app info
        // manager only when that is missing or empty, so the result can still be null if neither
        // source knows the runtime app id.
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage(getRuntimeAppId());
        String version = resourcePackage != null ? resourcePackage.version() : null;
        if (TextUtils.isEmpty(version)) {
            AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(getRuntimeAppId()));
            if (appModel != null) {
                version = appModel.getAppVersion();
            }
            RVLogger.d(TAG, "globalPackagePool is empty,getVersion from AppInfoManager\t " + getRuntimeAppId() + "\t version is\t " + (TextUtils.isEmpty(version) ? "null" : version));
        }
        return version;
    }

    @Override
    public String getRuntimeRequired() {
        // Returns a key name, not a version, as do the min and max overrides below.
        return "cubeRuntimeRequired";
    }

    @Override
    public String getRuntimeSupportMin() {
        return "cubeRuntimeSupportMin";
    }

    @Override
    public String getRuntimeSupportMax() {
        return "cubeRuntimeSupportMax";
    }

    @Override
    public RuntimeCheckResult checkRuntimeVersion(AppModel appModel, Bundle startParams) {
        // In debug builds the dev setting overrides every other gate: "1" passes at once, "2"
        // fails with code "0", and any other value, including the default "0", falls through to
        // the normal checks.
        if (NXResourceUtils.isDebug()) {
            final String cubeDevMode = NXResourceSharedPref.getStringFromDefault("nebula_cube_dev_mode_setting", "0");
            switch (cubeDevMode) {
                case "1":
                    RVLogger.d(TAG, "checkCubeDegrade open cube all by devconfig");
                    return new RuntimeCheckResult(true);
                case "2":
                    RVLogger.d(TAG, "checkCubeDegrade disable cube all by devconfig");
                    return new RuntimeCheckResult(false, true, "0");
                default:
                    break;
            }
        }
        // Apps the Cube service does not support fail with code "0" before any version work.
        if (!RVProxy.get(NXCubeService.class).isSupportApp(appModel.getAppId())) {
            RVLogger.w(TAG, "checkCubeDegrade disable cube by config " + appModel.getAppId());
            return new RuntimeCheckResult(false, true, "0");
        }
        // When InsideUtils.isInside() holds, the runtime id is added to the global pool if absent,
        // before the inherited check and getRuntimeVersion read the pool.
        if (InsideUtils.isInside() && !GlobalPackagePool.getInstance().contains("68687209")) {
            GlobalPackagePool.getInstance().add("68687209");
        }
        //先检测配置的minSdk
        RuntimeCheckResult minSdkResult = super.checkRuntimeVersion(appModel, startParams);
        if (!minSdkResult.isEnabled()) {
            RVLogger.w(TAG, "checkCubeDegrade disable cube by 68687209 min sdk failed");
            return minSdkResult;
        }
        // 再检测应用包是否有降级的版本
        String cubeVersion = getRuntimeVersion();
        // A runtime version that neither source can resolve fails with code "1".
        if (TextUtils.isEmpty(cubeVersion)) {
            return new RuntimeCheckResult(false, true, "1");
        }
        RVLogger.d(TAG, "checkCubeDegrade cube version " + cubeVersion + " and appVersion " + appModel.getAppVersion());
        // The degrade list is one string tested with a plain substring match, so a stored value
        // "1.0.1,1.0.3" disables runtime version "1.0.3" with code "2"; a missing key gives "" and
        // never matches a non-empty version.
        String cubeVersions = JSONUtils.getString(appModel.getExtendInfos(), "cubeDegradeVersion", "");
        if (cubeVersions.contains(cubeVersion)) {
            RVLogger.w(TAG, "checkCubeDegrade disable cube by fatal. 68687209 version " + cubeVersion + " and appVersion " + appModel.getAppVersion());
            return new RuntimeCheckResult(false, true, "2");
        }
        return new RuntimeCheckResult(true);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
