package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.divine.sdk.DiagnoseConfig;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.EnvEnum;
import com.milavan.wireless.divine.sdk.INetService;
import com.milavan.wireless.task.CNTask;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Start-up task "diagnose" (after Mtop): sets up the network-diagnosis SDK with the app keys of each
 * environment and sends its acks through the gateway.
 */
public class DiagnoseTask extends CNTask {

    public DiagnoseTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        final BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }
        // App key indexes as in the config service's key supplier: 0 online and pre-online, 3 daily.
        DiagnoseConfig diagnoseConfig = new DiagnoseConfig();
        diagnoseConfig.setAppkeyOnline(config.blackBoxes.getAppKeyByIndex(0));
        diagnoseConfig.setAppkeyPre(config.blackBoxes.getAppKeyByIndex(0));
        diagnoseConfig.setAppkeyDialy(config.blackBoxes.getAppKeyByIndex(3));
        diagnoseConfig.setEnv(config.evn == SDKEnv.DAILY ? EnvEnum.DAILY
                : config.evn == SDKEnv.PRE_ONLINE ? EnvEnum.PREPARE : EnvEnum.ONLINE);
        DiagnoseSDK.setDebug(config.debug);
        DiagnoseSDK.instance().init(config.context, diagnoseConfig, new INetService() {
            @Override
            public void asyncConnect(IMTOPDataObject iMTOPDataObject, Class outDataClass) {
                MtopBusiness.build(iMTOPDataObject, config.ttid).startRequest(outDataClass);
            }
        });
    }
}
