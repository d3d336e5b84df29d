/*
 * Caches the China region list in two layers: a map of soft references kept in memory, and a JSON
 * file under the app's files directory. `loadChinaModel` reads that file, applies an optional age
 * check driven by a config value, converts the parsed response through
 * `RegionRpcData.toChinaModel`, and keeps a non-empty result in memory. `saveChinaGeoResponse`
 * writes a response back to the same file. Reads and writes of the file synchronize on the one
 * shared instance, so they do not interleave.
 */
package com.alipay.mobile.regionpicker.rpc;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.beehive.cityselect.data.CityCacheModel;
import com.alipay.mobile.regionpicker.api.RegionConfigUtils;
import com.alipay.mobilelbs.rpc.geo.resp.GeoSelectResponsePB;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionCacheData {
	
	public static final RegionCacheData instance = new RegionCacheData();

	/**
	 * Values are held softly, so the garbage collector may clear them under memory pressure; a
	 * cleared entry then reads back as null.
	 */
	private Map<String, SoftReference<Object>> softCache = new ConcurrentHashMap<String, SoftReference<Object>>();

	private RegionCacheData() {

	}

	/**
	 * Returns null both for a key never stored and for a collected value; the cast is unchecked,
	 * so a wrong type fails only at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T> T getCachedObject(String key) {
		SoftReference<Object> ref = softCache.get(key);
		if (ref == null) {
			return null;
		} else {
			Object obj = ref.get();
			if (obj == null) {
				return null;
			}
			return (T) obj;
		}

	}

	private <T> void putCachedObject(String key, T value) {
		softCache.put(key, new SoftReference<Object>(value));
	}

	public static class RegionChinaModel extends CityCacheModel {
		public final JSONArray cityList;
		public final String version;
		public RegionChinaModel(JSONArray cityList, String version){
			this.cityList=cityList;
			this.version=version;
		}
	}


	private static final String KEY_MAIN_CHINA="MAIN_CHINA";
	public RegionChinaModel getChinaModel(){
		return getCachedObject(KEY_MAIN_CHINA);
	}
	public void setChinaModel(RegionChinaModel model){
		putCachedObject(KEY_MAIN_CHINA,model);
	}
	public RegionChinaModel loadValidChinaModel(Context context){
		return loadChinaModel(context,true);
	}
	public RegionChinaModel loadChinaModel(Context context, boolean checkExpired) {
		File cacheFile = getCacheFile(context);
		if (cacheFile != null) {
			if (cacheFile.exists()) {
				long lastModified = cacheFile.lastModified();
				// With the default of Long.MAX_VALUE the age test below can never trip, so the
				// cache does not expire unless configured.
				long expiredTime = RegionConfigUtils.getConfigLong("picker_region_expired_time",Long.MAX_VALUE);
				// When checking, a configured value of zero or below disables the file cache
				// entirely.
				if (checkExpired && expiredTime <= 0) {
					return null;
				}
				long currentTime = System.currentTimeMillis();
				// Example: expiry 86400000 ms and a file last modified 25 hours ago gives 90000000
				// >= 86400000, so null is returned.
				if (checkExpired && currentTime - lastModified >= expiredTime) {
					return null;
				}
				String content = null;
				synchronized (this) {
					content = IOUtils.read(cacheFile.getAbsolutePath());
				}
				try {
					RegionChinaModel chinaModel = RegionRpcData.toChinaModel(JSON.parseObject(content, GeoSelectResponsePB.class));
					// A missing or empty city list is treated as no cache and is not stored in
					// memory.
					if (chinaModel != null && chinaModel.cityList != null && chinaModel.cityList.size() > 0) {
						// a model loaded without the expiry check is marked as expired
						if (checkExpired) {
							chinaModel.setExpired(false);
						} else {
							chinaModel.setExpired(true);
						}
						setChinaModel(chinaModel);
						return chinaModel;
					}
				} catch (Exception e) {
					RVLogger.e("RegionCacheData",e);
				}
			}
		}
		return null;
	}

	public GeoSelectResponsePB readChinaGeoResponse(Context context) {
		File cacheFile = getCacheFile(context);
		if (cacheFile == null) {
			return null;
		}
		if (!cacheFile.exists()) {
			return null;
		}
		String content = null;
		synchronized (this) {
			content = IOUtils.read(cacheFile.getAbsolutePath());
		}
		if (content == null) {
			return null;
		}
		GeoSelectResponsePB geoResponse = null;
		try {
			geoResponse = JSON.parseObject(content, GeoSelectResponsePB.class);
		} catch (Exception e) {
			RVLogger.e("RegionCacheData",e);
		}
		return geoResponse;
	}
	public void saveChinaGeoResponse(Context context, GeoSelectResponsePB response) {
		File cacheFile = getCacheFile(context);
		if (cacheFile == null) {
			return;
		}
		try {
			// `RegionRpcPropertyFilter` decides which properties are serialized; the false flag
			// overwrites the file rather than appending.
			String json = JSON.toJSONString(response, new RegionRpcPropertyFilter());
			if (json != null) {
				synchronized (this) {
					IOUtils.write(cacheFile.getAbsolutePath(), json, false);
				}
			}
		} catch (Exception e) {
			RVLogger.e("RegionCacheData",e);
		}
	}
	private File getCacheFile(Context context) {
		if (context == null) {
			return null;
		}
		File rootFile = context.getFilesDir();
		if (rootFile == null) {
			return null;
		}
		return new File(rootFile.getAbsolutePath() + "/region/china.data");
	}
	
}
