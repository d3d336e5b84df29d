/*
 * Sends a waybill image to a remote OCR API through Mtop and turns the reply into a PackageInfo
 * holding receivers, the logistics company and a preview rectangle. There are two entry points.
 * The phone path, call, takes its parameters and headers from the DataSource. The PDA path,
 * call4Station, takes an explicit station id and headers. Both attach the one shared
 * finishListener and a RequestContext, send asynchronously and store the ApiID, so cancel and
 * retry act on the latest request. The listener reads the context back, reports to the
 * ResultHandler if one is set, and on PDA also posts an OCRCalibrationResultEvent on the EventBus.
 */
package com.milavan.station.ocr.service;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.event.OCRCalibrationResultEvent;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.util.PhoneCostTimeHelper;
import com.milavan.station.ocr.util.UTHelper;
import com.milavan.station.ocr.xone.XOneEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ReflectUtil;

public class WayBillOCRService {
	private Context appContext;
    private DataSource dataSource;
    private ResultHandler resultHandler;

    /**
     * Shared cached instance; getInstance replaces it whenever any of its three arguments differs
     * by reference, which also drops the previous instance's apiID.
     */
    public static WayBillOCRService instance;

    /**
     * Called once per finished request; success is false on API failure or on any parsing
     * exception, and retCode and retMsg are only filled when the API itself reports failure.
     */
    public static interface ResultHandler {
    	public void onOCRedPackageInfo(boolean success, PackageInfo packageInfo, String retCode, String retMsg,
									   String imageBaseData, Rect rect, String traceId);
    }

    /**
     * Only call and buildRequest read this, so an instance made by getInstance4Station with a null
     * DataSource can only use call4Station.
     */
    public static interface DataSource {
    	public BizCode bizCode();
    	public EntityType entityType();
    	public String entityId();
        public Map<String, String> extParams();
        public Map<String, String> extHeaders();
	}

	/**
	 * Comparison is by reference, so a caller passing a fresh handler object on every call gets a
	 * new instance each time.
	 */
	public static WayBillOCRService getInstance(Context context, DataSource dataSource, ResultHandler resultHandler) {
		if(instance == null || context != instance.appContext || dataSource != instance.dataSource || resultHandler != instance.resultHandler) {
			instance = new WayBillOCRService(context, dataSource, resultHandler);
		}

		return instance;
	}
	
	/**
	 * Returns any existing instance unchanged, even one created by getInstance with a handler and
	 * DataSource; a new one with null for both is made only when none exists.
	 */
	public static WayBillOCRService getInstance4Station(Context context) {
		if(instance == null) {
			instance = new WayBillOCRService(context, null, null);
		}
		
		return instance;
	}

	public WayBillOCRService(Context context, DataSource dataSource, ResultHandler resultHandler) {
		this.appContext = context;
		this.dataSource = dataSource;
		this.resultHandler = resultHandler;
	}

	/**
	 * Requires a non-null DataSource, since its extHeaders are read for the request headers.
	 */
	public void call(PackageInfo queriedPackageInfo, String imageBaseData, String traceId) {
		Mtop mtop = Mtop.instance(null, appContext);
		MtopRequest request = buildRequest(queriedPackageInfo, imageBaseData);
		MtopBuilder builder = mtop.build(request, mtop.getTtid());
		builder.addListener(finishListener);
		builder.reqMethod(MethodEnum.POST);
		// The listener is shared by every request, so per-request data (platform, image, trace id,
		// queried package) travels in this context and comes back as the listener's second
		// argument.
		RequestContext requestContext = new RequestContext(Platform.PHONE, null, queriedPackageInfo, imageBaseData, traceId);
		builder.reqContext(requestContext);
		builder.headers(dataSource.extHeaders());
		// Connection and socket timeouts are each 3000 ms.
		builder.setConnectionTimeoutMilliSecond(3000);
		builder.setSocketTimeoutMilliSecond(3000);
		// Overwrites the previous ApiID, so only the most recent request can be cancelled or
		// retried.
		apiID = builder.asyncRequest();

		// Paired with the exitNode calls in finishListener, one on the success branch and one on
		// the failure branch.
		XOneEvent.enterNode("call_ocr");
	}

	/**
	 * Works without a DataSource: headers and the station id come from the arguments, and no
	 * queried package is sent.
	 */
	public void call4Station(String stationId, String mailNo, String imageBaseData, Map<String, String> extHeaders,
							 String traceId) {
		Mtop mtop = Mtop.instance(null, appContext);
		MtopRequest request = buildRequest4Station(stationId, mailNo, imageBaseData);
		MtopBuilder builder = mtop.build(request, mtop.getTtid());
		builder.addListener(finishListener);
		builder.reqMethod(MethodEnum.POST);
		RequestContext requestContext = new RequestContext(Platform.PDA, mailNo, null, imageBaseData, traceId);
		builder.reqContext(requestContext);
		builder.headers(extHeaders);
		builder.setConnectionTimeoutMilliSecond(3000);
		builder.setSocketTimeoutMilliSecond(3000);
		apiID = builder.asyncRequest();

		XOneEvent.enterNode("call_ocr");
	}
	
	private final static String TAG = "WayBillOCRService";
	
	private final MtopCallback.MtopFinishListener finishListener = new MtopCallback.MtopFinishListener() {
		@Override
		public void onFinished(MtopFinishEvent event, Object obj) {
			boolean success = false;
			PackageInfo packageInfo = new PackageInfo();
			Rect previewAreaScaled = null;
			String retCode = null;
			String retMsg  = null;
			RequestContext requestContext = (RequestContext)obj;
			// "-1" is the mail number used for logging when none is known, for example a phone
			// request whose queried package has no mail number.
			String mailNo = "-1";
			if(requestContext.platform == Platform.PHONE) {
				// On the phone path the caller's queried PackageInfo object itself receives the
				// company fields and receivers below.
				packageInfo = requestContext.queriedPackageInfo;
				if(packageInfo.getMailNo() != null) {
					mailNo = packageInfo.getMailNo();
				}
			} else if(requestContext.platform == Platform.PDA) {
				mailNo = requestContext.mailNo;
			}
			
			List<OCRReceiver> receiverList = new ArrayList<OCRReceiver>();
			try {
				MtopResponse response = event.getMtopResponse();
				String ret = null;
				if(response.isApiSuccess()) {
					// Decodes the body with the platform default charset; a missing data or model
					// key makes the next lines throw, which the catch turns into success false.
					ret = new String(response.getBytedata());
					JSONObject retObj = JSONObject.parseObject(ret);
					JSONObject data = retObj.getJSONObject("data");
					JSONObject model = data.getJSONObject("model");
					JSONArray receivers = model.getJSONArray("receiverList");
					if(receivers != null) {
						for(int i=0; i<receivers.size(); i++) {
							JSONObject receiver = receivers.getJSONObject(i);
							OCRReceiver ocrReceiver = new OCRReceiver();
							String receiverName = receiver.getString("name");
							String receiverMobile = receiver.getString("mobile");

							String matchType = receiver.getString("matchType");
							String tag = receiver.getString("tag");

							if(receiver.containsKey("mobileExt")) {
								ocrReceiver.setMobileExt(receiver.getString("mobileExt"));
								// The input type is marked 2 only when mobileExt is present and
								// non-empty.
								if(!TextUtils.isEmpty(ocrReceiver.getMobileExt())){
									ocrReceiver.setMobileExtInputType(2);
								}
							}
							ocrReceiver.setReceiverName(receiverName);
							ocrReceiver.setReceiverMobile(receiverMobile);
							ocrReceiver.setMatchType(matchType);
							ocrReceiver.setTag(tag);
							// A matchType containing the full calibration phrase marks the
							// receiver as very confident; it also contains "extraction", so it
							// gets recognize type 2 below.
							if (!TextUtils.isEmpty(ocrReceiver.getMatchType()) && ocrReceiver.getMatchType().contains("ocr extraction calibration")) {
								ocrReceiver.setVeryConfident(true);
							}
							// Non-empty matchType without "extraction", such as "history", gives
							// type 6; an empty or null matchType, or one containing "extraction",
							// gives type 2.
							if (!TextUtils.isEmpty(ocrReceiver.getMatchType()) && !ocrReceiver.getMatchType().contains("extraction")) {
								ocrReceiver.setMobileRecognizeType(6);
							} else {
								ocrReceiver.setMobileRecognizeType(2);
							}
							receiverList.add(ocrReceiver);
						}
					}
					// Company fields are copied only when all three keys are present, so a partial
					// set leaves them untouched.
					if(model.containsKey("logisticsCompanyName") && model.containsKey("logisticsCompanyCode") && model.containsKey("logisticsCompanyId")) {
					    packageInfo.setCompanyName(model.getString("logisticsCompanyName"));
					    packageInfo.setCompanyCode(model.getString("logisticsCompanyCode"));
					    packageInfo.setCompanyId(model.getString("logisticsCompanyId"));
					}
					// bounding box of the preview area points
					if(model.containsKey("extFeature") && model.getJSONObject("extFeature").containsKey("previewArea")) {
						// -1 marks a side as not yet set, so the first point seeds all four sides;
						// points (10,40) and (30,20) give Rect(10,20,30,40), and an empty point
						// list gives Rect(-1,-1,-1,-1).
						float left = -1;
						float top = -1;
						float right = -1;
						float bottom = -1;
						JSONArray previewArea = model.getJSONObject("extFeature").getJSONArray("previewArea");
						for(int i=0; i<previewArea.size(); i++) {
							JSONObject pointObj = previewArea.getJSONObject(i);
							float x = pointObj.getFloat("x");
							float y = pointObj.getFloat("y");
 							left    = (left   == -1 ? x : Math.min(left,   x));
							top     = (top    == -1 ? y : Math.min(top,    y));
							right   = (right  == -1 ? x : Math.max(right,  x));
							bottom  = (bottom == -1 ? y : Math.max(bottom, y));
						}
						// Float coordinates are truncated toward zero by the int casts.
						previewAreaScaled = new Rect((int)left, (int)top, (int)right, (int)bottom);
					}

					// Reached only after all parsing succeeded.
					success = true;

					XOneEvent.exitNode("call_ocr", mailNo, XOneEvent.getHeaderFields(response), true, Collections.EMPTY_MAP);
				} else {
                    retCode = response.getRetCode();
                    retMsg  = response.getRetMsg();

                    XOneEvent.exitNode("call_ocr", mailNo, XOneEvent.getHeaderFields(response), false, Collections.EMPTY_MAP);
				}

				// On API failure ret is still null, so the raw response is logged as null.
				UTHelper.commit("OCRRawResponse", "mailNo", mailNo, "ret", ret, "traceId", requestContext.traceId);
				OCRBuried.getInstance().event("OCRRawResponse", mailNo, "ret", ret, "traceId", requestContext.traceId);

				// Cloud cost time is recorded for phone requests only.
				long totalTime = response.getMtopStat().getTotalTime();
				if(requestContext.platform == Platform.PHONE) {
					PhoneCostTimeHelper.ocr(mailNo, "ocr_cloud", totalTime);
				}
			} catch(Exception e) {
				UTHelper.commitException("WayBillOCRServiceOnFinished", e);
				e.printStackTrace();
				success = false;
			}
			
			// Receivers are always set, as an empty list when the call failed.
			packageInfo.setReceivers(receiverList);
			if(resultHandler != null)
				resultHandler.onOCRedPackageInfo(success, packageInfo, retCode, retMsg, requestContext.imageBase64, previewAreaScaled, requestContext.traceId);

			// Posted for every PDA request, successful or not, carrying the receivers and
			// rectangle parsed so far.
			if(requestContext.platform == Platform.PDA) {
				OCRCalibrationResultEvent event1 = new OCRCalibrationResultEvent();
				event1.setType(OCRCalibrationResultEvent.Type.CLOUD);
				event1.setMailNO(mailNo);
				event1.setReceivers(receiverList);
				event1.setImageBase64(requestContext.imageBase64);
				event1.setRect(previewAreaScaled);
				event1.setTraceId(requestContext.traceId);
				EventBus.getDefault().post(event1);
			}
		}
	};

	/**
	 * Both act only on the ApiID of the last request sent by this instance and do nothing before
	 * the first call.
	 */
	public void cancel() {
		if(apiID != null) apiID.cancelApiCall();
	}

	public void retry() {
		if(apiID != null) apiID.retryApiCall();
	}
	
	private final static String API_NAME = "mtop.milavan.station.poststation.waybill.waybillrecgonize";
	private final static String API_VERSION = "1.0";
	
	/**
	 * Returns null if building fails, for example when the DataSource returns a null bizCode or
	 * entityType.
	 */
	public MtopRequest buildRequest(PackageInfo queriedPackageInfo, String imageBaseData) {
		MtopRequest request = null;
		try {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("bizName",          dataSource.bizCode().getName());
			paramMap.put("mailNo",           queriedPackageInfo.getMailNo());
			paramMap.put("entityType",       String.valueOf(dataSource.entityType().getCode()));
			paramMap.put("entityId",         dataSource.entityId());
			paramMap.put("imageByteArray",   imageBaseData);
            paramMap.put("needCalibrate",    "true");
			// The queried package is sent serialized as JSON inside the string parameter map.
			paramMap.put("queriedPackageInfo", JSON.toJSONString(queriedPackageInfo));
            // extParams are added last, so a key such as mailNo there replaces the value set
            // above.
            if (dataSource.extParams() != null) paramMap.putAll(dataSource.extParams());
			
			String dataStr = ReflectUtil.convertMapToDataStr(paramMap);
			request = new MtopRequest();
			request.setApiName(API_NAME);
			request.setVersion(API_VERSION);
			// The request is sent without a session and without the ecode signature.
			request.setNeedSession(false);
			request.setNeedEcode(false);
			request.setData(dataStr);
		} catch(Exception e) {
			e.printStackTrace();
			UTHelper.commitException("WayBillOCRServiceBuildRequest", e);
		}
		
		return request;
	}
	
	/**
	 * Unlike buildRequest, it uses fixed station biz and entity codes and sends neither extParams
	 * nor a queried package.
	 */
	public MtopRequest buildRequest4Station(String stationId, String mailNo, String imageBaseData) {
		MtopRequest request = null;
		try {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("bizName",          BizCode.STATION.getName());
			paramMap.put("mailNo",           mailNo);
			paramMap.put("entityType",       String.valueOf(EntityType.STATION.getCode()));
			paramMap.put("entityId",         stationId);
			paramMap.put("imageByteArray",   imageBaseData);
            paramMap.put("needCalibrate",    "true");
			
			String dataStr = ReflectUtil.convertMapToDataStr(paramMap);
			request = new MtopRequest();
			request.setApiName(API_NAME);
			request.setVersion(API_VERSION);
			request.setNeedSession(false);
			request.setNeedEcode(false);
			request.setData(dataStr);
		} catch(Exception e) {
			e.printStackTrace();
			UTHelper.commitException("WayBillOCRServiceBuildRequest", e);
		}
		
		return request;
	}
	
	private ApiID apiID;
	
	/**
	 * Exactly one of mailNo and queriedPackageInfo is set by the two callers: mailNo for PDA and
	 * queriedPackageInfo for phone.
	 */
	public static class RequestContext {
		protected Platform platform;
		protected String mailNo; 
		protected PackageInfo queriedPackageInfo;
		protected String imageBase64;
		protected String traceId;
		
		public RequestContext(Platform platform, String mailNo, PackageInfo queriedPackageInfo, String imageBase64,
							  String traceId) {
			this.platform = platform;
			this.mailNo = mailNo;
			this.queriedPackageInfo = queriedPackageInfo;
			this.imageBase64 = imageBase64;
			this.traceId = traceId;
		}
	}
}
