/*
 * Turns a VideoReportEvent into analytics events. Each public report method first stamps the
 * event's monitorType; sendMonitorEvent then copies the fields into an AntEvent with ID 10041 and
 * sends it. reportStartPlay and reportOnePlay also send an SpmTracker exposure whose spm ID
 * depends on whether productType is live or rtc. reportPlaying sends only when playDuration is an
 * exact multiple of a remotely configured interval. Whenever statusCode is non-zero, a second
 * event with ID 10081 follows the monitor event. The caller's event keeps the last monitorType
 * written here.
 */
package com.alipay.mobile.beehive.video.statistics;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.urltransform.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.playerservice.util.MappingTable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/*
    视频统计和上报的模块
    隐射字段名关系对应如下：
    video_vid         视频ID
    status            状态：成功（success）,失败（fail）
    play_duration     播放时长（以秒为单位）

 */

public class VideoStatistics {
    public static void reportStartPlay(VideoReportEvent event) {
        // Set before sending because sendMonitorEvent copies monitorType into the monitor_type
        // parameter.
        event.monitorType = "startPlay";
        sendMonitorEvent(event);
        LogUtils.b("BeeReport", "reportStartPlay, event=" + event);
        Map<String, String> spmPararm = new HashMap<String, String>();
        spmPararm.put("appId", event.sourceAppId);
        // vod and any other productType use this ID; only live and rtc switch to the alternate one
        // below.
        String spmId = "a2049.b19920.c50753.d104619";
        
        if ("live".equals(event.productType) || "rtc".equals(event.productType)) {
            spmId = "a2049.b19920.c50752.d104615";
        }
        SpmTracker.expose(SpmTracker.getTopPage(), spmId, "MediaOP", spmPararm);
    }

    public static void reportOnePlay(VideoReportEvent event) {
        event.monitorType = "onePlay";
        sendMonitorEvent(event);
        LogUtils.b("BeeReport", "reportOnePlay, event=" + event);
        Map<String, String> spmPararm = new HashMap<String, String>();
        spmPararm.put("appId", event.sourceAppId);
        // Same flow as reportStartPlay with a different pair of spm IDs, so start and completion
        // exposures can be told apart.
        String spmId = "a2049.b19920.c50753.d104618";

        if ("live".equals(event.productType) || "rtc".equals(event.productType)) {
            spmId = "a2049.b19920.c50752.d104614";
        }
        SpmTracker.expose(SpmTracker.getTopPage(), spmId, "MediaOP", spmPararm);
    }

    public static void reportPlaying(VideoReportEvent event) {
        event.monitorType = "playing";
        // The config value is read as JSON with an integer "default" in seconds; for example,
        // {"default":15} gives 15000 ms.
        String channel = ConfigUtils.a("beevideo_report_interval");
        // 默认 10 s
        int defaultInterval = 10 * 1000;
        if (!TextUtils.isEmpty(channel)) {

            // Malformed JSON is swallowed without logging, and the 10 s default remains.
            try {
                JSONObject jsonChannel = JSON.parseObject(channel);

                if (jsonChannel != null) {
                    int defaultRet = jsonChannel.getIntValue("default");
                    // A missing key reads as 0 through getIntValue, so it keeps the default, as do
                    // zero and negative values.
                    if (defaultRet > 0) {
                        defaultInterval = defaultRet * 1000;
                    }
                }
            }
            catch (Exception e) {
            }
        }
        LogUtils.b("BeeReport", "reportPlaying, defaultInterval=" + defaultInterval + ", playDuration" + event.playDuration);
        // Exact-multiple test: with 10000 ms, a playDuration of 20000 sends but 20001 does not; a
        // playDuration of 0 also matches and sends.
        if (event.playDuration % defaultInterval == 0) {
            sendMonitorEvent(event);
            LogUtils.b("BeeReport", "reportPlaying, event=" + event);
        }
    }

    private static void sendMonitorEvent(VideoReportEvent event) {
        AntEvent.Builder builder = new AntEvent.Builder();
        // Biz type defaults to "middle"; the config lookup below may override it.
        builder.setEventID("10041").setBizType("middle").setLoggerLevel(2);

        // True for live and rtc, false for everything else; it only selects which config key
        // supplies the biz type.
        boolean isLive = !"live".equals(event.productType) && !"rtc".equals(event.productType) ? false : true;
        String messageKey = isLive ? "beevideo_log_ss_live" : "beevideo_log_ss_vod";
        String bizType = ConfigUtils.a(messageKey);
        if (!TextUtils.isEmpty(bizType)) {
            builder.setBizType(bizType);
        }

        builder.addExtParam("monitor_type", event.monitorType);
        builder.addExtParam("business_id", event.businessId);
        builder.addExtParam("source_appid", event.sourceAppId);
        builder.addExtParam("service_id", event.serviceId);
        builder.addExtParam("service_score", event.serviceScore);
        try {
            // If encoding throws, for example on a null vid, the video_vid parameter is left out
            // entirely.
            builder.addExtParam("video_vid", URLEncoder.encode(event.videoVid, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.a("BeeReport", e);
        } catch (Exception e) {
            LogUtils.a("BeeReport", e);
        }
        builder.addExtParam("status", event.status);
        builder.addExtParam("status_code", String.valueOf(event.statusCode));
        // Milliseconds are sent as seconds in float form, so 12500 ms goes out as "12.5";
        // video_duration below uses the same conversion.
        builder.addExtParam("play_duration", String.valueOf(event.playDuration / 1000f));
        builder.addExtParam("player_core", event.playerCore);
        builder.addExtParam("decode_core", event.decodeCore);

        builder.addExtParam("play_way", event.playWay);
        builder.addExtParam("exit_way", event.exitWay);
        builder.addExtParam("media_format", event.mediaFormat);
        builder.addExtParam("proto_format", event.protoFormat);

        builder.addExtParam("ups_host", event.upsHost);
        builder.addExtParam("ups_url", event.upsUrl);

        builder.addExtParam("video_codec", event.videoCodec);
        builder.addExtParam("audio_codec", event.audioCodec);
        builder.addExtParam("video_defination", event.videoDefinition);

        builder.addExtParam("avg_video_bitrate", String.valueOf(event.avgVideoBitrate));
        builder.addExtParam("avg_video_fps", String.valueOf(event.avgVideoFps));
        builder.addExtParam("first_play_cost", String.valueOf(event.firstPlayCost));
        builder.addExtParam("ups_ost", String.valueOf(event.upsCost));
        builder.addExtParam("cdn_url_req_cost", String.valueOf(event.cdnUrlReqCost));
        builder.addExtParam("first_buffering_cost", String.valueOf(event.firstBufferingCost));
        builder.addExtParam("impair_times", String.valueOf(event.impairTimes));
        builder.addExtParam("impair_duration", String.valueOf(event.impairDuration));
        builder.addExtParam("droped_frames", String.valueOf(event.droppedFrames));
        builder.addExtParam("first_play_cost_details", event.firstPlayCostDetails);
        builder.addExtParam("video_duration", String.valueOf(event.videoDuration / 1000f));

        // Starts from the raw string, so if encoding throws the unencoded value is still sent,
        // unlike video_vid.
        String value = event.reportString;
        try {
            value = URLEncoder.encode(event.reportString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.a("BeeReport", e);
        } catch (Exception e) {
            LogUtils.a("BeeReport", e);
        }
        builder.addExtParam("report_string", value);

        builder.addExtParam("decode_core_name", event.decoderName);
        builder.addExtParam("avg_decode_time", String.valueOf(event.avgDecodeCost));
        builder.addExtParam("play_from_cache", event.playFromCache);
        builder.addExtParam("product_type", event.productType);

        // Both this parameter and status_code_minor carry the numeric minor code; the readable
        // text goes into status_code_minor_desc.
        builder.addExtParam("status_code_desc", String.valueOf(event.statusCodeMinor));
        builder.addExtParam("status_code_minor", String.valueOf(event.statusCodeMinor));

        builder.addExtParam("cpu_avg_usage", String.valueOf(event.cpuAvgUsage));
        builder.addExtParam("cpu_max_usage", String.valueOf(event.cpuMaxUsage));
        builder.addExtParam("festival_id", event.festivalId);

        builder.addExtParam("used_memory", String.valueOf(event.memUsage));
        builder.addExtParam("used_cpu", String.valueOf(event.cpuUsage));

        // An unmapped or zero code falls back to a fixed text, so this parameter is never empty.
        String minorDesc = MappingTable.getMinorErrorDesc(event.statusCodeMinor);
        if (TextUtils.isEmpty(minorDesc)) {
            minorDesc = "No Error or Error code Unknown!";
        }
        builder.addExtParam("status_code_minor_desc", minorDesc);
        //attach the all playing states string to monitor
        builder.addExtParam("all_state_info", event.allStateInfo);
        
        AntEvent antEvent = builder.build();
        LogUtils.b("BeeReport", "report, bizType=" + antEvent.getBizType());
        antEvent.send();
        // Only a non-zero statusCode triggers the extra event, and it is sent after the monitor
        // event.
        if (event.statusCode != 0) {
            reportUnavailable(event);
        }
    }

    private static void reportUnavailable(VideoReportEvent event) {
        LogUtils.b("BeeReport", "reportUnAvailable, event=" + event);

        AntEvent.Builder builder = new AntEvent.Builder();
        // Uses a separate event ID with fixed biz_name "video" and sub_name taken from
        // productType; fail_reason is always sent empty.
        builder.setEventID( "10081").setBizType("middle").setLoggerLevel(2);
        builder.addExtParam("biz_name", "video");
        builder.addExtParam("sub_name", event.productType);

        builder.addExtParam("fail_code", String.valueOf(event.statusCode));
        builder.addExtParam("fail_reason", "");
        try {
            // A single catch covers every exception here; on failure video_vid is omitted, as in
            // sendMonitorEvent.
            builder.addExtParam("video_vid", URLEncoder.encode(event.videoVid, "UTF-8"));
        } catch (Exception e) {
            LogUtils.a("BeeReport", e);
        }

        builder.addExtParam("business_id", event.businessId);
        builder.addExtParam("source_appid", event.sourceAppId);
        builder.addExtParam("player_core", event.playerCore);
        builder.addExtParam("play_way", event.playWay);

        builder.build().send();
    }
}
