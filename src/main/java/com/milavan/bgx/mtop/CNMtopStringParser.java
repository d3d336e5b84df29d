/*
 * Turns a finished request result into a JSON string and hands it to a string listener on the
 * Android main thread. onMtopResponse builds one object with a result label, a success flag, error
 * code, message and trace id (added only on failure) and a data object. needFormat, fixed at
 * construction, decides where that data comes from. Both outcomes reach the listener through
 * onSuccess, so callers read the success field to tell them apart.
 */
package com.milavan.bgx.mtop;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;

import mtopsdk.common.util.TBSdkLog;

import org.json.JSONObject;

public class CNMtopStringParser implements IMtopResultParser{

    public static final String MSG_SUCCESS = "MSG_SUCCESS";
    public static final String MSG_FAILED = "MSG_FAILED";

    private ICNNetWorkResultListener<String> listener;

    /**
     * When true, data is copied from the result's data JSON object; when false, the raw response
     * bytes are decoded as UTF-8 and must hold a JSON object.
     */
    private boolean needFormat;

    public CNMtopStringParser(ICNNetWorkResultListener<String> listener,boolean needFormat){
        this.listener = listener;
        this.needFormat = needFormat;
    }

    @Override
    public void onMtopResponse(CNMtopResult cnMtopResponse) {

        // A null listener or a null result means nothing is built or posted.
        if(listener != null && cnMtopResponse != null){
            final JSONObject result = new JSONObject();
            try {
                result.put("result", cnMtopResponse.isSuccess() ? MSG_SUCCESS : MSG_FAILED);
                //增加标识
                result.put("success", cnMtopResponse.isSuccess());
                if(!cnMtopResponse.isSuccess()) {
                    result.put("errorCode", cnMtopResponse.getErrorCode());
                    result.put("errorMsg", cnMtopResponse.getErrorMsg());
                    result.put("traceId", cnMtopResponse.getTraceId());
                }
                JSONObject data = new JSONObject();
                if(needFormat){
                    if(cnMtopResponse.getDataJsonObject() != null){
                        // The copy is made by a string round trip; a null data object leaves data
                        // as an empty object.
                        data = new JSONObject(cnMtopResponse.getDataJsonObject().toString());
                    }
                }else{
                    byte[] bytedata = cnMtopResponse.getResponseData();
                    String dataStr = null;
                    try {
                        dataStr = new String(bytedata, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    data = new JSONObject(dataStr);
                }
                result.put("data",data);
            }catch (Exception e){
                // Parse problems are only logged, and the fields set before the failure are still
                // posted below.
                TBSdkLog.d(TAG, "parse error: " + e.getMessage());
            }

            // Delivery is always posted, never run inline, so the listener runs on the main thread
            // even when this is called there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSuccess(result.toString());
                    }
                }
            });
        }

    }

    /**
     * Bound to the main looper when the parser is constructed.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private static final String TAG = CNMtopStringParser.class.getSimpleName();
}
