/*
 * Configures the uploader and Mtop libraries for the chosen SDK environment. initArupload gives
 * UploaderGlobal the context, an app key element and a dependency bundle that carries the
 * environment, logging and statistics implementations. initMtop sets logging flags and the app key
 * index, then switches the Mtop instance to the matching environment mode.
 */
package com.milavan.sdk.compat;

import android.content.Context;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.common.util.Log;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.uploader.portal.UploaderLogImpl;
import com.uploader.portal.UploaderStatisticsImpl;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

public class MtopManager {

    private static final String TAG = "MtopManager";

    public static void initArupload(final Context context, SDKEnv env, boolean tLogEnableUploader) {
        UploaderGlobal.setContext(context);

        // Starts at 0 and stays 0 for ONLINE or any other value. DAILY maps to 2 and PRE_ONLINE to
        // 1, and the result is later given to the uploader environment.
        int envIndex = 0;
        if (env == SDKEnv.DAILY) {
            Log.d(TAG, "UploaderGlobal use Daily env");
            envIndex = 2;
            UploaderGlobal.putElement(envIndex, "DAILY_APP_KEY");
        } else if (env == SDKEnv.PRE_ONLINE) {
            Log.d(TAG, "UploaderGlobal use Pre env");
            envIndex = 1;
            // PRE_ONLINE registers the key at slot 0, as ONLINE does, while using environment
            // index 1.
            UploaderGlobal.putElement(0, "ONLINE_APP_KEY");
        } else if (env == SDKEnv.ONLINE) {
            Log.d(TAG, "UploaderGlobal use Online env");
            UploaderGlobal.putElement(0, "ONLINE_APP_KEY");
        }

        UploaderEnvironmentImpl2 uploaderEnvironment = new UploaderEnvironmentImpl2(context);
        uploaderEnvironment.setEnvironment(envIndex);

        UploaderLogImpl uploaderLog = new UploaderLogImpl();
        uploaderLog.setEnableTLog(tLogEnableUploader);
        uploaderLog.enable(29);

        UploaderDependencyImpl uploaderDependency = new UploaderDependencyImpl(
                context,
                uploaderEnvironment,
                uploaderLog,
                new UploaderStatisticsImpl());

        UploaderGlobal.putDependency(uploaderDependency);
    }

    public static void initMtop(Context context, SDKEnv env, boolean tLogEnableMtop, int channelId, int appId) {
        // TLog output is always off here; tLogEnableMtop only controls whether logs are printed,
        // at debug level.
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(tLogEnableMtop);
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        MtopSetting.setAppKeyIndex(channelId, appId);
        // The environment switch applies to the Mtop instance registered under this fixed name; an
        // env outside the three cases leaves its mode unchanged.
        Mtop mtop = Mtop.instance(context, "tbrpsdk_android");
        if (env == SDKEnv.DAILY) {
            Log.d(TAG, "Mtop use Daily env");
            mtop.switchEnvMode(EnvModeEnum.TEST);
        } else if (env == SDKEnv.PRE_ONLINE) {
            Log.d(TAG, "Mtop use Pre env");
            mtop.switchEnvMode(EnvModeEnum.PREPARE);
        } else if (env == SDKEnv.ONLINE) {
            Log.d(TAG, "Mtop use Online env");
            mtop.switchEnvMode(EnvModeEnum.ONLINE);
        }
    }
}
