/*
 * Turns a JSON array of stored records into upload beans and sends them in one asynchronous MTOP
 * POST, reporting the outcome through the registered transfer callback. notifyUpload reads the
 * first element's "dt" field to decide whether the whole batch is location, event or exception
 * records. It converts each record into a PointBean or EventBean, serializes the list into an
 * UploadRequest and starts the request. Results from the SDK listener and early local failures
 * both go to the same callback field, so setCallback must be called before notifyUpload for any
 * outcome to be reported.
 */
package com.milavan.wireless.transfer.locus.mtop;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.store.BaseRecord;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.LocationRecord;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.AppUtil;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * mtop数据传输
 */
public class MtopWatcher implements ITransferWatcher {

    private final static String TAG = MtopWatcher.class.getSimpleName();

    /**
     * Set through setCallback; every report path checks it for null and quietly drops the outcome
     * when it is unset.
     */
    private ITransferCallback callback;

    @Override
    public void init() {

    }


    /**
     * Reports the watcher as usable without checking any state.
     */
    @Override
    public boolean isValid() {
        return true;
    }


    /**
     * Read from LocusConfig on each call, so notifyUpload reads it once and reuses it for every
     * bean in the batch.
     */
    @Override
    public String getUserId() {
        return LocusConfig.getUserId(ApplicationUtil.getApplication());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyUpload(final String bizCode, String param, final String reqId) {

        // The later device-id lookups and the MTOP instance both take the application, so without
        // one the batch is rejected with INIT_ERROR before any parsing.
        if (ApplicationUtil.getApplication() == null) {
            postFailResponse(bizCode, "INIT_ERROR", reqId, "application为空");
            return;
        }

        // The first parse is into generic objects, used only for the emptiness check, the count
        // and the type field; each branch parses the same string again into its typed record
        // class.
        List<JSONObject> items = JSONArray.parseArray(param, JSONObject.class);

        List<PointBean> list = new ArrayList<>();

        if (items == null || items.isEmpty()) {
            postFailResponse(bizCode, "EMPTY_LIST", reqId, "定位数据为空");
            return;
        }

        // Only element 0's type picks the branch, and the whole batch is then parsed as that one
        // record type.
        JSONObject item0 = items.get(0);

        int dt = item0.getIntValue("dt");
        final String userId=getUserId();

        // 反序列化定位信息
        // 提取定位信息，填充API参数,异步请求API,回调本地监听器,然后返回
        if (dt == BaseRecord.DATATYPE_LOCATION) {
            // Parses the same param string into LocationRecord; its entries are read by index
            // alongside items.
            List<LocationRecord> records = JSONArray.parseArray(param, LocationRecord.class);
            LocationRecord item = null;
            for (int j = 0; j < items.size(); j++) {
                item = records.get(j);
                PointBean p = new PointBean();
                // Null coordinates become 0.0, so a record without a latitude uploads lat 0.0
                // instead of failing when the value is unboxed.
                p.setLat(item.getLat()==null?0.0:item.getLat());
                p.setLon(item.getLon()==null?0.0:item.getLon());
                p.setAccuracy(item.getAc());
                p.setSpeed((long) item.getSp());
                p.setLocationMode(item.getLi());
                p.setGpsTime(item.getPickTime());
                p.setExtendInfo(item.getExt());
                p.setDirect((long) item.getBe());
                // Every location point gets coordinate type 2.
                p.setCoordType(2);
                p.setEventId(item.getEis());
                p.setEventDesc(item.getEp());
                p.setSystemVersion(Build.VERSION.RELEASE);
                p.setSystem("android");
                // userIds is the toString of a one-element list, so user u1 becomes the string
                // [u1]; with an empty user id the field stays null.
                if (!TextUtils.isEmpty(userId)) {
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userId);
                    p.setUserIds(userIds.toString());
                }
                p.setDeviceId(LocusConfig.getDeviceId(ApplicationUtil.getApplication()));
                // Per-point JSON is written to the log only in debug mode.
                if (AppUtil.isDebugMode()) {
                    LogUtil.d(TAG,"reportLocation "+ JSON.toJSONString(p));
                }
                list.add(p);
            }
            LogUtil.d(TAG,"reportLocation list "+list.size()+"条");

        }
        //事件的话也在这里回调
        else if(dt==BaseRecord.DATATYPE_EVENT){
            // EventBean is added to the PointBean list, so it is a PointBean subtype and is
            // serialized together with location points.
            List<EventRecord> eventlist = JSONArray.parseArray(param, EventRecord.class);
            for (EventRecord record : eventlist) {
                EventBean p = new EventBean();
                p.setExtendInfo(record.getExt());
                p.setEventId(record.getEis());
                p.setGpsTime(record.getPickTime());
                p.setEventDesc(record.getEp());
                p.setSystemVersion(Build.VERSION.RELEASE);
                // A latitude of exactly 0 counts as absent: the fixed values 50, 100 and 10000
                // replace lat, lon and accuracy, and the record's own longitude is not used.
                if(record.getLat()!=0){
                    p.setLat(record.getLat());
                    p.setLon(record.getLng());
                    p.setAccuracy(record.getAcc());
                }else{
                    p.setLat(50);
                    p.setLon(100);
                    p.setAccuracy(10000);
                }
                if (!TextUtils.isEmpty(userId)) {
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userId);
                    p.setUserIds(userIds.toString());
                }
                p.setDeviceId(LocusConfig.getDeviceId(ApplicationUtil.getApplication()));
                if (AppUtil.isDebugMode()) {
                    LogUtil.d(TAG,"reportEvent "+ JSON.toJSONString(p));
                }
                list.add(p);
            }
        }else{
            // Any dt other than the location and event types is parsed as exception records.
            List<ExceptionRecord> errlist = JSONArray.parseArray(param, ExceptionRecord.class);
            for (ExceptionRecord item : errlist) {
                EventBean p = new EventBean();
                p.setExtendInfo(item.getExt());
                // The error code and error text travel in the event id and description fields,
                // with the same fixed position values as an event whose latitude is 0.
                p.setEventId(item.getErrorCode());
                p.setEventDesc(item.getErrorInfo());
                p.setGpsTime(item.getPickTime());
                p.setSystemVersion(Build.VERSION.RELEASE);
                p.setLat(50);
                p.setLon(100);
                p.setAccuracy(10000);
                if (!TextUtils.isEmpty(userId)) {
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userId);
                    p.setUserIds(userIds.toString());
                }
                p.setDeviceId(LocusConfig.getDeviceId(ApplicationUtil.getApplication()));
                if (AppUtil.isDebugMode()) {
                    LogUtil.d(TAG,"reportError "+ JSON.toJSONString(p));
                }
                list.add(p);
            }
        }
        UploadRequest request = new UploadRequest();
        // Checks the converted list before anything is sent; an empty result is reported with the
        // same EMPTY_LIST code as an empty input.
        if (list.isEmpty()) {
            postFailResponse(bizCode, "EMPTY_LIST", reqId, "定位数据为空");
            return;
        }
        // The whole batch travels as a single JSON string field of the request, not as separate
        // parameters.
        request.setPointsJson(JSON.toJSONString(list));
        // Builds the call on the MTOP instance for the current application and sends it as POST;
        // the listener keeps bizCode and reqId so each outcome can be matched to its batch.
        MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance(null, ApplicationUtil.getApplication()), request).reqMethod(MethodEnum.POST).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                LogUtil.i(TAG, "onSuccess "+reqId+" " +   JSON.toJSONString(mtopResponse));
                if(getCallback() == null){
                    return;
                }
                // A null response is passed on as an empty string, not as the text null.
                getCallback().onSuccess("private_mtop", bizCode, reqId,mtopResponse == null?"":JSON.toJSONString(mtopResponse));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.i(TAG, "onError "+reqId+" "+JSON.toJSONString(mtopResponse));
                if(getCallback() == null){
                    return;
                }
                // Business errors and system errors both map to onFail, with the SDK's integer
                // code turned into the error-code string.
                getCallback().onFail("private_mtop", bizCode, String.valueOf(i), reqId,mtopResponse == null?"":JSON.toJSONString(mtopResponse));
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.i(TAG, "onSystemError "+reqId+" "+JSON.toJSONString(mtopResponse));
                if(getCallback() == null){
                    return;
                }
                getCallback().onFail("private_mtop", bizCode, String.valueOf(i), reqId,mtopResponse == null?"":JSON.toJSONString(mtopResponse));
            }
        });
        // Starts the call and returns right away; the response body is mapped onto UploadResponse,
        // and results arrive only through the listener above.
        mtopBusiness.startRequest(UploadResponse.class);


    }

    /**
     * Reports a local failure on a new thread, so the callback does not run on the caller's
     * thread; nothing is reported when no callback is set.
     */
    private  void postFailResponse(final String bizCode, final String errorCode, final String reqId,final String msg) {
        if (getCallback() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCallback().onFail("private_mtop", bizCode, errorCode, reqId, msg);
            }
        }).start();
    }

    @Override
    public void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }


    @Override
    public ITransferCallback getCallback() {
        return this.callback;
    }
}
