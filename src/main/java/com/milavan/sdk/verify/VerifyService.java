/*
 * Tracks the courier's outgoing calls per order. When voiceprint checking is enabled in VprConfig,
 * it fetches call recordings through two mtop requests, downloads them, converts them to WAV on
 * one worker thread and passes them to VprService, either to build the stored voiceprint or to
 * score a call against it. Call histories, the last verify-pass time and today's match results are
 * kept in SharedPreferences and reloaded by the constructor. onTinyPhoneCall drives both paths:
 * the first call of the day rebuilds the voiceprint from up to two orders after the last pass, and
 * every checkFrequency-th order scores an earlier call. isVprPass turns the stored distances into
 * a pass decision.
 */
package com.milavan.sdk.verify;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.android.log.CNLog;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.verify.audiopreprossor.AudioProcessor;
import com.milavan.sdk.verify.audiopreprossor.VoiceFileUtils;
import com.milavan.sdk.verify.meta.CallRecordDownloadUrlResponse;
import com.milavan.sdk.verify.meta.CallRecordResponse;
import com.milavan.sdk.verify.utils.VerifyDownloadUtil;
import com.milavan.sdk.verify.utils.VerifyFileUtil;
import com.milavan.sdk.verify.vpr.VprConfig;
import com.milavan.sdk.verify.vpr.VprService;
import com.milavan.sdk.verify.vpr.meta.MatchResult;
import com.milavan.sdk.verify.vpr.meta.VoicePrint;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.SimpleLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 工号验证业务实现
 */
public class VerifyService {
    /**
     * 存上次验证时间
     */
    private static final String SP_KEY_VERIFY_TIME = "VERIFY_TIME_";
    /**
     * 存 {日期：{orderId：OrderCallRecord}}
     */
    private static final String SP_KEY_ORDER_CALL_HISTORIES = "ORDER_CALL_HISTORIES_";
    /**
     * 存{日期：[MatchResult]}
     */
    private static final String SP_KEY_MATCH_RESULTS = "SP_KEY_MATCH_RESULTS_";

    /**
     * 更新声纹时查询的最大订单数
     */
    private static final int QUERY_ORDER_NUM = 2;

    /**
     * Appended to every SharedPreferences key, so each user id keeps its own histories, verify
     * time and match results.
     */
    private final String mUserId;
    private final VprService mVprService;
    private final Context mContext;

    /**
     * 当日订单通话历史记录key是订单id
     */
    private final Map<String, OrderCallRecord> mTodayOrderCallHistory = new HashMap<>();
    /**
     * 按日期存储，订单通话历史记录key是订单id
     */
    private final Map<String, Map<String, OrderCallRecord>> mDateOrderCallHistories = new HashMap<>();
    /**
     * 当日录音识别结果
     */
    private final CopyOnWriteArrayList<MatchResult> mMatchResults = new CopyOnWriteArrayList<>();
    /**
     * 历史录音识别结果
     */
    private final List<MatchResult> mHistoryMatchResults = new ArrayList<>();

    /**
     * A single worker thread, so WAV conversion, voiceprint creation and recognition handle one
     * recording at a time, in submission order.
     */
    private final ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

    /**
     * Number of distinct orders called today; verifyUserCallDataIfNeeded tests it against the
     * configured check frequency.
     */
    private int mTodayCallCount = 0;
    /**
     * 声纹更新时，完成的订单数（录音处理+编码）
     */
    private final AtomicInteger mFinishCount = new AtomicInteger(0);
    /**
     * 历史需要更新声纹时，需要更新的订单数
     */
    private int mHistoryCount = 0;
    /**
     * 上次验证时间
     */
    private long mLastVerifyTime = 0;

    /**
     * Date string of the construction time, computed once; every read and write of today's entries
     * uses this value.
     */
    private final String mTodayStr;

    /**
     * VprService is initialised before initData, and stored state is loaded at once, so the first
     * calls on a new instance already see persisted histories and results.
     */
    public VerifyService(Context context, String userId) {
        this.mTodayStr = DateTimeUtil.date2String(System.currentTimeMillis());
        this.mContext = context.getApplicationContext();
        this.mUserId = userId;
        mVprService = new VprService();
        mVprService.init(mContext, mUserId);
        initData();
    }

    /**
     * 缓存读取
     */
    private void initData() {
        // Any failure while reading is only printed, and the fields not yet filled keep their
        // defaults.
        try {
            mDateOrderCallHistories.putAll(getDateOrderCallHistories());
            if (mDateOrderCallHistories.containsKey(mTodayStr)) {
                Map<String, OrderCallRecord> orderMap = mDateOrderCallHistories.get(mTodayStr);
                if (orderMap != null) {
                    mTodayOrderCallHistory.putAll(orderMap);
                }
            }
            // Today's entry is the mTodayOrderCallHistory object itself, so later puts into that
            // map appear when the whole date map is serialized in onTinyPhoneCall.
            mDateOrderCallHistories.put(mTodayStr, mTodayOrderCallHistory);
            mTodayCallCount = mTodayOrderCallHistory.size();
            // Zero when no pass time is stored; getOrderCallInfoNearVerifyTime then finds no
            // orders.
            mLastVerifyTime = getSp().getLong(SP_KEY_VERIFY_TIME + mUserId, 0);
            initMatchResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小号呼出回调，保存每个订单的呼出时间
     *
     * @param orderId
     */
    public void onTinyPhoneCall(String orderId) {
        try {
            // With voiceprint checking off, calls are not recorded or counted at all.
            if (!needVpr()) {
                return;
            }
            customHit("ACTION_ON_CALL_USER");
            // An empty map means no call is stored for today yet, so the voiceprint rebuild starts
            // before this order is recorded.
            if (mTodayOrderCallHistory.isEmpty()) {
                updateLocalFeature();
            }
            OrderCallRecord orderCallRecord = new OrderCallRecord(orderId, System.currentTimeMillis());
            // A repeat call for the same order keeps the first call time and is neither persisted
            // nor counted again, so the check frequency counts distinct orders.
            if (!mTodayOrderCallHistory.containsKey(orderCallRecord.getOrderId())) {
                mTodayOrderCallHistory.put(orderCallRecord.getOrderId(), orderCallRecord);
                // The whole date map is written, older days included; they stay until
                // onUpdateLocalFeatureFinish drops them.
                putDataToSp(SP_KEY_ORDER_CALL_HISTORIES, mDateOrderCallHistories);
                mTodayCallCount = mTodayOrderCallHistory.size();
                verifyUserCallDataIfNeeded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否通过声纹识别
     *
     * @return 未开启vpr时为true，否则为识别通过率是否超过阈值
     */
    public boolean isVprPass(Boolean isRpPass, String type) {
        // When checking is enabled isPass starts as false, so an exception before the rate is
        // computed yields a fail.
        boolean isPass = !needVpr();
        if (isPass) {
            return true;
        }
        try {
            //是否使用历史数据
            List<MatchResult> matchResults = mMatchResults.isEmpty() ? mHistoryMatchResults : mMatchResults;
            int totalCount = matchResults.size();
            if (totalCount == 0) {
                customHit("ACTION_IS_VERIFY_PASS_EMPTY_HISTORY");
                return false;
            }
            int passCount = 0;
            StringBuilder distanceStr = new StringBuilder();
            for (MatchResult matchResult : matchResults) {
                // A lower distance is a closer match, so each result below the per-recording
                // threshold counts as one pass.
                if (matchResult.getDistance() < VprConfig.getInstance().getRecognizePassThreshold()) {
                    passCount++;
                }
                if (distanceStr.length() != 0) {
                    distanceStr.append("_");
                }
                distanceStr.append(matchResult.getDistance());
            }
            // Example: distances 3.1, 6.0 and 4.2 with a threshold of 5.0 give 2 passes out of 3,
            // a rate of 0.67. That passes if the configured rate threshold is 0.5.
            float passRate = (passCount * 1.0f / totalCount);
            isPass = passRate > VprConfig.getInstance().getVprPassThreshold();
            Map<String, String> params = new HashMap<>();
            // The value is "true" when the decision was made on the previous day's results.
            params.put("use_history", mMatchResults.isEmpty() + "");
            params.put("pass_count", passCount + "");
            params.put("total_count", totalCount + "");
            params.put("distances", distanceStr.toString());
            params.put("is_pass", (isPass ? 1 : 0) + "");
            params.put("threshold", VprConfig.getInstance().getRecognizePassThreshold() + "");
            params.put("extractor_algorithm", VprConfig.getInstance().getFeatureExtraAlgorithm());
            params.put("distance_algorithm", VprConfig.getInstance().getDistanceAlgorithm());
            if (isRpPass != null) {
                params.put("is_rp_pass", (isRpPass ? 1 : 0) + "");
            }
            if (type != null) {
                params.put("rp_type", type);
            }
            customHit("ACTION_IS_VERIFY_PASS", params);
        } catch (Exception e) {
            e.printStackTrace();
            customHit("ACTION_IS_VERIFY_PASS_ERROR");
        }
        CNLog.d("VPR", "isPass:" + isPass);
        return isPass;
    }


    /**
     * 保存工号通过的时间值（仅在尚未保存时）
     *
     * @param verifyPassTime 工号通过的时间戳
     */
    public void saveVerifyPassTime(long verifyPassTime) {
        if (!needVpr()) {
            return;
        }
        // Only the first pass time is kept, until the rebuild finishes and clears it. Later passes
        // therefore do not move the window that getOrderCallInfoNearVerifyTime searches.
        if (mLastVerifyTime == 0) {
            mLastVerifyTime = verifyPassTime;
            getSp().edit().putLong(SP_KEY_VERIFY_TIME + mUserId, verifyPassTime).apply();
        }
    }

    /**
     * 是否需要vpr功能
     * true,进行录音上传、录音下载、录音预处理、声纹识别
     * false,不处理
     *
     * @return
     */
    public boolean needVpr() {
        return VprConfig.getInstance().isEnableVpr();
    }

    /**
     * 清空临时文件夹，查询工号通过后的订单录音并更新声纹
     */
    private void updateLocalFeature() {
        // The download and preprocessing folders are emptied before recordings are fetched for the
        // rebuild.
        clearTempDir();
        List<OrderCallRecord> callRecords = getOrderCallInfoNearVerifyTime();
        // This is the target that saveUniversalFeatureIfNeeded counts toward. With zero orders
        // nothing is fetched and the rebuild never completes.
        mHistoryCount = callRecords.size();
        if (mHistoryCount == 0) {
            return;
        }
        List<String> orderIds = new ArrayList<>();
        for (OrderCallRecord orderCallRecord : callRecords) {
            orderIds.add(orderCallRecord.getOrderId());
        }
        // Each order starts its own async chain with isCreateNewId true, so each one enrolls a
        // recording into the voiceprint.
        for (String orderId : orderIds) {
            getUserCallRecord(orderId, true);
        }
    }

    /**
     * Only the calendar day of the last verify pass is searched. Example: a pass at 10:00 with
     * calls that day at 9:00, 10:05, 11:00 and 12:00 returns the 10:05 and 11:00 orders.
     */
    private List<OrderCallRecord> getOrderCallInfoNearVerifyTime() {
        List<OrderCallRecord> sortRecords = new ArrayList<>();
        // Zero means no pass time is stored, which yields an empty list.
        if (mLastVerifyTime > 0) {
            String lastVerifyDate = DateTimeUtil.date2String(mLastVerifyTime);
            Map<String, OrderCallRecord> map = mDateOrderCallHistories.get(lastVerifyDate);
            List<OrderCallRecord> orderCallRecords = orderCallRecordByTime(map);
            for (int i = 0; i < orderCallRecords.size(); i++) {
                OrderCallRecord orderCallRecord = orderCallRecords.get(i);
                //取工号通过时间之后的订单
                if (orderCallRecord.getCallTime() >= mLastVerifyTime) {
                    sortRecords.add(orderCallRecords.get(i));
                    //最多取2个订单
                    if (sortRecords.size() == QUERY_ORDER_NUM) {
                        return sortRecords;
                    }
                }
            }
        }
        return sortRecords;
    }

    private void verifyUserCallDataIfNeeded() {
        // Example: with a check frequency of 3, a check runs on the 3rd, 6th and 9th distinct
        // order of the day.
        if (mTodayCallCount > 0 && mTodayCallCount % VprConfig.getInstance().getCheckFrequency() == 0) {
            customHit("ACTION_VERIFY_USER_CALL");
            List<OrderCallRecord> orderCallRecords = orderCallRecordByTime(mTodayOrderCallHistory);
            // The orders are sorted oldest first, so size minus two is the call placed before the
            // newest one. With a single call there is nothing to check.
            if (orderCallRecords.size() > 1) {
                //查倒数第二个订单的通话记录
                getUserCallRecord(orderCallRecords.get(orderCallRecords.size() - 2).getOrderId(), false);
            }
        }
    }

    /**
     * 查询通话记录，并调用下载录音文件的接口
     *
     * @param orderId
     * @param isCreateNewId
     */
    private void getUserCallRecord(String orderId, boolean isCreateNewId) {
        // The request starts with the account ids, session and location from getRequestParams,
        // then adds the user id and the order.
        Map<String, String> params = getRequestParams(mContext);
        Map<String, String> reportLog = new HashMap<>();
        reportLog.put("isCreateNewId", isCreateNewId ? "1" : "0");
        reportLog.put("orderId", orderId);
        customHit("ACTION_GET_USER_CALL_RECORD", reportLog);
        params.put("personalCode", mUserId);
        params.put("orderId", orderId);
        CNMtopRequest cMopRequest = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.yima.callrecord.page")
                .setVersion("1.0")
                .setDataParam(params)
                .setNeedEcode(true)
                .build();
        CNMtopNetwork network = new CNMtopNetwork();
        // Every failure, empty recording or exception in this chain calls
        // saveUniversalFeatureIfNeeded, so a rebuild still counts the order as finished.
        network.requestData(cMopRequest, CallRecordResponse.class, new ICNNetWorkResultListener<CallRecordResponse>() {
            @Override
            public void onSuccess(CallRecordResponse response) {
                try {
                    customHit("ACTION_GET_USER_CALL_RECORD_SUC");
                    // Only the first returned record is used. An empty list or missing data throws
                    // and falls into the catch below.
                    List<CallRecordResponse.CallRecord> callRecordList = response.getData().getData().getCallRecords();
                    CallRecordResponse.CallRecord callRecord = callRecordList.get(0);
                    // A zero duration means there is no audio to fetch, so the order is counted as
                    // done without a recording.
                    if (callRecord.getDuration() > 0) {
                        getCallRecordDownloadUrl(orderId, callRecord.getCallId(), isCreateNewId);
                    } else {
                        saveUniversalFeatureIfNeeded(isCreateNewId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    customHit("ACTION_GET_USER_CALL_RECORD_FAL2");
                    saveUniversalFeatureIfNeeded(isCreateNewId);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorBody) {
                CNLog.d("VPR", errorMessage);
                customHit("ACTION_GET_USER_CALL_RECORD_FAL");
                saveUniversalFeatureIfNeeded(isCreateNewId);
            }
        });
    }

    /**
     * 获取录音文件的下载地址
     *
     * @param orderId
     * @param callId
     * @param isCreateNewId
     */
    private void getCallRecordDownloadUrl(String orderId, String callId, boolean isCreateNewId) {
        Map<String, String> params = getRequestParams(mContext);
        Map<String, String> reportLog = new HashMap<>();
        reportLog.put("isCreateNewId", isCreateNewId ? "1" : "0");
        reportLog.put("orderId", orderId);
        customHit("ACTION_GET_USER_CALL_RECORD_RESOURCE", reportLog);
        params.put("personalCode", mUserId);
        params.put("orderId", orderId);
        params.put("callId", callId);
        CNMtopRequest cMopRequest = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.yima.callrecord.downloadurl.query")
                .setVersion("1.0")
                .setDataParam(params)
                .setNeedEcode(true)
                .build();
        CNMtopNetwork network = new CNMtopNetwork();
        // On success the response data is the download URL passed to downloadVoiceFile; an
        // exception there is treated as a failed order.
        network.requestData(cMopRequest,
                CallRecordDownloadUrlResponse.class,
                new ICNNetWorkResultListener<CallRecordDownloadUrlResponse>() {
                    @Override
                    public void onSuccess(CallRecordDownloadUrlResponse response) {
                        try {
                            customHit("ACTION_DOWNLOAD_USER_CALL_RECORD_RESOURCE_SUC");
                            downloadVoiceFile(response.getData().getData(), orderId, isCreateNewId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            customHit("ACTION_DOWNLOAD_USER_CALL_RECORD_RESOURCE_FAL");
                            saveUniversalFeatureIfNeeded(isCreateNewId);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage, String errorBody) {
                        CNLog.d("VPR", errorMessage);
                        saveUniversalFeatureIfNeeded(isCreateNewId);
                    }
                });
    }

    /**
     * 下载录音文件
     *
     * @param url
     */
    private void downloadVoiceFile(String url, String orderId, boolean isCreateNewId) {
        // Progress callbacks are ignored; only success and failure move the chain on.
        VerifyDownloadUtil.downloadFile(mContext, url, "", new VerifyDownloadUtil.DownloadListener() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onProcess(String url, int process) {

            }

            @Override
            public void onSuccess(String url, String path) {
                // path is the downloaded local file, which processVoice converts on the worker
                // thread.
                processVoice(orderId, path, isCreateNewId);
            }

            @Override
            public void onFail(String url) {
                saveUniversalFeatureIfNeeded(isCreateNewId);
            }
        });
    }

    /**
     * 处理录音文件，
     * 创建工号：生成声纹
     * 非创建工号：识别声纹
     *
     * @param orderId
     * @param path
     */
    private void processVoice(final String orderId, String path, boolean isCreateNewId) {
        // The work is queued on the single-thread executor, so network callbacks return at once
        // and recordings are processed one after another.
        mExecutorService.execute(() -> {
            try {
                String fileName = VerifyFileUtil.getFileName(path, false);
                // The output name carries the order id and the source file name, keeping
                // recordings from different orders apart.
                File temp = VoiceFileUtils.createTempFile(mContext, "target_" + orderId + "_" + fileName + ".wav");
                long time1 = System.currentTimeMillis();
                AudioProcessor.convertToWav(mContext, path, temp.getAbsolutePath());
                long time2 = System.currentTimeMillis();

                Map<String, String> params = new HashMap<>();
                params.put("process_time", (time2 - time1) + "");
                params.put("extractor_algorithm", VprConfig.getInstance().getFeatureExtraAlgorithm());
                params.put("distance_algorithm", VprConfig.getInstance().getDistanceAlgorithm());
                customHit("ACTION_PROCESS_VOICE", params);

                // The same WAV feeds either enrollment or recognition, chosen by the flag carried
                // from getUserCallRecord.
                if (isCreateNewId) {
                    createNewId(orderId, fileName, temp);
                } else {
                    recognizeId(orderId, fileName, temp);
                }
            } catch (Exception e) {
                // A conversion or VprService failure counts the order as finished for a rebuild;
                // on the recognition path it is only printed.
                e.printStackTrace();
                saveUniversalFeatureIfNeeded(isCreateNewId);
            }
        });
    }

    /**
     * Enrolls the WAV under the id orderId_fileName, reports the timing, then counts this order
     * toward the rebuild.
     */
    private void createNewId(String orderId, String fileName, File temp) throws IOException {
        long time3 = System.currentTimeMillis();
        mVprService.createNewId(orderId + "_" + fileName, temp.getAbsolutePath());
        long timeCreate = System.currentTimeMillis() - time3;
        Map<String, String> params = new HashMap<>();
        params.put("time", timeCreate + "");
        params.put("extractor_algorithm", VprConfig.getInstance().getFeatureExtraAlgorithm());
        params.put("distance_algorithm", VprConfig.getInstance().getDistanceAlgorithm());
        customHit("ACTION_CREATE_NEW_ID", params);
        saveUniversalFeatureIfNeeded(true);
    }

    /**
     * Counts finished enrollment orders; recognition calls return at once. When the count reaches
     * mHistoryCount, for example on the second of two queried orders, VprService's voiceprint is
     * stored if it has features, and the rebuild state is reset.
     */
    private void saveUniversalFeatureIfNeeded(boolean isCreateNewId) {
        if (!isCreateNewId) {
            return;
        }
        // Completions arrive from network callback threads and from the worker thread, which the
        // atomic increment tolerates.
        if (mFinishCount.incrementAndGet() == mHistoryCount) {
            VoicePrint voicePrint = mVprService.getUniversalVoicePrint();
            double[] features = voicePrint == null ? null : voicePrint.getFeatures();
            if (features != null) {
                mVprService.saveUniversalFeature(features, voicePrint.getAlgorithm());
            }
            onUpdateLocalFeatureFinish();
        }
    }

    /**
     * Clears the stored pass time and every date except today. The next rebuild therefore needs a
     * new saveVerifyPassTime, and older histories leave SharedPreferences on the next write.
     */
    private void onUpdateLocalFeatureFinish() {
        getSp().edit().remove(SP_KEY_VERIFY_TIME + mUserId).apply();
        mLastVerifyTime = 0;
        mDateOrderCallHistories.clear();
        mDateOrderCallHistories.put(mTodayStr, mTodayOrderCallHistory);
    }

    private void recognizeId(String orderId, String fileName, File temp) throws IOException {
        // Without an enrolled voiceprint there is nothing to compare against, so the recording is
        // skipped and no result is stored.
        if (!mVprService.hasFeature()) {
            return;
        }
        long time5 = System.currentTimeMillis();
        MatchResult result = mVprService.recognizeId(orderId + "_" + fileName, temp.getAbsolutePath());
        if (result != null) {
            long time6 = System.currentTimeMillis() - time5;
            Map<String, String> params = new HashMap<>();
            params.put("distance", result.getDistance() + "");
            params.put("distance_algorithm", result.getDistanceAlgorithm());
            params.put("extractor_algorithm", result.getExtractorAlgorithm());
            params.put("time", time6 + "");
            customHit("ACTION_RECOGNIZE_RESULT", params);
            // The results are persisted through putHistoryMatchResults, so they survive restarts
            // within the day and feed isVprPass.
            mMatchResults.add(result);
            putHistoryMatchResults();
            CNLog.d("VPR", "distance:" + result.getDistance() + "  ,extractor_algorithm" + result.getExtractorAlgorithm()
                    + "  ,distance_algorithm" + result.getDistanceAlgorithm());
        }
    }

    /**
     * 每次更新声纹时，清空预处理和下载缓存文件夹
     */
    private void clearTempDir() {
        VerifyFileUtil.clearAudioProcessorDir(mContext);
        VerifyFileUtil.clearDownloadDir(mContext);
    }

    private double getRecognizePassThreshold(String extractorAlgorithm, String distanceAlgorithm) {
        if ("lpc".equals(extractorAlgorithm)
                && "euclidean".equals(distanceAlgorithm)) {
            return 5.0;
        } else if ("mfcc".equals(extractorAlgorithm)
                && "euclidean".equals(distanceAlgorithm)) {
            return 500.0;
        }
        return 0.0;
    }


    /**
     * Every statistics event is sent under the vpr category.
     */
    private void customHit(String buried) {
        CNStatisticHelper.customHit("vpr", buried);
    }

    private void customHit(String buried, Map<String, String> params) {
        CNStatisticHelper.customHit("vpr", buried, params);
    }

    private SharedPreferences getSp() {
        // One private preferences file holds all keys for every user id.
        return mContext.getSharedPreferences("biz_verify_service", Context.MODE_PRIVATE);
    }

    /**
     * The stored map holds only the date last written by putHistoryMatchResults. Today's entries
     * go to mMatchResults; otherwise they become the history isVprPass uses until a result is
     * recognized today.
     */
    private void initMatchResults() {
        try {
            String str = getSp().getString(SP_KEY_MATCH_RESULTS + mUserId, "{}");
            Type type = new TypeToken<Map<String, List<MatchResult>>>() {
            }.getType();
            Gson gson = new Gson();
            Map<String, List<MatchResult>> tempMap = gson.fromJson(str, type);
            if (tempMap != null) {
                if (tempMap.containsKey(mTodayStr)) {
                    mMatchResults.addAll(tempMap.get(mTodayStr));
                } else {
                    for (Map.Entry<String, List<MatchResult>> entry : tempMap.entrySet()) {
                        mHistoryMatchResults.addAll(entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putHistoryMatchResults() {
        Map<String, List<MatchResult>> totalMatchResults = new HashMap<>();
        // Only today's list is written, replacing any earlier day, so at most one day of results
        // is kept.
        totalMatchResults.put(mTodayStr, mMatchResults);
        putDataToSp(SP_KEY_MATCH_RESULTS, totalMatchResults);
    }

    private void putDataToSp(String key, Object data) {
        try {
            // A serialization failure is only printed and leaves the previously stored value in
            // place.
            String str = new Gson().toJson(data);
            getSp().edit().putString(key + mUserId, str).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, Map<String, OrderCallRecord>> getDateOrderCallHistories() {
        Map<String, Map<String, OrderCallRecord>> tempMap = new HashMap<>();
        try {
            // The default "{}" parses to an empty map when nothing has been stored yet.
            String str = getSp().getString(SP_KEY_ORDER_CALL_HISTORIES + mUserId, "{}");
            Type type = new TypeToken<HashMap<String, Map<String, OrderCallRecord>>>() {
            }.getType();
            Gson gson = new Gson();
            tempMap = gson.fromJson(str, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempMap;
    }

    /**
     * Returns the records sorted by call time, oldest first; null or empty input gives an empty
     * list.
     */
    private List<OrderCallRecord> orderCallRecordByTime(Map<String, OrderCallRecord> map) {
        List<OrderCallRecord> sortedList = new ArrayList<>();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, OrderCallRecord> entry : map.entrySet()) {
                sortedList.add(entry.getValue());
            }
        }
        Collections.sort(sortedList, (o1, o2) -> Double.compare(o1.getCallTime(), o2.getCallTime()));
        return sortedList;
    }

    /**
     * Each account field and the location are added only when available, so a request may lack any
     * of them.
     */
    private static Map<String, String> getRequestParams(Context context) {
        Map<String, String> params = new HashMap<>();
        final User userPerson = CourierSDK.instance().accountService().userInfo("type_session_person");
        final Session sessionPerson = CourierSDK.instance().accountService().session("type_session_person");
        final User userDefault = CourierSDK.instance().accountService().userInfo("type_session_default");
        final User userGroup = CourierSDK.instance().accountService().userInfo("type_session_group");
        if (userPerson != null) {
            params.put("personalUserId", userPerson.getUserId());
        }
        if (sessionPerson != null) {
            params.put("personalSession", sessionPerson.getSession());
        }
        if (userDefault != null) {
            params.put("cpExecuteUserId", userDefault.getUserId());
        }
        if (userGroup != null) {
            params.put("fwdExecuteUserId", userGroup.getUserId());
        }

        // The coordinates are sent as decimal strings from the latest known location.
        final SimpleLocation location = LocationUtils.getLatestLocation(context);
        if (location != null) {
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        }

        return params;
    }
}
