/*
 * Caches world province data in two layers: a soft-referenced in-memory map, and a JSON file at
 * /province/world.data under the app files directory. Writes serialize a GeoSelectResponsePB
 * through CityRpcPropertyFilter. Reads either return that raw response for version checks, or
 * convert it through ProvinceRpcData into a WorldProvince that is also put in the memory cache.
 * File reads and writes lock on the instance, so they run one at a time within this cache.
 * WorldProvince hands out deep copies of its country lists.
 */
package com.alipay.mobile.beehive.cityselect.data;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.beehive.cityselect.model.CityInfo;
import com.alipay.mobile.beehive.cityselect.model.CountryInfo;
import com.alipay.mobile.beehive.cityselect.model.ProvinceInfo;
import com.alipay.mobile.beehive.cityselect.util.CityConfigUtils;
import com.alipay.mobilelbs.rpc.geo.resp.GeoSelectResponsePB;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProvinceCacheData {

    private static final String TAG = "ProvinceCacheData";

    public static final ProvinceCacheData INSTANCE = new ProvinceCacheData();

    private ProvinceCacheData() {

    }

    /**
     * Values are held through SoftReference so the garbage collector may reclaim them under memory
     * pressure; getCache then returns null and callers must fall back to the file.
     */
    private Map<String, SoftReference<Object>> mMemCaches = new ConcurrentHashMap<String, SoftReference<Object>>();

    /**
     * The cast is unchecked, so a stored value of another type fails only when the caller assigns
     * it.
     */
    private <T> T getCache(String cityCode) {
        SoftReference<Object> softReference = mMemCaches.get(cityCode);
        if (softReference == null) {
            return null;
        }
        Object object = softReference.get();
        if (object == null) {
            return null;
        }
        return (T) object;
    }

    private <T> void putCache(String cityCode, T data) {
        mMemCaches.put(cityCode, new SoftReference<Object>(data));
    }

    private static final String KEY_PROVINCE_OF_WORLD = "WORLD_PROVINCE";

    public WorldProvince getProvinceOfWorld() {
        return getCache(KEY_PROVINCE_OF_WORLD);
    }

    public void putProvinceOfWorld(WorldProvince worldProvince) {
        putCache(KEY_PROVINCE_OF_WORLD, worldProvince);
    }

    public WorldProvince readProvinceOfWorldFromFile(Context context) {
        return readProvinceOfWorldFromFile(context, true);
    }

    /**
     * 缓存文件的过期时间
     */
    private static final String KEY_PROVINCE_EXPIRED_TIME = "picker_province_expired_time";
    private static final long DEFAULT_EXPIRED_TIME = 24 * 60 * 60 * 1000;

    /**
     * With checkExpired true, a file older than the configured expiry (default one day) or a
     * non-positive expiry yields null. With it false, stale data is returned and flagged as
     * expired. Example: expiry 86,400,000 ms and a file modified 90,000,000 ms ago gives
     * 90,000,000 >= 86,400,000, so null.
     */
    public WorldProvince readProvinceOfWorldFromFile(Context context, boolean checkExpired) {
        File cacheFile = getProvinceOfWorldCacheFile(context);
        if (cacheFile != null && cacheFile.exists()) {
            long lastModifyTime = cacheFile.lastModified();
            long expiredTime = CityConfigUtils.getConfigLong(KEY_PROVINCE_EXPIRED_TIME, DEFAULT_EXPIRED_TIME);
            if (checkExpired && expiredTime <= 0) {
                return null;
            }
            long currentTime = System.currentTimeMillis();
            if (checkExpired && currentTime - lastModifyTime >= expiredTime) {
                return null;
            }
            String fileData;
            // Locks the same monitor as the write, so a read does not overlap a write made through
            // this instance.
            synchronized (this) {
                fileData = IOUtils.read(cacheFile.getAbsolutePath());
            }
            try {//解析成protobuf
                GeoSelectResponsePB geoResponse = JSON.parseObject(fileData, GeoSelectResponsePB.class);
                WorldProvince worldProvince = ProvinceRpcData.convertToProvinceData(geoResponse);
                // Both the local-language and English lists must be present; partial data is
                // neither cached nor returned.
                if (worldProvince != null && worldProvince.provinces != null && worldProvince.enProvinces != null) {
                    // The expired flag records whether the age check was applied, so callers can
                    // tell fresh data from a stale fallback.
                    if (checkExpired) {
                        worldProvince.setExpired(false);
                    } else {
                        worldProvince.setExpired(true);
                    }
                    //验证通过，设置到cache中使用
                    putProvinceOfWorld(worldProvince);
                    return worldProvince;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
        return null;
    }

    /** 全球省份数据 PB 响应 */
    public GeoSelectResponsePB readProvinceOfWorldResponseFromFile(Context context) {
        File cacheFile = getProvinceOfWorldCacheFile(context);
        if (cacheFile != null && cacheFile.exists()) {
            String fileData;
            synchronized (this) {
                fileData = IOUtils.read(cacheFile.getAbsolutePath());
            }
            if (fileData != null) {
                try {
                    GeoSelectResponsePB geoResponse = JSON.parseObject(fileData, GeoSelectResponsePB.class);
                    return geoResponse;
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
        return null;
    }

    public void writeProvinceOfWorldResponseToFile(Context context, GeoSelectResponsePB response) {
        File cacheFile = getProvinceOfWorldCacheFile(context);
        if (cacheFile == null) {
            return;
        }
        try {
            // Serialization or write errors are logged and swallowed, leaving any previous file in
            // place as far as this method is concerned.
            String json = JSON.toJSONString(response, new CityRpcPropertyFilter());
            if (json != null) {
                synchronized (this) {
                    IOUtils.write(cacheFile.getAbsolutePath(), json, false);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    private static final String PATH_PROVINCE_OF_WORLD = "/province/world.data";

    /**
     * Returns null when there is no context or files directory, and every read and write then does
     * nothing.
     */
    private File getProvinceOfWorldCacheFile(Context context) {
        if (context == null) {
            return null;
        }
        File fileDir = context.getFilesDir();
        if (fileDir == null) {
            return null;
        }
        return new File(fileDir.getAbsolutePath() + PATH_PROVINCE_OF_WORLD);
    }

    /** 全球省份模型 */
    public static class WorldProvince extends CityCacheModel {
        /**
         * The public fields share the original lists; getProvinces and getEnProvinces return
         * copies that callers may change.
         */
        public final List<CountryInfo> provinces;
        public final List<CountryInfo> enProvinces;
        public final String tagVersion;

        public WorldProvince(List<CountryInfo> provinces, List<CountryInfo> enProvinces, String tagVersion) {
            this.provinces = provinces;
            this.enProvinces = enProvinces;
            this.tagVersion = tagVersion;
        }

        /** 生成地址数据（深层次复制一遍） */
        public List<CountryInfo> getProvinces() {
            return clone(provinces);
        }
        public List<CountryInfo> getEnProvinces() {
            return clone(enProvinces);
        }

        /** 深复制 countryInfos */
        protected List<CountryInfo> clone(List<CountryInfo> countryInfos) {
            if (countryInfos == null) {
                return null;
            }
            List<CountryInfo> res = new ArrayList<CountryInfo>();
            for (CountryInfo srcInfo : countryInfos) {
                CountryInfo info = new CountryInfo();
                info.setCountryName(srcInfo.getCountryName());
                for (ProvinceInfo srcP : srcInfo.getProvinces()) {
                    ProvinceInfo p = new ProvinceInfo();
                    p.setProvinceName(srcP.getProvinceName());
                    for (CityInfo srcC : srcP.getCitys()) {
                        CityInfo c = new CityInfo();
                        c.setCityName(srcC.getCityName());
                        p.addCity(c);
                    }
                    info.addProvince(p);
                }
                res.add(info);
            }
            return res;
        }
    }

}
