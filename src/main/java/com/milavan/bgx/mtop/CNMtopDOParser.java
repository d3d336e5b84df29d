/*
 * Turns a CNMtopResult into a typed object and delivers it on the main thread. When raw bytes
 * exist and the result is marked successful, Gson parses the bytes into the requested class. A
 * parse failure flips the result to failure and fills in a local error code and message if either
 * is empty. The outcome is then posted to the main looper, where the listener gets onSuccess with
 * the object, or onFail with code, message and the body decoded as UTF-8 text.
 */
package com.milavan.bgx.mtop;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import mtopsdk.mtop.domain.BaseOutDo;

public class CNMtopDOParser<T extends BaseOutDo> implements IMtopResultParser {

    private ICNNetWorkResultListener<T> listener;

    private Class<T> tClass;

    public CNMtopDOParser(ICNNetWorkResultListener<T> listener, Class<T> tClass) {
        this.listener = listener;
        this.tClass = tClass;
    }

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread
     * onMtopResponse is called on.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onMtopResponse(final CNMtopResult response) {

        BaseOutDo finalDataResult = null;
        if (response.getResponseData() != null && response.isSuccess()) {

            // Decoded with the platform default charset, whereas the failure path below decodes
            // the same bytes as UTF-8.
            String json = new String(response.getResponseData());
            try {
                finalDataResult = new Gson().fromJson(json, tClass);
            } catch (Exception e) {
                CNMtopLog.e("CNMtop", "mtop convert error, msg: "+e.getMessage());
                CNMtopLog.e("CNMtop", "mtop convert error, cls: "+tClass.getSimpleName()+" json: "+json);
                finalDataResult = null;
                response.setSuccess(false);
                //如果没有错误信息，重新封为本地错误返回
                if(TextUtils.isEmpty(response.getErrorCode())||TextUtils.isEmpty(response.getErrorMsg())){
                    response.setErrorCode("LOCAL_DATA_PARSE_ERROR");
                    response.setErrorMsg("json\u683c\u5f0f\u89e3\u6790\u5931\u8d25");
                }
            }

            try {

                // The trace id comes from CNMtopNetwork.parseResult's header lookup and is set
                // only when the target type implements ITrace; exceptions are swallowed so a
                // setter failure never blocks delivery.
                if (finalDataResult != null && finalDataResult instanceof ITrace) {
                    //设置traceId
                    BaseOutDo bodObj = finalDataResult;
                    ((ITrace) bodObj).setTraceId(response.getTraceId());
                }

            } catch (Exception e) {

            }

        } else {

            // Missing bytes count as failure even if parseResult marked the result successful.
            response.setSuccess(false);
        }
        // Class.cast of null yields null, so after a parse failure this still gives a typed null;
        // it runs on the calling thread, before posting.
        final T finalDataResult1 = tClass.cast(finalDataResult);
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(finalDataResult1);
                    }
                } else {
                    if (listener != null) {
                        String errorBodyString = "";
                        // The failure callback gets the raw body when present and non-empty,
                        // otherwise an empty string; a decoding exception also falls back to
                        // empty.
                        if (response.getResponseData() != null
                                && response.getResponseData().length > 0) {
                            try {
                                errorBodyString = new String(response.getResponseData(), "utf-8");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                errorBodyString = "";
                            }
                        }
                        listener.onFail(response.getErrorCode(), response.getErrorMsg(),
                                errorBodyString);
                    }
                }
            }
        });

    }
}
