/*
 * Sends a CNWXRequest through the workflow library and delivers the outcome in one of two ways.
 * The IDataProvider method returns an empty response at once, fills it in later and passes it to
 * WeexManager.invokeAndKeepAlive under the request's api. The listener overload calls the listener
 * instead and also reports elapsed time, status and trace id as NetInfo through AppEventManager.
 * Both attach a cancel check that is true while WeexManager holds no callback for the api.
 */
package com.milavan.sdk.common.weex.base;

import android.text.TextUtils;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.api.weex.ErrorInfo;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.common.service.AppEventManager;
import com.milavan.wireless.common.service.probe.bean.NetInfo;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.Cancelable;
import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class HttpDataProvider implements  IDataProvider{
    private static final String TAG = "HttpDataProvider";
    /**
     * JSON key in the response data from which getNetInfo takes the trace id.
     */
    private final static String UT_TRACE_ID = "trace_id";
    @Override
    public CNWXResponse getResponse(final CNWXRequest request) {
        // This object is returned before any callback runs. Its success, data and error are set
        // later, so the caller first receives it unfilled.
        final CNWXResponse response = new CNWXResponse();
        final long start = System.currentTimeMillis();

        // Building the param already runs makeParam2Data on request.data; headers are added later
        // through createHeaders.
        CNWXRequestParam param = new CNWXRequestParam(request);

        Work.make().sub(param.startAction())
                .ui(new EndAction<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> stringTopDataWrap) {
                        response.success = true;
                        // The raw data string from the TopDataWrap is handed over unparsed.
                        response.data = stringTopDataWrap.data;
                        WeexManager.invokeAndKeepAlive(request.api, response);
                        long end = System.currentTimeMillis();
                        Log.e(TAG, "return data = :" + response);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        response.success = false;
                        // For a TopException, a non-empty sub_code gives ErrorInfo(sub_msg,
                        // sub_code). Otherwise the main msg and code are used, so code 7 becomes
                        // "7". For any other throwable, errorInfo is not set here.
                        if (throwable instanceof TopException) {
                            TopException topException = (TopException) throwable;
                            if (!TextUtils.isEmpty(topException.topError.sub_code)) {
                                response.errorInfo = new ErrorInfo(topException.topError.sub_msg, topException.topError.sub_code);
                            } else {
                                response.errorInfo = new ErrorInfo(topException.topError.msg, String.valueOf(topException.topError.code));
                            }
                        }
                        // error always gets the handler's message, whatever the type of the
                        // throwable, and is set before the page is called back.
                        response.error = ApiHandler.createExceptionHandler(false).handleException(throwable).getErrorMsg();
                        WeexManager.invokeAndKeepAlive(request.api, response);
                        if (response.errorInfo != null && response.errorInfo.code != null) {
                            String code = response.errorInfo.code;
                        }
                    }
                })
                .cancelWhen(new Cancelable() {
                    @Override
                    public boolean cancel() {
                        // Checked by the workflow; it is true once no callback is registered under
                        // this api.
                        return WeexManager.getCallback(request.api) == null;
                    }
                }).flow();
        return response;
    }

    /**
     * Same request flow, but the result goes to listener, and each outcome is also reported as
     * NetInfo with the milliseconds elapsed since start.
     */
    public void getResponse(final CNWXRequest request, final RequestListener listener) {
        final CNWXResponse response = new CNWXResponse();
        final long start = System.currentTimeMillis();

        final CNWXRequestParam param = new CNWXRequestParam(request);

        Work.make().sub(param.startAction())
                .ui(new EndAction<TopDataWrap<String>>() {
                    @Override
                    public void end(TopDataWrap<String> stringTopDataWrap) {
                        response.success = true;
                        response.data = stringTopDataWrap.data;
                        // The listener is notified first; the metrics report follows on the same
                        // path.
                        listener.onResponse(response);
                        long usetime = System.currentTimeMillis() - start;
                        NetInfo netInfo = getNetInfo(param, response);
                        netInfo.setTimeUse(usetime);
                        AppEventManager.getInstance().notifyNetResult(netInfo);

                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        response.success = false;

                        // Unlike the first overload, message copies error, code and errorCode are
                        // filled, and errorInfo carries the handler's message rather than the
                        // TopError text.
                        String errMsg = ApiHandler.createExceptionHandler(false).handleException(throwable).getErrorMsg();
                        response.error = errMsg;
                        response.message = errMsg;

                        if (throwable instanceof TopException) {
                            TopException topException = (TopException) throwable;
                            String errorCode = "";
                            if (!TextUtils.isEmpty(topException.topError.sub_code)) {
                                // sub_code wins when it is not empty; otherwise the numeric code
                                // is used as text, so code 15 with an empty sub_code gives "15".
                                errorCode = topException.topError.sub_code;
                            } else {
                                errorCode = "" + topException.topError.code;
                            }
                            response.code = errorCode;
                            response.errorCode = errorCode;
                            response.errorInfo = new ErrorInfo(errMsg, errorCode);
                        }
                        // The listener is called on failure too, with success false, so a single
                        // callback handles both outcomes.
                        listener.onResponse(response);
                        if (response.errorInfo != null && response.errorInfo.code != null) {
                            String code = response.errorInfo.code;
                        }
                        long usetime = System.currentTimeMillis() - start;
                        NetInfo netInfo = getNetInfo(param, response);
                        netInfo.setTimeUse(usetime);
                        AppEventManager.getInstance().notifyNetResult(netInfo);
                    }
                })
                .cancelWhen(new Cancelable() {
                    @Override
                    public boolean cancel() {
                        return WeexManager.getCallback(request.api) == null;
                    }
                }).flow();
    }

    /**
     * Builds the metrics record: the API type "TOP", the api name and params from the request, and
     * the success flag, code and errorInfo message from the response. A trace id is added when the
     * data parses as a JSON object.
     */
    NetInfo getNetInfo(CNWXRequestParam realreq, CNWXResponse response) {
        NetInfo netInfo = new NetInfo();
        netInfo.setApiType("TOP");
        if (realreq != null) {
            netInfo.setApi(realreq.methodName());
            netInfo.setParams(realreq.getParams());
        }
        if (response != null) {
            netInfo.setSuccess(response.success);
            // In this class, code is assigned only on TopException failures of the listener
            // overload.
            netInfo.setCode(response.code);
            netInfo.setMsg(response.errorInfo != null ? response.errorInfo.getMessage() : null);

            // Data that isn't JSON object text only prints a stack trace; setResult is not called
            // and no trace id is taken.
            if (response.data != null && response.data instanceof String) {
                try {
                    JSONObject jsonObject = new JSONObject((String) response.data);
                    netInfo.setResult(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (netInfo.getResult() != null) {
                JSONObject jresult = netInfo.getResult();
                if (jresult != null) {
                    // The trace id is read only when the key is present; a read failure leaves
                    // traceId null.
                    if (jresult.has(UT_TRACE_ID)) {
                        String traceId = null;
                        try {
                            traceId = jresult.getString(UT_TRACE_ID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        netInfo.setTraceId(traceId);
                    }
                }
            }
        }
        return netInfo;

    }
}
