/*
 * Sends a package image, with its mail number and entity details, to a waybill recognition API
 * through mtop with calibration requested. The receiver list in the reply becomes OCRReceiver
 * objects on the caller's PackageInfo. getInstance keeps one shared instance until the context,
 * data source or handler changes by reference. call builds the request from the DataSource,
 * registers the finish listener, passes the PackageInfo as request context and stores the ApiID
 * used by cancel and retry. The listener sets a receiver list on that PackageInfo before it calls
 * the ResultHandler.
 */
package com.milavan.cabinet.remote.ocrService;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.remote.network.Receiver;
import com.milavan.station.ocr.model.BizCode;
import com.milavan.station.ocr.model.EntityType;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageInfo;

import java.util.ArrayList;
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

/**
 * Description:对包裹图片进行OCR识别的服务
 */
public class WayBillOCRCalibrateService {

    private static final String TAG = "MilavanOCRApi";

    private static final String API_NAME = "mtop.milavan.station.poststation.waybill.waybillrecgonize";
    private static final String API_VERSION = "1.0";

    /**
     * Shared instance, replaced when any getInstance argument changes by reference.
     */
    public static WayBillOCRCalibrateService instance;

    // 回调Handler
    private ResultHandler resultHandler;
    // 上下文对象
    private Context appContext;
    // 数据源
    private DataSource dataSource;

    private ApiID apiID;

    /**
     * Equal but distinct objects count as different, so a caller that creates new handlers each
     * time gets a new instance on every call, and the earlier ApiID is lost.
     */
    public static WayBillOCRCalibrateService getInstance(Context context, DataSource dataSource, ResultHandler handler) {
        if (instance == null || context != instance.appContext ||
                dataSource != instance.dataSource || handler != instance.resultHandler) {
            instance = new WayBillOCRCalibrateService(context, dataSource, handler);
        }

        return instance;
    }

    public WayBillOCRCalibrateService(Context context, DataSource dataSource, ResultHandler resultHandler) {
        this.appContext = context;
        this.dataSource = dataSource;
        this.resultHandler = resultHandler;
    }

    public void call(PackageInfo packageInfo, String upload_wayBillNo_aes_image) {
        Mtop mtop = Mtop.instance(null, appContext);
        // buildRequest reads the DataSource at this point and returns null if doing so throws.
        MtopRequest mtopRequest = buildRequest(packageInfo.getMailNo(), upload_wayBillNo_aes_image);
        MtopBuilder mtopBuilder = mtop.build(mtopRequest, mtop.getTtid());
        mtopBuilder.addListener(finishListener);
        mtopBuilder.reqMethod(MethodEnum.POST);
        mtopBuilder.reqContext(packageInfo);
        // Only the most recent ApiID is kept, so cancel and retry do nothing before the first
        // call.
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

    private final MtopCallback.MtopFinishListener finishListener = new MtopCallback.MtopFinishListener() {
        @Override
        public void onFinished(MtopFinishEvent event, Object userContext) {

            // userContext is the PackageInfo that call gave to reqContext; this same object is
            // updated and then handed to the handler.
            PackageInfo packageInfo = (PackageInfo) userContext;

            boolean isSuccess = false;
            String errCode = null;
            String errMsg = null;
            // Starts empty, so a failed reply still leaves an empty list on the PackageInfo;
            // entries added before an exception stay in the list.
            List<OCRReceiver> receiverList = new ArrayList<>();
            try {
                MtopResponse mtopResponse = event.getMtopResponse();
                if (mtopResponse.isApiSuccess()) {
                    // The raw byte body is parsed, so the path is data.model.receiverList from the
                    // top of the reply; a missing data or model object throws, and the exception
                    // is caught below.
                    JSONObject object = JSONObject.parseObject(new String(mtopResponse.getBytedata()));
                    JSONArray receiverArray = object.getJSONObject("data").getJSONObject("model").getJSONArray("receiverList");
                    if (receiverArray != null) {
                        for (int i = 0; i < receiverArray.size(); i++) {
                            JSONObject jsonReceiver = receiverArray.getJSONObject(i);
                            // Each entry is mapped to Receiver by field name and then to
                            // OCRReceiver(name, mobile, address, tag), so two entries give two
                            // receivers in reply order.
                            Receiver receiver = jsonReceiver.toJavaObject(Receiver.class);
                            receiverList.add(new OCRReceiver(receiver.getName(), receiver.getMobile(),
                                    receiver.getAddress(), receiver.getTag()));
                        }
                    }

                    Log.i(TAG, "onFinished : Success");
                    Log.i(TAG, "onFinished Response : " + mtopResponse.toString());
                    isSuccess = true;
                } else {
                    errCode = mtopResponse.getRetCode();
                    errMsg = mtopResponse.getRetMsg();
                    Log.e(TAG, "onFinished : Fail");
                    Log.e(TAG, "onFinished Response : " + mtopResponse.toString());
                }
            } catch (Exception e) {
                // An exception leaves isSuccess false and both error fields null.
                e.printStackTrace();
            }
            packageInfo.setReceivers(receiverList);
            if (resultHandler != null) {
                resultHandler.onOCRedPackageInfo(isSuccess, packageInfo, errCode, errMsg);
            }
        }
    };

    public MtopRequest buildRequest(String upload_wayBillNo, String upload_wayBillNo_aes_image) {
        MtopRequest request = null;
        try {
            Map<String, String> dataParams = new HashMap<>();
            // bizName takes the BizCode name and entityType takes its numeric code as a string;
            // needCalibrate is always "true".
            dataParams.put("bizName", dataSource.bizCode().getName());
            dataParams.put("mailNo", upload_wayBillNo);
            dataParams.put("entityType", String.valueOf(dataSource.entityType().getCode()));
            dataParams.put("entityId", dataSource.entityId());
            dataParams.put("imageByteArray", upload_wayBillNo_aes_image);
            dataParams.put("needCalibrate", "true");
            // Extra parameters are added last, so a key such as mailNo in extParams replaces the
            // value set above.
            if (dataSource.extParams() != null) {
                dataParams.putAll(dataSource.extParams());
            }
            // ReflectUtil turns the map into the data string that the request carries.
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
     * isSuccess is true only when the API reported success and the receiver list was parsed
     * without an exception.
     */
    public interface ResultHandler {
        void onOCRedPackageInfo(boolean isSuccess, PackageInfo packageInfo, String errCode, String errMsg);
    }

    /**
     * Read on every buildRequest call; extParams may return null to add nothing.
     */
    public interface DataSource {
        BizCode bizCode();

        EntityType entityType();

        String entityId();

        Map<String, String> extParams();
    }
}
