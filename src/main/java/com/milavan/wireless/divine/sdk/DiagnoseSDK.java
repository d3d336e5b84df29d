/*
 * Process-wide entry point for the diagnose SDK, reached through an eagerly created singleton.
 * init stores the Context, then initialises DiagnoseServiceSupport with the config and SlsLog with
 * the context; later calls read the Context, network service and diagnose service back from it.
 * Static fields hold the network API and data-field filters and the SLS config provider, and
 * newSlsConfig rewrites the connection values in DefaultSlsConfig. The isOpen switch decides
 * whether basic info and collection actions reach CollectionInfoUtil.
 */
package com.milavan.wireless.divine.sdk;

import android.content.Context;
import android.util.Log;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.divine.DiagnoseService;
import com.milavan.wireless.divine.plugin.StatPlugin;
import com.milavan.wireless.divine.plugin.util.CollectionInfoUtil;
import com.milavan.wireless.divine.sdk.electric.PowerConfig;
import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;
import com.milavan.wireless.divine.sdk.electric.power.ElecManager;
import com.milavan.wireless.divine.support.DiagnoseServiceSupport;
import com.milavan.wireless.divine.support.sls.SlsLog;

import java.util.HashSet;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 诊断服务插件类，提供外部服务接入
 *
 */
public class DiagnoseSDK {

    /**
     * Created at class load, so instance() never returns null and every static accessor below
     * reads or writes this one object.
     */
    private static DiagnoseSDK instance = new DiagnoseSDK();
    private Context context;
    private static ISlsConfigInter iSlsConfigInter;

    /**
     * 开启日志
     */
    private boolean isDebug = false;
    private INetService netService;

    /**
     * 是否开通诊断
     */
    private boolean isOpen = true;


    /**
     * 过滤不采集的API名称,key是小写
     */
    private static HashSet<String> filterNetApis = new HashSet<>();


    private DiagnoseSDK() {
    }

    public static DiagnoseSDK instance() {
        return instance;
    }


    /**
     * 初始化服务
     */
    public void init(Context context, DiagnoseConfig diagnoseConfig) {
        this.context = context;
        DiagnoseServiceSupport.instance().init(diagnoseConfig);
        SlsLog.instance().init(context);
    }

    /**
     * Same as the two-argument init but also stores the network service, replacing any set earlier
     * via setNetService.
     */
    public void init(Context context, DiagnoseConfig diagnoseConfig, INetService netService) {
        this.context = context;
        this.netService = netService;
        DiagnoseServiceSupport.instance().init(diagnoseConfig);
        SlsLog.instance().init(context);

    }

    /**
     * 设置省电模式
     */
    public void initPowerMode(PowerConfig powerConfig) {
        // Copies every PowerConfig field into the LowPowerManager singleton through its chained
        // setters, then configures ElecManager with the debug flag and upload count and starts its
        // check on the given application; powerConfig must be non-null.
        LowPowerManager.getInstance()
                .setBaseLine(powerConfig.baseLine)
                .setDisableDialog(powerConfig.disableDialog)
                .setDisableToast(powerConfig.disableToast)
                .setEnable(powerConfig.lowPowerEnable)
                .setMaxOp(powerConfig.maxOp)
                .setMinOp(powerConfig.minOp)
                .setMaxOpTime(powerConfig.maxOpTime)
                .setLightRate(powerConfig.lightRate)
                .setLightRateOff(powerConfig.lightRateOff)
                .setDebug(powerConfig.debug);
        ElecManager.getInstance().setConfig(powerConfig.debug, powerConfig.uploadCount, false, true);
        CNLog.v("ElecManager" + "  config: uploadCount:" + powerConfig.uploadCount);
        ElecManager.getInstance().startCheck(powerConfig.application, powerConfig.bizParam);

    }


    public static Context getContext() {
        return instance.context;
    }

    public static void setOpen(boolean isOpen) {
        DiagnoseSDK.instance.isOpen = isOpen;
    }

    public static boolean isOpen() {
        return DiagnoseSDK.instance.isOpen;
    }

    public static void setDebug(boolean isDebug) {
        DiagnoseSDK.instance.isDebug = isDebug;
    }

    public static boolean isDebug() {
        return DiagnoseSDK.instance.isDebug;
    }

    /**
     * 获取网络框架，数据上传平台
     */
    public INetService getNetService() {
        // With no service supplied, each call returns a new stub that only logs an error, so
        // uploads are dropped instead of failing on null.
        return netService == null ? new INetService() {
            @Override
            public void asyncConnect(IMTOPDataObject iMTOPDataObject, Class aClass) {
                Log.e("DiagnoseSDK", "INetService is not init");
            }
        } : netService;
    }

    public void setNetService(INetService netService) {
        this.netService = netService;
    }

    /**
     * Lazily defaults to DiagnoseServiceSupport.instance() on first get unless setDiagnoseService
     * supplied another.
     */
    private DiagnoseService diagnoseService;


    public static HashSet<String> getFilterNetApis() {
        return filterNetApis;
    }


    /**
     * Names are lowercased and added to the existing set, which is never cleared here, so repeated
     * calls accumulate; a null or empty array changes nothing. For example "User.Info" is stored
     * as "user.info", so lookups need lowercase keys.
     */
    public static void setFilterNetApis(String[] filterNetApis) {
        if (filterNetApis != null && filterNetApis.length != 0) {
            for (String filterApi : filterNetApis) {
                DiagnoseSDK.filterNetApis.add(filterApi.toLowerCase());
            }
        }
    }


    private static String[] filterDataFields = new String[]{};

    public static String[] getFilterDataFields() {
        return filterDataFields;
    }

    /**
     * Replaces the array reference as given; unlike the API filter, nothing is lowercased or
     * merged.
     */
    public static void setFilterDataFields(String[] filterDataFields) {
        DiagnoseSDK.filterDataFields = filterDataFields;
    }

    public void setDiagnoseService(DiagnoseService diagnoseService) {
        this.diagnoseService = diagnoseService;
    }

    public DiagnoseService getDiagnoseService() {
        if (diagnoseService == null) {
            diagnoseService = DiagnoseServiceSupport.instance();
        }
        return diagnoseService;
    }


    /**
     * 创建诊断对象
     */
    public static StatPlugin createStat() {
        return new StatPlugin();
    }

    public static void collectionBasicInfo(Map map) {
        // While diagnosis is closed the map is ignored; otherwise its entries are merged into the
        // shared static info map, overwriting equal keys.
        if (!isOpen()) return;
        CollectionInfoUtil.getCollectionInfo().putAll(map);
    }


    public static void addCollectionAction(ICollectionInfo collectionInfo) {
        // Skipped while closed as well, and a registration refused here is not retried after
        // setOpen(true).
        if (!isOpen()) return;
        CollectionInfoUtil.addCollectionAction(collectionInfo);
    }

    /**
     * 配置sls
     */
    public static void newSlsConfig(String project,
                                    String accesskeyid,
                                    String accesskeysecret,
                                    String endpoint,
                                    String logstore) {

        // Only the static fields change; a LogProducerConfig built earlier keeps the old values
        // until DefaultSlsConfig.init runs again.
        DefaultSlsConfig.project = project;
        DefaultSlsConfig.accesskeyid = accesskeyid;
        DefaultSlsConfig.accesskeysecret = accesskeysecret;
        DefaultSlsConfig.logstore = logstore;
        DefaultSlsConfig.endpoint = endpoint;
    }

    public static void setSlsConfigInter(ISlsConfigInter slsConfigInter) {
        // Held statically and null until set; read back through getSlsConfigInter.
        iSlsConfigInter = slsConfigInter;
    }

    public static ISlsConfigInter getSlsConfigInter() {
        return iSlsConfigInter;
    }


}
