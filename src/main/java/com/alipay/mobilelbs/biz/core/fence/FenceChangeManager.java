/*
 * Keeps geofence registrations per business code and turns location fixes into enter and exit
 * callbacks. A register call checks its input, then moves to a background executor. There
 * `doRegisterFence` fills `fenceObjects` from the in-memory cache or an RPC, marks new fences as
 * not yet judged, and starts the scheduled location loop in `FenceLocationManager`. Each fix comes
 * back through `verifyLocation`, which tests the point against every geometry, reports the
 * distance so the next delay can be tuned, and builds one `FenceChangeResult` per business code
 * from the change since the last fix. All maps use keys of the form `bizcode##fenceId`, and the
 * register, unregister and verify paths share one lock. The fence cache can be written to
 * SharedPreferences and read back at startup.
 */
package com.alipay.mobilelbs.biz.core.fence;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.mobile.base.config.SimpleConfigGetter;
import com.alipay.mobile.common.lbs.fence.FenceChangeRequest;
import com.alipay.mobile.common.lbs.fence.FenceChangeResult;
import com.alipay.mobile.common.lbs.fence.FenceCurrentInfo;
import com.alipay.mobile.common.lbs.fence.FenceInfoManager;
import com.alipay.mobile.common.lbs.fence.FenceRegisterResult;
import com.alipay.mobile.common.lbs.fence.IFenceChangeListener;
import com.alipay.mobile.common.lbs.fence.IFenceChangeManager;
import com.alipay.mobile.common.lbs.fence.IFenceRegisterListener;
import com.alipay.mobile.common.lbs.fence.ShapeUtil;
import com.alipay.mobile.common.lbs.fence.model.GeoCircle;
import com.alipay.mobile.common.lbs.fence.model.GeoFenceObject;
import com.alipay.mobile.common.lbs.fence.model.GeoPoint;
import com.alipay.mobile.common.lbs.fence.model.GeoPolygon;
import com.alipay.mobile.common.lbs.fence.model.Geometry;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilelbs.biz.core.log.LogAgentUtil;
import com.alipay.mobilelbs.biz.util.LRUCache;
import com.alipay.mobilelbs.rpc.fence.GeoFenceService;
import com.alipay.mobilelbs.rpc.fence.req.GeoFenceRequestPB;
import com.alipay.mobilelbs.rpc.fence.req.RequestInfoPB;
import com.alipay.mobilelbs.rpc.fence.resp.GeoFenceObjectPB;
import com.alipay.mobilelbs.rpc.fence.resp.GeoFenceResponsePB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FenceChangeManager implements IFenceChangeManager {

	/** 最近一次校验的定位时间 */
	private long locationTime = 0;
	/** 注册的监听 */
	private Map<String, IFenceChangeListener> bizListeners = new ConcurrentHashMap<String, IFenceChangeListener>();
	// 记录围栏是否已做过首次进入判定
	// key=bizcode##fenceId value=0，尚未判定；value=1，已判定过
	private Map<String, String> fenceReportedFlags = new ConcurrentHashMap<String, String>();
	/** 当前在围栏内的围栏id key=bizcode##fenceId */
	private Map<String, String> currentInFences = new ConcurrentHashMap<String, String>();
	/** 查询到的围栏信息 key=bizcode##fenceId */
	private Map<String, GeoFenceObject> fenceObjects = new ConcurrentHashMap<String, GeoFenceObject>();
	/** 监听围栏数量上限值 */
	private int listenerSizeLimit;
	/** 缓存大小限制 */
	private int cacheSizeLimit;
	/**
	 * Holds every fence object ever fetched by RPC. Unregistering never removes entries from it,
	 * so registering the same fence again is served from here with no network call.
	 */
	private LRUCache<String, GeoFenceObject> fenceCache;
	/** 开关判断-自定义围栏总开关 */
	private boolean customFenceEnabled;
	/** 开关判断-是否缓存到sp */
	private boolean fenceToSpEnabled;

	/**----------------单例-------------*/
	private static final class SingletonHolder {
		/**
		 * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
		 * initialization guarantees it is built only once.
		 */
		private static final FenceChangeManager instance = new FenceChangeManager();
	}

	private FenceChangeManager() {
		// The switches and limits are read once, here, so a change to the config only takes effect
		// when a new process builds the instance. cacheSizeLimit has to be read before the cache
		// is created because it sets the cache's size.
		initCustomFenceSwitch();
		initListenerSizeLimit();
		initCacheSizeLimit();
		initFenceToSpSwitch();
		fenceCache = new LRUCache<String, GeoFenceObject>(cacheSizeLimit);
		if (fenceToSpEnabled) {
			// The restore is posted to a handler and runs asynchronously. A registration that runs
			// before it finishes finds the cache empty and falls back to the RPC.
			restoreCacheFromSp();
		}
	}

	/**开关判断-自定义围栏总开关*/
	private void initCustomFenceSwitch() {
		String val = SimpleConfigGetter.INSTANCE.getConfig("ig_openCustomFenceConfig");
		// Only the exact string "1" turns the feature on. A missing value or any other value
		// leaves it off.
		if (!"1".equals(val)) {
			customFenceEnabled = false;
		} else {
			customFenceEnabled = true;
		}
	}

	/**监听围栏数量上限值*/
	private void initListenerSizeLimit() {
		String val = SimpleConfigGetter.INSTANCE.getConfig("ig_customBizMonitorLimitConfig");
		LoggerFactory.getTraceLogger().info("FenceChangeManager", "initListenerSize, val=" + val);
		// Both a missing value and a non-numeric value end up at 50. For example, " 50" with a
		// leading space makes parseInt throw, and the catch block sets 50.
		if (TextUtils.isEmpty(val)) {
			listenerSizeLimit = 50;
			return;
		}

		try {
			listenerSizeLimit = Integer.parseInt(val);
		} catch (Throwable e) {
			listenerSizeLimit = 50;
			LoggerFactory.getTraceLogger().error("FenceChangeManager", "initListenerSize,err=" + e);
		}
	}

	/**缓存大小上限值*/
	private void initCacheSizeLimit() {
		String val = SimpleConfigGetter.INSTANCE.getConfig("ig_customCacheLimitConfig");
		LoggerFactory.getTraceLogger().info("FenceChangeManager", "initAllFenceCacheSize, val=" + val);
		if (TextUtils.isEmpty(val)) {
			cacheSizeLimit = 50;
			return;
		}

		try {
			// Same parsing as the listener limit: an empty or unparsable value gives 50.
			cacheSizeLimit = Integer.parseInt(val);
		} catch (Throwable e) {
			cacheSizeLimit = 50;
			LoggerFactory.getTraceLogger().error("FenceChangeManager", "initAllFenceCacheSize,err=" + e);
		}
	}

	private void initFenceToSpSwitch() {
		String val = SimpleConfigGetter.INSTANCE.getConfig("ig_customCacheSwitchConfig");
		LoggerFactory.getTraceLogger().info("FenceChangeManager", "initFenceToSpSwitch, val=" + val);
		// Persisting the cache needs exactly "1". This flag controls both the restore in the
		// constructor and saveCacheToSp.
		if ("1".equals(val)) {
			fenceToSpEnabled = true;
		} else {
			fenceToSpEnabled = false;
		}
	}

	/**----------------单例-------------*/

	public static FenceChangeManager getInstance() {
		return SingletonHolder.instance;
	}

	@Override
	public final void registerFenceWithBizcode(final FenceChangeRequest request,
			final IFenceRegisterListener registerListener, final IFenceChangeListener changeListener) {
		// Passes overLap as false. The background task below only registers when overLap is true.
		registerFenceWithBizcode(request, false, registerListener, changeListener);
	}

	@Override
	public final void registerFenceWithBizcode(final FenceChangeRequest request, final boolean overLap,
			final IFenceRegisterListener registerListener, final IFenceChangeListener changeListener) {
		// The feature switch is checked before anything else, so even a null request gets code
		// 3001 while the feature is off.
		if (!customFenceEnabled) {
			notifyRegisterResult(registerListener, new FenceRegisterResult(3001, null));
			return;
		}

		// 判断参数是否合法
		if (request == null) {
			LoggerFactory.getTraceLogger().info("FenceChangeManager", "registerFenceWithBizcode fail, request is null");
			notifyRegisterResult(registerListener, new FenceRegisterResult(2001, null));
			return;
		}
		// A business code, at least one fence id and a change listener are all required. The
		// register listener may be null, because notifyRegisterResult only logs when it is
		// missing.
		if (TextUtils.isEmpty(request.getBizcode()) || request.getFenceIds() == null || request.getFenceIds().isEmpty()
				|| changeListener == null) {
			LoggerFactory.getTraceLogger().info("FenceChangeManager",
					"registerFenceWithBizcode fail, biz=" + request.getBizcode() + ",param error");
			notifyRegisterResult(registerListener, new FenceRegisterResult(2001, null));
			return;
		}

		LoggerFactory.getTraceLogger().info("FenceChangeManager",
				"biz=" + request.getBizcode() + ",olap=" + overLap);
		// The real registration runs on a NORMAL executor so the RPC never blocks the caller. Its
		// result reaches the caller only through registerListener.
		final TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(TaskScheduleService.class.getName());
		taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL)
				.execute(new Runnable() {
					@Override
					public void run() {
						// 只处理可重叠注册
						if (overLap) {
							// doRegisterFence is synchronized on this instance, so it never
							// overlaps with unregistering or with verifyLocation.
							doRegisterFence(request, registerListener, changeListener);
						}
					}
				});
	}

	/**
	 * 按 业务码+电子围栏id 注册
	 * @param request
	 * @param registerListener
	 * @param changeListener
	 */
	private synchronized void doRegisterFence(FenceChangeRequest request, IFenceRegisterListener registerListener,
			IFenceChangeListener changeListener) {
		// 防止注册大量围栏
		if (request.getFenceIds().size() > listenerSizeLimit) {
			LoggerFactory.getTraceLogger().info("FenceChangeManager",
					"registerWithOverLap,biz=" + request.getBizcode() + ",size larger");
			notifyRegisterResult(registerListener, new FenceRegisterResult(2003, null));
			return;
		}

		// 保存业务监听
		bizListeners.put(request.getBizcode(), changeListener);

		// 先把fences里不在注册列表的清掉
		removeNotInRequest(fenceObjects, request);
		//检查当前在围栏内fence列表
		removeNotInRequest(currentInFences, request);

		// 已注册的跳过,找到新的围栏ids
		List<String> waitAddFenceIds = filterUnregisteredFenceIds(request.getBizcode(), request.getFenceIds());
		// 已缓存的跳过，再过滤
		waitAddFenceIds = filterUncachedFenceIds(request.getBizcode(), waitAddFenceIds);
		// 对于新围栏ids,查询fenceobject
		List<GeoFenceObject> objects = fetchFenceObjectsByRpc(request.getBizcode(), waitAddFenceIds);
		if (!objects.isEmpty()) {
			for (GeoFenceObject geoFenceObject : objects) {
				// 保存新fenceObjects
				if (geoFenceObject != null) {
					// The RPC request put the business code into bcode and the fence id into
					// bizcode. This key is therefore `bizcode##fenceId`, the same form that
					// buildFenceKey builds elsewhere.
					String key = buildFenceKey(geoFenceObject.getBcode(), geoFenceObject.getBizcode());
					fenceObjects.put(key, geoFenceObject);
					// 更新缓存
					fenceCache.put(key, geoFenceObject);
				}
			}
		}

		// Adds "0" only for keys that have no flag yet. A fence that was already judged keeps its
		// "1" and is not reported again as unknown-to-enter.
		for (String fenceKey : fenceObjects.keySet()) {
			if (!fenceReportedFlags.containsKey(fenceKey)) {
				fenceReportedFlags.put(fenceKey, "0");
			}
		}
		// 注册完后，如果没有查到任何围栏，注册回调
		if (fenceObjects.isEmpty()) {
			bizListeners.remove(request.getBizcode());
			FenceLocationManager.getInstance().stopScheduleLocation();
			notifyRegisterResult(registerListener, new FenceRegisterResult(2002, null));
			return;
		}

		// Code 1000 echoes the requested ids when the number of watched fences equals the number
		// requested. Otherwise code 1001 returns the fence ids of this business code that are
		// actually in fenceObjects.
		if (request.getFenceIds().size() == fenceObjects.size()) {// 全部注册
			notifyRegisterResult(registerListener, new FenceRegisterResult(1000, request.getFenceIds()));
		} else {// 注册一部分
			// 已保存的围栏有哪些，needMonitorFences
			List<String> needMonitorFences = new ArrayList<String>();
			for (String fenceKey : fenceObjects.keySet()) {
				String[] split = fenceKey.split("##");
				String b = split[0];
				String f = split[1];
				if (request.getBizcode().equals(b)) {
					needMonitorFences.add(f);
				}
			}
			notifyRegisterResult(registerListener,
					new FenceRegisterResult(1001, needMonitorFences));
		}
		// 开始定时定位监测
		FenceLocationManager.getInstance().startScheduleLocation(0L, 30000L);
	}

	/** 找到需要新注册围栏中未注册的围栏,注意：当前注册的围栏可能有重叠 */
	private List<String> filterUnregisteredFenceIds(String bizcode, List<String> registerFenceIds) {
		// With nothing registered, every id is new, and the caller's own list is returned as is.
		if (fenceObjects.isEmpty()) {
			return registerFenceIds;
		}

		List<String> waitAddFenceIds = new ArrayList<String>();
		for (String fenceId : registerFenceIds) {
			String fenceKey = buildFenceKey(bizcode, fenceId);
			if (!fenceObjects.containsKey(fenceKey)) {
				waitAddFenceIds.add(fenceId);
			}
		}
		return waitAddFenceIds;
	}

	/** 从待添加的fenceIds中排除已缓存的，已缓存的直接放入fenceObjects */
	private List<String> filterUncachedFenceIds(String bizcode, List<String> noFenceIds) {
		// A cache hit is placed straight into fenceObjects as a side effect, so the caller only
		// needs to fetch the ids that come back.
		if (fenceCache.isEmpty()) {
			return noFenceIds;
		}

		List<String> waitAddFenceIds = new ArrayList<String>();
		for (String fenceId : noFenceIds) {
			String fenceKey = buildFenceKey(bizcode, fenceId);
			LoggerFactory.getTraceLogger().info("FenceChangeManager", "getFenceIdsWithNoCache, key=" + fenceKey);
			if (!fenceCache.containsKey(fenceKey)) {
				waitAddFenceIds.add(fenceId);
			} else {
				fenceObjects.put(fenceKey, fenceCache.get(fenceKey));
			}
		}
		return waitAddFenceIds;
	}

	/**
	 * 根据bizcode和fenceids查询围栏详细信息
	 * @param bizcode
	 * @param fenceIds
	 * @return
	 */
	private static List<GeoFenceObject> fetchFenceObjectsByRpc(String bizcode, List<String> fenceIds) {
		List<GeoFenceObject> lastGeoFenceObjects = new ArrayList<GeoFenceObject>();
		//入参判断，无新围栏注册时，不发起请求
		if (fenceIds.isEmpty()) {
			return lastGeoFenceObjects;
		}

		try {
			// 构造请求
			GeoFenceRequestPB requestPB = new GeoFenceRequestPB();
			List<RequestInfoPB> requestInfos = new LinkedList<RequestInfoPB>();
			for (String fenceId : fenceIds) {
				RequestInfoPB info = new RequestInfoPB();
				// Each id becomes one request entry. The business code goes into bcode and the
				// fence id into bizcode, which is the reverse of what the field names suggest.
				info.bcode = bizcode;
				info.geoType = "1";
				info.bizcode = fenceId;
				LoggerFactory.getTraceLogger().info("FenceChangeManager", "getFenceObjectByRpc,request info = " + info);
				requestInfos.add(info);
			}
			requestPB.requestInfos = requestInfos;
			// 调用RPC查询围栏
			final RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
					.getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName());
			GeoFenceResponsePB geoFenceResponsePB = rpcService.
					getRpcProxy(GeoFenceService.class).downGeoFence(requestPB);
			if (geoFenceResponsePB == null) {
				LoggerFactory.getTraceLogger().info("FenceChangeManager", "getFenceObjectByRpc, response is null");
			} else {
				LoggerFactory.getTraceLogger().info("FenceChangeManager",
						"getFenceObjectByRpc,suc=" + geoFenceResponsePB.success
								+ ",code=" + geoFenceResponsePB.statusCode
								+ ",memo=" + geoFenceResponsePB.memo);
				if (geoFenceResponsePB.success) {
					List<GeoFenceObjectPB> geoFenceObjectPBs = geoFenceResponsePB.geoFenceObjects;
					if (geoFenceObjectPBs != null && !geoFenceObjectPBs.isEmpty()) {
						for (GeoFenceObjectPB geoFenceObjectPB : geoFenceObjectPBs) {
							if (geoFenceObjectPB != null) {
								GeoFenceObject geoFenceObject = new GeoFenceObject(geoFenceObjectPB);
								int resultCode = geoFenceObject.getResultCode();
								LoggerFactory.getTraceLogger().info("FenceChangeManager", "getFenceObjectByRpc,resultCode = " +
										resultCode);
								// Only objects whose result code equals SUCCESS are kept. Every
								// other code, NO_RESULT included, is dropped and only logged.
								if (FenceInfoManager.ResultCode.SUCCESS.getCode() != resultCode) {
									if (FenceInfoManager.ResultCode.NO_RESULT.getCode() == resultCode) {
										LoggerFactory.getTraceLogger().info("FenceChangeManager", "");
									}
								} else {
									lastGeoFenceObjects.add(geoFenceObject);
									LoggerFactory.getTraceLogger().info("FenceChangeManager", "requestFenceInfo "
											+ "resultCode=" + resultCode
											+ ",fenceId=" + geoFenceObject.getBizcode());
								}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			// Any failure in the RPC or in converting the response is logged here. Objects added
			// before the failure are still returned.
			LoggerFactory.getTraceLogger().error("FenceChangeManager", "getFenceObjectByRpc,err=" + e);
		}
		return lastGeoFenceObjects;
	}

	@Override
	public final void unRegisterFenceWithBizcode(FenceChangeRequest request) {
		// 判断参数是否合法
		if (request == null) {
			LoggerFactory.getTraceLogger().info("FenceChangeManager", "unRegisterFenceWithBizcode,req null");
			return;
		}
		if (TextUtils.isEmpty(request.getBizcode())) {
			LoggerFactory.getTraceLogger().info("FenceChangeManager",
					"unRegisterFenceWithBizcode,biz=" + request.getBizcode()
							+ ",param empty");
			return;
		}
		// With no fence ids, everything under the business code is removed. With a list, only
		// those fences are removed.
		if (request.getFenceIds() == null || request.getFenceIds().isEmpty()) {
			unregisterBizcode(request.getBizcode());
		} else {
			unregisterFenceIds(request);
		}
	}

	// 根据bizcode，移除所有围栏
	private synchronized void unregisterBizcode(String bizcode) {
		// The listener is removed first, so the check below sees whether any business code still
		// has a listener.
		bizListeners.remove(bizcode);
		//根据bizcode，移除
		removeByBizcode(fenceObjects, bizcode);
		removeByBizcode(fenceReportedFlags, bizcode);
		removeByBizcode(currentInFences, bizcode);
		// Location scheduling stops only after the last business code is unregistered.
		if (bizListeners.isEmpty()) {
			FenceLocationManager.getInstance().stopScheduleLocation();
		}
	}

	// 根据bizcode和fenceids，移除部分围栏
	private synchronized void unregisterFenceIds(FenceChangeRequest request) {
		List<String> unRegisterFenceIds = request.getFenceIds();
		String bizcode = request.getBizcode();
		try {
			// Each fence is removed from all three state maps. Ids that were never registered are
			// simply not found and have no effect.
			for (String fenceId : unRegisterFenceIds) {
				String fenceKey = buildFenceKey(bizcode, fenceId);
				fenceObjects.remove(fenceKey);
				fenceReportedFlags.remove(fenceKey);
				currentInFences.remove(fenceKey);
			}

			// fenceObjects holds the fences of every business code. This listener is therefore
			// removed only once no fence of any code is left.
			if (fenceObjects.isEmpty()) {
				bizListeners.remove(bizcode);
			}
			if (bizListeners.isEmpty()) {
				LoggerFactory.getTraceLogger().info("FenceChangeManager", "unRegisterWithFenceIds, isEmpty");
				FenceLocationManager.getInstance().stopScheduleLocation();
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("FenceChangeManager", "unRegisterWithFenceIds,err=" + e);
		}
	}

	@Override
	public final List<String> getAllFenceIds(final String bizcode) {
		if (TextUtils.isEmpty(bizcode)) {
			LoggerFactory.getTraceLogger().info("FenceChangeManager", "getAllFenceIds, biz empty");
			return null;
		}

		List<String> fenceIds = new ArrayList<String>();
		// Holds the same lock as register and unregister, so the list is built from a consistent
		// set of keys. An empty business code returns null; a code with no fences returns an empty
		// list.
		synchronized (this) {
			for (String key : fenceObjects.keySet()) {
				String[] split = key.split("##");
				String b = split[0];
				String f = split[1];
				if (bizcode.equals(b)) {
					fenceIds.add(f);
				}
			}
		}
		return fenceIds;
	}

	@Override
	public final FenceCurrentInfo getCurrentInFenceIds(String bizcode) {
		if (TextUtils.isEmpty(bizcode)) {
			LoggerFactory.getTraceLogger().info("FenceChangeManager", "getCurrentInFenceIds, biz empty");
			return null;
		}

		List<String> fenceIds = new ArrayList<String>();
		synchronized (this) {
			for (String key : currentInFences.keySet()) {
				String[] split = key.split("##");
				String b = split[0];
				String f = split[1];
				if (bizcode.equals(b)) {
					fenceIds.add(f);
				}
			}
		}
		FenceCurrentInfo fenceCurrentInfo = new FenceCurrentInfo();
		fenceCurrentInfo.inFenceIds = fenceIds;
		fenceCurrentInfo.time = locationTime;
		return fenceCurrentInfo;
	}

	/**
	 * Matches on the part of the key before "##". For example, the keys "a##1" and "a##2" are
	 * removed for the code "a", while "ab##1" is kept.
	 */
	private static void removeByBizcode(Map<String, ? extends Object> map, String bizcode) {
		if (map == null || map.isEmpty()) {
			return;
		}

		try {
			Iterator<? extends Map.Entry<String, ? extends Object>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ? extends Object> entry = it.next();
				String key = entry.getKey();
				String[] split = key.split("##");
				String b = split[0];
				if (b.equals(bizcode)) {
					it.remove();
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("FenceChangeManager", "clearMapWithBizcode,err=" + e);
		}
	}

	/**
	 * Compares only the fence-id part of each key with the request's ids. The business-code part
	 * is not checked.
	 */
	private static void removeNotInRequest(Map<String, ? extends Object> map, FenceChangeRequest request) {
		if (map == null || map.isEmpty()) {
			return;
		}

		List<String> ids = request.getFenceIds();
		try {
			Iterator<? extends Map.Entry<String, ? extends Object>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ? extends Object> entry = it.next();
				String key = entry.getKey();
				String[] split = key.split("##");
				String f = split[1];
				if (!ids.contains(f)) {
					it.remove();
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("FenceChangeManager", "clearMapWithBizcode,err=" + e);
		}
	}

	/**
	 * Every path in the register flow reports through here, so a null register listener is never
	 * called.
	 */
	private static void notifyRegisterResult(IFenceRegisterListener registerListener, FenceRegisterResult result) {
		if (registerListener != null) {
			registerListener.onFenceRegister(result);
		} else {
			LoggerFactory.getTraceLogger().info("FenceChangeManager", "registerCallback, registerListener empty");
		}
	}

	// 校验定位点与已注册围栏的关系，并回调围栏变化
	public final synchronized void verifyLocation(double lat, double lon, long curTime) {
		// 已经无fence需要监测，直接处理下一次定位
		if (fenceObjects.isEmpty()) {
			LoggerFactory.getTraceLogger().info("FenceChangeManager", "verifyLocation, listenermap is null");
			return;
		}

		LoggerFactory.getTraceLogger().info("FenceChangeManager", "verifyLocation,lat=" + lat + ",lon=" + lon);
		// Stored before any geometry test, so getCurrentInFenceIds reports this time even when no
		// fence is hit.
		locationTime = curTime;

		Map<String, String> mInFencePassbyMap = new HashMap<String, String>(); //进入围栏的map
		GeoPoint targetPoint = new GeoPoint(lat, lon);
		boolean enter = false; // 标记此次定位是否进入过围栏
		// Starts at Double.MAX_VALUE and keeps the smallest gap seen over all geometries. If no
		// geometry with points is checked, MAX_VALUE is what gets passed on.
		double radius = Double.MAX_VALUE;
		for (String key : fenceObjects.keySet()) {
			GeoFenceObject geoFenceObject = fenceObjects.get(key);
			if (geoFenceObject != null) {
				List<Geometry> geometrys = geoFenceObject.getGeometrys();
				if (geometrys != null && !geometrys.isEmpty()) {
					String[] split = key.split("##");
					String fenceId = split[1];
					// Reset for each fence, and set to true by the first geometry that contains
					// the point. The break that follows skips the rest of that fence's geometries.
					boolean in = false;
					for (Geometry geometry : geometrys) {
						List<GeoPoint> pointList = geometry.getPoints();
						if (pointList == null || pointList.isEmpty()) {
							continue;
						}

						int type = geometry.getType();
						LoggerFactory.getTraceLogger().info("FenceChangeManager", "geometry type=" + type);
						// Type 1 is a polygon test with a tolerance of 0. Type 0 is a circle, and
						// only when the geometry has exactly one point, its center. Any other
						// type, or a circle with more points, leaves `in` false.
						if (1 == type) {
							// 多边形
							GeoPolygon geoPolygon = new GeoPolygon(geometry.getPoints());
							in = ShapeUtil.isInPolygon(targetPoint, geoPolygon, 0);
						} else if (type == 0) {
							// 圆形：通过点和半径来确定, 当点的数量为1的时候
							if (pointList.size() == 1) {
								GeoCircle geoCircle = new GeoCircle(pointList.get(0), geometry.getRadius());
								in = ShapeUtil.isInCircle(targetPoint, geoCircle);
							}
						}

						//只要有一个geometry命中，代表点在围栏内
						if (in) {
							radius = 0d;
							break;
						} else {
							// This is the gap to the geometry's edge: center distance minus
							// radius, floored at 0. For example, 1200 m from the center of a 200 m
							// circle gives 1000. The smallest gap over all geometries checked is
							// kept, so the figure passed on belongs to the nearest one.
							double gap = ShapeUtil.getDistance(targetPoint, geometry.getCenterPoint()) - geometry.getRadius();
							if (gap <= 0) {
								gap = 0d;
							}
							radius = Math.min(radius, gap);
						}
					}
					// The key is added only if some geometry of this fence was hit. This map is
					// the complete hit set for the fix.
					if (in) {
						mInFencePassbyMap.put(key, fenceId);
						enter = true;
					}
				}
			}
		}

		// Any hit in any fence forces the distance to 0.
		if (enter) {
			LoggerFactory.getTraceLogger().info("FenceChangeManager", "location in fence");
			radius = 0d;
		}
		// 根据点和电子围栏间距，调整延时
		FenceLocationManager.getInstance().adjustDelayTimeWithDistance(radius);

		Map<String, FenceChangeResult> changeCallbackResult = new HashMap<String, FenceChangeResult>();
		// 进入围栏
		getEnterFenceResult(mInFencePassbyMap, changeCallbackResult, locationTime);

		// 退出到进入、进入到退出
		getOtherChangeResult(mInFencePassbyMap, changeCallbackResult, locationTime);

		//调用回调
		if (!changeCallbackResult.isEmpty()) {
			try {
				Set<String> set = changeCallbackResult.keySet();
				for (String bizcode : set) {
					IFenceChangeListener listener = bizListeners.get(bizcode);
					FenceChangeResult changeResult = changeCallbackResult.get(bizcode);
					if (listener != null && changeResult != null && !changeResult.isChangeResultEmpty()) {
						listener.onFenceChanged(changeCallbackResult.get(bizcode));
					}
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error("FenceChangeManager", "verifyLocation,err=" + e);
			}
		}
	}

	/**收集进入围栏的结果*/
	private void getEnterFenceResult(Map<String, String> currentInFence, Map<String, FenceChangeResult> changeCallbackResult,
			long time) {
		// Returns early when no fence was hit. Flags stay at "0" until a fix lands inside some
		// fence, and then every unjudged fence is judged at the same moment.
		if (fenceReportedFlags.isEmpty() || currentInFence.isEmpty()) {
			return;
		}

		try {
			// 遍历已注册围栏信息，判断监测围栏是否判定过首次进入，若没有，则保存进入回调信息
			Set<Map.Entry<String, String>> entries = fenceReportedFlags.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				String key = entry.getKey();
				String[] split = key.split("##");
				String b = split[0];
				String f = split[1];
				if (!"1".equals(entry.getValue())) {
					// The flag becomes "1" even for fences outside, which means a fence that is
					// first judged while outside will never get an unknown-to-enter callback.
					entry.setValue("1");//先更新状态
					if (currentInFence.containsKey(entry.getKey())) {
						FenceChangeResult changeResult = changeCallbackResult.get(b);
						if (changeResult == null) {
							changeResult = new FenceChangeResult();
							changeCallbackResult.put(b, changeResult);
						}
						changeResult.unknownToEnterFenceIds.add(f);
						changeResult.locationTime = time;
					}
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("FenceChangeManager", "clearMapWithBizcode,err=" + e);
		}
	}

	/**收集退出到进入、进入到退出结果*/
	private void getOtherChangeResult(Map<String, String> currentInFence,
			Map<String, FenceChangeResult> changeCallbackResult, long locationTime) {
		// A fence in neither the current nor the previous hit set has no change to report.
		if (currentInFence.isEmpty() && currentInFences.isEmpty()) {
			return;
		}

		//本次在围栏内 关联上次在围栏内 退出到进入的状态（回调）
		for (String key : currentInFence.keySet()) {
			if (!currentInFences.containsKey(key)) {
				// 退出到进入
				String[] split = key.split("##");
				String b = split[0];
				String f = split[1];
				FenceChangeResult changeResult = changeCallbackResult.get(b);
				if (changeResult == null) {
					changeResult = new FenceChangeResult();
					changeCallbackResult.put(b, changeResult);
					changeResult.exitToEnterFenceIds.add(f);
				} else {
					// 已作为未知到进入回调的围栏，不再加入退出到进入
					if (changeResult.unknownToEnterFenceIds.isEmpty()) {
						changeResult.exitToEnterFenceIds.add(f);
					} else if (!changeResult.unknownToEnterFenceIds.contains(f)) {
						changeResult.exitToEnterFenceIds.add(f);
					} else {
						LoggerFactory.getTraceLogger().info("FenceChangeManager",
								"getOtherChangeResult,unknownToEnterFenceId contains,fenceId="
										+ f);
					}
				}
				changeResult.locationTime = locationTime;
			}
		}

		//没有关联到的（等同于上一次在围栏内，本次不在围栏内，回调：进入到退出状态）
		for (String key : currentInFences.keySet()) {
			if (!currentInFence.containsKey(key)) {
				// 进入到退出
				String[] split = key.split("##");
				String b = split[0];
				String f = split[1];
				FenceChangeResult changeResult = changeCallbackResult.get(b);
				if (changeResult == null) {
					changeResult = new FenceChangeResult();
					changeCallbackResult.put(b, changeResult);
				}
				changeResult.enterToExitFenceIds.add(f);
				changeResult.locationTime = locationTime;
			}
		}
		//更新当前在围栏内的记录
		currentInFences = currentInFence;
	}

	/**获取围栏key*/
	private static String buildFenceKey(String bizcode, String fenceId) {
		// For example, bizcode "pay" and fence id "42" give "pay##42". Every split("##") in this
		// class depends on this form.
		return new StringBuilder(bizcode).append("##").append(fenceId).toString();
	}

	public static void stopMonitor() {
		FenceLocationManager.getInstance().stopScheduleLocation();
	}

	public final void startMonitorIfFences() {
		// Resumes only while fences are registered, so resuming an idle manager does not start
		// location updates.
		if (fenceObjects != null && !fenceObjects.isEmpty()) {
			FenceLocationManager.getInstance().resumeScheduleLocation();
		}
	}

	/**
	 * 从sp中恢复缓存
	 */
	private void restoreCacheFromSp() {
		// Reads from the same file and key that saveCacheToSp writes. An empty string means
		// nothing was saved, and the method returns at once.
		Handler handler = LogAgentUtil.getHandler();
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						//取出缓存
						Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
						SharedPreferences sp = context.getSharedPreferences(
								"fenceobject_sp_filename", 0);
						String objectsString = sp.getString("fenceobject_sp_keyname", "");
						if (TextUtils.isEmpty(objectsString)) {
							return;
						}

						//反序列化
						byte[] data = Base64.decode(objectsString);
						ByteArrayInputStream bais = new ByteArrayInputStream(data);
						ObjectInputStream ois = new ObjectInputStream(bais);
						LRUCache<String, GeoFenceObject> o =
								(LRUCache<String, GeoFenceObject>) ois.readObject();
						ois.close();
						bais.close();
						if (o != null && !o.isEmpty()) {
							// Merges into the live cache under the manager lock. Entries that
							// registrations added in the meantime remain in place.
							synchronized (FenceChangeManager.this) {
								fenceCache.putAll(o);
							}
						}
					} catch (Throwable e) {
						LoggerFactory.getTraceLogger().error("FenceChangeManager", "getCacheFromSP, msg=" + e);
					}
				}
			});
		}
	}

	/**
	 * 缓存到sp中
	 */
	public final void saveCacheToSp() {
		LoggerFactory.getTraceLogger().info("FenceChangeManager", "changlistener, saveCacheToSp,fenceToSpSwitch=" + fenceToSpEnabled);
		if (!fenceToSpEnabled) {
			return;
		}

		Handler handler = LogAgentUtil.getHandler();
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					try {
						// 序列化应用的缓存对象，保存到sp中
						LoggerFactory.getTraceLogger().info("FenceChangeManager", "saveCacheToSp -- start to saveSp");
						//复制缓存
						LRUCache<String, GeoFenceObject> copy;
						// Copies the cache under the lock so that the slow serialization and disk
						// write below run without holding it. The copy is created with the same
						// size as the live cache.
						synchronized (FenceChangeManager.this) {
							copy = new LRUCache<String, GeoFenceObject>(fenceCache.getmCacheSize());
							copy.putAll(fenceCache);
						}

						//写入sp
						Context context = LauncherApplicationAgent.getInstance()
								.getApplicationContext();
						SharedPreferences sp = context.getSharedPreferences("fenceobject_sp_filename", 0);
						SharedPreferences.Editor editor = sp.edit();

						// 把对象写到流里
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						ObjectOutputStream oos = new ObjectOutputStream(baos);
						oos.writeObject(copy);
						// The bytes are Base64 text because SharedPreferences stores strings.
						// commit() writes synchronously on the handler's thread, not on the
						// caller's thread.
						String objString = Base64.encode(baos.toByteArray());
						oos.close();
						baos.close();
						editor.putString("fenceobject_sp_keyname", objString);
						editor.commit();
					} catch (Throwable e) {
						LoggerFactory.getTraceLogger().error("FenceChangeManager", "updateSpAsync fail", e);
					}
				}
			});
		}
	}
}
