/*
 * Reads a JSON boot-log upload config from ConfigService and, when uploadLog runs, looks up the
 * entry for the current hour in the Asia/Shanghai zone. A device is sampled by the tail of its
 * device id against the entry's rate. A sampled device either flushes and uploads each listed
 * bizType or records one behaviour event per bizType, depending on the entry's action.
 * updateUploadConfig must run first, since the enable flag and hour map start as false and null
 * and uploadLog returns early until they are set.
 */
package com.alipay.mobile.tianyanadapter.logging.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class BootUploadManager {

    private static BootUploadManager instance;
    private ConfigService configService;
    /**
     * Key under which ConfigService holds the JSON described on updateUploadConfig.
     */
    private final String configKey = "kBootLogUploadConfigKey";
    /**
     * Maps an hour-of-day string to its entry; stays null until a timeConfig string parses
     * successfully.
     */
    private Map<String, ConfigInfo> uploadConfigs;
    private boolean bootUploadEnable = false;

    public static synchronized BootUploadManager getInstance(){
        if(instance == null){
            instance = new BootUploadManager();
        }
        return instance;
    }

    private BootUploadManager(){
        configService = (ConfigService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
    }

    public boolean isBootUploadEnable(){
        return bootUploadEnable;
    }

    public Map<String,ConfigInfo> getUploadConfigs(){
        return uploadConfigs;
    }
    /**
     * 格式如下：
     * {
     *     "enable":true,
     *     "timeConfig":"{\"12\":{\"biztypes\":[\"TrafficNormal\"]},\"15\":{\"biztypes\":[\"TrafficNormal\",\"Tools\"]}}"
     * }
     *
     */
    public void updateUploadConfig(){
        if(configService == null){
            LoggerFactory.getTraceLogger().info("BootUploadManager","updateUploadConfig configService is null");
            return;
        }
        String configStr = configService.getConfig(configKey);
        if(TextUtils.isEmpty(configStr)){
            LoggerFactory.getTraceLogger().info("BootUploadManager","updateUploadConfig configStr is null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(configStr);
            // getBoolean throws when "enable" is missing or not a boolean, which the catch below
            // logs. The flag is stored before timeConfig is checked, so an empty timeConfig keeps
            // any previously parsed map.
            bootUploadEnable = jsonObject.getBoolean("enable");
            String timeConfig = jsonObject.getString("timeConfig");
            if (TextUtils.isEmpty(timeConfig)) {
                LoggerFactory.getTraceLogger().info("BootUploadManager", "updateUploadConfig timeConfig is null");
                return;
            }
            // timeConfig is itself a JSON string that fastjson parses into the hour map; if
            // parsing throws, the old map is kept.
            uploadConfigs = com.alibaba.fastjson.JSONObject.parseObject(timeConfig, new TypeReference<Map<String, ConfigInfo>>() {
            });
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("BootUploadManager",e);
        }
    }

    public void uploadLog(){
        if(!bootUploadEnable){
            LoggerFactory.getTraceLogger().info("BootUploadManager", "uploadLog isEnable is false");
            return;
        }

        if(uploadConfigs == null){
            LoggerFactory.getTraceLogger().info("BootUploadManager", "uploadConfigs is null");
            return;
        }
        try {
            // A fixed zone makes the hour independent of the device's own time zone setting.
            TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
            Calendar c = Calendar.getInstance(tz);
            int hours = c.get(Calendar.HOUR_OF_DAY);
            LoggerFactory.getTraceLogger().info("BootUploadManager", "current hour = " + hours);
            // The key is the unpadded hour, so 9 o'clock looks up "9", never "09".
            if(!uploadConfigs.containsKey(hours+"")){
                LoggerFactory.getTraceLogger().info("BootUploadManager", "not contains hours = " + hours);
                return;
            }
            LoggerFactory.getTraceLogger().info("BootUploadManager", "hit hours = " + hours);
            ConfigInfo configInfo = uploadConfigs.get(hours + "");
            // Covers a key present with a null value.
            if(configInfo == null){
                LoggerFactory.getTraceLogger().info("BootUploadManager", "configInfo is null");
                return;
            }
            LoggerFactory.getTraceLogger().info("BootUploadManager", "Rate = " + configInfo.getRate());
            if(!isHitRate(configInfo.getRate(), LoggerFactory.getLogContext().getDeviceId())){
                LoggerFactory.getTraceLogger().info("BootUploadManager", "not hit test");
                return;
            }
            List<String> biztypes = configInfo.getBiztypes();
            // Only the actions "upload" and "log" do anything; any other action, or a null action,
            // skips both loops. A null biztypes list throws, and the outer catch logs it.
            if("upload".equals(configInfo.getAction())){
                for(String bizType:biztypes){
                    if(TextUtils.isEmpty(bizType)){
                        continue;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("event", "boot");
                    // Each non-empty bizType is flushed first and then uploaded with a bundle
                    // marking the event as "boot".
                    LoggerFactory.getLogContext().flush(bizType, false);
                    LoggerFactory.getLogContext().uploadAfterSync(bizType, null, bundle);
                    LoggerFactory.getTraceLogger().info("BootUploadManager", "upload bizType = " + bizType);
                }
            }else if("log".equals(configInfo.getAction())){
                for(String bizType:biztypes){
                    if(TextUtils.isEmpty(bizType)){
                        continue;
                    }
                    // In log mode nothing is uploaded; one event per bizType records the rate,
                    // hour and bizType instead.
                    Behavor logMonitor = new Behavor();
                    logMonitor.setBehaviourPro("LogMonitor");
                    logMonitor.setSeedID("BootLogUpload");
                    logMonitor.setParam1(configInfo.getRate()+"");
                    logMonitor.setParam2(hours+"");
                    logMonitor.setParam3(bizType);
                    LoggerFactory.getBehavorLogger().event(null, logMonitor);
                }
            }
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().error("BootUploadManager", e);
        }

    }

    /**
     * A rate above 99 always hits, and zero or below never does. Otherwise, the value
     * IntUtil.c64to10 returns for the id's last two characters must be at most rate*41; for
     * example, rate 50 accepts values up to 2050.
     */
    private boolean isHitRate(int rate, String utdid) {
        if (rate > 99) {
            return true;
        } else if (rate <= 0) {
            return false;
        }
        // An id that is null, empty or shorter than two characters never hits.
        if(TextUtils.isEmpty(utdid) || utdid.length() < 2){
            return false;
        }
        String currentUtdidStr = utdid.substring(utdid.length() - 2, utdid.length());
        long current10 = IntUtil.c64to10(currentUtdidStr);
        LoggerFactory.getTraceLogger().info("BootUploadManager", "utdid current10 = " + current10);
        if(current10 <= rate * 41){
            return true;
        }
        return false;
    }

}
