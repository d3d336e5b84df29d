/*
 * Startup task that configures the parcel-cabinet remote SDK from the app's config service. doTask
 * looks up that service by name and, only when it exists, hands CRCEnv two callback objects. One
 * supplies the Application and a network environment mapped from the service's evn field. The
 * other answers user id, session id and location whenever it is called. Location lookups fetch the
 * config service again on each call and fall back to a pair of empty strings.
 */
package com.milavan.cs.cabinet;

import android.app.Application;
import android.util.Log;

import com.milavan.base.service.BgxConfigService;
import com.milavan.cabinet.remote.base.CRCEnv;
import com.milavan.cabinet.remote.params.CRCInitParams;
import com.milavan.cabinet.remote.params.CRCRuntimeParams;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.task.CNTask;

import mtopsdk.mtop.domain.EnvModeEnum;

public class CRCTask extends CNTask {
    private static final String TAG = "CRCTask";

    public CRCTask(String name, boolean onMainThread) {
        super(name, onMainThread);
    }

    @Override
    public void doTask() {
        // The service is found by the name "ConfigService"; if it is missing, doTask returns early
        // and this task leaves CRCEnv uninitialized.
        final BgxConfigService bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (bgxConfigService == null) {
            Log.e(TAG, "doTask: 初始化失败，BgxConfigService 为空！");
            return;
        }
        Log.i(TAG, "doTask: 开始进入初始化流程！");
        initCRC(bgxConfigService);
    }

    private void initCRC(final BgxConfigService bgxConfigService) {
        //快递柜SDK初始化
        CRCInitParams crcInitParams = new CRCInitParams() {
            // Each override reads the captured service when the SDK calls it, so later changes to
            // its application or evn fields show through.
            @Override
            public Application bindApp() {
                return bgxConfigService.application;
            }

            @Override
            public EnvModeEnum getMtopEnv() {
                return getEnv(bgxConfigService);
            }
        };
        CRCRuntimeParams crcRuntimeParams = new CRCRuntimeParams() {
            @Override
            public String getUserId() {
                // User id and session both come from the "type_session_person" account on every
                // call, so a re-login is picked up without re-initializing.
                return CourierSDK.instance().accountService().userInfo("type_session_person").getUserId();
            }

            @Override
            public String getSessionId() {
                String sessionId = CourierSDK.instance().accountService().session("type_session_person").getSession();
                return sessionId;
            }

            @Override
            public String[] getLocation() {
                // Looks the service up again rather than using the one captured by initCRC, so it
                // sees whatever is registered at call time.
                BgxConfigService bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
                if (bgxConfigService == null) {
                    Log.e(TAG, "getLocation: bgxConfigService is null");
                    // Failure paths still return a two-element array, keeping the
                    // latitude/longitude shape callers index into.
                    return new String[]{"", ""};
                }
                // 需要用户提供经纬度信息， 在需要的api 调用之前紧急获取
                SimpleLocation simpleLocation = LocationUtils.getLatestLocation(bgxConfigService.context);
                if (simpleLocation == null) {
                    Log.e(TAG, "getLocation: simpleLocation is null，请确认GPS是否打开");
                    return new String[]{"", ""};
                }

                double lat = simpleLocation.getLatitude();
                double lon = simpleLocation.getLongitude();
                // Order is latitude then longitude, so a fix at 30.25, 120.15 yields {"30.25",
                // "120.15"}.
                String[] location = {String.valueOf(lat), String.valueOf(lon)};
                return location;
            }
        };
        // CRCEnv is a singleton, so running this task again replaces the params it holds.
        CRCEnv.getInstance().init(crcInitParams, crcRuntimeParams);
    }

    /**
     * Maps the app environment to the network environment: PRE_ONLINE gives PREPARE, DAILY gives
     * TEST, and a null service, null evn or any other value gives ONLINE.
     */
    private EnvModeEnum getEnv(BgxConfigService bgxConfigService) {
        if (bgxConfigService == null) {
            return EnvModeEnum.ONLINE;
        }
        if (bgxConfigService.evn == null) {
            return EnvModeEnum.ONLINE;
        }
        switch (bgxConfigService.evn) {
            case ONLINE -> {
                return EnvModeEnum.ONLINE;
            }
            case PRE_ONLINE -> {
                return EnvModeEnum.PREPARE;
            }
            case DAILY -> {
                return EnvModeEnum.TEST;
            }
            default -> {
                return EnvModeEnum.ONLINE;
            }
        }
    }
}
