package com.alipay.mobile.beehive.cityselect.data;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.beehive.cityselect.util.CityConfigUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the custom-select city model: from memory, else from its cache file. A file past its
 * lifetime is still used, and expired is set so that the caller can fetch a fresh one.
 */
public class CityRpcData {
    private static final String TAG = "CityRpcData";
    private static final String PATH_CUSTOM_SELECT = "/city/custom_select.data";
    private static final String KEY_CUSTOM_EXPIRED_TIME = "picker_custom_city_expired_time";
    private static final long DEFAULT_EXPIRED_TIME = 24 * 60 * 60 * 1000;

    private static volatile CityCacheData.CustomSelectCityModel sCustomModel;

    public static CityCacheData.CustomSelectCityModel tryLoadCustomSelectCityModel(Context context, AtomicBoolean expired) {
        CityCacheData.CustomSelectCityModel model = sCustomModel;
        if (model != null) {
            expired.set(model.isExpired());
            return model;
        }
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        File cacheFile = new File(context.getFilesDir().getAbsolutePath() + PATH_CUSTOM_SELECT);
        if (!cacheFile.exists()) {
            return null;
        }
        try {
            model = JSON.parseObject(IOUtils.read(cacheFile.getAbsolutePath()), CityCacheData.CustomSelectCityModel.class);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            return null;
        }
        if (model != null) {
            long lifetime = CityConfigUtils.getConfigLong(KEY_CUSTOM_EXPIRED_TIME, DEFAULT_EXPIRED_TIME);
            model.setExpired(System.currentTimeMillis() - cacheFile.lastModified() >= lifetime);
            expired.set(model.isExpired());
            sCustomModel = model;
        }
        return model;
    }
}
