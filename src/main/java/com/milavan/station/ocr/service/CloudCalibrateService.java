/*
 * Sends locally recognized phone numbers and the waybill number to a remote calibration API
 * through Mtop, and turns the reply into a list of OCRReceiver candidates. call builds a JSON
 * payload and a request through buildRequest. It attaches a RequestContext that travels with the
 * async request and registers a listener that parses the reply. The listener invokes the Callback
 * with a CloudResponse, then records tracking events. The DataSource supplies the host's extra
 * headers for every request.
 */
package com.milavan.station.ocr.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.buried.OCRBuried;
import com.milavan.station.ocr.model.OCRReceiver;
import com.milavan.station.ocr.model.PackageInfo;
import com.milavan.station.ocr.model.Platform;
import com.milavan.station.ocr.util.UTHelper;
import com.station.cnocr.model.OCRResult;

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

public class CloudCalibrateService {
    @SuppressWarnings("SpellCheckingInspection")
    private static final String POST_STATION_API_NAME = "mtop.milavan.station.poststation.ocr.calibrate.cn";
    @SuppressWarnings("SpellCheckingInspection")
    private static final String POST_STATION_VERSION = "2.0";
    @SuppressWarnings("SpellCheckingInspection")
    private static final String WAY_BILL_API_NAME = "mtop.milavan.station.tpsdisegine.ocr.calibrate.cn";
    @SuppressWarnings("SpellCheckingInspection")
    private static final String WAY_BILL_VERSION = "1.0";

    /**
     * The context is kept so that each call can obtain its Mtop instance.
     */
    private final Context context;
    // 宿主app提供的数据源
    private PackageDataService.DataSource dataSource;

    public CloudCalibrateService(Context context, PackageDataService.DataSource dataSource) {
        this.context = context;
        // Only extHeaders of the data source is used by this class, and it is read on every call.
        this.dataSource = dataSource;
    }

    /**
     * 发起请求
     *
     * @param openCnCalibrate 是否使用电子面单校准接口
     * @param traceId         全流程的唯一Id
     * @param pkgInfo         关联的包裹信息
     * @param base64Img       快递单照片
     * @param localOCR        本地OCR结果
     * @param callback        结果回调
     */
    public ApiID call(final boolean openCnCalibrate, final String traceId, final PackageInfo pkgInfo,
                      String base64Img, OCRResult localOCR, final Callback<CloudResponse> callback) {

        // Example: local mobiles "a" and "b" with mail number m give
        // {"ret":[{"word":"a"},{"word":"b"}],"mailNo":"m"}; an empty mobiles list gives "ret":[].
        // localOCR.mobiles must be non-null.
        JSONObject dataObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String mobile : localOCR.mobiles) {
            JSONObject mobileObj = new JSONObject();
            mobileObj.put("word", mobile);
            jsonArray.add(mobileObj);
        }
        dataObject.put("ret", jsonArray);
        dataObject.put("mailNo", pkgInfo.getMailNo());
        String synVal = dataObject.toJSONString();
        // 调用mtop请求:
        Mtop mtopInstance = Mtop.instance("cainao", context);
        // The result source is fixed at 2, and the same mobiles are sent a second time as the
        // separate words parameter.
        MtopBuilder mtopBuilder =
                mtopInstance.build(buildRequest(openCnCalibrate, traceId, synVal,
                        2, localOCR.mobiles), mtopInstance.getTtid());

        // 设置网络监听器
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent finishEvent, Object context) {
                // The context argument is the RequestContext set through reqContext below; its
                // imageBase64 is handed back to the caller as stashedImageBase64.
                RequestContext ctx = (RequestContext) context;
                String errorMsg = null;
                String errorCode = null;

                boolean success = false;
                List<OCRReceiver> receivers = new ArrayList<>();
                MtopResponse mtopResponse = finishEvent.getMtopResponse();
                // 解析结果
                try {
                    // The error code and message are read whether or not the call succeeded, so
                    // failures still reach the callback with their details.
                    success = mtopResponse.isApiSuccess();
                    errorCode = mtopResponse.getRetCode();
                    errorMsg = mtopResponse.getRetMsg();

                    if (success) {
                        // The body is parsed only when the API reports success, and it is expected
                        // to hold an array at data.model; a missing or empty array leaves
                        // receivers empty.
                        String ret = new String(mtopResponse.getBytedata());

                        JSONObject jsonObj = JSONObject.parseObject(ret);
                        JSONArray jsonArray = jsonObj.getJSONObject("data").getJSONArray("model");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                OCRReceiver recv = new OCRReceiver();
                                recv.setReceiverName(obj.getString("receiverName"));
                                recv.setMobileEditDistance(obj.getIntValue("mobileEditDistance"));
                                recv.setMobileMatch(obj.getBooleanValue("mobileMatch"));
                                recv.setNameMatch(obj.getBooleanValue("nameMatch"));
                                recv.setReceiverMobile(obj.getString("receiverMobile"));
                                recv.setSourceWord(obj.getString("sourceWord"));
                                recv.setTag(obj.getString("tag"));
                                recv.setVeryConfident(obj.getBooleanValue("veryConfident"));
                                // Every receiver built from the cloud reply gets recognize type 9,
                                // whatever the reply contains.
                                recv.setMobileRecognizeType(9);
                                receivers.add(recv);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, so the callback still fires: success may
                    // stay true while receivers holds only the entries parsed before the
                    // exception.
                    e.printStackTrace();
                }

                // The callback always gets a CloudResponse, including on failure, where receivers
                // is an empty list rather than null.
                if (callback != null) {
                    callback.callback(new CloudResponse(success, errorCode, errorMsg, receivers, ctx.imageBase64));
                }

                // UT埋点
                UTHelper.commit("CloudCalibrate",
                        "traceId", traceId,
                        "mailNO", pkgInfo.getMailNo(),
                        "costTime", -1L,
                        "receivers", receivers,
                        "response", mtopResponse,
                        "platform", "phone");
                // 通用埋点
                OCRBuried.getInstance().event("CloudCalibrate", pkgInfo.getMailNo(),
                        "traceId", traceId,
                        "costTime", -1L,
                        "receivers", receivers,
                        "response", mtopResponse,
                        "platform", "phone");
            }
        });

        // 请求设置
        mtopBuilder.reqMethod(MethodEnum.POST);
        // 额外数据
        mtopBuilder.reqContext(new RequestContext
                (Platform.PHONE, pkgInfo.getMailNo(), pkgInfo, base64Img, traceId, localOCR));

        // 宿主app扩展的请求头
        mtopBuilder.headers(dataSource.extHeaders());
        // The connection and socket timeouts are each 3000 ms.
        mtopBuilder.setConnectionTimeoutMilliSecond(3 * 1000);
        mtopBuilder.setSocketTimeoutMilliSecond(3 * 1000);
        // This returns at once with an ApiID that the caller can use to cancel; the result arrives
        // only through the listener above.
        return mtopBuilder.asyncRequest();
    }

    /**
     * 构建请求对象
     *
     * @param ocrResultSource 本地ocr结果来源
     */
    public MtopRequest buildRequest(boolean openCnCalibrate, String traceId, String ocrResult, int ocrResultSource, List<String> localRecognizedMobiles) {
        // The parameters are flattened into Mtop's data string. Any exception is reported through
        // UTHelper, and null is returned.
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("traceId", traceId);
            paramsMap.put("ocrResult", ocrResult);
            paramsMap.put("ocrResultSource", String.valueOf(ocrResultSource));
            paramsMap.put("words", JSON.toJSONString(localRecognizedMobiles));
            String params = ReflectUtil.convertMapToDataStr(paramsMap);

            MtopRequest mtopRequest = new MtopRequest();
            // When openCnCalibrate is true, the waybill API at version 1.0 is used; otherwise the
            // post-station API at version 2.0.
            mtopRequest.setApiName(openCnCalibrate ? WAY_BILL_API_NAME : POST_STATION_API_NAME);
            mtopRequest.setVersion(openCnCalibrate ? WAY_BILL_VERSION : POST_STATION_VERSION);
            // The request requires neither a session nor ecode.
            mtopRequest.setNeedSession(false);
            mtopRequest.setNeedEcode(false);
            mtopRequest.setData(params);
            return mtopRequest;
        } catch (Exception e) {
            e.printStackTrace();
            UTHelper.commitException("WayBillOCRServiceBuildRequest", e);
            return null;
        }
    }

    /**
     * Carries the request's inputs through the async call so the listener can read them back; call
     * always fills it with Platform.PHONE.
     */
    public static class RequestContext {
        protected Platform platform;
        protected String mailNo;
        protected PackageInfo queriedPackageInfo;
        protected String imageBase64;
        protected String traceId;
        protected OCRResult ocrResult;

        public RequestContext(Platform platform, String mailNo, PackageInfo queriedPackageInfo,
                              String imageBase64, String traceId, OCRResult ocrResult) {
            this.platform = platform;
            this.mailNo = mailNo;
            this.queriedPackageInfo = queriedPackageInfo;
            this.imageBase64 = imageBase64;
            this.traceId = traceId;
            this.ocrResult = ocrResult;
        }
    }

    public interface Callback<T> {
        void callback(T result);
    }

    /**
     * All fields are final except receivers. stashedImageBase64 echoes the image sent with the
     * request, so the caller does not need to keep its own copy.
     */
    public static class CloudResponse {
        public final boolean success;
        public final String errorCode;
        public final String errorMsg;
        public final String stashedImageBase64;
        /**
         * 云端返回的收件人结果
         */
        public List<OCRReceiver> receivers;

        public CloudResponse(boolean success, String errorCode,
                             String errorMsg, List<OCRReceiver> receivers, String stashedImageBase64) {
            this.success = success;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.receivers = receivers;
            this.stashedImageBase64 = stashedImageBase64;
        }
    }
}
