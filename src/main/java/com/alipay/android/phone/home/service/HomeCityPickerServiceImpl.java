/*
 * Keeps the user's chosen home city and tells listeners when it is set or changes. A city arrives
 * through updateCurrentCity or from the city select UI callback, is checked, stored per user id in
 * a memory cache and persisted asynchronously through CityQuickStorageUtil. Listener calls are
 * always made on the main thread. Two flags shape reads: cityPickerHidden makes getCurrentCity
 * return null and suppresses change notifications while still saving the city; homeCityViewHidden
 * is consulted only when a caller asks for it. queryCityInfo answers from the stored city when it
 * matches, otherwise searches the city lists off the main thread.
 */
package com.alipay.android.phone.home.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alipay.android.phone.home.util.CityQuickStorageUtil;
import com.alipay.mobile.beehive.cityselect.data.CityCacheData;
import com.alipay.mobile.beehive.cityselect.data.CityRpcData;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.beehive.cityselect.util.CityOpenAPIUtils;
import com.alipay.mobile.beehive.cityselect.util.CityUtils;
import com.alipay.mobile.city.cfg.HomeCityConfig;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.androidannotations.UserInfoUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.region.RegionChangeParam;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.openplatform.biz.city.HomeCityChangeListener;
import com.alipay.mobile.openplatform.biz.city.HomeCityHideListener;
import com.alipay.mobile.openplatform.biz.city.HomeCityInfo;
import com.alipay.mobile.openplatform.biz.city.HomeCityPickerService;
import com.alipay.mobile.openplatform.biz.city.HomeCityUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeCityPickerServiceImpl extends HomeCityPickerService {
    /**
     * Guards showCitySelectView against opening the selector twice; cleared by either callback of
     * the selector.
     */
    private boolean isStartCityActivity = false;
    /**
     * When true, getCurrentCity returns null and neither onSelect nor onUpdate is delivered, but
     * new cities are still saved.
     */
    private boolean cityPickerHidden = false;

    /**
     * Copy-on-write lists let listeners register or unregister from any thread while a dispatch is
     * iterating.
     */
    private List<HomeCityChangeListener> cityChangeListeners = new CopyOnWriteArrayList<>();
    private List<HomeCityHideListener> hideListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by user id; filled lazily from storage on a miss and overwritten synchronously on each
     * save.
     */
    private Map<String, HomeCityInfo> cityInfoCache = new ConcurrentHashMap<>();
    /**
     * Null means not yet loaded; the first call to isHomeCityViewHidden reads it from storage, and
     * from then on only setHomeCityViewHide changes it.
     */
    private Boolean homeCityViewHidden;
    /**
     * Created on first use and bound to the main looper, so every runnable posted through it runs
     * on the main thread.
     */
    private Handler mainHandler;

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // Only in-memory state is cleared; the city already written to storage remains and is
        // reloaded by the next read.
        cityChangeListeners.clear();
        hideListeners.clear();
        cityInfoCache.clear();
    }

    @Override
    public void registerCityChange(HomeCityChangeListener cityChangeListener) {
        cityChangeListeners.add(cityChangeListener);
    }

    @Override
    public void unRegisterCityChange(HomeCityChangeListener cityChangeListener) {
        cityChangeListeners.remove(cityChangeListener);
    }

    @Override
    public HomeCityInfo getCurrentCity() {
        return getCurrentCity(false);
    }

    @Override
    public HomeCityInfo getCurrentCity(boolean checkViewHidden) {
        // The view-hidden check applies only when the caller asks for it; the picker-hidden flag
        // is checked on every call.
        if (checkViewHidden && isHomeCityViewHidden()) {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "getCurrentCity , HomeViewHidden return null");
            return null;
        }
        if (cityPickerHidden) {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "getCurrentCity , IsHiddenPicker return null");
            return null;
        }
        return getCurrentCityWithoutCheckHide();
    }

    private HomeCityInfo getCurrentCityWithoutCheckHide() {//非对外接口，内部使用。通过此方法，判断定位城市发生变化
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "getCurrentCityWithoutCheckHide");
        String userId = UserInfoUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "getCurrentCity , uid is empty");
            return null;
        }
        // On a cache miss the city is loaded from storage under the "city_picker" key and cached
        // only if found, so a user with nothing stored gets null and storage is tried again next
        // time.
        HomeCityInfo homeCityInfo = cityInfoCache.get(userId);
        if (homeCityInfo == null) {
            homeCityInfo = CityQuickStorageUtil.spGet(userId, "city_picker");
            if (homeCityInfo != null) {
                cityInfoCache.put(userId, homeCityInfo);
            }
        }
        return cityInfoCache.get(userId);
    }

    @Override
    public void updateCurrentCity(HomeCityInfo cityInfo) {
        if (!isValidCityInfo(cityInfo)) {
            return;
        }
        // A selectedTime of 0 is treated as unset and stamped with the current time, preferring
        // server time.
        if (cityInfo.selectedTime == 0) {
            cityInfo.selectedTime = getCurrentTime();
        }
        handleCityChange(cityInfo);
    }

    @Override
    public void showCitySelectView() {
        showCitySelectView(new Bundle());
    }

    @Override
    public void showCitySelectView(Bundle extras) {
        // A second call while the selector is open is ignored rather than queued.
        if (isStartCityActivity) {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "showCitySelectView, return with mIsStartCityActivity is true ");
            return;
        }
        // Copies the extras so adding "bizType" never changes the caller's bundle.
        Bundle args = new Bundle(extras);
        args.putString("bizType", "Home");
        CitySelectService citySelectService = MicroServiceUtil.getExtServiceByInterface(CitySelectService.class);
        citySelectService.openOrUpdateCitySelectUI(null, args, new CitySelectService.ICityCallBack() {
            @Override
            public void onCitySelect(CityVO cityVO, Activity activity) {
                // The guard is cleared before the result is checked, so a null or invalid
                // selection still allows the selector to be opened again.
                isStartCityActivity = false;
                LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "mCityCallBack");
                if (cityVO == null) {
                    LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "mCityCallBack, return with cityVO is null");
                    return;
                }
                // toHomeCityInfo returns null for a district without a parent city, and
                // isValidCityInfo then rejects it.
                HomeCityInfo cityInfo = toHomeCityInfo(cityVO);
                if (isValidCityInfo(cityInfo)) {
                    handleCityChange(cityInfo);
                }
            }

            @Override
            public void onNothingSelected() {
                isStartCityActivity = false;
            }
        });
        // Set after the open request, so it stays true until onCitySelect or onNothingSelected
        // runs.
        isStartCityActivity = true;
    }

    @Override
    public void registerHideChange(HomeCityHideListener cityPickerHideListener) {
        hideListeners.add(cityPickerHideListener);
    }

    @Override
    public void unRegisterHideChange(HomeCityHideListener cityPickerHideListener) {
        hideListeners.remove(cityPickerHideListener);
    }

    @Override
    public void setCityPickerHide(boolean hide) {
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "setCityPickerHide, isHidden = " + hide);
        // Repeating the current value is a no-op, so hide listeners hear only real transitions.
        if (cityPickerHidden == hide) {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "setCityPickerHide, is same with current status");
            return;
        }
        cityPickerHidden = hide;
        postHideChange();
    }

    @Override
    public boolean isCityPickerHidden() {
        return cityPickerHidden;
    }

    @Override
    public void setHomeCityViewHide(boolean hide) {
        homeCityViewHidden = hide;
    }

    @Override
    public boolean isHomeCityViewHidden() {
        if (null == homeCityViewHidden) {
            // Hidden is the negation of the stored "showed" status for the current user id; the
            // result is cached here for the life of the service.
            homeCityViewHidden = !CityQuickStorageUtil.getCityPickerShowedStatus(UserInfoUtil.getUserId());
        }
        return homeCityViewHidden;
    }

    private void handleCityChange(HomeCityInfo selectCity) {
        // A city whose code makes HomeCityConfig.a.a return true is dropped before anything is
        // saved or announced.
        if (selectCity != null && HomeCityConfig.a.a(selectCity.code)) {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "onCityChange, return in blacklist: " + selectCity.code);
            return;
        }

        // The previous city must be read before saving, because saveSelectCityInfo overwrites the
        // same user's cache entry.
        HomeCityInfo cityBeforeUpdate = getCurrentCityWithoutCheckHide();
        saveSelectCityInfo(selectCity);
        // Update listeners get onUpdate for every accepted city, even an unchanged one, with a
        // flag saying whether it changed; onSelect below fires only on a real change.
        if (!cityPickerHidden) {
            postLocationUpdate(selectCity, cityBeforeUpdate);
        }

        // Any difference in code, name, district code or district name counts as a change: the
        // same city code with a new district code still triggers onSelect.
        if (cityBeforeUpdate == null //之间无城市，则提示城市发生变化
                || !TextUtils.equals(cityBeforeUpdate.code, selectCity.code)
                || !TextUtils.equals(cityBeforeUpdate.name, selectCity.name)
                || !TextUtils.equals(cityBeforeUpdate.districtCode, selectCity.districtCode)
                || !TextUtils.equals(cityBeforeUpdate.districtName, selectCity.districtName)) {
            if (cityPickerHidden) {
                LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "onCityChange, return with mIsHiddenPicker = true");
            } else {
                postLocationChange(selectCity);
            }
        } else {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "onCityChange, return with same city");
        }
    }

    /**
     * A city needs both a non-empty code and a non-empty name; fullName and district fields are
     * optional here.
     */
    private boolean isValidCityInfo(HomeCityInfo cityInfo) {
        if (cityInfo == null) {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "isValidCityInfo = false, city is null");
            return false;
        }
        if (TextUtils.isEmpty(cityInfo.code) || TextUtils.isEmpty(cityInfo.name)) {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "isValidCityInfo = false, code = " + cityInfo.code + ", name = " + cityInfo.name);
            return false;
        }
        return true;
    }

    private void saveSelectCityInfo(HomeCityInfo selectCity) {
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "saveSelectCityInfo");
        // With an empty user id the city is neither cached nor persisted, yet handleCityChange
        // still notifies listeners with it.
        if (selectCity == null || TextUtils.isEmpty(selectCity.code)) {
            return;
        }
        final String userId = UserInfoUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "saveSelectCityInfo, userId is empty");
            return;
        }

        // The cache is updated at once and the disk write is queued on the IO executor, so reads
        // right after a save see the new city before it reaches storage.
        cityInfoCache.put(userId, selectCity);
        writeCityToDisk(userId, selectCity);
    }

    private void writeCityToDisk(final String userId, final HomeCityInfo cityInfo) {
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "asyncWriteToDisk");
        TaskScheduleService taskScheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CityQuickStorageUtil.spSet(userId, "city_picker", cityInfo);
            }
        });
    }

    private static long getCurrentTime() {
        TimeService locationService = MicroServiceUtil.getServiceByInterface(TimeService.class);
        // Falls back to the device clock when no TimeService is available.
        return locationService != null ? locationService.getServerTime() : System.currentTimeMillis();
    }

    private void postHideChange() {
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "postHiddenChangeOnMainThread");
        // Runs inline on the main thread, otherwise posts to the main handler, so hide listeners
        // are always called on the main thread.
        if (isOnMainThread()) {
            runHideChange();
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    runHideChange();
                }
            });
        }
    }

    private void runHideChange() {
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "runHideChange");
        // Iterates a snapshot so listeners may unregister during the callback; cityPickerHidden is
        // read when this runs, so a posted dispatch reports the flag's value at that moment, not
        // when it was posted.
        final List<HomeCityHideListener> changeListeners = new ArrayList<HomeCityHideListener>(hideListeners);
        if (changeListeners.size() > 0) {
            for (HomeCityHideListener hideListener : changeListeners) {
                hideListener.onHide(cityPickerHidden);
            }
        }
    }

    private void postLocationChange(final HomeCityInfo cityInfo) {
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "postLocationChangeOnMainThread");
        if (isOnMainThread()) {
            runLocationChange(cityInfo);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    runLocationChange(cityInfo);
                }
            });
        }
    }

    private void runLocationChange(HomeCityInfo cityInfo) {
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "runLocationChange");
        // Null entries in the snapshot are skipped instead of failing the whole dispatch.
        final List<HomeCityChangeListener> changeListeners = new ArrayList<HomeCityChangeListener>(cityChangeListeners);
        if (changeListeners.size() > 0) {
            for (HomeCityChangeListener changeListener : changeListeners) {
                if (changeListener != null) {
                    changeListener.onSelect(cityInfo);
                }
            }
        }
    }

    private void postLocationUpdate(final HomeCityInfo newCity, final HomeCityInfo oldCity) {
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "postLocationUpdateOnMainThread");
        // cityChanged is computed here, at call time, so a later save cannot alter the flag
        // carried by a posted runnable.
        final boolean cityChanged = oldCity == null
                || !TextUtils.equals(oldCity.code, newCity.code)
                || !TextUtils.equals(oldCity.name, newCity.name)
                || !TextUtils.equals(oldCity.districtCode, newCity.districtCode)
                || !TextUtils.equals(oldCity.districtName, newCity.districtName);

        if (isOnMainThread()) {
            runLocationUpdate(newCity, oldCity, cityChanged);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    runLocationUpdate(newCity, oldCity, cityChanged);
                }
            });
        }
    }

    private void runLocationUpdate(HomeCityInfo cityInfo, HomeCityInfo oldCityInfo, boolean cityChanged) {
        LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "runLocationUpdate");
        final List<HomeCityChangeListener> changeListeners = new ArrayList<HomeCityChangeListener>(cityChangeListeners);
        if (changeListeners.size() > 0) {
            for (HomeCityChangeListener changeListener : changeListeners) {
                // Only change listeners that also implement HomeCityUpdateListener receive
                // onUpdate; the others get nothing from this path.
                if (changeListener != null && changeListener instanceof HomeCityUpdateListener) {
                    ((HomeCityUpdateListener) changeListener).onUpdate(cityInfo, oldCityInfo, cityChanged);
                }
            }
        }
    }

    private boolean isOnMainThread() {
        // Compares loopers, so a background thread without a looper is also treated as off the
        // main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public void onRegionChangeEvent(int i, RegionChangeParam regionChangeParam) {
        super.onRegionChangeEvent(i, regionChangeParam);
    }

    @Override
    public boolean surviveRegionChange(String fromRegion, String toRegion) {
        return super.surviveRegionChange(fromRegion, toRegion);
    }

    /**
     * 是否支持选决到区县
     */
    @Override
    public boolean isHomeCityDistrictEnabled() {
        return HomeCityConfig.a.b();
    }

    @Override
    public boolean isMarketingDistrict(String districtCode) {
        // When HomeCityConfig.a.b() returns false, every district is reported as not marketing,
        // without loading any data.
        if (!HomeCityConfig.a.b()) {
            return false;
        }
        // A district counts as marketing only if its code is a key of the custom city map; when
        // the model or its map cannot be loaded, the answer is false.
        CityCacheData.CustomSelectCityModel customSelectCityModel = CityRpcData.tryLoadCustomSelectCityModel(CityUtils.getContext(), new AtomicBoolean());
        if (customSelectCityModel != null && customSelectCityModel.customCityMap != null) {
            return customSelectCityModel.customCityMap.containsKey(districtCode);
        }
        return false;
    }

    @Override
    public boolean isMarketingDistrict(HomeCityInfo cityInfo) {
        // Requires a non-empty name but then checks districtCode, which may be null and is passed
        // on as is.
        if (cityInfo == null || TextUtils.isEmpty(cityInfo.name)) {
            return false;
        }
        return isMarketingDistrict(cityInfo.districtCode);
    }

    @Override
    public String formatCity(HomeCityInfo cityInfo) {
        // A null city formats as the empty string.
        return cityInfo != null ? cityInfo.format() : "";
    }

    private static HomeCityInfo toHomeCityInfo(CityVO cityVO) {
        // The one-argument form marks the city as manually selected and stamps the current time.
        return toHomeCityInfo(cityVO, true);
    }

    /**
     * 将CityVO转换为home 城市选择数据模型
     */
    private static HomeCityInfo toHomeCityInfo(CityVO cityVO, boolean manually) {
        if (cityVO == null) {
            return null;
        }

        HomeCityInfo homeCityInfo = new HomeCityInfo();
        homeCityInfo.code = cityVO.adCode;
        homeCityInfo.name = cityVO.city;
        homeCityInfo.fullName = cityVO.fullCity;
        homeCityInfo.isMainLand = cityVO.isMainLand;
        // Cities built for queries get selectedTime 0 and are not marked manual; updateCurrentCity
        // would stamp such a city with the current time.
        homeCityInfo.selectedTime = manually ? getCurrentTime() : 0;
        homeCityInfo.isManualSelected = manually;
        homeCityInfo.bizCode = "CITY_SELECT";
        // For a district-level pick, the city fields come from the parent: selecting district
        // adCode D under parent P yields code P; D and its name are kept as district fields only
        // when HomeCityConfig.a.b() is true.
        if (cityVO.areaLevel == 5) {//用户选到区县级别
            CityVO parentCity = cityVO.parentCity;
            if (parentCity == null) {
                LoggerFactory.getTraceLogger().debug("HomeCityPickerServiceImpl", "mCityCallBack, return with cityVO parentCity null");
                return null;
            }
            homeCityInfo.code = parentCity.adCode;
            homeCityInfo.name = parentCity.city;
            homeCityInfo.fullName = parentCity.fullCity;
            if (HomeCityConfig.a.b()) {//记录区县信息，并且标识为营销区县
                homeCityInfo.districtCode = cityVO.adCode;
                homeCityInfo.districtName = cityVO.city;
                homeCityInfo.isMarketingDistrict = true;
            }
        }
        return homeCityInfo;
    }

    @Override
    public void queryCityInfo(String code, QueryCityCallback queryCallback) {
        if (TextUtils.isEmpty(code) || queryCallback == null) {
            return;
        }

        HomeCityInfo currentCity = getCurrentCityWithoutCheckHide();
        // Fast path: the stored city answers synchronously on the caller's thread when its code or
        // district code matches and it has a full name.
        if (currentCity != null && (TextUtils.equals(code, currentCity.code) || TextUtils.equals(code, currentCity.districtCode)) && !TextUtils.isEmpty(currentCity.fullName)) {//本地记录有数据
            queryCallback.callback(currentCity);
            return;
        }
        Runnable queryTask = new Runnable() {
            @Override
            public void run() {
                // The normal city list is searched first, then the custom list; a miss in both
                // reports null to the callback.
                CityVO city = CityUtils.findByCode(CityOpenAPIUtils.getNormalCityList(0), code);
                if (city == null) {
                    city = CityUtils.findByCode(CityOpenAPIUtils.getCustomSelectCityList(), code);
                }
                if (city == null) {
                    queryCallback.callback(null);
                } else {
                    HomeCityInfo cityInfo = toHomeCityInfo(city, false);
                    queryCallback.callback(cityInfo);
                }
            }
        };
        // Off the main thread the search runs inline and the callback fires on the calling thread;
        // on the main thread it moves to the IO executor, and if scheduling throws, the error is
        // logged and no callback is made.
        if (!ExecutorUtils.isMainThread()) {
            queryTask.run();
        } else {
            try {
                TaskScheduleService scheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
                Executor fULLConfigExecutor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
                fULLConfigExecutor.execute(queryTask);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("HomeCityPickerServiceImpl", e);
            }
        }
    }

}
