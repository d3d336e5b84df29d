/*
 * Returns a last-known location for a request: the main process reads it from the cache, bounded
 * by the request's cache time interval, while other processes get it from LocationUtils2. Either
 * result, which may be null, is passed through LBSCommonUtil.filterLastKnownLocation with the
 * request.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationCustomInterface;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.util.LocationUtils2;

public class LBSLocationCustomImpl implements LBSLocationCustomInterface {

	@Override
	public LBSLocation getLBSLocation(LBSLocationRequest request) {
		// A null request is logged and returns null before either lookup runs.
		if (null == request) {
			LoggerFactory.getTraceLogger().info("LBSLocationCustomImpl", "getLBSLocation, request == null");
			return null;
		}
		
		LBSLocation lbsLocation = null;
		// 在主进程优先从缓存中获取位置
		if (LoggerFactory.getProcessInfo().isMainProcess()) {
			lbsLocation = getCachedLocation(request);
		} else {
			lbsLocation = getFallbackLocation();
		}
		
		// Both branches go through the same filter, along with the request.
		return LBSCommonUtil.filterLastKnownLocation(request, lbsLocation);
	}
	
	/**
	 * 从缓存中获取位置
	 */
	private static LBSLocation getCachedLocation(LBSLocationRequest request) {
		return CacheManager.getInstance().getLBSLocationFromCache(request.getCacheTimeInterval());
	}
	
	/**
	 * 非主进程下获取位置
	 */
	private static LBSLocation getFallbackLocation() {
		return LocationUtils2.getLocation();
	}

}
