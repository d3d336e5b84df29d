/*
 * Classifies an AppModel, decides whether it should be downloaded, and compares dotted version
 * strings, reading its extend infos, launch params and container info. getAppType checks the
 * enableCube launch param first and otherwise falls through to getAppTypeWithoutCube, which
 * combines the appChannel value with isEnableDSL and PaladinUtils checks. needDownloadApp runs a
 * fixed chain of checks: forced download type, AI download control, a credit list and Wi-Fi state.
 * compareVersion backs VERSION_COMPARATOR, and getTinyAppInfo chooses the URL that becomes the
 * TinyAppInfo entry URL.
 */
package com.alipay.mobile.nebulax.resource.api.appinfo;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.nebula.appcenter.util.AIDownloadControl;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.resource.api.credit.NXAppCreditList;
import com.alipay.mobile.nebulax.resource.api.paladin.PaladinUtils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.network.ccdn.api.TinyAppInfo;

import java.util.Comparator;
import java.util.List;

public class AppInfoUtil {

    private static final String TAG = "NebulaX.AriverRes:AppInfoUtil";

    /**
     * Because compareVersion returns 0 for null, empty, wildcard or unparseable input, this
     * comparator sorts such versions as equal to anything.
     */
    public static final Comparator<String> VERSION_COMPARATOR = new Comparator<String>() {
        @Override
        public final int compare(String version1, String version2) {
            return compareVersion(version1, version2);
        }
    };

    public static int getAppChannel(AppModel appModel) {
        return JSONUtils.getInt(appModel.getExtendInfos(), "appChannel");
    }

    public static boolean isTinyApp(AppModel appModel) {
        // True for channel 4 even when enableDSL is off, and for any channel when enableDSL is
        // yes.
        return getAppChannel(appModel) == 4 || isEnableDSL(appModel);
    }

    public static boolean isEnableDSL(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        // Any failure while reading the launch params is logged and reported as false, for example
        // a missing container info; the match ignores case, so YES also counts.
        try {
            String enableDSL = JSONUtils.getString(appModel.getContainerInfo().getLaunchParams(), "enableDSL");
            return "yes".equalsIgnoreCase(enableDSL);
        } catch (Throwable e) {
            RVLogger.e(TAG, "isTiny..e=" + e);
        }
        return false;
    }

    public static int compareVersion(String version1, String version2) {
        try {
            // Null, empty or wildcard-containing input skips the comparison and reaches the final
            // return 0, so those cases read as equal.
            if (version1 != null && version1.length() != 0 && version2 != null && version2.length() != 0 && !version1.contains("*") && !version2.contains("*")) {
                // Parts are compared as numbers, so 1.10 is greater than 1.9; a non-numeric part
                // such as 1.0-beta throws NumberFormatException, which is caught below and also
                // yields 0.
                String[] parts1 = version1.split("\\.");
                String[] parts2 = version2.split("\\.");
                int length1 = parts1.length;
                int length2 = parts2.length;
                int index = length1 <= length2 ? length1 : length2;

                for (int i = 0; i < index; ++i) {
                    long part1 = Long.parseLong(parts1[i]);
                    long part2 = Long.parseLong(parts2[i]);
                    if (part1 > part2) {
                        return 1;
                    }
                    if (part1 < part2) {
                        return -1;
                    }
                }

                // any non-zero trailing part makes the longer version the greater one
                if (length1 > length2) {
                    for (; index < length1; ++index) {
                        if (Long.parseLong(parts1[index]) > 0L) {
                            return 1;
                        }
                    }
                } else if (length1 < length2) {
                    for (; index < length2; ++index) {
                        if (Long.parseLong(parts2[index]) > 0L) {
                            return -1;
                        }
                    }
                }

                // Example: 1.2 vs 1.2.0 matches on 1 and 2, and the extra 0 is not positive, so
                // the result is 0; 1.2 vs 1.2.1 returns -1 from the trailing loop.
                return 0;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "compareVersion exception!", e);
        }
        return 0;
    }

    public static boolean needDownloadApp(AppModel appModel) {
        return needDownloadApp(appModel, "unknown");
    }

    /**
     * Checks run in priority order. Download type 1 forces true before AI control is consulted. AI
     * control then rejects the app if its scene is controlled and the app is not in the AI
     * predownload list, or accepts it by recommendation. Otherwise the app downloads only on
     * Wi-Fi, and only if it is in the strategy-4 credit list or has download type 0.
     */
    public static boolean needDownloadApp(AppModel appModel, String scene) {
        if (appModel == null) {
            return false;
        }
        if (appModel.getContainerInfo().getDownloadType() == 1) {
            return true;
        }

        boolean appDownLoadByAI = AIDownloadControl.isAiDownload(appModel);
        if (appDownLoadByAI && AIDownloadControl.needControl(scene) && !AIDownloadControl.isInAIPredownList(appModel.getAppId())) {
            RVLogger.d(TAG, "reject download nebulax app by AI control, appid: " + appModel.getAppId() + ", scene=" + scene + ", appDownLoadByAI=" + appDownLoadByAI);
            return false;
        }

        if (AIDownloadControl.canDownLoadByAIRecommend(scene)) {
            RVLogger.d(TAG, "can download nebulx app by AI recommend, appid: " + appModel.getAppId() + ", scene=" + scene + ", appDownLoadByAI=" + appDownLoadByAI);
            return true;
        }

        List<String> appCreditList = NXAppCreditList.getInstance().getAppListWithStrategy(4);
        // A null or empty credit list lets no app qualify through it, which leaves download type 0
        // as the only remaining path.
        boolean inCreditList = appCreditList != null && !appCreditList.isEmpty() && appCreditList.contains(appModel.getAppId());

        return NXResourceUtils.isInWifi() && (inCreditList || appModel.getContainerInfo().getDownloadType() == 0);
    }

    public static AppType getAppType(AppModel appModel) {
        if (appModel == null) {
            return AppType.UNKNOWN;
        }

        // 是否是 NXCube 加载
        String enableCube = JSONUtils.getString(appModel.getContainerInfo().getLaunchParams(), "enableCube", "NO");
        // A missing enableCube param defaults to NO, so ordinary apps fall through to the
        // channel-based checks; YES and SHARED are matched without regard to case.
        if ("YES".equalsIgnoreCase(enableCube)) {
            return AppType.NATIVE_CUBE;
        }

        // 是否是 NXTinyHybrid 加载
        if ("SHARED".equalsIgnoreCase(enableCube)) {
            return AppType.TINY_HYBRID;
        }

        return getAppTypeWithoutCube(appModel);
    }

    public static AppType getAppTypeWithoutCube(AppModel appModel) {
        // Channel 4 is checked before enableDSL, so a channel-4 app never becomes WEB_TINY_INNER;
        // a channel-5 app with enableDSL set to yes returns WEB_TINY_INNER before Paladin is
        // asked.
        int appChannel = getAppChannel(appModel);

        // Tiny App
        if (appChannel == 4) {
            return PaladinUtils.isTinyGameSubType(appModel) ? AppType.TINY_GAME : AppType.WEB_TINY;
        }

        if (isEnableDSL(appModel)) {
            return AppType.WEB_TINY_INNER;
        }

        if (appChannel == 5) {
            return PaladinUtils.enablePaladin(appModel) ? AppType.TINY_GAME : AppType.WEB_TINY_INNER;
        }
        return AppType.WEB_H5;
    }

    public static TinyAppInfo getTinyAppInfo(AppModel appModel) {
        // Assumes appModel and its AppInfoModel are non-null; both are dereferenced without
        // checks.
        TinyAppInfo tinyAppInfo = new TinyAppInfo(appModel.getAppId(), appModel.getAppVersion());

        // This one flag chooses both the sub-package map that is read and the package URL used as
        // the fallback, so the entry URL comes from the same resource generation either way.
        boolean isAppxNg = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
        if (H5Utils.isDebug()) {
            RVLogger.d(TAG, "getTinyAppInfo " + isAppxNg + "   appModel:" + appModel);
        }
        String subPackageUrl = null;
        if (isAppxNg) {//新资源
            if (appModel.getAppInfoModel().getNewSubPackages() != null) {//新资源 有子包的情况
                subPackageUrl = JSONUtils.getString(appModel.getAppInfoModel().getNewSubPackages(), "whole");//新资源的子包
            }
        } else {
            if (appModel.getAppInfoModel().getSubPackages() != null) {//老资源 有子包的情况
                subPackageUrl = JSONUtils.getString(appModel.getAppInfoModel().getSubPackages(), "whole");//老资源的子包
            }
        }

        // An empty or missing whole entry falls back to the full package URL; for example, an app
        // with old sub packages but no whole key gets getPackageUrl.
        if (TextUtils.isEmpty(subPackageUrl)) {
            AppInfoModel infoModel = appModel.getAppInfoModel();
            subPackageUrl = isAppxNg ? infoModel.getNewPackageUrl() : infoModel.getPackageUrl();//获取新出老出的packageUrl
            RVLogger.d(TAG,"tryLoadCCDN use packageUrl url: " + subPackageUrl);
        } else {
            RVLogger.d(TAG, "tryLoadCCDN use subPackage whole url: " + subPackageUrl);
        }

        tinyAppInfo.setEntryUrl(subPackageUrl);
        return tinyAppInfo;
    }
}
