/*
 * Uploads location, exception and event records to a configured topic from a background worker
 * thread. Cached records are uploaded in batches, and a single location or event can be sent
 * immediately. Static entry points queue Intents, and onHandleIntent dispatches them one at a
 * time. Each upload takes mHandleIntentLock, hands the JSON to TransferObserver with a request id
 * that encodes its type, then waits up to 60 seconds for the transfer callback to signal the
 * condition. The callback sets mLockResultSuccess, which decides whether a cached batch is
 * deleted, and the shared static mStartRequestOnHandleIntent lets newly queued requests end batch
 * loops early.
 */
package com.milavan.wireless.locus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.EventParams;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.store.BaseRecord;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.EventStore;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.ExceptionStore;
import com.milavan.wireless.locus.location.store.LocationRecord;
import com.milavan.wireless.locus.location.store.LocationStore;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.service.Pack.PackManager;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.TransferObserver;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LocationUtils;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Intents are handled one at a time on the IntentService worker thread, so the deal* methods never
 * overlap each other; they only overlap the transfer callbacks.
 */
public class LocationReportService extends IntentService {

    private static final String TAG = LocationReportService.class.getSimpleName();

    /**
     * IntentService action = 上传定位 or 上传自定义数据（事件、异常）
     */
    private static final String ACTION_REPORT_LOCATION = "action_report_location";
    /**
     * Immediate reports use their own actions, apart from the cache-draining action.
     * onHandleIntent matches the location actions with equals and the event action with
     * equalsIgnoreCase.
     */
    private static final String ACTION_REPORT_LOCATION_IMMEDIATELY = "action_report_location_immediately";
    private static final String ACTION_REPORT_EVENT_IMMEDIATELY = "action_report_event_immediately";

    /**
     * 同一批上传的最大上传条数
     */
    private static final int MAX_REPORT_SIZE = 200;

    /**
     * 等待上传请求回调最大时长 秒
     */
    private static final int MAX_REPORT_TIMEOUT = 60;

    /**
     * Extra keys shared by the static entry points that write them and the deal* methods that read
     * them. If a key differed, hasExtra would fail and the request would be skipped without any
     * error.
     */
    private static final String KEY_DATA_LOCATION = "data_location";
    private static final String KEY_DATA_EVENT = "data_event";
    private static final String KEY_PARAMS_EXTEND = "params_extend";
    private static final String KEY_PARAMS_EVENT = "params_event";

    /**
     * 有新的上报请求时置位，批量上报循环据此提前结束
     */
    private static boolean mStartRequestOnHandleIntent = false;

    //上传业务标识
    private static final int MAX_TYPE_NUMBER = 10000;
    /**
     * Type bases are multiples of MAX_TYPE_NUMBER, and a request id is base plus counter. For
     * example, the fourth exception upload gets 30000 + 3 = 30003, and getTypeByRequestId recovers
     * 30000 from it.
     */
    private static final int TYPE_REPORT_LOCATION = 10000;
    private static final int TYPE_REPORT_EVENT = 20000;
    private static final int TYPE_REPORT_EXCEPTION = 30000;
    private static final int TYPE_REPORT_LOCATION_IMMEDIATE = 40000;
    private static final int TYPE_REPORT_EVENT_IMMEDIATE = 50000;
    //多次上传的同步计数器 每次上传自增 最大10000 ->0
    private static int mCurrentLocationRequestId = 0;
    /**
     * The counters are static, so numbering continues across service instances created in the same
     * process instead of restarting at the base after each onDestroy.
     */
    private static int mCurrentEventRequestId = 0;
    private static int mCurrentExceptionRequestId = 0;
    private static int mCurrentImmediateLocationRequestId = 0;
    private static int mCurrentImmediateEventRequestId = 0;

    /**
     * 等待上传回调的条件锁
     */
    private final Lock mHandleIntentLock = new ReentrantLock();
    /**
     * The worker awaits this condition while holding mHandleIntentLock. await releases the lock,
     * so the transfer callback can take it in signalAllLock and wake the worker.
     */
    private final Condition mHandleFinishedCondition = mHandleIntentLock.newCondition();
    //是否上传成功
    private boolean mLockResultSuccess = false;
    // Request id of the upload the worker is currently waiting for.
    private volatile String mPendingRequestId;

    /**
     * IntentService uses the name for its worker thread.
     */
    public LocationReportService(String name) {
        super(name);
    }

    /**
     * Android creates services through this no-argument constructor.
     */
    public LocationReportService() {
        this(LocationReportService.class.getSimpleName());
        LogUtil.d(TAG, "LocationReportService init");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per service instance before any intent is handled, so the report application
        // is initialised before the stores are first used.
        init();
    }

    private void init() {
        ApplicationUtil.initReportApplication(getApplication());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The super call queues the intent for onHandleIntent on the worker thread; the upload
        // does not happen here.
        LogUtil.d(TAG, "LocationReportService onStartCommand " + intent.getAction());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Cleared as each intent starts. A static entry point sets it again when another request
        // is queued, which makes the batch loops stop after their current batch so the new intent
        // is served sooner.
        mStartRequestOnHandleIntent = false;
        LogUtil.d(TAG, "onHandleIntent " + intent.getAction());
        if (intent != null && intent.getAction() != null) {
            // Drains locations, then exceptions, then events. Each step runs its own
            // wait-per-batch loop, so a silent transfer layer can hold this intent for up to 60
            // seconds per batch.
            if (ACTION_REPORT_LOCATION.equals(intent.getAction())) {

                //处理缓存中的位置点上传
                dealReportLocations();
                //处理缓存中的异常信息上传
                dealReportExceptions();
                //处理缓存中的事件信息上传
                dealReportEvents();

            } else if (ACTION_REPORT_LOCATION_IMMEDIATELY.equals(intent.getAction())) {
                dealReportLocationImmediately(intent);
            }else if (ACTION_REPORT_EVENT_IMMEDIATELY.equalsIgnoreCase(intent.getAction())) {
                dealReportEventImmediately(intent);
            }
        }

    }



    /**
     * 处理需要上传的事件记录
     */
    private void dealReportEvents() {
        long eventCount = EventStore.getInstance(getApplication()).getCount();
        if (eventCount <= 0) {
            return;
        }
        // Batch count comes from integer division with a floor of one. 150 records give 0, raised
        // to 1; 450 records give 2, so two batches of up to 200 are sent and the other 50 stay for
        // a later run.
        int loopTimes = ((int) eventCount) / MAX_REPORT_SIZE;
        loopTimes = loopTimes > 0 ? loopTimes : 1;
        for (int i = 0; i < loopTimes; i++) {
            // Reset before every batch so that a result left by the previous batch cannot cause
            // this batch to be deleted.
            mLockResultSuccess = false;
            LogUtil.d(TAG, "dealReportEvents acquire lock " + Thread.currentThread());
            mHandleIntentLock.lock();

            LogUtil.d(TAG, "dealReportEvents lock ");

            // Always reads from offset 0, because successful batches are deleted before the next
            // read. After a failure or timeout, the same first 200 records are read again.
            List<EventRecord> records = EventStore.getInstance(getApplication()).loadAll(0, MAX_REPORT_SIZE);

            // Waits only when an upload was dispatched. traceReport returns false for an empty
            // list, a blank JSON string or a missing topic.
            if (traceReport(records)) {
                try {
                    LogUtil.d(TAG, "dealReportEvents mHandleFinishedCondition await " + mHandleFinishedCondition);
                    // Timed wait: if no callback arrives within 60 seconds, the flag stays false
                    // and the batch is kept for a later run.
                    mHandleFinishedCondition.await(MAX_REPORT_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "cdss_onHandleIntent_report_await_end_catch_" + e.getMessage());
                    e.printStackTrace();
                }
            }
            /**
             * 删除db中已上传的数据条
             */
            if (mLockResultSuccess) {
                // Deletes exactly the list that was sent, which is why the loaded records are held
                // across the wait.
                EventStore.getInstance(getApplication()).deleteRecords(records);
            }
            LogUtil.d(TAG, "dealReportEventsdealReportEvents unlock");
            mHandleIntentLock.unlock();
            if (mStartRequestOnHandleIntent) {//只是降低了概率，并非杜绝
                break;
            }
        }

    }


    private void dealReportExceptions() {
        long exceptionCount = ExceptionStore.getInstance(getApplication()).getCount();
        if (exceptionCount <= 0) {
            return;
        }

        // Same batching and wait protocol as dealReportEvents, applied to ExceptionStore and its
        // deleteRecord method.
        int loopTimes = ((int) exceptionCount) / MAX_REPORT_SIZE;
        loopTimes = loopTimes > 0 ? loopTimes : 1;
        for (int i = 0; i < loopTimes; i++) {
            mLockResultSuccess = false;
            LogUtil.d(TAG, "dealExceptionReport acquire lock " + Thread.currentThread());
            mHandleIntentLock.lock();
            LogUtil.d(TAG, "dealExceptionReport lock ");

            List<ExceptionRecord> records = ExceptionStore.getInstance(getApplication()).loadAll(0, MAX_REPORT_SIZE);

            if (traceReport(records)) {
                try {
                    LogUtil.d(TAG, "dealExceptionReport mHandleFinishedCondition await " + mHandleFinishedCondition);
                    mHandleFinishedCondition.await(MAX_REPORT_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "cdss_onHandleIntent_report_await_end_catch_" + e.getMessage());
                    e.printStackTrace();
                }
            }

            /**
             * 删除db中已上传的数据条
             */
            if (mLockResultSuccess) {
                ExceptionStore.getInstance(getApplication()).deleteRecord(records);
            }
            LogUtil.d(TAG, "dealExceptionReport unlock");
            mHandleIntentLock.unlock();
            if (mStartRequestOnHandleIntent) {//只是降低了概率，并非杜绝
                break;
            }
        }
    }


    private void dealReportLocations() {
        LogUtil.d(TAG, "dealReport");
        // 真实点
        long locationCount = LocationStore.getInstance(getApplication()).getCount();
        if (locationCount <= 0) {
            return;
        }

        // Same batch count rule: for example, 399 cached points give one batch of 200 in this run.
        int loopTimes = ((int) locationCount) / MAX_REPORT_SIZE;
        loopTimes = loopTimes > 0 ? loopTimes : 1;
        for (int i = 0; i < loopTimes; i++) {
            mLockResultSuccess = false;
            LogUtil.d(TAG, "dealReport acquire lock " + Thread.currentThread());
            mHandleIntentLock.lock();
            LogUtil.d(TAG, "dealReport lock");

            List<LocationRecord> records = LocationStore.getInstance(getApplication()).loadAll(0, MAX_REPORT_SIZE);

            LogUtil.d(TAG, "dealReport  " + records.size() + "条");
            if (traceReport(records)) {
                try {
                    LogUtil.d(TAG, "dealReport mHandleFinishedCondition await " + mHandleFinishedCondition);
                    mHandleFinishedCondition.await(MAX_REPORT_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "cdss_onHandleIntent_report_await_end_catch_" + e.getMessage());
                    e.printStackTrace();
                }
            }
            /**
             * 删除db中已上传的数据条
             */

            if (mLockResultSuccess) {
                LocationStore.getInstance(getApplication()).deleteLocationRecord(records);
            }

            LogUtil.d(TAG, "dealReport unlock");
            mHandleIntentLock.unlock();

            if (mStartRequestOnHandleIntent) {//只是降低了概率，并非杜绝
                break;
            }
        }
    }

    /**
     * 立即上报点
     *
     * @param intent
     */
    private void dealReportLocationImmediately(Intent intent) {
        // Immediate reports are not stored, so nothing is deleted afterwards. The wait only keeps
        // the next intent from starting until this upload answers or 60 seconds pass.
        mLockResultSuccess = false;
        if (intent.hasExtra(KEY_DATA_LOCATION)) {
            LogUtil.d(TAG, "dealReportImmediately acquire lock " + Thread.currentThread());
            mHandleIntentLock.lock();
            LogUtil.d(TAG, "dealReportImmediately lock");

            // The extend and event params are optional extras and are passed on as null when
            // absent.
            SimpleLocation location = intent.getParcelableExtra(KEY_DATA_LOCATION);
            ExtendParams extendParams = null;
            if (intent.hasExtra(KEY_PARAMS_EXTEND)) {
                extendParams = intent.getParcelableExtra(KEY_PARAMS_EXTEND);
            }
            EventParams eventParams = null;
            if (intent.hasExtra(KEY_PARAMS_EVENT)) {
                eventParams = intent.getParcelableExtra(KEY_PARAMS_EVENT);
            }
            if (reportLocationImmediately(location,eventParams,extendParams)) {
                try {
                    LogUtil.d(TAG, "dealReportImmediately mHandleFinishedCondition await " + mHandleFinishedCondition);
                    mHandleFinishedCondition.await(MAX_REPORT_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "cdss_onHandleIntent_report_await_end_catch_" + e.getMessage());
                    e.printStackTrace();
                }
            }

            LogUtil.d(TAG, "dealReportImmediately unlock");
            mHandleIntentLock.unlock();
        }
    }



    /**
     * Same lock-and-wait pattern as dealReportLocationImmediately, for a single EventRecord
     * carried in KEY_DATA_EVENT.
     */
    private void dealReportEventImmediately(Intent intent) {
        mLockResultSuccess = false;
        if (intent.hasExtra(KEY_DATA_EVENT)) {
            LogUtil.d(TAG, "dealReportEvents acquire lock " + Thread.currentThread());
            mHandleIntentLock.lock();
            LogUtil.d(TAG, "dealReportEvents lock");

            EventRecord record = intent.getParcelableExtra(KEY_DATA_EVENT);
            if (reportEventImmediately(record)) {
                try {
                    LogUtil.d(TAG, "dealReportEvents mHandleFinishedCondition await " + mHandleFinishedCondition);
                    mHandleFinishedCondition.await(MAX_REPORT_TIMEOUT, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogUtil.d(TAG, "cdss_onHandleIntent_report_await_end_catch_" + e.getMessage());
                    e.printStackTrace();
                }
            }

            LogUtil.d(TAG, "dealReportEvents unlock");
            mHandleIntentLock.unlock();
        }
    }

    /**
     * 上传缓存的记录（定位、事件或异常）
     *
     * @param records 待上报记录
     */
    private <T extends BaseRecord> boolean traceReport(List<T> records) {
        // Returns true only when doReport has dispatched the upload, so a callback can be awaited.
        LogUtil.d(TAG, "traceReport  ");
        if (records == null || records.size() == 0) {
            LogUtil.d(TAG, "没有定位数据,跳过此次上报");
            return false;
        }

        //添加信息
        PackManager.addCommonParams(records, getApplication());

        //上报
        String postData = null;
        try {
            // A serialisation failure leaves postData null, which the blank check below handles
            // like an empty result.
            postData = JSON.toJSON(records).toString();
        } catch (Exception e) {

            LogUtil.d(TAG, "上报数据转json失败：" + e.getMessage());
        }

        // The first record decides the store and the type for the whole list. Each caller passes a
        // non-empty list loaded from a single store.
        BaseRecord record = (BaseRecord) records.get(0);

        // Records that cannot be serialised are removed from their store and false is returned.
        // The caller then neither waits nor deletes them a second time, because its flag is still
        // false.
        if (StringUtils.isBlank(postData)) {
            if (record instanceof LocationRecord) {
                LocationStore.getInstance(getApplication()).deleteLocationRecord(((List<LocationRecord>) records));
            } else if (record instanceof EventRecord) {
                EventStore.getInstance(getApplication()).deleteRecords(((List<EventRecord>) records));
            } else if (record instanceof ExceptionRecord) {
                ExceptionStore.getInstance(getApplication()).deleteRecord(((List<ExceptionRecord>) records));
            }
            return false;
        }

        // Stays the location type if the record is none of the three known classes.
        int type = TYPE_REPORT_LOCATION;
        if (record instanceof LocationRecord) {
            type = TYPE_REPORT_LOCATION;
        } else if (record instanceof EventRecord) {
            type = TYPE_REPORT_EVENT;
        } else if (record instanceof ExceptionRecord) {
            type = TYPE_REPORT_EXCEPTION;
        }

        return doReport(postData, type);

    }

    /**
     * 立即上报位置
     * @param location
     * @param eventParams
     * @param extendParams
     * @return
     */
    private boolean reportLocationImmediately(SimpleLocation location,EventParams eventParams,ExtendParams extendParams) {
        // Builds one LocationRecord from the parcelled location and the optional params; the
        // second argument is passed as null.
        LocationRecord record = LocationUtils.toLocationFromSimpleLocation(location, null, eventParams,extendParams);

        List<LocationRecord> records = new ArrayList<>();
        records.add(record);
        PackManager.addCommonParams(records, getApplication());
        // fastjson turns a List into a JSONArray, which the cast relies on, so the payload is a
        // one-element JSON array.
        String report = ((JSONArray) JSON.toJSON(records)).toJSONString();
        return doReport(report, TYPE_REPORT_LOCATION_IMMEDIATE);
    }

    private boolean reportEventImmediately(EventRecord record) {
        // A missing or unreadable extra arrives as null. Returning false skips the wait.
        if (record == null) {
            return false;
        }

        // Overwrites the record's ext field with the extend info currently registered on Locus,
        // serialised to JSON.
        ExtendParams params = Locus.getExtendParams();
        if (params != null) {
            record.setExt(JSON.toJSONString(params.getExtendInfo()));
        }

        List<EventRecord> records = new ArrayList<>();
        records.add(record);

        PackManager.addCommonParams(records, getApplication());
        String report = ((JSONArray) JSON.toJSON(records)).toJSONString();
        return doReport(report, TYPE_REPORT_EVENT_IMMEDIATE);
    }

    /**
     * 上报
     *
     * @param data
     * @param type
     */
    private boolean doReport(String data, int type) {
        // Without a topic nothing is sent, and false tells the caller not to wait.
        String topic = LocusConfig.getTopic(getApplication());
        if (StringUtils.isBlank(topic)) {
            LogUtil.e(TAG, "没有设置topic,无法上报位置");
            return false;
        }

        // Registers this instance's callback with the observer on every report; onDestroy clears
        // it again.
        TransferObserver.getInstance().setCallback(onReportCallback);
        String requestId = getNextRequestId(type);
        // Stored before the upload is handed over, so the success callback can tell this request
        // apart from earlier ones whose wait already timed out.
        mPendingRequestId = requestId;
        LogUtil.d(TAG, type + " : requestId:" + requestId + "  " + data);
        TransferObserver.getInstance().notifyUploadWatchers(topic, data, requestId);

        return true;
    }


    /**
     * One callback is shared by all report types. The type is recovered from the request id to
     * pick a handler, and each handler ends by signalling the waiting worker.
     */
    private TransferCallbackImpl onReportCallback = new TransferCallbackImpl() {
        @Override
        public void onSuccess(String topic, String data, String reqId, String result) {
            LogUtil.d(TAG, "updateSuccess " + reqId + " 上报成功,删除本地记录");


            int type = getTypeByRequestId(reqId);
            String typeName = "";

            // A success for an earlier request, whose wait already ended, must not mark the
            // request now pending as uploaded.
            if (reqId == null || !reqId.equals(mPendingRequestId)) {
                return;
            }
            // Set before dispatch, so a success for the pending request, including event batches
            // whose handler does not set it, allows the batch to be deleted.
            mLockResultSuccess = true;
            if (TYPE_REPORT_LOCATION == type) {
                onSuccessByNormal(data, reqId, result);
                typeName = "TYPE_REPORT_LOCATION";
            } else if (TYPE_REPORT_LOCATION_IMMEDIATE == type || TYPE_REPORT_EVENT_IMMEDIATE == type) {
                onSuccessByImmediate(data, reqId, result);
                typeName = "TYPE_REPORT_LOCATION_IMMEDIATE | TYPE_REPORT_EVENT_IMMEDIATE";
            } else if (TYPE_REPORT_EVENT == type) {
                onSuccessByEvent(data, reqId, result);
                typeName = "TYPE_REPORT_EVENT";
            } else if (TYPE_REPORT_EXCEPTION == type) {
                onSuccessByException(data, reqId, result);
                typeName = "TYPE_REPORT_EXCEPTION";
            }
            // The listener receives a readable type name, which stays empty for an id that matches
            // no type.
            if (Locus.getOnLocationProcessListener() != null) {
                Locus.getOnLocationProcessListener().onReportSuccess(typeName, result);
            }

        }

        @Override
        public void onFail(String topic, String data, String errorCode, String reqId, String errorMsg) {
            // Failures are not compared with mPendingRequestId. The handler chosen by type records
            // the error and wakes the worker.
            LogUtil.d(TAG, reqId + " 上报失败 " + errorCode + "  " + errorMsg);
            int type = getTypeByRequestId(reqId);
            String typeName = "";
            if (TYPE_REPORT_LOCATION == type) {
                onFailByNormal(data, errorCode, reqId, errorMsg);
                typeName = "TYPE_REPORT_LOCATION";
            } else if (TYPE_REPORT_LOCATION_IMMEDIATE == type || TYPE_REPORT_EVENT_IMMEDIATE == type) {
                onFailByImmediate(data, errorCode, reqId, errorMsg);
                typeName = "TYPE_REPORT_LOCATION_IMMEDIATE | TYPE_REPORT_EVENT_IMMEDIATE";
            } else if (TYPE_REPORT_EVENT == type) {
                onFailByEvent(data, errorCode, reqId, errorMsg);
                typeName = "TYPE_REPORT_EVENT";
            } else if (TYPE_REPORT_EXCEPTION == type) {
                onFailByException(data, errorCode, reqId, errorMsg);
                typeName = "TYPE_REPORT_EXCEPTION";
            }

            // onReportError receives the same type names that onReportSuccess gets.
            if (Locus.getOnLocationProcessListener() != null) {
                Locus.getOnLocationProcessListener().onReportError(typeName, errorCode, errorMsg);
            }

        }
    };

    /**
     * Updates the tracking notification with the report time and an empty error, then wakes the
     * worker. onSuccess has already set the flag before calling this.
     */
    private void onSuccessByNormal(String data, String reqId, String result) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(true);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError("");
        LiveTrackingService.updateNotificationMessage(this, message);

        mLockResultSuccess = true;
        signalAllLock();
    }

    /**
     * signalAll requires holding the lock. A callback on another thread that arrives before the
     * worker reaches await blocks here until await releases the lock, so the signal is not lost.
     * The worker resumes only after the unlock below.
     */
    private void signalAllLock() {
        LogUtil.d(TAG, "signalAllLock start " + mHandleFinishedCondition + " " + Thread.currentThread());
        mHandleIntentLock.lock();
        mHandleFinishedCondition.signalAll();
        mHandleIntentLock.unlock();
        LogUtil.d(TAG, "signalAllLock end");
    }

    private void onSuccessByException(String data, String reqId, String result) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(true);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError("");
        LiveTrackingService.updateNotificationMessage(this, message);

        mLockResultSuccess = true;
        signalAllLock();
    }

    /**
     * Immediate reports have nothing to delete, so only the notification is updated and the worker
     * woken.
     */
    private void onSuccessByImmediate(String data, String reqId, String result) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(true);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError("");
        LiveTrackingService.updateNotificationMessage(this, message);

        signalAllLock();
    }

    /**
     * Event batches get no notification update. Waking the worker is enough, since onSuccess
     * already set the flag for the pending request.
     */
    private void onSuccessByEvent(String data, String reqId, String result) {
        signalAllLock();
    }

    /**
     * Writes the error into the notification as code, underscore, message: code 500 with message
     * timeout gives 500_timeout. The flag is cleared so the batch is kept.
     */
    private void onFailByNormal(String data, String errorCode, String reqId, String errorMsg) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(false);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError(errorCode+"_"+errorMsg);
        LiveTrackingService.updateNotificationMessage(this, message);

        mLockResultSuccess = false;
        signalAllLock();
    }

    private void onFailByException(String data, String errorCode, String reqId, String errorMsg) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(false);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError(errorCode+"_"+errorMsg);
        LiveTrackingService.updateNotificationMessage(this, message);

        mLockResultSuccess = false;
        signalAllLock();
    }

    /**
     * The immediate-report failure path updates the notification but leaves the flag alone, since
     * the immediate paths never read it.
     */
    private void onFailByImmediate(String data, String errorCode, String reqId, String errorMsg) {
        NotifyStatusMessage message = new NotifyStatusMessage();
        message.setReportInit(true);
        message.setReportStatus(false);
        message.setReportTime(System.currentTimeMillis());
        message.setReportError(errorCode+"_"+errorMsg);
        LiveTrackingService.updateNotificationMessage(this, message);

        signalAllLock();
    }

    /**
     * Event failures only wake the worker. The flag was reset to false at the start of the batch,
     * so the events stay cached.
     */
    private void onFailByEvent(String data, String errorCode, String reqId, String errorMsg) {
        signalAllLock();
    }

    /**
     * Strips the counter part of the id: 40007 - (40007 % 10000) = 40000, the immediate location
     * type. Blank, zero or unparseable ids give 0, which matches no type branch.
     */
    private int getTypeByRequestId(String reqId) {
        int number = convertRequestToNumber(reqId);
        if (number == 0) {
            return 0;
        }
        return number - (number % 10000);
    }

    /**
     * A non-numeric id is caught and read as 0 instead of throwing into the transfer callback.
     */
    private int convertRequestToNumber(String reqId) {
        if (StringUtils.isBlank(reqId)) {
            return 0;
        }

        int reqIdNumber = 0;
        try {
            reqIdNumber = Integer.parseInt(reqId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reqIdNumber;

    }

    /**
     * @param type 业务类型
     * @return
     */
    private String getNextRequestId(int type) {
        // Each type has its own counter. The wrap check runs before use, so ids go from base + 0
        // to base + 9999 and then wrap; for example, 19999 is followed by 10000, never reaching
        // the next type's base.
        String requestId;
        if (type == TYPE_REPORT_LOCATION) {
            if (mCurrentLocationRequestId >= MAX_TYPE_NUMBER) {
                mCurrentLocationRequestId = 0;
            }
            requestId = "" + (type + mCurrentLocationRequestId);
            mCurrentLocationRequestId++;

        } else if (type == TYPE_REPORT_EVENT) {
            if (mCurrentEventRequestId >= MAX_TYPE_NUMBER) {
                mCurrentEventRequestId = 0;
            }
            requestId = "" + (type + mCurrentEventRequestId);
            mCurrentEventRequestId++;

        } else if (type == TYPE_REPORT_EXCEPTION) {
            if (mCurrentExceptionRequestId >= MAX_TYPE_NUMBER) {
                mCurrentExceptionRequestId = 0;
            }
            requestId = "" + (type + mCurrentExceptionRequestId);
            mCurrentExceptionRequestId++;

        } else if (type == TYPE_REPORT_LOCATION_IMMEDIATE) {
            if (mCurrentImmediateLocationRequestId >= MAX_TYPE_NUMBER) {
                mCurrentImmediateLocationRequestId = 0;
            }

            requestId = "" + (type + mCurrentImmediateLocationRequestId);
            mCurrentImmediateLocationRequestId++;

        } else if (type == TYPE_REPORT_EVENT_IMMEDIATE) {

            if (mCurrentImmediateEventRequestId >= MAX_TYPE_NUMBER) {
                mCurrentImmediateEventRequestId = 0;
            }

            requestId = "" + (type + mCurrentImmediateEventRequestId);
            mCurrentImmediateEventRequestId++;

        } else {

            // Any other type gets the fixed id 1, whose derived type is 0.
            requestId = "1";
        }

        return requestId;
    }

    // -------------- 上报入口 用于一对一上报与事件和异常处理 -------------

    /**
     * 定位上报入口
     *
     * @param context
     */
    public static void reportLocation(Context context) {

        // Set before queuing, so a batch loop already running in onHandleIntent stops after its
        // current batch and this intent is served next. onHandleIntent clears the flag when it
        // starts.
        mStartRequestOnHandleIntent = true;

        try {
            Intent reportIntent = new Intent(context, LocationReportService.class);
            reportIntent.setAction(ACTION_REPORT_LOCATION);
            // startService only queues the intent; the upload runs later on the worker thread. Any
            // exception is printed and swallowed, so callers get no error back.
            context.startService(reportIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不走定位缓存 直接上报
     * @param context
     * @param location
     */
    public static void reportLocationImmediately(Context context, AMapLocation location, ExtendParams extendParams) {

        mStartRequestOnHandleIntent = true;

        try {
            // The AMapLocation is converted to a SimpleLocation so it can travel as a Parcelable
            // extra.
            SimpleLocation simpleLocation = LocationUtils.toSimpleLocationFromLocation(location, null);
            Intent reportIntent = new Intent(context, LocationReportService.class);
            reportIntent.setAction(ACTION_REPORT_LOCATION_IMMEDIATELY);
            // Optional params are added only when present; dealReportLocationImmediately reads
            // them back behind hasExtra checks.
            if (extendParams != null) {
                reportIntent.putExtra(KEY_PARAMS_EXTEND, extendParams);
            }
            reportIntent.putExtra(KEY_DATA_LOCATION, simpleLocation);
            context.startService(reportIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不走定位缓存 直接上报
     * @param context
     * @param location
     * @param params 事件参数
     */
    public static void reportLocationImmediately(Context context, AMapLocation location, EventParams params, ExtendParams extendParams) {

        // Same as the overload above, and also carries optional event params in KEY_PARAMS_EVENT.
        mStartRequestOnHandleIntent = true;

        try {
            SimpleLocation simpleLocation = LocationUtils.toSimpleLocationFromLocation(location, null);
            Intent reportIntent = new Intent(context, LocationReportService.class);
            reportIntent.setAction(ACTION_REPORT_LOCATION_IMMEDIATELY);
            if(extendParams!= null){
                reportIntent.putExtra(KEY_PARAMS_EXTEND,extendParams);
            }
            if (params != null) {
                reportIntent.putExtra(KEY_PARAMS_EVENT, params);
            }
            reportIntent.putExtra(KEY_DATA_LOCATION, simpleLocation);
            context.startService(reportIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEventImmediately(Context context, EventRecord record) {
        // The record is serialised here only for logging; it reaches the worker as a Parcelable
        // extra.
        Log.d(TAG, "reportUserEvent: " + JSON.toJSONString(record));
        mStartRequestOnHandleIntent = true;
        try {
            Intent reportIntent = new Intent(context, LocationReportService.class);
            reportIntent.setAction(ACTION_REPORT_EVENT_IMMEDIATELY);
            reportIntent.putExtra(KEY_DATA_EVENT, record);
            context.startService(reportIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this instance's callback from the observer as the service goes away.
        TransferObserver.getInstance().setCallback(null);
        LogUtil.d(TAG, "LocationReportService onDestroy");
    }

    /**
     * Base for the report callback that adds two untyped slots an owner can attach and read back.
     * onReportCallback is an anonymous subclass of it.
     */
    abstract static class TransferCallbackImpl implements ITransferCallback {

        private Object arg;
        private Object arg1;

        public void setArg(Object arg) {
            this.arg = arg;
        }

        public Object getArg() {
            return arg;
        }

        public void setArg1(Object arg1) {
            this.arg1 = arg1;
        }

        public Object getArg1() {
            return arg1;
        }
    }

}
