/*
 * Builds and sends one analytics event for each hardware decoder outcome. Each public report
 * method logs, fills a fresh instance with a fixed status and failure code plus the caller's
 * values, and passes it to realReport. realReport copies every field into an AntEvent builder
 * under a fixed key and sends it. Fields a report method does not set keep their defaults, so
 * every event carries the same set of keys. Codec-specific data bytes are turned into uppercase
 * hex text before sending, and no mutable state is kept between calls.
 */
package com.alipay.mobile.beehive.video.hwdec;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;

public class HWDecReportEvent {

    private static final String TAG = "BeeReport";
    /**
     * Lookup from a nibble value (0 to 15) to its uppercase hex digit, used by bytesToHexFun1.
     */
    private static final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
            'B', 'C', 'D', 'E', 'F'};

    /**
     * These defaults are sent as they are when a report method leaves a field unset: empty text
     * for strings and -1 for numbers.
     */
    private String status = "";
    private String failed_code = "";
    private String failed_desc = "";
    private String decoder_name = "";
    private String decoder_all_supported = "";
    private String mime_type = "";
    private String decoder_containerinfo = "";
    private int decoder_adaptive = -1;
    private int video_width = -1;
    private int video_height = -1;
    private int decoder_flags = -1;
    private float video_fps = -1;
    private String decoder_csd0 = "";


    public static void reportDecoderOpenFailed(String decoderName, String mime, byte[] csd0,
                                               String containerInfo, int decoder_adaptive,
                                               int video_width, int video_height,
                                               int decoder_flags, float video_fps) {

        LogUtils.d(TAG, "reportDecoderOpenFailed, mime=" + mime);

        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        // Each failure kind has its own code (16001 to 16004), and success uses "0", so reports
        // can be grouped by code.
        event.failed_code = "16001";
        event.failed_desc = "Decoder Configure Failed";
        event.decoder_name = decoderName;
        event.mime_type = mime;
        // A null or empty array becomes an empty string, so the key is still sent.
        event.decoder_csd0 = bytesToHexFun1(csd0);
        event.decoder_containerinfo = containerInfo;
        event.decoder_adaptive = decoder_adaptive;
        event.video_width = video_width;
        event.video_height = video_height;
        event.decoder_flags = decoder_flags;
        event.video_fps = video_fps;

        realReport(event);

    }

    public static void reportDecoderCreateFailed(String decoderName, String mime) {
        LogUtils.d(TAG, "reportDecoderCreateFailed, mime=" + mime + ", decoder_name=" + decoderName);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16002";
        event.failed_desc = "Decoder Create Failed";
        event.decoder_name = decoderName;
        event.mime_type = mime;
        realReport(event);
    }

    /**
     * No decoder name is known here, so decoder_name stays empty and the list of available
     * decoders is sent instead.
     */
    public static void reportDecoderNotFound(String mime, String alldecoders) {
        LogUtils.d(TAG, "reportDecoderNotFound, mime=" + mime + ", allDecoders=" + alldecoders);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16003";
        event.failed_desc = "Decoder Not Found";
        event.mime_type = mime;
        event.decoder_all_supported = alldecoders;
        realReport(event);
    }

    public static void reportDecoderRunningFailed(String decoderName, String mime, String error) {
        LogUtils.d(TAG, "reportDecoderRunningFailed, mime=" + mime);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "fail";
        event.failed_code = "16004";
        // Unlike the other failures, the description is the caller's error text rather than fixed
        // wording.
        event.failed_desc = error;
        event.decoder_name = decoderName;
        event.mime_type = mime;
        realReport(event);
    }

    public static void reportDecoderOpenSuccess(String decoderName, String mime, byte[] csd0,
                                                String containerInfo, int decoder_adaptive,
                                                int video_width, int video_height,
                                                int decoder_flags, float video_fps) {
        LogUtils.d(TAG, "reportDecoderOpenSuccess, mime=" + mime);
        HWDecReportEvent event = new HWDecReportEvent();
        event.status = "success";
        event.failed_code = "0";
        event.failed_desc = "";
        event.decoder_name = decoderName;
        event.mime_type = mime;
        event.decoder_csd0 = bytesToHexFun1(csd0);
        event.decoder_containerinfo = containerInfo;
        event.decoder_adaptive = decoder_adaptive;
        event.video_width = video_width;
        event.video_height = video_height;
        event.decoder_flags = decoder_flags;
        event.video_fps = video_fps;
        realReport(event);
    }

    /**
     * Sends the event with a fixed ID, biz type and logger level. Numbers are turned into text
     * with String.valueOf, so an unset int is sent as "-1" and an unset fps as "-1.0".
     */
    private static void realReport(HWDecReportEvent event) {
        AntEvent.Builder b = new AntEvent.Builder();
        b.setEventID("10041");
        b.setBizType("middless");
        b.setLoggerLevel(2);

        b.addExtParam("monitor_type", "hwdec_android");
        b.addExtParam("status", event.status);
        b.addExtParam("failed_code", event.failed_code);
        b.addExtParam("failed_desc", event.failed_desc);
        b.addExtParam("decoder_name", event.decoder_name);
        b.addExtParam("mime_type", event.mime_type);
        b.addExtParam("decoder_all_supported", event.decoder_all_supported);
        b.addExtParam("decoder_containerinfo", event.decoder_containerinfo);
        b.addExtParam("decoder_adaptive", String.valueOf(event.decoder_adaptive));
        b.addExtParam("video_width", String.valueOf(event.video_width));
        b.addExtParam("video_height", String.valueOf(event.video_height));
        b.addExtParam("decoder_flags", String.valueOf(event.decoder_flags));
        b.addExtParam("video_fps", String.valueOf(event.video_fps));
        b.addExtParam("decoder_csd0", event.decoder_csd0);

        // All parameters must be added before build, because the built event is sent at once. The
        // instance is logged only after sending.
        b.build().send();

        LogUtils.b(TAG, "realReport, event=" + event);
    }



    /**
     * Writes two hex digits per byte, high nibble first, so the output is twice the input length.
     * Example: bytes {0x1A, -1} give 26 and 255, which become 1,10 and 15,15, giving "1AFF".
     */
    private static String bytesToHexFun1(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        char[] buf = new char[2 * bytes.length];
        int index = 0;
        for (byte b : bytes) {
            int a = b;
            // Java bytes are signed (-128 to 127). Adding 256 maps them to 0 to 255, so the
            // division and remainder below stay within 0 to 15; a negative value would give a
            // negative array index and throw.
            if (a < 0) a = a + 256;
            int i = a / 16;
            buf[index++] = HEX_CHAR[i];
            i = a % 16;
            buf[index++] = HEX_CHAR[i];
        }

        return new String(buf);
    }



    /**
     * Used for the debug log line in realReport and lists every field sent in the event.
     */
    @Override
    public String toString() {
        return "HWDecReportEvent{" +
                "status='" + status + '\'' +
                ", failed_code='" + failed_code + '\'' +
                ", failed_desc='" + failed_desc + '\'' +
                ", decoder_name='" + decoder_name + '\'' +
                ", decoder_all_supported='" + decoder_all_supported + '\'' +
                ", mime_type='" + mime_type + '\'' +
                ", decoder_containerinfo='" + decoder_containerinfo + '\'' +
                ", decoder_adaptive=" + decoder_adaptive +
                ", video_width=" + video_width +
                ", video_height=" + video_height +
                ", decoder_flags=" + decoder_flags +
                ", video_fps=" + video_fps +
                ", decoder_csd0='" + decoder_csd0 + '\'' +
                '}';
    }
}
