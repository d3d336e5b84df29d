/*
 * Uploads a waybill image with its mail number and the bound cabinet id to a recognition API
 * through mtop, and reports the outcome to a ResultHandler. getInstance keeps one shared instance
 * for as long as the same context, data source and handler objects are passed in. call builds the
 * request, attaches the finish listener, passes the PackageInfo along as request context and
 * stores the ApiID that cancel and retry act on. The listener maps the reply into a
 * RecognizeResponse and hands it to the handler together with the success flag and any error code
 * and message.
 */
package com.milavan.cabinet.remote.ocrService;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.cabinet.remote.base.CRCManager;
import com.milavan.cabinet.remote.network.RecognizeResponse;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * Description:对运单图片进行OCR识别的服务
 */
public class CabinetWayBillOCRCalibrateService {

    private final static String TAG = "CabinetWayBillOCR";

    private static final String API_NAME = "mtop.milavan.cabinet.service.center.waybillRecognize";
    private static final String API_VERSION = "1.0";
    /**
     * Shared instance, replaced whenever getInstance receives a different context, data source or
     * handler by reference.
     */
    public static CabinetWayBillOCRCalibrateService instance;
    // 运单识别结果回调Handler
    private ResultHandler resultHandler;
    // 上下文对象
    private Context appContext;
    // 数据源
    private DataSource dataSource;
    // API ID
    private ApiID apiID;

    /**
     * Comparison is by identity, so a new but equal handler object creates a new instance, and the
     * previous ApiID is dropped with the old instance.
     */
    public static CabinetWayBillOCRCalibrateService getInstance(Context context, DataSource dataSource, ResultHandler handler) {
        if (instance == null || context != instance.appContext || dataSource != instance.dataSource || handler != instance.resultHandler) {
            instance = new CabinetWayBillOCRCalibrateService(context, dataSource, handler);
        }

        return instance;
    }

    public CabinetWayBillOCRCalibrateService(Context context, DataSource dataSource, ResultHandler resultHandler) {
        this.appContext = context;
        this.dataSource = dataSource;
        this.resultHandler = resultHandler;
    }

    /**
     * 封装的mtop API请求方法
     *
     * @param packageInfo   包裹信息
     * @param imageByteArray 图片数据
     */
    public void call(PackageInfo packageInfo, String imageByteArray) {
        // Mtop.instance is called with a null instance id; the PackageInfo set as reqContext below
        // comes back as userContext in the finish listener.
        Mtop mtop = Mtop.instance(null, appContext);
        MtopRequest mtopRequest = buildRequest(packageInfo.getMailNo(), imageByteArray);
        MtopBuilder mtopBuilder = mtop.build(mtopRequest, mtop.getTtid());
        mtopBuilder.addListener(finishListener);
        mtopBuilder.reqMethod(MethodEnum.POST);
        mtopBuilder.reqContext(packageInfo);
        // Only the latest ApiID is kept, so cancel and retry act on the most recent call and do
        // nothing before the first one.
        apiID = mtopBuilder.asyncRequest();
    }

    public void cancel() {
        if (apiID != null) {
            apiID.cancelApiCall();
        }
    }

    public void retry() {
        if (apiID != null) {
            apiID.retryApiCall();
        }
    }

    // request监听
    private final MtopCallback.MtopFinishListener finishListener = new MtopCallback.MtopFinishListener() {
        @Override
        public void onFinished(MtopFinishEvent event, Object userContext) {
            // The cast depends on call having passed a PackageInfo to reqContext.
            PackageInfo packageInfo = (PackageInfo) userContext;
            new ArrayList<>();
            boolean isSuccess = false;
            String errCode = null;
            String errMsg = null;
            // This blank response stays in place on an API failure or when the try block throws;
            // errCode and errMsg are set only on an API failure, so an exception leaves isSuccess
            // false with both of them null.
            RecognizeResponse response = new RecognizeResponse();
            try {
                MtopResponse apiResponse = event.getMtopResponse();
                if (apiResponse.isApiSuccess()) {
                    // The data JSON is turned back into a string and mapped onto the
                    // RecognizeResponse fields by name.
                    response = JSON.parseObject(String.valueOf(apiResponse.getDataJsonObject()), RecognizeResponse.class);
                    Log.i(TAG, "onFinished : Success, api: " + apiResponse.getApi());
                    Log.i(TAG, "onFinished Response : " + apiResponse.toString());
                    isSuccess = true;
                } else {
                    errCode = apiResponse.getRetCode();
                    errMsg = apiResponse.getRetMsg();
                    Log.e(TAG, "onFinished : Fail, api: " + apiResponse.getApi());
                    Log.e(TAG, "onFinished Response : " + apiResponse.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resultHandler != null) {
                resultHandler.onOCRedPackageInfo(isSuccess, response, errCode, errMsg);
            }
        }
    };

    /**
     * Any exception while the data string is being built is printed, and null is returned.
     */
    public MtopRequest buildRequest(String upload_wayBillNo, String imageByteArray) {
        MtopRequest request = null;
        try {
            Map<String, String> dataParams = new HashMap<>();
            dataParams.put("cabinetId", CRCManager.getInstance().getCabinetId());
            dataParams.put("mailNo", upload_wayBillNo);

            dataParams.put("imageByteArray", imageByteArray);

            // ReflectUtil turns the map of cabinetId, mailNo and imageByteArray into the data
            // string that the request carries.
            String data = ReflectUtil.convertMapToDataStr(dataParams);
            request = new MtopRequest();
            request.setApiName(API_NAME);
            request.setVersion(API_VERSION);
            request.setNeedSession(false);
            request.setNeedEcode(false);
            request.setData(data);
            return request;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * isSuccess is true only when the API reported success and the parsing did not throw.
     */
    public interface ResultHandler {
        void onOCRedPackageInfo(boolean isSuccess, RecognizeResponse response,
                                String errCode, String errMsg);
    }

    /**
     * Supplies a business code, an entity type, an entity id and extra parameters.
     */
    public interface DataSource {
        BizCode bizCode();

        EntityType entityType();

        String entityId();

        Map<String, String> extParams();
    }
}
