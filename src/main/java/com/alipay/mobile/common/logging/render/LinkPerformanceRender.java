/*
 * Builds "D-LM" performance log records as strings ending in "$$", either from a wire Message
 * whose numbered fields are read through a field map, or from an already rendered fulllink payload
 * placed after a fixed header. Both builders append the same ordered header through
 * LoggingUtil.appendParam: client and context values from the inherited logContext, device and
 * hardware values, then a sequence from the base render. The position of each appended value is
 * part of the record format. The sample rate written is the smaller of the caller's rate and the
 * locally configured hit-test rate, or 1000 when that cannot be worked out.
 */
package com.alipay.mobile.common.logging.render;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.fulllink.msg.FieldInfo;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.abtest.AbtestInfoGetter;
import com.alipay.mobile.common.logging.helper.DeviceHWRenderHelper;
import com.alipay.mobile.common.logging.process.LinkTransactionService;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.squareup.wire.Message;

import java.util.Map;

public class LinkPerformanceRender extends BaseRender {

    /**
     * The index constants are keys into the map from LinkTransactionService.getFieldMap. Keys 1 to
     * 7 are the fixed fields read here, and every key above sampleRateIndex is copied verbatim to
     * the end of the record. They are public, static and not final, so changing one changes every
     * later render.
     */
    public static int bizTypeIndex = 1;

    public static int levelIndex = 2;

    public static int spmIndex = 3;

    public static int abtestKeyIndex = 4;

    public static int actionIndex = 5;

    public static int extIndex = 6;

    public static int sampleRateIndex = 7;

    public LinkPerformanceRender(LogContext context) {
        super(context);
    }

    /**
     * Returns null for a null message or an empty field map. Otherwise it expects entries at
     * levelIndex, spmIndex, abtestKeyIndex, actionIndex and extIndex, because their values are
     * read without a null check. Missing bizType or sample-rate entries only push getSampleRate to
     * its 1000 fallback.
     */
    public final String buildCommonPerf(Message msg) {
        if (msg == null) {
            return null;
        }

        Map<Integer, FieldInfo> fieldMap = LinkTransactionService.getFieldMap(msg);
        if (fieldMap == null || fieldMap.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("D-LM");

        LoggingUtil.appendParam(sb, "c");

        String bizType = LinkTransactionService.getBizTypeFromMessage(msg);
        LoggingUtil.appendParam(sb, bizType);

        // The stored level is zero-based and the record is one-based, so an intValue of 1 is
        // written as "2". getSampleRate adds the same 1 when it queries the strategy.
        LoggingUtil.appendParam(sb, fieldMap.get(levelIndex).intValue + 1 + ""); // level

        LoggingUtil.appendParam(sb, "1"); // recordedCount

        LoggingUtil.appendParam(sb, LoggingUtil.getNowTime()); // timestamp

        LoggingUtil.appendParam(sb, logContext.getProductId());
        LoggingUtil.appendParam(sb, logContext.getProductVersion());
        LoggingUtil.appendParam(sb, logContext.getProductVersion());
        LoggingUtil.appendParam(sb, logContext.getChannelId());

        LoggingUtil.appendParam(sb, logContext.getSourceId());
        LoggingUtil.appendParam(sb, logContext.getHotpatchVersion()); // hotpatchVersion
        LoggingUtil.appendParam(sb, "");
        LoggingUtil.appendParam(sb, logContext.getUserId()); // userId
        LoggingUtil.appendParam(sb, logContext.getSessionId()); // sessionId

        LoggingUtil.appendParam(sb, fieldMap.get(spmIndex).stringValue);
        LoggingUtil.appendParam(sb, fieldMap.get(abtestKeyIndex).stringValue);
        // The abtest key is written raw in the record and is also used to look up its log string.
        // A null getter, an empty key, an empty result or any exception all leave abtestInfo as
        // "", so the number of fields never changes.
        AbtestInfoGetter abtestInfoGetter = logContext.getAbtestInfoGetter();
        String abtestInfo = "";
        try {
            String abtestKey = fieldMap.get(abtestKeyIndex).stringValue;
            if (abtestInfoGetter != null && !TextUtils.isEmpty(abtestKey)) {
                abtestInfo = abtestInfoGetter.getLogForSpmID(abtestKey);
                if (TextUtils.isEmpty(abtestInfo)) {
                    abtestInfo = "";
                }
            }
        } catch (Throwable e) {
            abtestInfo = "";
        }
        LoggingUtil.appendParam(sb, abtestInfo); // abtestInfo
        LoggingUtil.appendParam(sb, fieldMap.get(actionIndex).stringValue);

        // The rate is the smaller of the message's own rate and the strategy rate; see
        // getSampleRate.
        LoggingUtil.appendParam(sb, String.valueOf(getSampleRate(fieldMap)));

        LoggingUtil.appendParam(sb, "");
        LoggingUtil.appendParam(sb, logContext.getClientId());
        LoggingUtil.appendParam(sb, logContext.getDeviceId());

        LoggingUtil.appendParam(sb, fieldMap.get(extIndex).stringValue); //ext info

        LoggingUtil.appendParam(sb, android.os.Build.MANUFACTURER);
        LoggingUtil.appendParam(sb, android.os.Build.MODEL);
        LoggingUtil.appendParam(sb, android.os.Build.VERSION.RELEASE);
        LoggingUtil.appendParam(sb, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext())); // netType
        LoggingUtil.appendParam(sb, logContext.getLanguage());
        LoggingUtil.appendParam(sb, DeviceInfo.getInstance(logContext.getApplicationContext()).getResolution()); // resolution

        // Cores, maximum CPU MHz and total memory are joined by dashes, so 8 cores at 2200 MHz
        // with total memory M give "8-2200-M".
        LoggingUtil
                .appendParam(
                        sb,
                        DeviceHWRenderHelper.getNumCoresOfCPU()
                                + "-"
                                + DeviceHWRenderHelper.getCPUMaxFreqMHz()
                                + "-"
                                + DeviceHWRenderHelper.getTotalMem(logContext
                                        .getApplicationContext())); // hardwareInfo

        LoggingUtil.appendParam(sb, generateSequence());

        // fields after the sample rate are appended as they are
        for (int i = sampleRateIndex + 1; i <= fieldMap.size(); i++) {
            // The loop expects keys to run without gaps from 1 to size(). With nine entries it
            // appends keys 8 and 9 in that order, after the sequence.
            LoggingUtil.appendParam(sb, fieldMap.get(i).stringValue);
        }

        // Only the length is traced here, not the content.
        LoggerFactory.getTraceLogger().info("LinkTransactionService", "commonPB_perf: " + sb.length());
        sb.append("$$");
        return sb.toString();
    }

    /**
     * sb is an already built payload string, not a builder. The header uses bizType "fulllink",
     * level "2", and empty strings where buildCommonPerf writes spm, abtest key, abtest info,
     * action and ext. This keeps both kinds of record in the same column positions up to the
     * sequence.
     */
    public final String buildFulllinkPerf(String sb, int sampleRate) {
        if (sb == null) {
            return null;
        }

        StringBuilder sbTemp = new StringBuilder();
        sbTemp.append("D-LM");

        LoggingUtil.appendParam(sbTemp, "c");

        String bizType = "fulllink";
        LoggingUtil.appendParam(sbTemp, bizType);

        LoggingUtil.appendParam(sbTemp, "2"); // level

        LoggingUtil.appendParam(sbTemp, "1"); // recordedCount

        LoggingUtil.appendParam(sbTemp, LoggingUtil.getNowTime()); // timestamp

        LoggingUtil.appendParam(sbTemp, logContext.getProductId());
        LoggingUtil.appendParam(sbTemp, logContext.getProductVersion());
        LoggingUtil.appendParam(sbTemp, logContext.getProductVersion());
        LoggingUtil.appendParam(sbTemp, logContext.getChannelId());

        LoggingUtil.appendParam(sbTemp, logContext.getSourceId());
        LoggingUtil.appendParam(sbTemp, logContext.getHotpatchVersion()); // hotpatchVersion
        LoggingUtil.appendParam(sbTemp, "");
        LoggingUtil.appendParam(sbTemp, logContext.getUserId()); // userId
        LoggingUtil.appendParam(sbTemp, logContext.getSessionId()); // sessionId

        LoggingUtil.appendParam(sbTemp, "");
        LoggingUtil.appendParam(sbTemp, "");
        LoggingUtil.appendParam(sbTemp, "");

        LoggingUtil.appendParam(sbTemp, "");

        // The caller's rate is capped by the "fulllink" strategy rate; see getFulllinkSampleRate.
        LoggingUtil.appendParam(sbTemp, String.valueOf(getFulllinkSampleRate(sampleRate)));

        LoggingUtil.appendParam(sbTemp, "");
        LoggingUtil.appendParam(sbTemp, logContext.getClientId());
        LoggingUtil.appendParam(sbTemp, logContext.getDeviceId());

        LoggingUtil.appendParam(sbTemp, ""); //ext info

        LoggingUtil.appendParam(sbTemp, android.os.Build.MANUFACTURER);
        LoggingUtil.appendParam(sbTemp, android.os.Build.MODEL);
        LoggingUtil.appendParam(sbTemp, android.os.Build.VERSION.RELEASE);
        LoggingUtil.appendParam(sbTemp, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext())); // netType
        LoggingUtil.appendParam(sbTemp, logContext.getLanguage());
        LoggingUtil.appendParam(sbTemp, DeviceInfo.getInstance(logContext.getApplicationContext()).getResolution()); // resolution

        LoggingUtil
                .appendParam(
                        sbTemp,
                        DeviceHWRenderHelper.getNumCoresOfCPU()
                                + "-"
                                + DeviceHWRenderHelper.getCPUMaxFreqMHz()
                                + "-"
                                + DeviceHWRenderHelper.getTotalMem(logContext
                                        .getApplicationContext())); // hardwareInfo

        LoggingUtil.appendParam(sbTemp, generateSequence());

        // The payload goes last, through appendMergeParam rather than appendParam.
        LoggingUtil.appendMergeParam(sbTemp, sb);

        // Unlike buildCommonPerf, this traces the whole record text.
        LoggerFactory.getTraceLogger().info("LinkTransactionService", "fulllink_perf: " + sbTemp.toString());
        sbTemp.append("$$");
        return sbTemp.toString();
    }

    /**
     * Returns the smaller of the message's rate and the strategy rate for its bizType at the
     * one-based level. For example, a rate of 500 against a strategy rate of 100 gives 100, and
     * 200 against 1000 gives 200. A negative value on either side gives 1000. So does any
     * exception from the map reads, the strategy lookup or Integer.valueOf on its string.
     */
    private static int getSampleRate(Map<Integer, FieldInfo> fieldMap) {
        int result = 1000;
        try {
            int curSampleRate = fieldMap.get(sampleRateIndex).intValue;
            String bizType = fieldMap.get(bizTypeIndex).stringValue;
            int logLevel = fieldMap.get(levelIndex).intValue + 1;
            int sampleRate = Integer.valueOf(LogStrategyManager.getInstance().getHitTestRate(bizType, logLevel));
            if (sampleRate >= 0 && curSampleRate >= 0) {
                Log.d("LinkTransactionService", "commonPB getSampleRate, sampleRateOurs:" + sampleRate
                        + ",sampleRateByBiz:" + curSampleRate);
                if (sampleRate >= curSampleRate) {
                    result = curSampleRate;
                } else {
                    result = sampleRate;
                }
            }
        } catch (Throwable thr) {
            //ignore
        }
        return result;
    }

    /**
     * Uses the same min-or-1000 rule as getSampleRate, but queries the strategy for bizType
     * "fulllink" at the INFO level's int value.
     */
    private static int getFulllinkSampleRate(int curSampleRate) {
        int result = 1000;
        try {
            int sampleRate = Integer.valueOf(LogStrategyManager.getInstance().getHitTestRate("fulllink",
                LogEvent.Level.INFO.levelInt));
            if (sampleRate >= 0 && curSampleRate >= 0) {
                Log.d("LinkTransactionService", "fulllink getSampleRate, sampleRateOurs:" + sampleRate
                        + ",sampleRateByBiz:" + curSampleRate);
                if (sampleRate >= curSampleRate) {
                    result = curSampleRate;
                } else {
                    result = sampleRate;

                }
            }
        } catch (Throwable thr) {
            //ignore
        }
        return result;
    }
}
