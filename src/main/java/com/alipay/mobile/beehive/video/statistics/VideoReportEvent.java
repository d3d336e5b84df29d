/*
 * Holds the metrics of one video playback: player code fills in its public fields, and the
 * statistics reporter reads them one by one. The timing helpers measure wall-clock milliseconds
 * from the mark set by markPlayStart, so that call must come before computeUpsCost or
 * computeFirstPlayCost. Without it the start stays 0 and the result is the raw current time. CPU
 * samples are folded into a running average and a maximum. reset clears only the per-play counters
 * and first-play timing, so identity and format fields carry over when the object is reused.
 */
package com.alipay.mobile.beehive.video.statistics;

import android.text.TextUtils;

import com.alipay.mobile.beehive.utils.LogUtils;

import java.util.UUID;

public class VideoReportEvent {
    public String   monitorType = "onePlay"; // 事件类型（主要分类一次播放的始末）  OnePlay： 一次播放
    public String   productType = "vod";       // 播放模式，点播(vod)，直播(live)

    public String   businessId  = "";          // 业务标识
    public String   sourceAppId = "";          // 源appId
    public String   serviceScore = "";     // 服务分数
    /**
     * Has no default; the constructor fills it with a random UUID string, and it stays null if
     * that throws.
     */
    public String   serviceId; // 服务ID

    public String   videoVid = "";             // 视频ID
    public String   status = "success";        // 状态：成功（success）,失败（fail）
    public int      statusCode = 0;            // 状态码
    public int      statusCodeMinor = 0;       // 如果失败，此状态码表示失败原因 如U5:无网络连接PS:视频文件已损坏ER:未知错误
    public long     playDuration = 0;          // 播放时长 ms

    public String   playerCore = "youku";      // 播放内核: youku mp4 HLS...
    public String   decodeCore = "software";   // 解码模式: 软解（software）/硬解（hardware）
    public String   playWay    = "net";        // 播放方式，net（在线）/cache（缓存）/local（本地）
    public String   exitWay    = "userexit";   // 退出方式，userexit（用户手动退出）/finished（播放结束）/fail（错误退出）

    public String   mediaFormat = "";          // 媒体格式（HLS）：分片
    public String   protoFormat = "";          // http/https

    public String   upsHost = "";        // UPS Server ：服务器地址
    public String   upsUrl = "";         // 返回的CDN地址：如果有，则上报

    public String   videoCodec = "";           // 视频编码格式（H264）
    public String   audioCodec = "aac";         // 音频编码格式

    public String   videoDefinition = "";      // 清晰度，标清（SD）/高清（HD）/超清（UD）/原画（UHD）

    public long     videoDuration = 0;       // 视频时长 ms
    public double   avgVideoBitrate = 0;       // 平均视频码率 kbps
    public double   avgVideoFps = 0;           // 视频帧速率
    public long     firstPlayCost = 0;      // 首次播放耗时 ms
    public long     upsCost = 0;            // ups耗时 ms
    public int      cdnUrlReqCost = 0;      // 获取cdnurl 耗时 ms
    public int      firstBufferingCost = 0; // 获取第一卡顿耗时 ms
    public int      impairTimes = 0;           // 卡顿次数
    public int      impairDuration = 0;        // 卡顿时长
    public int      droppedFrames = 0;         // 丢帧次数
    public String   firstPlayCostDetails = ""; // 播放详情  格式：TBV:100;XXXX；
    /**
     * -1 means no sample has been taken yet; updateCpuUsage relies on the negative value to seed
     * the average and the maximum.
     */
    public float cpuAvgUsage = -1.0f;       // Cpu average usage
    public float cpuMaxUsage = -1.0f;       // Cpu max usage
    public float memUsage = 0;              // 内存使用
    public float cpuUsage = 0;              // CPU使用
    public String decoderName;              // 解码器名称
    public int avgDecodeCost;               // 平均解码耗时
    public String festivalId = "";          // festivalId
    public String reportString = "";        // 爆点等扩展信息上报

    /**
     * Read only by the timing methods; it stays 0 until markPlayStart runs, and reset does not
     * clear it.
     */
    private long playStartTime = 0;          // 播放开始时间
    public String playFromCache = "";       // 播放是否是直接播放缓存数据
    public String allStateInfo = "";        // 各播放状态的详情记录，包含开始，缓冲等各状态的耗时情况
    
    public VideoReportEvent() {
        // Any Throwable from UUID generation is logged rather than propagated, so construction
        // itself does not fail here.
        try {
            this.serviceId = UUID.randomUUID().toString();
        }
        catch (Throwable e) {
            LogUtils.a("VideoStatistics", e);
        }
    }

    /*
     *  标记开始的时间，为了计算接口耗时
     */
    public final void markPlayStart() {
        playStartTime = System.currentTimeMillis();
    }

    /*
     * ups 接口耗时
     */
    public final void computeUpsCost() {
        // Elapsed ms since markPlayStart; for example, a start at 1000 and now at 1250 gives 250.
        upsCost = System.currentTimeMillis() - playStartTime;
        // Values under 10 ms are reported as zero: 7 becomes 0, while 10 stays 10.
        if (upsCost < 10) {
            upsCost = 0;
        }
    }

    /*
     * 第一次加载耗时
     */
    public final void computeFirstPlayCost() {
        // Same measurement as computeUpsCost but without the under-10 ms floor; calling it again
        // later overwrites the value with a larger one.
        firstPlayCost = System.currentTimeMillis() - playStartTime;
    }

    /*
     * 更新播放详情
     * 输入: 结束状态=TBV耗时;结束状态=DP耗时;
     * 上报: 结束状态:TBV耗时;结束状态:DP耗时;
     */
    public final void setFirstPlayCostDetails(String states) {
        // Null or empty input leaves the previous details in place instead of clearing them.
        if (TextUtils.isEmpty(states)) {
            return;
        }

        StringBuilder stateBuilder = new StringBuilder("");
        // Example: "TBV=100;DP=30;" splits into "TBV=100" and "DP=30" and becomes
        // "TBV:100;DP:30;"; split drops the trailing empty piece.
        String[] arrayKV = states.split(";");
        if (arrayKV != null && arrayKV.length > 0) {
            for (String keyValue : arrayKV) {
                if (!TextUtils.isEmpty(keyValue)) {
                    String[] arrayV = keyValue.split("=");
                    // Pieces without exactly one '=' are dropped silently: "X" and "a=b=c" fail,
                    // and so does "a=", because split drops its trailing empty string.
                    if (arrayV != null && arrayV.length == 2) {
                        stateBuilder.append(arrayV[0] + ":" + arrayV[1] + ";");
                    }
                }
            }
        }

        // Replaces rather than appends, so if no pair is well formed the field becomes empty.
        firstPlayCostDetails = stateBuilder.toString();
    }

    public final void updateCpuUsage(float newUsage) {
        // On the first sample the seed makes the following average equal the sample: first 40
        // gives (40+40)/2 = 40.
        if (cpuAvgUsage < 0) {
            cpuAvgUsage = newUsage;
        }

        // Halves toward each new sample rather than taking a true mean: samples 40, 60, 80 give
        // 40, 50, 65, so recent samples weigh more.
        cpuAvgUsage = (cpuAvgUsage + newUsage) / 2;

        // Since the max starts at -1, the first non-negative sample always becomes the maximum.
        if (newUsage > cpuMaxUsage) {
            cpuMaxUsage = newUsage;
        }
    }

    /**
     * CPU figures, upsCost, status, playStartTime and identity fields keep their values.
     */
    public final void reset() {
        firstPlayCost = 0;
        firstPlayCostDetails = "";
        impairTimes = 0;
        impairDuration = 0;
        droppedFrames = 0;
        playDuration = 0;
    }

    @Override
    public String toString() {
        // The reporter writes this text to its logs.
        return "VideoReportEvent{" +
                "monitorType='" + monitorType + '\'' +
                ", productType='" + productType + '\'' +
                ", businessId='" + businessId + '\'' +
                ", sourceAppId='" + sourceAppId + '\'' +
                ", serviceScore='" + serviceScore + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", videoVid='" + videoVid + '\'' +
                ", status='" + status + '\'' +
                ", statusCode=" + statusCode +
                ", statusCodeMinor=" + statusCodeMinor +
                ", playDuration=" + playDuration +
                ", playerCore='" + playerCore + '\'' +
                ", decodeCore='" + decodeCore + '\'' +
                ", playWay='" + playWay + '\'' +
                ", exitWay='" + exitWay + '\'' +
                ", mediaFormat='" + mediaFormat + '\'' +
                ", protoFormat='" + protoFormat + '\'' +
                ", upsHost='" + upsHost + '\'' +
                ", upsUrl='" + upsUrl + '\'' +
                ", videoCodec='" + videoCodec + '\'' +
                ", audioCodec='" + audioCodec + '\'' +
                ", videoDefinition='" + videoDefinition + '\'' +
                ", videoDuration=" + videoDuration +
                ", avgVideoBitrate=" + avgVideoBitrate +
                ", avgVideoFps=" + avgVideoFps +
                ", firstPlayCost=" + firstPlayCost +
                ", upsCost=" + upsCost +
                ", cdnUrlReqCost=" + cdnUrlReqCost +
                ", firstBufferingCost=" + firstBufferingCost +
                ", impairTimes=" + impairTimes +
                ", impairDuration=" + impairDuration +
                ", droppedFrames=" + droppedFrames +
                ", firstPlayCostDetails='" + firstPlayCostDetails + '\'' +
                ", cpuAvgUsage=" + cpuAvgUsage +
                ", cpuMaxUsage=" + cpuMaxUsage +
                ", playFromCache='" + playFromCache + '\'' +
                ", memUsage=" + memUsage +
                ", cpuUsage=" + cpuUsage +
                ", decoder_name='" + decoderName + '\'' +
                ", avg_decode_cost=" + avgDecodeCost +
                ", festivalId='" + festivalId + '\'' +
                ", reportString='" + reportString + '\'' +
                ", playStartTime=" + playStartTime +
                ", allStateInfo='" + allStateInfo + '\'' +
                '}';
    }
}
