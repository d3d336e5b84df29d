/*
 * Decides when to refresh the locally cached district data for China cities, custom-select cities,
 * overseas cities, the region picker and world provinces. doPreUpdateDistrictData reads a JSON
 * config from ConfigService. For each non-empty target in that config, it checks a
 * SharedPreferences marker and then the md5Value of the cached response. Only a target that sorts
 * after the cached version triggers an RPC fetch, which records the target on success and is
 * reported as a business log event. Runs are throttled to one per 24 hours through
 * mHasDonePreUpdateAllSuccess and mHasDonePreUpdateAllTime; a failed kind or a change to the
 * config key reopens the window. doPreloadCityData separately loads three city models when a
 * login-preload switch is "1".
 */
package com.alipay.mobile.beehive.cityselect.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.cityselect.util.CityUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.regionpicker.rpc.RegionCacheData;
import com.alipay.mobile.regionpicker.rpc.RegionRpcData;
import com.alipay.mobilelbs.rpc.geo.resp.CustomSelectResponsePB;
import com.alipay.mobilelbs.rpc.geo.resp.GeoSelectResponsePB;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DistrictDataManager {

    private static final String TAG = "DistrictDataManager";

    /**
     * Created when the class is initialised, so the constructor's config listener is registered at
     * that point.
     */
    public static DistrictDataManager INSTANCE = new DistrictDataManager();

    /**
     * Tri-state cache of the login-preload switch: -1 not read yet, 1 on, 0 off; filled once by
     * isTryPreloadOnLogin.
     */
    private int mTryPreloadCityData = -1;

    private DistrictDataManager() {
        try {
            // If ConfigService is missing or throws, the error is logged and no listener is
            // registered, so config changes then cannot reopen the 24-hour window.
            ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                configService.addConfigChangeListener(new ConfigService.ConfigChangeListener() {
                    @Override
                    public List<String> getKeys() {
                        return Arrays.asList(KEY_DATA_UPDATE_CFG);
                    }

                    @Override
                    public void onConfigChange(String key, String value) {
                        if (TextUtils.equals(key, KEY_DATA_UPDATE_CFG)) {
                            LoggerFactory.getTraceLogger().debug(TAG, "onConfigChange: " + key);
                            // Clearing the flag makes hasDonePreUpdateAll return false and lets
                            // the next doPreUpdateDistrictData run at once with the new targets,
                            // even inside the 24-hour window.
                            mHasDonePreUpdateAllSuccess = false;
                        }
                    }
                });
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, throwable);
        }
    }

    /**
     * 预加载数据
     */
    public void doPreloadCityData() {
        // The switch is read only on the first call; later config changes are not seen by this
        // instance.
        if (!isTryPreloadOnLogin()) {
            return;
        }
        Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
        // Each load gets its own fresh AtomicBoolean, and the success result is not inspected
        // here.
        CityRpcData.tryLoadCustomSelectCityModel(context, new AtomicBoolean());
        CityRpcData.tryLoadChinaCityModel(context, new AtomicBoolean());
        CityRpcData.tryLoadMainCityPageListOfOversea(context, new AtomicBoolean());
    }

    private boolean isTryPreloadOnLogin() {
        if (mTryPreloadCityData == -1) {
            // Any exception while reading the config counts as off, so a broken config service
            // never enables preloading.
            try {
                ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (configService != null && TextUtils.equals("1", configService.getConfig("picker_city_preload_on_login"))) {
                    mTryPreloadCityData = 1;
                } else {
                    mTryPreloadCityData = 0;
                }
            } catch (Throwable throwable) {
                mTryPreloadCityData = 0;
            }
        }
        return mTryPreloadCityData == 1;
    }

    /** 配置开关缓存：-1 未读取，1 开启，0 关闭 */
    private int mCheckNotUseForRpc = -1;

    /**
     * Config whose value is a JSON object with the optional string keys cityTarget,
     * customSelectTarget, overseaTarget, regionTarget and countryTarget.
     */
    private static final String KEY_DATA_UPDATE_CFG = "picker_district_data_update_cfg";

    /**
     * One SharedPreferences file holds, per data kind, the last target that was fetched
     * successfully, so a target already reached is skipped without reading the cache file.
     */
    private static final String SP_NAME_DISTRICT_UPDATE = "district_update_sp";
    private static final String SP_KEY_CHINA_UPDATED_VERSION = "china_updated_version";
    private static final String SP_KEY_CUSTOM_SELECT_UPDATED_VERSION = "custom_select_updated_version";
    private static final String SP_KEY_OVERSEA_UPDATED_VERSION = "oversea_updated_version";
    private static final String SP_KEY_REGION_UPDATED_VERSION = "region_updated_version";
    private static final String SP_KEY_PROVINCE_UPDATED_VERSION = "province_updated_version";

    /**
     * True from the start of a run until a kind fails, the config changes or 24 hours pass;
     * mHasDonePreUpdateAllTime is when that run started.
     */
    private boolean mHasDonePreUpdateAllSuccess;
    private long mHasDonePreUpdateAllTime;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static final long DEFAULT_EXPIRED_TIME = 24 * 60 * 60 * 1000;

    /**
     * Returns true only within a day of the start of a run that had no failure; once the day has
     * passed it also clears the flag as a side effect.
     */
    public boolean hasDonePreUpdateAll() {
        if (mHasDonePreUpdateAllSuccess) {
            if (System.currentTimeMillis() - mHasDonePreUpdateAllTime < DEFAULT_EXPIRED_TIME) {
                return true;
            }
            mHasDonePreUpdateAllSuccess = false;
        }
        return false;
    }

    /**
     * 预更新地区数据
     */
    public void doPreUpdateDistrictData() {
        long currentTime = System.currentTimeMillis();
        if (mHasDonePreUpdateAllSuccess && (currentTime - mHasDonePreUpdateAllTime) < DEFAULT_EXPIRED_TIME) {
            return;
        }
        // init
        mHasDonePreUpdateAllSuccess = true;
        mHasDonePreUpdateAllTime = currentTime;
        JSONObject cfg = getUpdateConfig();
        // With a missing, empty or unparsable config nothing is fetched, yet the flag stays true,
        // so no retry happens for 24 hours unless the config key changes.
        if (cfg != null && !cfg.isEmpty()) {
            // Each kind defaults to success, so a key absent from the config never forces a retry.
            boolean cityUpdateSuccess = true;
            String cityTarget = cfg.getString("cityTarget");
            if (!TextUtils.isEmpty(cityTarget)) {
                cityUpdateSuccess = preUpdateChinaCityData(cityTarget);
            }
            boolean customSelectUpdateSuccess = true;
            String customSelectTarget = cfg.getString("customSelectTarget");
            if (!TextUtils.isEmpty(customSelectTarget)) {
                customSelectUpdateSuccess = preUpdateCustomSelectCityData(customSelectTarget);
            }
            boolean overseaUpdateSuccess = true;
            String overseaTarget = cfg.getString("overseaTarget");
            if (!TextUtils.isEmpty(overseaTarget)) {
                overseaUpdateSuccess = preUpdateOverseaCityData(overseaTarget);
            }
            boolean regionUpdateSuccess = true;
            String regionTarget = cfg.getString("regionTarget");
            if (!TextUtils.isEmpty(regionTarget)) {
                regionUpdateSuccess = preUpdateRegionPickerData(regionTarget);
            }
            boolean provinceUpdateSuccess = true;
            String countryTarget = cfg.getString("countryTarget");
            if (!TextUtils.isEmpty(countryTarget)) {
                provinceUpdateSuccess = preUpdateProvincePickerData(countryTarget);
            }
            // One failure clears the flag so the next call retries; kinds that already succeeded
            // are skipped then through their stored marker.
            if (!cityUpdateSuccess || !overseaUpdateSuccess || !regionUpdateSuccess || !provinceUpdateSuccess || !customSelectUpdateSuccess) {
                mHasDonePreUpdateAllSuccess = false;
            }
        }
    }

    /**
     * Returns null when ConfigService is missing, the value is empty, or parsing throws (the
     * exception is swallowed).
     */
    private JSONObject getUpdateConfig() {
        try {
            ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                return null;
            }
            String cfg = configService.getConfig(KEY_DATA_UPDATE_CFG);
            if (TextUtils.isEmpty(cfg)) {
                return null;
            }
            JSONObject cfgObj = JSON.parseObject(cfg);
            return cfgObj;
        } catch (Throwable throwable) {

        }
        return null;
    }

    /** 更新中国城市数据 */
    private boolean preUpdateChinaCityData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences spDistrictUpdate = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, 0);
        String lastUpdated = spDistrictUpdate.getString(SP_KEY_CHINA_UPDATED_VERSION, "");
        // An exact match with the recorded marker means this target was already fetched, so the
        // cache file is not read.
        if (target.equals(lastUpdated)) {
            /* 已经更新过target */
            return true;
        }
        RVInitializer.setupProxy(context);
        GeoSelectResponsePB geo = CityCacheData.INSTANCE.readChinaCityListPBFromFile(context);
        // A missing cache file or a null md5Value both become "", which sorts before any non-empty
        // target and so always leads to a fetch.
        String version = geo != null ? geo.md5Value : "";
        version = version == null ? "" : version;
        // Versions are compared as plain strings, character by character; for example target "v2"
        // against cached "v1" gives a positive result and fetches, while cached "v2" or "v3"
        // skips.
        if (target.compareTo(version) <= 0) {
            /* 当前版本已满足，无需更新 */
            return true;
        }
        RVLogger.d(TAG, "preUpdateChinaCityData: " + version + " -> " + target);
        AtomicBoolean updateSuccess = new AtomicBoolean();
        // The RPC helper reports success through updateSuccess; only then is the target stored, so
        // a failed fetch is tried again on a later run.
        CityCacheData.CityChinaModel model = CityRpcData.loadChinaCityModelByRpc(context, updateSuccess);
        if (updateSuccess.get()) {
            RVLogger.d(TAG, "preUpdateChinaCityData success: " + target);
            SharedPreferences.Editor editor = spDistrictUpdate.edit();
            editor.putString(SP_KEY_CHINA_UPDATED_VERSION, target);
            // commit writes the marker synchronously before the result is reported.
            editor.commit();
        }
        // The source field is the fetched model's cityTagVersion, or "" when no model came back;
        // the return value is the RPC's success, not the report's.
        reportUpdateDistrictData("cityTarget", model != null ? model.cityTagVersion : "", updateSuccess.get());
        return updateSuccess.get();
    }

    /** 更新海外城市数据 */
    private boolean preUpdateOverseaCityData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences spDistrictUpdate = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, 0);
        String lastUpdated = spDistrictUpdate.getString(SP_KEY_OVERSEA_UPDATED_VERSION, "");
        if (target.equals(lastUpdated)) {
            /* 已经更新过target */
            return true;
        }
        RVInitializer.setupProxy(context);
        // Same steps as the China update, but keyed on the overseas main-page response and its own
        // marker.
        GeoSelectResponsePB overseaGeo = CityCacheData.INSTANCE.readMainGeoSelectResponseOfOverseaFromFile(context);
        String version = overseaGeo != null ? overseaGeo.md5Value : "";
        version = version == null ? "" : version;
        if (target.compareTo(version) <= 0) {
            /* 当前版本已满足，无需更新 */
            return true;
        }else {
            RVLogger.d(TAG, "preUpdateOverseaCityData: " + version + " -> " + target);
        }
        AtomicBoolean updateSuccess = new AtomicBoolean();
        CityCacheData.CityOverseaModel model = CityRpcData.loadMainCityPageListOfOverseaByRpc(context, updateSuccess);
        if (updateSuccess.get()) {
            RVLogger.d(TAG, "preUpdateOverseaCityData success: " + target);
            SharedPreferences.Editor editor = spDistrictUpdate.edit();
            editor.putString(SP_KEY_OVERSEA_UPDATED_VERSION, target);
            editor.commit();
        }
        reportUpdateDistrictData("overseaTarget", model != null ? model.cityTagVersion : "", updateSuccess.get());
        return updateSuccess.get();
    }

    /** 更新国内地区选择数据 */
    private boolean preUpdateRegionPickerData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences spDistrictUpdate = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, 0);
        String lastUpdated = spDistrictUpdate.getString(SP_KEY_REGION_UPDATED_VERSION, "");
        if (target.equals(lastUpdated)) {
            /* 已经更新过target */
            return true;
        }
        RVInitializer.setupProxy(context);
        GeoSelectResponsePB overseaGeo = RegionCacheData.instance.readChinaGeoResponse(context);
        // With the check switch on and no cached region response, the picker is treated as unused
        // and success is returned without fetching; no marker is written, so this check repeats on
        // later runs.
        if (isCheckNotUseForRpc() && overseaGeo == null) {
            /* 没有被使用，暂不更新地区选择 */
            return true;
        }
        String version = overseaGeo != null ? overseaGeo.md5Value : "";
        version = version == null ? "" : version;
        if (target.compareTo(version) <= 0) {
            /* 当前版本已满足，无需更新 */
            return true;
        }else {
            RVLogger.d(TAG, "preUpdateRegionPickerData: " + version + " -> " + target);
        }
        AtomicBoolean updateSuccess = new AtomicBoolean();
        // Only the region fetch goes through RegionRpcData, and its report uses model.version
        // rather than a tag version.
        RegionCacheData.RegionChinaModel model = RegionRpcData.loadRegionChinaModelByRpc(context, updateSuccess);
        if (updateSuccess.get()) {
            RVLogger.d(TAG, "preUpdateRegionPickerData success: " + target);
            SharedPreferences.Editor editor = spDistrictUpdate.edit();
            editor.putString(SP_KEY_REGION_UPDATED_VERSION, target);
            editor.commit();
        }
        reportUpdateDistrictData("regionTarget", model != null ? model.version : "", updateSuccess.get());
        return updateSuccess.get();
    }

    /** 更新全球国家数据 */
    private boolean preUpdateProvincePickerData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences spDistrictUpdate = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, 0);
        String lastUpdated = spDistrictUpdate.getString(SP_KEY_PROVINCE_UPDATED_VERSION, "");
        if (target.equals(lastUpdated)) {
            /* 已经更新过target */
            return true;
        }
        RVInitializer.setupProxy(context);
        GeoSelectResponsePB overseaGeo = ProvinceCacheData.INSTANCE.readProvinceOfWorldResponseFromFile(context);
        // Same unused-picker rule as the region update: no cached world province file and the
        // switch on means no fetch and a success result.
        if (isCheckNotUseForRpc() && overseaGeo == null) {
            /* 没有被使用，暂不更新地区选择 */
            return true;
        }
        String version = overseaGeo != null ? overseaGeo.md5Value : "";
        version = version == null ? "" : version;
        if (target.compareTo(version) <= 0) {
            /* 当前版本已满足，无需更新 */
            return true;
        }else {
            RVLogger.d(TAG, "preUpdateProvincePickerData: " + version + " -> " + target);
        }
        AtomicBoolean updateSuccess = new AtomicBoolean();
        // On success the province RPC helper is expected to refresh the file that
        // readProvinceOfWorldResponseFromFile reads, which is what the next version comparison
        // uses.
        ProvinceCacheData.WorldProvince model = ProvinceRpcData.loadProvinceByRpc(context, updateSuccess);
        if (updateSuccess.get()) {
            RVLogger.d(TAG, "preUpdateProvincePickerData success: " + target);
            SharedPreferences.Editor editor = spDistrictUpdate.edit();
            editor.putString(SP_KEY_PROVINCE_UPDATED_VERSION, target);
            editor.commit();
        }
        reportUpdateDistrictData("countryTarget", model != null ? model.tagVersion : "", updateSuccess.get());
        return updateSuccess.get();
    }



    /** 更新自定义城市数据 */
    private boolean preUpdateCustomSelectCityData(String target) {
        Context context = CityUtils.getContext();
        SharedPreferences spDistrictUpdate = context.getSharedPreferences(SP_NAME_DISTRICT_UPDATE, 0);
        String lastUpdated = spDistrictUpdate.getString(SP_KEY_CUSTOM_SELECT_UPDATED_VERSION, "");
        if (target.equals(lastUpdated)) {
            /* 已经更新过target */
            return true;
        }
        RVInitializer.setupProxy(context);
        CustomSelectResponsePB geo = CityCacheData.INSTANCE.readCustomSelectCityPBFromFile(context);
        String version = geo != null ? geo.md5Value : "";
        version = version == null ? "" : version;
        if (target.compareTo(version) <= 0) {
            /* 当前版本已满足，无需更新 */
            return true;
        }
        RVLogger.d(TAG, "preUpdateCustomSelectCityData: " + version + " -> " + target);
        AtomicBoolean updateSuccess = new AtomicBoolean();
        CityCacheData.CustomSelectCityModel model = CityRpcData.loadCustomSelectCityModelByRpc(context, updateSuccess);
        if (updateSuccess.get()) {
            RVLogger.d(TAG, "preUpdateCustomSelectCityData success: " + target);
            SharedPreferences.Editor editor = spDistrictUpdate.edit();
            editor.putString(SP_KEY_CUSTOM_SELECT_UPDATED_VERSION, target);
            editor.commit();
        }
        // Unlike the other kinds, this report also carries the model's configVersion in the ext
        // field.
        reportUpdateDistrictData("customSelectTarget", model != null ? model.cityTagVersion : "", model != null ? model.configVersion : "", updateSuccess.get());
        return updateSuccess.get();
    }

    private static void reportUpdateDistrictData(String type, String source, boolean success) {
        // Passes a null ext, which the full overload leaves out of the event.
        reportUpdateDistrictData(type, source, null, success);
    }

    /**
     * Sends an "updateDistrictData" event tagged with the top running app id; mapCode is "1" on
     * success and "2" on failure, and an empty ext is omitted while an empty source is still sent.
     */
    private static void reportUpdateDistrictData(String type, String source, String ext, boolean success) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", type);
        data.put("source", source);
        if (!TextUtils.isEmpty(ext)) {
            data.put("ext", ext);
        }
        data.put("mapCode", success ? "1" : "2");
        MapLoggerFactory.getBusinessLogger().logEvent(CityUtils.getContext(), CityUtils.findTopRunningAppId(), "updateDistrictData", data);
    }

    private boolean isCheckNotUseForRpc() {
        // Read once like the preload switch; any exception counts as off, which keeps region and
        // province updates running even when their cache is absent.
        if (mCheckNotUseForRpc == -1) {
            try {
                ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                if (configService != null && TextUtils.equals("1", configService.getConfig("picker_city_check_not_use_for_rpc"))) {
                    mCheckNotUseForRpc = 1;
                } else {
                    mCheckNotUseForRpc = 0;
                }
            } catch (Throwable throwable) {
                mCheckNotUseForRpc = 0;
            }
        }
        return mCheckNotUseForRpc == 1;
    }

}
