/*
 * Startup task that initialises performance monitoring and the HunterTrack tracker. In order, it
 * loads the "dynamic_ut" tracking strategy with a hook returning the current lifecycle trace,
 * configures the log store with two values read from blackBoxes, initialises the tracker, and
 * installs an adapter. The adapter rebuilds account fields in a shared map on every dynamicPreInfo
 * call. Nothing runs without a config service.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.component.hooks.LifecycleManager;
import com.milavan.hunter.base.HunterAdapter;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.strategy.Hooks;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.monitor.Monitor;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.task.CNTask;

import java.util.HashMap;
import java.util.Map;

public class PerformanceTask extends CNTask {

    public PerformanceTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    /**
     * A single map reused by every dynamicPreInfo call, so callers always receive the same
     * instance and its contents change on the next call.
     */
    private Map<String, Object> mDynamicPreMap = new HashMap<String, Object>();

    @Override
    public void doTask() {
        BgxConfigService radarService;

        radarService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");

        if(radarService == null) {
            return;
        }

        Monitor.initPerformance(radarService.application, radarService.appKey, radarService.appVersion);
        // Both values come from the static extra data of blackBoxes rather than being stored in
        // the code.
        String appKey = radarService.blackBoxes.getStaticExtraData("SLS_KEY");
        String appSecert = radarService.blackBoxes.getStaticExtraData("SLS_SECRET");

        HunterTrack.getInstance().dynamicStrategy(ConfigCenter.loadConfigWithUrl(radarService.application, "dynamic_ut"),
                new Hooks.ICommonGet() {
            @Override
            public Map<String, String> get() {
                return LifecycleManager.getInstance().currentTrace();
            }
        });

        String mLogStore = "milavan-bgx-log";
        String mEndPoint = "https://cn-wulanchabu.log.aliyuncs.com";
        String mPerformanceProject = "cn_app_log";

        // Argument order is log store, key, secret, endpoint, project.
        HunterTrack.getInstance().initSlsConfig(mLogStore,
                appKey,
                appSecert,
                mEndPoint,
                mPerformanceProject);

        HunterTrack.getInstance().init(radarService.application,
                radarService.appVersion,
                radarService.channel,
                radarService.appKey,
                radarService.debug);
        HunterTrack.getInstance().initHunterAdapter(new HunterAdapter() {
            @Override
            public Map<String, Object> dynamicPreInfo() {
                if (mDynamicPreMap != null) {
                    mDynamicPreMap.clear();
                }
                // Clearing first keeps fields from an earlier session out of the new result.
                addAccountInfo(mDynamicPreMap);
                return mDynamicPreMap;
            }

            @Override
            public Map<String, Object> constPreInfo() {
                // No constant pre-info is supplied.
                return null;
            }
        });
    }

    //账户信息
    public void addAccountInfo(Map<String, Object> accountInfo) {
            String type_session_person = "type_session_person";
            String type_session_default = "type_session_default";

            User userInfoPerson = CourierSDK.instance().accountService().userInfo(type_session_person);
            User userInfoXiniao = CourierSDK.instance().accountService().userInfo(type_session_default);

            if (userInfoPerson != null) {
                accountInfo.put("personalUserId", userInfoPerson.getUserId());
                accountInfo.put("loginId", userInfoPerson.getUserId());
                accountInfo.put("mobile", userInfoPerson.getPhone());
            }
            if (userInfoXiniao != null) {
                accountInfo.put("cpExecuteUserId", userInfoXiniao.getUserId());
                accountInfo.put("cp_name", userInfoXiniao.getCpCode());
            }
    }
}
