/*
 * Starts and stops continuous high-accuracy location updates for a bridge caller, and streams each
 * fix or failure back as a "newContinuousLocation" event through the saved ApiContext. A start
 * request checks bizType and rejects it if it is in the pipe-separated config blacklist or if the
 * caller's process is not in the foreground. It then stores the request settings in fields,
 * registers foreground/background and screen on/off listeners, replies success and calls doStart.
 * Those listeners later call doStop and doStart themselves, reusing the stored fields and the
 * single continueListener. Stopping, and onFinalized, unregister the listeners before stopping the
 * location service.
 */
package com.alipay.mobile.h5plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.fgbg.FgBgMonitor;
import com.alipay.mobile.common.fgbg.FgBgMonitor.FgBgListener;
import com.alipay.mobile.common.fgbg.FgBgMonitor.ProcessInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用基线新的定位服务，做连续定位
 */
public class H5ContinueLocationExtension implements BridgeExtension {

	private static final String TAG = "H5ContinueLocationExtension";
	private static final String LOCATION_BLACKLIST_KEY = "tinyAppContinuousBlackList";
	/**
	 * Created on the first doStart and kept afterwards, so every restart and every stopLocation
	 * call passes the same listener instance to the location service.
	 */
	private OnLBSLocationNewListener continueListener;

	/**
	 * Obtained in onInitialized; registerFgBgReceiver and isRunInBackGround dereference it, so
	 * they rely on onInitialized having run first.
	 */
	private FgBgMonitor fgBgMonitor;
	private FgBgListener fgBgListener;
	private BroadcastReceiver screenOffBroadcastReceiver;
	
	/**
	 * Compared with process names reported by the monitor to decide whether the caller is in the
	 * foreground, both at start and inside the listener callbacks.
	 */
	private String sourceProcess;// 调用此api所在的进程
	private String bizType;
	/**
	 * Settings from the last start call that passed its checks; doStart reads them each time, so
	 * restarts triggered by a listener rebuild the same request.
	 */
	private long locationInterval;
	private boolean isNeedSpeed;
	private int locationMode;
	/**
	 * Location events are sent through this context, and it also supplies the app context that the
	 * screen receiver is registered and unregistered on.
	 */
	private ApiContext apiContext;
	/**
	 * Set on start and not cleared there, so doStop replies through it when non-null, including
	 * stops triggered by the screen or background listeners.
	 */
	private BridgeCallback bridgeCallback;

	@Override
	public void onInitialized() {
		// The monitor must exist before any start request, since the background check and the
		// listener registration both use it.
		LoggerFactory.getTraceLogger().info(TAG, "onInitialized");
		// 获取前后台切换监听实例
		fgBgMonitor = FgBgMonitor.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());

	}

	@Override
	public void onFinalized() {
		LoggerFactory.getTraceLogger().info(TAG, "onFinalized");
		// Listeners are removed first so that a late screen-on or foreground callback cannot
		// restart location after the stop below.
		unRegisterReceiver();
		// 停止连续定位
		doStop();
	}

	@Override
	public Permission permit() {
		LoggerFactory.getTraceLogger().info(TAG, "permit");
		return null;
	}

	/**
	 * 启动连续定位
	 */
	@ActionFilter
	@Remote
	@ThreadType(ExecutorType.UI)
	public void startNewContinuousLocation(
			@BindingParam("bizType") final String bizType,
			@BindingParam(name = "callbackInterval", longDefault = 2000) final long callbackInterval,
			@BindingParam(name = "isNeedSpeed", booleanDefault = false) final boolean isNeedSpeed,
			@BindingParam(name = "locationMode", intDefault = 0) final int locationMode,
			@BindingCallback final BridgeCallback callback,
			@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext) {
		// Stored before validation, so even a rejected call replaces the context and callback that
		// later events and doStop use.
		this.apiContext = apiContext;
		bridgeCallback = callback;
		
		//记录调用方所在进程
		sourceProcess = apiContext.getSourceProcess();
		
		LoggerFactory.getTraceLogger().info(TAG,
				"startNewContinuousLocation,bizType=" + bizType + ",callbackInterval=" + callbackInterval);
		// An empty bizType gets code 2 and no listener is registered and no location is started.
		if (TextUtils.isEmpty(bizType)) {
			sendErrorMessage(callback, 2, "缺少业务场景参数");
			return;
		}
		
		// Only logged; the result does not change the flow.
		boolean isFromRemote = apiContext.isFromRemote();
		LoggerFactory.getTraceLogger().info(TAG,
				"startNewContinuousLocation, isFromRemote=" + isFromRemote);

		
		//判断bizType是否在黑名单中
		boolean isInBlackList = isBizTypeInBlackList(bizType);
		// Codes 20 (blacklisted) and 21 (background) are sent on the callback and end the call
		// before the request settings or listeners change.
		if(isInBlackList){
			sendErrorMessage(callback, 20, "当前业务在黑名单");
			return;
		}
		
		//判断是否在后台
		boolean isBackGround = isRunInBackGround();
		if(isBackGround){
			LoggerFactory.getTraceLogger().info(TAG,
					"background can't run!");
			sendErrorMessage(callback, 21, "后台不可以启动");
			return;
		}

		// Saved only after all checks pass; doStart and the listener restarts read them from these
		// fields.
		this.bizType = bizType;
		this.locationInterval = callbackInterval;
		this.isNeedSpeed = isNeedSpeed;
		this.locationMode = locationMode;
		
		LoggerFactory.getTraceLogger().info(TAG,
				"startNewContinuousLocation, sourceProcess=" + sourceProcess);
		
		//注册广播接收器
		registerReceiver();

		// Success is sent before location starts, so the caller gets this reply before any
		// location result; results then arrive only as events.
		JSONObject result = new JSONObject();
		result.put("success",true);
		if(callback != null){
			callback.sendJSONResponse(result);
		}

		// 开始做连续定位
		doStart();
	}

	
	/**
	 * 注册前后台广播接收器
	 */
	private void registerFgBgReceiver(){
		// Keeps a repeated start from registering a second listener with the monitor.
		if(fgBgListener != null){
			return;
		}
		
		fgBgListener = new FgBgListener() {

			@Override
			public void onMoveToBackground(ProcessInfo processInfo) {
				// When no process is in the foreground at all, location stops no matter which
				// process moved.
				ProcessInfo comingProcess = fgBgMonitor.getForegroundProcess();

				if (comingProcess == null) {
					LoggerFactory.getTraceLogger().info(TAG,
							"onMoveToBackground, comingProcess is null");
					doStop();
					return;
				}
				
				if(processInfo != null){
					LoggerFactory.getTraceLogger().info(TAG, "onMoveToBackground, sourceProcess=" + sourceProcess + ",processInfo=" + processInfo.getProcessName());
					// Otherwise only a move of the caller's own process stops location; other
					// processes going to the background are ignored.
					if(sourceProcess.equals(processInfo.getProcessName())){
						doStop();
					}
				}
			}

			@Override
			public void onMoveToForeground(ProcessInfo processInfo) {
				if(processInfo != null){
					LoggerFactory.getTraceLogger().info(TAG, "onMoveToBackground, sourceProcess=" + sourceProcess + ",processInfo=" + processInfo.getProcessName());
					// Returning to the foreground restarts location with the stored settings and
					// the same listener.
					if(sourceProcess.equals(processInfo.getProcessName())){
						doStart();
					}
				}
			}
		};
		fgBgMonitor.registerFgBgListener(fgBgListener);
	}
	
	/**
	 * 注销前后台广播接收器
	 */
	public void unRegisterFgBgReceiver(){
		// Clearing the field lets a later start register again.
		if(fgBgListener != null && fgBgMonitor != null){
			fgBgMonitor.unregisterFgBgListener(fgBgListener);
			fgBgListener = null;
		}
		
	}
	
	/**
	 * 注册屏幕亮与不亮广播接收器
	 */
	private void registerScreenOnOffReceiver(){
		// Prevents double registration; unRegisterScreenOnOffReceiver nulls the field, so the next
		// start registers anew.
		if(screenOffBroadcastReceiver == null){
			screenOffBroadcastReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent){
					if (context != null && intent != null) {
						String action = intent.getAction();
						if (Intent.ACTION_SCREEN_OFF.equals(action)) {
							LoggerFactory.getTraceLogger().info(TAG, "screenOffBroadcastReceiver, screen off");
							
							//执行连续定位停止
							doStop();
							
						} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
							LoggerFactory.getTraceLogger().info(TAG, "screenOffBroadcastReceiver, screen on");
							
							//执行连续定位开始
							boolean isBackGround = isRunInBackGround();
							// Screen-on restarts location only when the caller's process is in the
							// foreground, so turning the screen on while another process is in
							// front does not resume it.
							if(isBackGround){
								return;
							}
							doStart();
						}
					}
				}
			};
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);  
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			// Registered on the app context taken from apiContext, and the unregister path uses
			// the same source.
			apiContext.getAppContext().registerReceiver(screenOffBroadcastReceiver, intentFilter);
		}
	}
	
	
	/**
	 * 注销屏幕亮与不亮广播接收器
	 */
	private void unRegisterScreenOnOffReceiver(){
		if(screenOffBroadcastReceiver != null && apiContext != null){
			apiContext.getAppContext().unregisterReceiver(screenOffBroadcastReceiver);
			screenOffBroadcastReceiver = null;
		}
	}
	
	/**
	 * 注册广播接收器
	 */
	private void registerReceiver(){
		
		//注册前后台切换监听广播
		registerFgBgReceiver();
		
		//注册屏幕开启&关闭广播接收者
		registerScreenOnOffReceiver();
		
	}
	
	/**
	 * 反注册广播接收器
	 */
	private void unRegisterReceiver(){
		
		//注销前后台切换广播监听
		unRegisterFgBgReceiver();
		
		//注销屏幕开启&关闭广播
		unRegisterScreenOnOffReceiver();
		
	}
	
	private void doStart(){
		LoggerFactory.getTraceLogger().info(TAG,
				"doStart...");
		// Reused across restarts so that doStop hands stopLocation the same instance that
		// locationWithRequest received.
		if(continueListener == null){
			continueListener = initOnLBSLocationListener();
		}
		LBSLocationManagerService lbsLocationManagerService = (LBSLocationManagerService) LauncherApplicationAgent
				.getInstance().getMicroApplicationContext()
				.findServiceByInterface(LBSLocationManagerService.class.getName());
		LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
		lbsLocationRequest.setBizType(this.bizType);
		lbsLocationRequest.setNeedSpeed(this.isNeedSpeed);
		lbsLocationRequest.setCallbackInterval(this.locationInterval);
		// Requests are always high accuracy and continuous; only bizType, speed, interval and mode
		// vary between calls.
		lbsLocationRequest.setIsHighAccuracy(true);
		lbsLocationRequest.setOnceLocation(false);
		Map<String,Object> extraMap = new HashMap<String,Object>();
		// locationMode reaches the service only through this extra-info key.
		extraMap.put("continue_location_mode", this.locationMode);
		lbsLocationRequest.setExtraInfo(extraMap);
		lbsLocationManagerService.locationWithRequest(lbsLocationRequest, this.continueListener);
	}
	
	private OnLBSLocationNewListener initOnLBSLocationListener() {
		OnLBSLocationNewListener continueListener = new OnLBSLocationNewListener() {
			
			@Override
			public void onLocationFailed(int jsonValue) {
				
			}

			@Override
			public void onLocationFailed(LBSLocationErrorResult errorResult) {
				JSONObject resultData = new JSONObject();
				// Defaults are public code 13 and extError 13; the branches below override them.
				Integer error = 13;
				int extError = 13;

				if(null == errorResult){
					resultData.put("error", error);//失败
					resultData.put("errorMessage", LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.locate_failed));
					return;
				}
				
				// Checked in order: 7 gives 12; 12 gives 12 when the detail is 1201 or 1206,
				// otherwise 13; 13, 5 or 6 give 13; 4 gives 14; 1 to 3 and 8 or more give 15,
				// which 12 and 13 never reach because they match earlier; 0 and negatives add no
				// error field and pass the raw code as extError. Example: errorCode 9 yields error
				// 15 and extError 15.
				int errorCode = errorResult.errorCode;
				String errorDetail = errorResult.errorDetail;
				LoggerFactory.getTraceLogger().info(TAG, "errorCode:" + errorCode + ",errorDetail=" + errorDetail);
				if(7 == errorCode){
					resultData.put("error", 12);//自动开启GPS失败、用户未同意开启GPS
					extError = 12;
					resultData.put("errorMessage", LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.locate_failed_gps));
				}else if(12 == errorCode){
					if("1201".equals(errorDetail) || "1206".equals(errorDetail)){
						resultData.put("error", 12);//自动开启GPS失败、用户未同意开启GPS
						extError = 12;
						resultData.put("errorMessage", LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.locate_failed_gps));
					}else{
						resultData.put("error", error);//失败
						resultData.put("errorMessage", LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.locate_failed));
					}
		        }else if(13 == errorCode 
		        		|| 5 == errorCode 
		        		|| 6 == errorCode ){
		        	resultData.put("error", error);//失败
		        	resultData.put("errorMessage", LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.locate_failed));
		        }else if(4 == errorCode){
		        	error = 14;
		        	extError = 14;
		        	resultData.put("error", error);
		        	resultData.put("errorMessage", LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.locate_timeout));//定位超时
		        }else if(0 < errorCode && 3 >= errorCode || 8 <= errorCode){
		        	error = 15;
		        	extError = 15;
		        	resultData.put("error", error);
		        	resultData.put("errorMessage", LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-businesscommon-commonbiz").getString(R.string.locate_net_error));
		        } else {
		        	// 其余错误码只透传到extError
		        	extError = errorCode;
		        }

		        // extError equals the public error except in the last branch, where it carries the
		        // raw service code.
		        resultData.put("extError", extError);
		        JSONObject jsonObject = new JSONObject();
		        jsonObject.put("data", resultData);

				if (apiContext != null){
					// Failures use the same event name as location fixes; JS tells them apart by
					// the error fields inside data.
					apiContext.sendEvent("newContinuousLocation", jsonObject, null);
				}
			}

			@Override
			public void onLocationUpdate(LBSLocation lbsLocation) {
				// Null fixes are dropped without sending an event.
				if(lbsLocation == null){
					LoggerFactory.getTraceLogger().info(TAG,
							"onLocationUpdate, location is null");
					return;
				}
				LoggerFactory.getTraceLogger().info(TAG,
						"onLocationUpdate, lat=" + lbsLocation.getLatitude() + ",lon=" + lbsLocation.getLongitude());
				
				JSONObject resultData = new JSONObject();
				// Speed is always included; isNeedSpeed changes only the request, not this
				// payload.
				resultData.put("latitude", lbsLocation.getLatitude());
				resultData.put("longitude", lbsLocation.getLongitude());
				resultData.put("accuracy", lbsLocation.getAccuracy());
				resultData.put("speed", lbsLocation.getSpeed());
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("data", resultData);
				if (apiContext != null) {
					apiContext.sendEvent("newContinuousLocation", jsonObject, null);
				}
			}
			
		};
		return continueListener;
	}
	
	/**
	 * 停止连续定位
	 */
	@ActionFilter
	@Remote
	@ThreadType(ExecutorType.UI)
	public void stopNewContinuousLocation(
			@BindingParam("bizType") final String bizType,
			@BindingCallback final BridgeCallback callback,
			@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext) {

		// A missing bizType gets code 2 and nothing is stopped; any other value is only logged,
		// and the stop applies to the one stored session whatever value is passed.
		if(TextUtils.isEmpty(bizType)){
			sendErrorMessage(callback, 2, "缺少业务场景参数");
			return;
		}

		// A local used only for the log; the sourceProcess field is left unchanged.
		String sourceProcess = apiContext.getSourceProcess();
		
		LoggerFactory.getTraceLogger().info(TAG,
				"stopNewContinuousLocation, bizType=" + bizType + ",sourceProcess=" + sourceProcess);
		
		unRegisterReceiver();
		// Set only around doStop so its single success or failure reply goes to this caller, then
		// cleared so later listener-driven stops reply to no callback.
		this.bridgeCallback = callback;
		doStop();
		this.bridgeCallback = null;
	}
	
	private void doStop() {
		LoggerFactory.getTraceLogger().info(TAG,
				"doStop...");
		try {
			LBSLocationManagerService lbsLocationManagerService = (LBSLocationManagerService) LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.findServiceByInterface(LBSLocationManagerService.class.getName());
			// Without the service, nothing is stopped and no reply is sent.
			if(lbsLocationManagerService == null){
				LoggerFactory.getTraceLogger().info(TAG,
						"doStop, lbsLocationManagerService is null");
				return;
			}
			lbsLocationManagerService.stopLocation(this.continueListener);
			
			JSONObject result = new JSONObject();
			result.put("success",true);
			if(this.bridgeCallback != null){
				this.bridgeCallback.sendJSONResponse(result);
			}
		} catch(Throwable error) {
			JSONObject result = new JSONObject();
			result.put("success",false);//失败
			if(this.bridgeCallback != null){
				this.bridgeCallback.sendJSONResponse(result);
			}
			LoggerFactory.getTraceLogger().error(TAG,
					"doStop, error=" + error);
		}
	}
	
	/**
	 * 发送error信息给js
	 */
	private void sendErrorMessage(BridgeCallback callback, int errorCode, String errorMessage){
    	// Errors use the error and errorMessage keys with no success field, unlike the success
    	// replies.
    	JSONObject resultData = new JSONObject();
        resultData.put("error", errorCode);
        resultData.put("errorMessage", errorMessage);
        
        if(callback != null){
        	callback.sendJSONResponse(resultData);	
        }
	}
	
	/**
	 * 判断bizType是否在黑名单配置中
	 * @param bizType
	 * @return true:在黑名单中
	 *         false:不在黑名单中 
	 */
	private boolean isBizTypeInBlackList(String bizType){
		try{
			String value = getConfigValue(LOCATION_BLACKLIST_KEY);
			LoggerFactory.getTraceLogger().error(TAG, "isBizTypeInBlackList, value=" + value);
			// A missing or empty config value means no blacklist.
			if(TextUtils.isEmpty(value)){
				return false;
			}
			// The config is a pipe-separated list and matching is exact and case-sensitive: the
			// value "a|b" blacklists "b" but not "B" or " b".
			String[] bizTypes = value.split("\\|");
			for(int i=0; i<bizTypes.length; i++){
				if(bizType.equals(bizTypes[i])){
					return true;
				}
			}
		}catch(Throwable error){
			LoggerFactory.getTraceLogger().info(TAG,
					"isBizTypeInBlackList, error=" + error);
		}
		return false;
	}
	
	
	/**
	 * 获取配置参数值
	 */
	private String getConfigValue(String key){
		ConfigService configService = (ConfigService) LauncherApplicationAgent
				.getInstance().getMicroApplicationContext()
				.findServiceByInterface(ConfigService.class.getName());
		
		// A missing service reads as an empty string, which the blacklist check treats as no
		// blacklist.
		if(configService == null){
			return "";
		}
		return configService.getConfig(key);
	}
	
	
	/**
	 * 判断当前app是否在后台运行
	 */
	private boolean isRunInBackGround(){
		// Only a foreground process whose name matches the caller's counts as foreground; a
		// different name or no known foreground process both count as background.
		ProcessInfo processInfo = fgBgMonitor.getForegroundProcess();
		if(processInfo != null){
			if(!sourceProcess.equals(processInfo.getProcessName())){
				LoggerFactory.getTraceLogger().info(TAG,
						"isRunInBackGround, not equals processName");
				return true;
			}else{
				LoggerFactory.getTraceLogger().info(TAG,
						"isRunInBackGround, equals processName");
				return false;
			}
		}else{
			LoggerFactory.getTraceLogger().info(TAG,
					"isRunInBackGround, processInfo is null");
			return true;
		}
	}
}
