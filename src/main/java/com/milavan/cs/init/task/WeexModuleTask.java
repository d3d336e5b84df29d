/*
 * Startup task that prepares the app's Weex runtime. doTask first sets up the Phenix image loader,
 * but only when a ConfigService is registered in ServiceContainer. It then registers native
 * modules and components under the string names that Weex pages use to reach them. Last, it
 * registers a "scanLogin" action on WeexManager. Separately, the class keeps a static map of
 * dispatcher actions keyed by type id, with methods to add, remove and look them up; doTask itself
 * does not write to this map.
 */
package com.milavan.cs.init.task;

import android.content.Context;

import com.milavan.android.totp.TotpWXModule;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.login.scan.ScanAuthActivity;
import com.milavan.cs.base.CNCWBAccount;
import com.milavan.cs.base.CNCWBDeviceUtil;
import com.milavan.cs.base.CNCWBEnv;
import com.milavan.cs.base.CNCWBNavigate;
import com.milavan.cs.home.CNCHomeTabBar;
import com.milavan.cs.login.mtop.WXMtopModule;
import com.milavan.cs.platform.event.CNEventModule;
import com.milavan.one.hybrid.common.component.TMSWeexScanViewComponent;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.common.weex.extend.component.TMSWeexScanInputComponent;
import com.milavan.sdk.common.weex.extend.module.AlipayModule;
import com.milavan.sdk.common.weex.extend.module.CNBeheaver;
import com.milavan.sdk.common.weex.extend.module.CNCDispatcher;
import com.milavan.sdk.common.weex.extend.module.CNOrange;
import com.milavan.sdk.common.weex.extend.module.CNWXActionModule;
import com.milavan.sdk.common.weex.extend.module.CNWXConfigModule;
import com.milavan.sdk.common.weex.extend.module.CNWXDateModule;
import com.milavan.sdk.common.weex.extend.module.CNWXDiagnoseModule;
import com.milavan.sdk.common.weex.extend.module.CNWXFetchModule;
import com.milavan.sdk.common.weex.extend.module.CNWXLocationModule;
import com.milavan.sdk.common.weex.extend.module.CNWXLogModule;
import com.milavan.sdk.common.weex.extend.module.CNWXOCRModule;
import com.milavan.sdk.common.weex.extend.module.CNWXPickerModule;
import com.milavan.sdk.common.weex.extend.module.CNWXSecurityModule;
import com.milavan.sdk.common.weex.extend.module.CNWXUploadModule;
import com.milavan.sdk.common.weex.extend.module.CNWXWidgetModule;
import com.milavan.sdk.common.weex.extend.module.WXResultModule;
import com.milavan.sdk.common.weex.view.highlight.CNCInput;
import com.milavan.sdk.im.DoradoWXModule;
import com.milavan.sdk.im.IMWXModule;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.sdk.dplatform.delivery.WXDeliveryUserDataModule;
import com.milavan.wireless.sdk.dplatform.delivery.WXDeviceModule;
import com.milavan.wireless.sdk.dplatform.delivery.WXHttpModule;
import com.milavan.wireless.task.CNTask;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.Alivfs4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TFormatLog;
import com.taobao.phenix.intf.Phenix;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.util.HashMap;

import org.solmera.plugin.WeexAceChart.WXAChartComponent;
import org.solmera.plugin.WeexAceChart.WXAcePieChartComponent;
import org.solmera.plugin.WeexAceChart.WXAceRoseChartComponent;
import org.solmera.plugin.WeexAceChart.WXScatterPlotChartComponent;

/**
 * Task run through CNTask; the constructor only passes the task name and main-process flag to the
 * base class.
 */
public class WeexModuleTask extends CNTask {
    public WeexModuleTask(String taskName, boolean mainProcess) {
        super(taskName, mainProcess);
    }

    @Override
    public void doTask() {

        //初始化默认图片加载器phenix
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        // A missing ConfigService only skips image-loader setup; module registration below still
        // runs.
        if (configService != null) {
            initPhenix(configService.context);
        }

        // Every registration shares this one try, so a WXException from any call skips all calls
        // after it, including the scanLogin action.
        try {
            //注册weex module组件
            WXSDKEngine.registerModule("CNCHomeTabBar", CNCHomeTabBar.class);
            WXSDKEngine.registerModule("CNCMtop", WXMtopModule.class);
            WXSDKEngine.registerModule("CNCWBAccount", CNCWBAccount.class);
            WXSDKEngine.registerModule("CNCWBNavigate", CNCWBNavigate.class);
            WXSDKEngine.registerModule("CNCWBEnv", CNCWBEnv.class);
            WXSDKEngine.registerModule("TotpWXModule", TotpWXModule.class);
            WXSDKEngine.registerModule("CNCWBDeviceUtil", CNCWBDeviceUtil.class);
            WXSDKEngine.registerModule("CNCHttp", WXHttpModule.class);
            // registerComponent binds a tag name used in page markup to the native view class that
            // renders it.
            WXSDKEngine.registerComponent("acechartandroid", WXAChartComponent.class);
            WXSDKEngine.registerComponent("acechartandroidrose", WXAceRoseChartComponent.class);
            WXSDKEngine.registerComponent("acechartandroidpie", WXAcePieChartComponent.class);
            WXSDKEngine.registerComponent("acechartandroidstack", WXScatterPlotChartComponent.class);
            WXSDKEngine.registerModule("top", CNWXFetchModule.class);
            WXSDKEngine.registerModule("actionSheet", CNWXActionModule.class);
            WXSDKEngine.registerModule("widgets", CNWXWidgetModule.class);
            WXSDKEngine.registerModule("CNCLog", CNWXLogModule.class);
            WXSDKEngine.registerModule("diagnose", CNWXDiagnoseModule.class);
            WXSDKEngine.registerModule("CNCLocation", CNWXLocationModule.class);
            WXSDKEngine.registerModule("CNCConfig", CNWXConfigModule.class);
            WXSDKEngine.registerModule("CNCAlipay", AlipayModule.class);
            WXSDKEngine.registerModule("picker", CNWXPickerModule.class);
            WXSDKEngine.registerModule("CNCDate", CNWXDateModule.class);
            WXSDKEngine.registerModule("CNCSecurity", CNWXSecurityModule.class);
            WXSDKEngine.registerModule("CNCUploadFile", CNWXUploadModule.class);
            WXSDKEngine.registerModule("CNCOCR", CNWXOCRModule.class);
            WXSDKEngine.registerModule("CNOrange", CNOrange.class);
            WXSDKEngine.registerModule("CNCDevice", WXDeviceModule.class);
            WXSDKEngine.registerModule("WXDeliveryUserData", WXDeliveryUserDataModule.class);
            WXSDKEngine.registerModule("CNEvent", CNEventModule.class);
            WXSDKEngine.registerComponent("scan-input", TMSWeexScanInputComponent.class);
            WXSDKEngine.registerComponent("scan-view", TMSWeexScanViewComponent.class);
            WXSDKEngine.registerModule("CNCDorado", DoradoWXModule.class);
            WXSDKEngine.registerModule("CNIM", IMWXModule.class);
            WXSDKEngine.registerComponent("cnc-rich-input", CNCInput.class);
            WXSDKEngine.registerModule("CNCResult", WXResultModule.class);
            WXSDKEngine.registerModule("CNBeheaver", CNBeheaver.class);

            // This goes to WeexManager's action registry, not to actionMap below, so
            // getAction("scanLogin") here returns null unless it is also added through
            // registAction.
            com.milavan.sdk.common.weex.base.WeexManager.registAction("scanLogin",new CNCDispatcher.Action(){
                @Override
                public void handle(Context context,String content) {
                    // The scan screen is opened only when the camera permission check permits it.
                    PermissionChecker.actionNormal(context, "camera", new IPermissionCheck() {
                        @Override
                        public void onCheckResult(boolean permit, PermissionTrigger trigger) {
                            // When the camera is not permitted, nothing happens: the scan screen
                            // is not opened and the content is dropped.
                            if (permit) {
                                ScanAuthActivity.action(context,content);
                            }
                        }
                    });

                }
            });

        } catch (WXException e) {
            // The failure is only printed, and the task still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Configures Phenix in order: bind the context, attach the disk cache, attach the network
     * loader using the application context, route logging, then build. The context comes from the
     * config service.
     */
    private static void initPhenix(Context context) {
        Phenix.instance().with(context);
        // 注册Alivfs磁盘缓存
        Alivfs4Phenix.setupDiskCache();
        // 注册TBNetwork HttpLoader
        TBNetwork4Phenix.setupHttpLoader(context.getApplicationContext());
        // 日志输出交给TFormatLog
        UnitedLog.setFormatLog(new TFormatLog());
        // 最后执行Phenix初始化
        Phenix.instance().build();
    }

    /**
     * Static and shared by the whole process: each id maps to one action, and a later registration
     * with the same id replaces the earlier one.
     */
    public static HashMap<String, CNCDispatcher.Action> actionMap = new HashMap<String, CNCDispatcher.Action>();

    public static void registAction(String typeId, CNCDispatcher.Action action) {
        actionMap.put(typeId, action);
    }

    /**
     * Removing an id that was never registered leaves the map unchanged.
     */
    public static void unRegistAction(String typeId) {
        actionMap.remove(typeId);
    }

    /**
     * Returns null when no action is registered for the id.
     */
    public static CNCDispatcher.Action getAction(String typeId) {
        return actionMap.get(typeId);
    }

}
