package com.alibaba.analytics.core.sync;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.core.config.SystemConfigMgr;
import com.alibaba.analytics.core.config.UTBaseConfMgr;
import com.alibaba.analytics.core.config.UTStreamConfBiz;
import com.alibaba.analytics.core.logbuilder.LogAssemble;
import com.alibaba.analytics.core.model.Log;
import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.analytics.core.selfmonitor.SelfMonitorEvent;
import com.alibaba.analytics.core.selfmonitor.SelfMonitorEventDispather;
import com.alibaba.analytics.core.store.LogStoreMgr;
import com.alibaba.analytics.utils.ApiResponseParse;
import com.alibaba.analytics.utils.GzipUtils;
import com.alibaba.analytics.utils.HttpUtils;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.MutiProcessLock;
import com.alibaba.analytics.utils.ReflectUtils;
import com.alibaba.analytics.utils.TnetUtils;
import com.alibaba.analytics.utils.UrlWrapper;
import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public abstract class UploadTask implements Runnable {
    private static final String TAG = "Upload";
    private static final int SING_EVENTID_POST_SIZE = 1024 * 1024; // 1M
    private static boolean hasError;
    private static int mFactor;
    private int MAX_TIMES = 3;
    private static final int Default_WIN_SIZE = 4;
    private int mWinSize = -1;

    private static final int MAX_LOG_COUNT = 350;
    /**
     * 默认平均包大小为200B
     */
    private float mAveragePackageSize = 200;

    public static final SelfMonitorEventDispather mMonitor = new SelfMonitorEventDispather();
    private static boolean hasSuccess = false;
    private static int mFailTimes = 0;
    private static int mTNetFailTimes = 0;

    private int mUploadByteSize = 0;
    private long mUploadCount = 0;
    /**
     * 表示已经被调用run方法
     */
    private static volatile boolean bRunning = false;
    private int TOTAL_MAX_POST_SIZE = 5242880; // 限制采样数据总大小<5m
    private int mReceivedDataLen = 0;

    private static Class flowClz = null;
    private static boolean bTestFlowGenterClsExist = false;
    public static String mErrorCode = "";
    public enum NetworkStatus {
        ALL,
        WIFI,
        TWO_GENERATION,
        THRID_GENERATION,
        FOUR_GENERATION,
        NONE
    }
    private NetworkStatus mAllowedNetworkStatus = NetworkStatus.ALL;

    public UploadTask(final int maxTimes, NetworkStatus mAllowedNetworkStatus) {
        MAX_TIMES = maxTimes;
        this.mAllowedNetworkStatus = mAllowedNetworkStatus;
    }

    public static boolean hasSuccess() {
        return hasSuccess;
    }

    public void setAllowedNetworkStatus(NetworkStatus mAllowedNetworkStatus) {
        this.mAllowedNetworkStatus = mAllowedNetworkStatus;
    }

    @Override
    public void run() {
        try {
            if (Variables.getInstance().isDenyService()) {
                //http
                uploadEventLog(false);
            } else {
                uploadEventLog(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            onUploadExcuted(mUploadCount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean isRunning() {
        return bRunning;
    }

    public abstract void onUploadExcuted(long uploadCount);

    /**
     * record traffic in Flux module
     */
    private void recordTraffic() {
        try {
            Context context = Variables.getInstance().getContext();
            if (null == context) {
                return;
            }
            if (!bTestFlowGenterClsExist && null == flowClz) {
                flowClz = Class.forName("com.taobao.analysis.FlowCenter");
                bTestFlowGenterClsExist = true;
            }

            if (null != flowClz) {
                /* 获取流量模块的对外开放方法 */
                Object flowCenter = ReflectUtils.invokeStaticMethod(flowClz, "getInstance");
                if (null == flowCenter) {
                    return;
                }
                /* 调用对外开放方法，统计和存储流量 */
                ReflectUtils.invokeMethod(flowCenter, "commitFlow",
                                          new Object[] {context, "ut", true, "ut", (long) mUploadByteSize, (long) mReceivedDataLen},
                                          Context.class, String.class,
                                          boolean.class, String.class, long.class,
                                          long.class);
            }
        } catch (Throwable e) {
        } finally {
            mReceivedDataLen = 0;
            mUploadByteSize = 0;
        }
    }

    private void uploadEventLog(boolean isTnet) {
        Logger.d();

        if (!NetworkUtil.isConnectInternet(Variables.getInstance().getContext())) {
            return;
        }

        if (hasError) {
            return;
        }

        // NetworkStatus check
        if (NetworkStatus.ALL != mAllowedNetworkStatus && mAllowedNetworkStatus != getNetworkStatus()) {
            Logger.w("network not match,return", "current networkstatus", getNetworkStatus(),
                                        "mAllowedNetworkStatus", mAllowedNetworkStatus);
            return;
        }

        if (!bRunning) {
            bRunning = true;
        } else {
            return;
        }
        try {
            mUploadCount = 0;
            for (int loopIndex = 0; loopIndex < MAX_TIMES; ++loopIndex) {
                // get global lock in order to handle illegal invoker
                if ( !MutiProcessLock.lock(Variables.getInstance().getContext()) ) {
                    Logger.d(TAG, "Other Process is Uploading, break");
                    break;
                }
                List<Log> list = LogStoreMgr.getInstance().get(getLogCount());
                if (null == list || list.size() == 0) {
                    bRunning = false;
                    break;
                }
                try {
                    // true means stop uploading, false means go on with the next batch
                    boolean isStop = isTnet ? uploadByTnet(list) : uploadByHttp(list);
                    if (isStop) {
                        break;
                    }
                } catch (Throwable e) {
                    Logger.e(null, e.toString());
                } finally {
                    MutiProcessLock.release();
                }
            }
        } catch (Throwable e) {
        } finally {
            bRunning = false;
            MutiProcessLock.release();
        }
    }

    /**
     * config data parser
     *
     * @param data server response data
     */
    public void parserConfig(String data) {
        if (TextUtils.isEmpty(data)) {
            Logger.w(null, "Config Is Empty");
            return;
        }

        try {
             UTBaseConfMgr confMgr = Variables.getInstance().getConfMgr();
             if (confMgr == null) {
                 return;
             }

             JSONObject jsonObject = new JSONObject(data);
             JSONObject configObjects = jsonObject.getJSONObject("config");
             if (configObjects == null) {
                 return;
             }

             Iterator<String> iter = configObjects.keys();
             if (iter == null || iter.hasNext() == false) {
                 Logger.i(null, "No Config Update");
                 return;
             }

            while (iter.hasNext()) {
                String key = iter.next();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                Map<String, String> configMap = new HashMap<String, String>();

                JSONObject value = configObjects.getJSONObject(key);
                if (value != null) {
                    Iterator<String> iterValue = value.keys();
                    if (iterValue != null) {
                        while (iterValue.hasNext()) {
                            String iterKey = iterValue.next();
                            configMap.put(iterKey, value.get(iterKey) == null ? null :(""+value.get(iterKey)));
                        }
                    }
                }

                Logger.d("Config Update", "namespace", key, "configs", configMap);
                confMgr.updateAndDispatch(key, configMap);
            }

        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
    }

    private NetworkStatus getNetworkStatus() {
        NetworkStatus currentNetworkStatus = NetworkStatus.NONE;
        String netType = NetworkUtil.getNetworkType();
        if ("2G".equalsIgnoreCase(netType)) {
            currentNetworkStatus = NetworkStatus.TWO_GENERATION;
        } else if ("3G".equalsIgnoreCase(netType)) {
            currentNetworkStatus = NetworkStatus.THRID_GENERATION;
        } else if ("4G".equalsIgnoreCase(netType)) {
            currentNetworkStatus = NetworkStatus.FOUR_GENERATION;
        } else if ("Wi-Fi".equalsIgnoreCase(netType)) {
            currentNetworkStatus = NetworkStatus.WIFI;
        }
        return currentNetworkStatus;
    }

    private int getLogCount() {
        if (mWinSize == -1) {
            String netType = NetworkUtil.getNetworkType();
            if ("Wi-Fi".equalsIgnoreCase(netType)) {
                mWinSize = 2 * Default_WIN_SIZE + 12;
            } else if ("4G".equalsIgnoreCase(netType)) {
                mWinSize =  2 * Default_WIN_SIZE + 8;
            } else if ("3G".equalsIgnoreCase(netType)) {
                mWinSize =  2 * Default_WIN_SIZE + 4;
            } else {
                mWinSize =  2 * Default_WIN_SIZE;
            }
        }
        return mWinSize;
    }

    private ApiResponseParse.BizResponse _reqServer(String lTransferUrl, Map<String, Object> contents) {
        ApiResponseParse.BizResponse uploadResponse = ApiResponseParse.BizResponse.defaultResponse;
        if (null != lTransferUrl) {
            HttpUtils.HttpResponse r = HttpUtils.sendRequest(2,
                                                             lTransferUrl, contents, false);
            byte[] result = r.data;
            Logger.d(TAG, "url", lTransferUrl);
            if (null != result) {
                String temp = null;
                try {
                    temp = new String(result, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (null != temp) {
                    Logger.d(TAG, "result", temp);
                    uploadResponse = ApiResponseParse.parseResult(temp);
                    uploadResponse.rt = r.rt;
                    if (!TextUtils.isEmpty(uploadResponse.bizCode)) {
                        uploadResponse.errCode = uploadResponse.bizCode;
                    }
                    uploadResponse.receiveLen = temp.length();
                }
            } else {
                uploadResponse.rt = r.rt;
                uploadResponse.errCode = "timeout";
            }
        }
        mErrorCode = uploadResponse.errCode;
        return uploadResponse;
    }

    private void _reduceWindowSize() {
        mWinSize = mWinSize / 2;
        if (mWinSize < 1) {
            mWinSize = 1;
            mFactor = 0;
        } else if (mWinSize > MAX_LOG_COUNT) {
            mWinSize = MAX_LOG_COUNT;
        }

        Logger.d(TAG, null, "winsize", mWinSize);
    }

    private int _calPackPackageWindowSize(Boolean isSuccess, long consumeTime) {
        if (consumeTime < 0) {
            return mWinSize;
        }

        // Caculate the beset sending speed(KB/S).
        float bestSpeed = (float) mUploadByteSize / consumeTime;
        if (isSuccess) {
            if (consumeTime > 45 * 1000) {
                return mWinSize;
            } else {
                mWinSize = (int)((double) (45 * 1000 * bestSpeed) / mAveragePackageSize - mFactor);
            }
        } else {
            mWinSize = mWinSize / 2;
            mFactor += 1;
        }

        if (mWinSize < 1) {
            mWinSize = 1;
            mFactor = 0;
        } else if (mWinSize > MAX_LOG_COUNT) {
            mWinSize = MAX_LOG_COUNT;
        }

        // latest upload package count.
        Logger.d(TAG, "winsize", mWinSize);
        return mWinSize;
    }

    private Map<String, Object> buildPostRequestMap(List<Log> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        Map<String, StringBuilder> hashMap = new HashMap<String, StringBuilder>();
        List<Log> delayList = null;
        // put sync data.
        int totalUploadSize = 0;
        for (int i = 0; i < list.size(); i++) {
            if (totalUploadSize > TOTAL_MAX_POST_SIZE) {
                if (delayList == null) {
                    delayList = new ArrayList<Log>();
                }
                delayList.add(list.get(i));
                continue;
            }

            List<String> streamId = getStreamId(list.get(i));
            // delay
            if (streamId != null && streamId.contains("delay")) {
                if (delayList == null) {
                    delayList = new ArrayList<Log>();
                }
                delayList.add(list.get(i));
                continue;
            }

            if (streamId != null) {
                for (int j = 0; j < streamId.size(); j++) {
                    StringBuilder builder = hashMap.get(streamId.get(j));
                    if (builder == null) {
                        builder = new StringBuilder();
                        hashMap.put(streamId.get(j), builder);
                    } else {
                        builder.append("\n");
                    }
                    String content = list.get(i).getContent();
                    builder.append(content);
                    totalUploadSize += content.length();
                }
            }
        }

        if (delayList != null) {
            list.removeAll(delayList);
        }

        Map<String, Object> contents = new HashMap<String, Object>();
        mUploadByteSize = 0;
        for (String key : hashMap.keySet()) {
            byte[] compBytes = GzipUtils.gzipAndRc4Bytes(hashMap.get(key).toString());
            contents.put(key, compBytes);
            mUploadByteSize += compBytes.length;
        }
        if (list.size() > 0) {
            mAveragePackageSize = (float) mUploadByteSize / list.size();
        }
        Logger.d(TAG, "averagePackageSize", mAveragePackageSize);
        return contents;
    }

    private Map<String, String> buildEventRequestMap(List<Log> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        Map<String, StringBuilder> hashMap = new HashMap<String, StringBuilder>();
        List<Log> delayList = null;
        List<Log> priorityIsSevenList = null;
        // put sync data.
        int totalUploadSize = 0;
        for (int i = 0; i < list.size(); i++) {
            Log log = list.get(i);
            /* Log List UpperLimit */
            if (totalUploadSize > TOTAL_MAX_POST_SIZE) {
                delayList = addToDelayList(delayList, log);
                Logger.d("log delay to upload because totalUploadSize Exceed", "log", log, "totalUploadSize", totalUploadSize);
                continue;
            }

            /* Delay Policies */
            boolean needDelay = SystemConfigMgr.getInstance().checkDelayLog(LogAssemble.disassemble(log.getContent()));
            // delay
            if (needDelay) {
                delayList = addToDelayList(delayList, log);
                if (list.get(i).priority.compareToIgnoreCase("3") >= 0) {
                    if (priorityIsSevenList == null) {
                        priorityIsSevenList = new ArrayList<Log>();
                    }
                    priorityIsSevenList.add(list.get(i));
                }
                Logger.d("log delay to upload because delay config", "log", log);
                continue;
            }

            StringBuilder builder = hashMap.get(log.eventId);
            if (builder == null) {
                builder = new StringBuilder();
                hashMap.put(log.eventId, builder);
            } else {
                builder.append('\u0001');
                totalUploadSize += 1;
            }
            String content = list.get(i).getContent();
            builder.append(content);
            totalUploadSize += content.length();
        }

        if (delayList != null) {
            list.removeAll(delayList);
        }

        if (priorityIsSevenList != null) {
            for (int i = 0; i < priorityIsSevenList.size(); i++) {
                priorityIsSevenList.get(i).priority = "2";
            }
            LogStoreMgr.getInstance().updateLogPriority(priorityIsSevenList);
        }

        Map<String, String> contents = new HashMap<String, String>();
        mUploadByteSize = totalUploadSize;
        for (String key : hashMap.keySet()) {
            contents.put(key, hashMap.get(key).toString());
        }
        if (list.size() > 0) {
            mAveragePackageSize = (float) mUploadByteSize / list.size();
        }
        Logger.d(TAG, "averagePackageSize", mAveragePackageSize,
                                    "mUploadByteSize", mUploadByteSize, "count", list.size());
        return contents;
    }

    private List<Log> addToDelayList(List<Log> list, Log log) {
        if (list == null) {
            list = new ArrayList<Log>();
        }
        list.add(log);
        return list;
    }

    private List<String> getStreamId(Log log) {
        Map<String, String> contentMap = LogAssemble.disassemble(log.getContent());
        String streamId = UTStreamConfBiz.getInstance().getStreamName(contentMap);
        List<String> streamList = new ArrayList<String>(1);
        if (!TextUtils.isEmpty(streamId)) {
            streamList.add(streamId);
        }
        return streamList;
    }

    private boolean uploadByHttp(List<Log> list) throws Exception {
        Map<String, Object> contents = buildPostRequestMap(list);
        if (null == contents || contents.size() == 0) {
            bRunning = false;
            return true;
        }
        long startTime = SystemClock.elapsedRealtime();
        String lTransferUrl = UrlWrapper.getSignedTransferUrl(Variables.getInstance().getTransferUrl(),
                                                              null, contents);
        Logger.d(TAG, "lTransferUrl", lTransferUrl);
        ApiResponseParse.BizResponse response = _reqServer(lTransferUrl, contents);
        boolean isSendSuccess = response.isSuccess;
        mReceivedDataLen = response.receiveLen;
        long consumedTime = SystemClock.elapsedRealtime();
        long uploadConsume = (consumedTime - startTime);
        _calPackPackageWindowSize(isSendSuccess, uploadConsume);
        if (isSendSuccess) {
            hasSuccess = true;
            mFailTimes = 0;
            int deleteCount = LogStoreMgr.getInstance().delete(list);
            mUploadCount += deleteCount;
            mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(SelfMonitorEvent.UPLOAD_TRAFFIC, null,
                                                              (double)mUploadByteSize));
        } else {
            mFailTimes += 1;
            // if sign error, stop this round
            if (response.isSignError()) {
                return true;
            }
            // if secretId error than exit
            if (response.isNotFoundSecret()) {
                hasError = true;
                return true;
            }
            if (hasSuccess && mFailTimes <= 10) {
                Map<String, Object> contentMap = new HashMap<String, Object>();
                contentMap.put("rt", response.rt);
                contentMap.put("pSize", mUploadByteSize);
                contentMap.put("errCode", response.errCode);
                mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(SelfMonitorEvent.UPLOAD_FAILED,
                                                                  JSON.toJSONString(contentMap), 1.0));
            }
        }

        long deleteConsume = SystemClock.elapsedRealtime() - consumedTime;
        Logger.i("UploadTask", "isSendSuccess", isSendSuccess, "upload log count",
                                    list.size(), "upload consume",
                                    uploadConsume, "delete consume", deleteConsume);

        try {
            Thread.sleep(new Random().nextInt(5000));
        } catch (Throwable e) {
            Logger.w(null, "thread sleep interrupted", e);
        }
        recordTraffic();
        return false;
    }

    private boolean uploadByTnet(List<Log> list) throws Exception {
        Map<String, String> contents = buildEventRequestMap(list);
        if (null == contents || contents.size() == 0) {
            bRunning = false;
            return true;
        }
        byte[] contentBytes;
        try {
            contentBytes = TnetUtils.getTnetPackRequest(contents);
        } catch (Exception e) {
            Logger.e(null, e.toString());
            contentBytes = null;
        }
        if (null == contentBytes) {
            _reduceWindowSize();
            return false;
        }

        long startTime = SystemClock.elapsedRealtime();
        TnetUtils.TnetBizResponse response = TnetUtils.sendRequest(contentBytes);
        boolean isSendSuccess = response.isSuccess();
        long consumedTime = SystemClock.elapsedRealtime();
        long uploadConsume = (consumedTime - startTime);
        _calPackPackageWindowSize(isSendSuccess, uploadConsume);

        if (isSendSuccess) {
            Variables.getInstance().turnOnSelfMonitor();
            hasSuccess = true;
            mTNetFailTimes = 0;
            int deleteCount = LogStoreMgr.getInstance().delete(list);
            mUploadCount += deleteCount;
            mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(SelfMonitorEvent.UPLOAD_TRAFFIC, null,
                                                               (double)mUploadByteSize));
            try {
                parserConfig(response.data);
            } catch (Exception e) {
                // httpResponse result is not json
            }
        } else {
            mTNetFailTimes += 1;
            // on deny service or too many failures, later uploads go over http
            if (response.isDenyService() || mTNetFailTimes > 10) {
                Variables.getInstance().setDenyService(true);
                return true;
            }

            if (Variables.getInstance().isSelfMonitorTurnOn()) {
                if (hasSuccess && mTNetFailTimes <= 10) {
                    Map<String, Object> contentMap = new HashMap<String, Object>();
                    contentMap.put("rt", String.valueOf(response.rt));
                    contentMap.put("pSize", String.valueOf(mUploadByteSize));
                    contentMap.put("errCode", String.valueOf(response.errCode));
                    mMonitor.onEvent(SelfMonitorEvent.buildCountEvent(SelfMonitorEvent.UPLOAD_FAILED,
                                                                      JSON.toJSONString(contentMap), 1.0));
                } else {
                    Variables.getInstance().turnOffSelfMonitor();
                }
            }
        }

        long deleteConsume = SystemClock.elapsedRealtime() - consumedTime;
        Logger.i("UploadTask", "isSendSuccess", isSendSuccess, "upload log count",
                                    list.size(), "upload consume",
                                    uploadConsume, "delete consume", deleteConsume);

        try {
            Thread.sleep(new Random().nextInt(5000));
        } catch (Throwable e) {
            Logger.w(null, "thread sleep interrupted", e);
        }

        return false;
    }
}
