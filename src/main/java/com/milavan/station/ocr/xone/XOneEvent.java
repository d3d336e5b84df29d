/*
 * Forwards node entry and exit events to XoneBLM for a named chain, using OCR_CHAIN when the
 * caller gives no chain. The one-argument i and enterNode mark entry into a node. The o methods
 * and exitNode mark its exit with an api name, a trace id, a status string and extra data. The
 * success flag becomes EVENT_SUCCESS or EVENT_FAIL, and a null extra map is replaced by an empty
 * one, so these methods never pass null extras on. getHeaderFields reads a trace id from an
 * MtopResponse for use as an exit event's traceId.
 */
package com.milavan.station.ocr.xone;

import com.milavan.wenger_apm.XoneBLM;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class XOneEvent {

    public static final String CHAIN_CODE = "OCR_CHAIN";
    public static final String CHAIN_CODE_SCAN = "SCAN_CHAIN";

    public static final String OCR_OPEN_CAMERA = "ocr_open_camera";
    public static final String OCR_IMAGE_UPLOAD = "ocr_image_upload";
    public static final String OCR_IMAGE_UPLOAD_DIRECT = "ocr_image_upload_direct";
    public static final String OCR_SEND_MAIL = "ocr_send_mail";
    public static final String OCR_LOCAL_MAYI = "ocr_local_mayi";
    public static final String OCR_LOCAL_MILAVAN = "ocr_local_milavan";

    /**
     * These are the status strings given to XoneBLM.o, chosen only from the isSuccess flag.
     */
    public static final String EVENT_SUCCESS = "NODE_EVENT_SUCCESS_CODE";
    public static final String EVENT_FAIL = "FAILED";

    public static final String FILTER_RECEIVE = "filter_receive";
    public static final String LOCAL_OCR_INIT = "local_ocr_init";
    public static final String CALL_OCR = "call_ocr";
    public static final String LOCAL_OCR_INIT_NEW_MODEL ="local_ocr_init_new_model";

    public static final String CLOUD_OCR_MILAVAN = "cloud_ocr_milavan";
    public static final String CLOUD_OCR_ALIYUN = "cloud_ocr_aliyun";
    public static final String CLOUD_OCR_ES = "cloud_ocr_es";

    public static final String CLOUD_CALIBRATE = "cloud_calibrate";

    public static final String PULL_CONFIG = "pull_config";
    public static final String IMAGE_CLASSIFY = "image_classify";

    public static final String SCAN_SDK_INIT = "scan_sdk_init";
    public static final String PACKAGE_INFO_QUERY = "package_info_query";

    public static void i( String chainCode,String nodeCode ) {
        XoneBLM.i( chainCode,nodeCode );
    }

    /**
     * Maps the status and extras the same way as the OCR_CHAIN version below, but takes the chain
     * code from the caller.
     */
    public static void o( String chainCode,String nodeCode, String api, String traceId,
                                 boolean isSuccess, Map<String, Object> extra ) {
        XoneBLM.o( chainCode,nodeCode, api, traceId,
                isSuccess ? XOneEvent.EVENT_SUCCESS : XOneEvent.EVENT_FAIL,
                extra == null ? Collections.<String, Object>emptyMap() : extra );
    }

    public static void i( String nodeCode ) {
        XoneBLM.i( CHAIN_CODE,nodeCode );
    }

    public static void enterNode( String nodeCode ) {
        i( nodeCode );
    }

    /**
     * bizId is passed on as the api argument of o, so it fills the same slot as an api name.
     */
    public static void exitNode( String nodeCode, String bizId, String traceId,
                                 boolean isSuccess, Map<String, Object> extra ) {
        o( nodeCode, bizId, traceId, isSuccess, extra );
    }

    public static void o( String nodeCode, String api, String traceId,
                                 boolean isSuccess, Map<String, Object> extra ) {
        XoneBLM.o( CHAIN_CODE,nodeCode, api, traceId,
                isSuccess ? XOneEvent.EVENT_SUCCESS : XOneEvent.EVENT_FAIL,
                extra == null ? Collections.<String, Object>emptyMap() : extra );
    }

    /**
     * Returns the first eagleeye-traceid header value, or an empty string when the response, its
     * header map or that header list is null or empty.
     */
    public static String getHeaderFields(MtopResponse response){
        if (response != null && response.getHeaderFields() != null) {
            List<String> traceIds = (List)response.getHeaderFields().get("eagleeye-traceid");
            if (traceIds != null && traceIds.size() > 0 ) {
                return traceIds.get(0);
            }
        }
        return "";
    }
}
