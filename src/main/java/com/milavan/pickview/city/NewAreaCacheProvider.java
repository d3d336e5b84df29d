/*
 * Turns a JSON list of areas, keyed by parent area id, into a province-city-district tree with
 * lookup maps, and keeps the raw JSON in ACache for name-to-code lookups. loadData reads a named
 * file, caches its text and version, then parses it. getProvinceList loads lazily from the
 * cache-directory copy or the bundled new_area.json while the list is empty. Parsing goes through
 * fastjson into QueryDivisionResponseData, then convertToAddressItem fills the three id maps and
 * provinceList, which getAreaByCode reads. getCodeByArea walks the cached raw JSON with org.json
 * instead of the parsed maps. Read and parse failures are swallowed, leaving earlier lists in
 * place.
 */
package com.milavan.pickview.city;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.pickview.city.acache.ACache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAreaCacheProvider implements IAreaCacheProvider {
    /**
     * Provinces in provinceItems order, rebuilt after each successful conversion.
     */
    private List<AreaItem> provinceList = new ArrayList<AreaItem>();
    /**
     * LinkedHashMap so provinceList keeps the input order of the provinces.
     */
    private Map<String, AreaItem> provinceItems = new LinkedHashMap<String, AreaItem>();
    private Map<String, AreaItem> cityItems = new HashMap<String, AreaItem>();
    private Map<String, AreaItem> districtItems = new HashMap<String, AreaItem>();

    private final static String LOCAL_FILE_NAME = "new_area.json";
    private final static String KEY_LOCAL_AREA_DATA = "localAreaData";
    private final static String KEY_LOCAL_AREA_VERSION = "localAreaDataVersion";
    /**
     * Version reported by getLocalVersion when neither ACache nor SharedPreUtils holds one.
     */
    private final static int DEFAULT_AREA_DATA_VERSION = 3;

    /**
     * Key under which the top-level province list sits in the addressArea map.
     */
    private final static String AREA_ID_CHINA = "1";
    private JsonSaveUtil jsonSaveUtil;
    private Context mContext;

    public NewAreaCacheProvider(JsonSaveUtil jsonSaveUtil, Context mContext) {
        this.jsonSaveUtil = jsonSaveUtil;
        this.mContext = mContext;
    }

    private static NewAreaCacheProvider mInstance;

    /**
     * Only the first call's arguments are used; later calls return the same instance whatever they
     * pass.
     */
    public static synchronized NewAreaCacheProvider getInstance(JsonSaveUtil jsonSaveUtil, Context context) {
        if (mInstance == null) {
            mInstance = new NewAreaCacheProvider(jsonSaveUtil, context);
        }
        return mInstance;
    }

    @Override
    public void loadData(String fileName) {
        readLocalCacheData(fileName);
    }

    /**
     * The raw text is cached before parsing, so getCodeByArea can use it even if conversion fails.
     * Any exception, such as a missing file or a non-numeric version, silently stops the remaining
     * steps.
     */
    private void readLocalCacheData(String fileName) {
        String jsonStr;
        try {
            jsonStr = jsonSaveUtil.getJsonFromFile(fileName);
            ACache.get(mContext).put(KEY_LOCAL_AREA_DATA, jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            String version = jsonObject.optString("version");
            if (!TextUtils.isEmpty(version)) {
                SharedPreUtils.getInstance(mContext).saveStorage(SharedPreUtils.CACHED_AREA_LIST_VERSION, version);
                ACache.get(mContext).put("KEY_LOCAL_AREA_VERSION", Integer.parseInt(jsonObject.getString("version")));
            }
            parseJsonData(jsonStr);
        } catch (Exception e) {
        }
    }

    /**
     * synchronized so two loads cannot interleave writes to the shared maps. A missing province
     * list or a type mismatch throws into the empty catch.
     */
    private synchronized void parseJsonData(String jsonData) {
        try {
            QueryDivisionResponseData queryDivisionResponseData = JSON.parseObject(jsonData, QueryDivisionResponseData.class);
            Map<String, List<AddressAreaDO>> addressAreaDOListMap = queryDivisionResponseData.getAddressArea();
            convertToAddressItem(addressAreaDOListMap);
        } catch (Exception e) {
        }
    }

    /**
     * 将对象转变成省市区列表
     */
    private void convertToAddressItem(Map<String, List<AddressAreaDO>> addressAreaDOListMap) {
        // Each list holds the children of the area whose id is its key: "1" gives provinces, a
        // province id gives its cities, and a city id gives its districts. For example, province
        // 11 with city 110 and district 1101 yields three AreaItems linked by addChild and stored
        // in the three maps.
        if (addressAreaDOListMap != null && addressAreaDOListMap.size() > 0) {
            List<AddressAreaDO> proviceList = addressAreaDOListMap.get(AREA_ID_CHINA);
            for (AddressAreaDO proviceAddressAreaDO : proviceList) {
                AreaItem proviceItem = new AreaItem(AreaType.PROVINCE, proviceAddressAreaDO.getAreaId(),
                        proviceAddressAreaDO.getAreaName(), proviceAddressAreaDO.getAreaEnglishName(),
                        proviceAddressAreaDO.getFatherAreaId(), proviceAddressAreaDO.getAreaNamePinyin());
                // Areas with no child list are still added, just without children.
                List<AddressAreaDO> cityList = addressAreaDOListMap.get(proviceAddressAreaDO.getAreaId());
                if (cityList != null) {
                    for (AddressAreaDO cityAddressAreaDO : cityList) {
                        AreaItem cityItem = new AreaItem(AreaType.CITY, cityAddressAreaDO.getAreaId(),
                                cityAddressAreaDO.getAreaName(), cityAddressAreaDO.getAreaEnglishName(),
                                cityAddressAreaDO.getFatherAreaId(), cityAddressAreaDO.getAreaNamePinyin());
                        List<AddressAreaDO> districtList = addressAreaDOListMap.get(cityAddressAreaDO.getAreaId());
                        if (districtList != null) {
                            for (AddressAreaDO districtAddressAreaDO : districtList) {
                                AreaItem districtItem = new AreaItem(AreaType.DISTRICT, districtAddressAreaDO.getAreaId(),
                                        districtAddressAreaDO.getAreaName(), districtAddressAreaDO.getAreaEnglishName(),
                                        districtAddressAreaDO.getFatherAreaId(), districtAddressAreaDO.getAreaNamePinyin());
                                cityItem.addChild(districtItem);
                                districtItems.put(districtAddressAreaDO.getAreaId(), districtItem);
                            }
                        }
                        proviceItem.addChild(cityItem);
                        cityItems.put(cityAddressAreaDO.getAreaId(), cityItem);
                    }
                }
                // The maps are not cleared first, so a reload adds entries or overwrites them by
                // area id, and the last item seen for an id is kept.
                provinceItems.put(proviceAddressAreaDO.getAreaId(), proviceItem);
            }
            // Rebuilt from provinceItems rather than appended, so reloading does not duplicate
            // provinces in the list.
            provinceList.clear();
            provinceList.addAll(provinceItems.values());
        }
    }

    /**
     * Prefers the version string in ACache, then the int in SharedPreUtils (where -1 means none),
     * then 3. A cached "5" gives 5; an unparsable cached value leaves 3 because the exception
     * fires before the assignment.
     */
    private int getLocalVersion() {
        int version = DEFAULT_AREA_DATA_VERSION;
        try {
            String localVersion = ACache.get(mContext).getAsString(KEY_LOCAL_AREA_VERSION);
            if (TextUtils.isEmpty(localVersion)) {
                version = SharedPreUtils.getInstance(mContext).getAreaListCachedVersion() == -1 ? version :
                        SharedPreUtils.getInstance(mContext).getAreaListCachedVersion();
            } else {
                version = Integer.valueOf(localVersion);
            }
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Stores the serialized response and its version, as a string, under the keys the readers here
     * use.
     */
    private void cacheRemoteData(QueryDivisionResponseData queryDivisionResponseData) {
        ACache.get(mContext).put(KEY_LOCAL_AREA_DATA, JSON.toJSONString(queryDivisionResponseData));
        ACache.get(mContext).put(KEY_LOCAL_AREA_VERSION, String.valueOf(queryDivisionResponseData.getVersion()));
    }

    @Override
    public List<AreaItem> getProvinceList() {
        // Loads only when empty, so once parsed the same list instance is returned on every call.
        if (provinceList == null || provinceList.size() == 0) {
            readLocalData();
        }
        return provinceList;
    }

    /**
     * 从本地读取数据
     */
    private void readLocalData() {
        try {
            // A copy in the cache directory takes precedence over the bundled new_area.json.
            String jsonStr = isCacheFileExist() == true ? jsonSaveUtil.getJsonFromCacheFile() :
                    jsonSaveUtil.getJsonFromFile(LOCAL_FILE_NAME);
            ACache.get(mContext).put(KEY_LOCAL_AREA_DATA, jsonStr);
            parseJsonData(jsonStr);
        } catch (Exception e) {
        }
    }

    @Override
    public AreaItem getAreaByCode(String code) {
        if (StringUtil.isEmpty(code))
            return null;
        if (districtItems != null && districtItems.containsKey(code))
            return districtItems.get(code);
        if (cityItems != null && cityItems.containsKey(code))
            return cityItems.get(code);
        if (provinceItems != null && provinceItems.containsKey(code))
            return provinceItems.get(code);
        return null;
    }

    private String readCachedData() {
        try {
            return ACache.get(mContext).getAsString(KEY_LOCAL_AREA_DATA);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getCodeByArea(String provinceName, String cityName, String areaName) {
        // Reads and caches local data once when the cache is empty. If that still leaves nothing,
        // the lookup gives null.
        String cacheStr = readCachedData();
        if (TextUtils.isEmpty(cacheStr)) {
            readLocalData();
            cacheStr = readCachedData();
        }
        if (TextUtils.isEmpty(cacheStr)) {
            return null;
        }
        String provinceCode = null;
        String cityCode = null;
        try {
            // Names must match exactly at each level, and the first match's areaId keys the next
            // array: province name to id under "1", then city id, then the district id returned.
            JSONObject allAreaJB = new JSONObject(cacheStr).optJSONObject("addressArea");

            JSONArray provinceArray = allAreaJB.optJSONArray("1");
            if (provinceArray == null) {
                return null;
            }

            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceJB = new JSONObject(provinceArray.get(i).toString());
                if (provinceJB.optString("areaName").equals(provinceName)) {
                    provinceCode = provinceJB.optString("areaId");
                    break;
                }
            }
            if (TextUtils.isEmpty(provinceCode)) {
                return null;
            }
            JSONArray cityArray = allAreaJB.optJSONArray(provinceCode);
            if (cityArray == null) {
                return null;
            }

            // A province with no city array has no match, so null is returned above.
            for (int j = 0; j < cityArray.length(); j++) {
                JSONObject cityJB = new JSONObject(cityArray.get(j).toString());
                if (cityJB.optString("areaName").equals(cityName)) {
                    cityCode = cityJB.optString("areaId");
                    break;
                }
            }
            if (TextUtils.isEmpty(cityCode)) {
                return null;
            }
            JSONArray areaArray = allAreaJB.optJSONArray(cityCode);
            if (areaArray == null) {
                return null;
            }
            for (int k = 0; k < areaArray.length(); k++) {
                JSONObject areaJB = new JSONObject(areaArray.get(k).toString());
                if (areaJB.optString("areaName").equals(areaName)) {
                    return areaJB.optString("areaId");
                }
            }
        } catch (JSONException e) {
            // A JSON parse failure is logged and falls through to null.
            e.printStackTrace();
        }
        return null;
    }

    private boolean isCacheFileExist() {
        File cacheFile = new File(mContext.getCacheDir() + LOCAL_FILE_NAME);
        boolean file = cacheFile.exists();
        return file;
    }

}
