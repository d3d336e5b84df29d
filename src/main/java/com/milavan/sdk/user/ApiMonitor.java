/*
 * Singleton that turns finished API calls into success or failure reports for AppKeyPointMonitor.
 * onSuccess and onFail read the request and response on the calling thread, then queue the JSON
 * parsing on a one-thread executor, so reports run off the caller's thread and in the order they
 * were queued. The "simplify" extra decides whether the body itself is inspected or only the
 * object nested under the request's responseKey. Parse and cast errors are caught inside each
 * task, and the report for that response is dropped.
 */
package com.milavan.sdk.user;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.sdk.user.api.ICNTopRequestMonitor;
import com.litesuits.http.response.Response;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * ApiMonitor是用于API执行结果的集中监控处理 <br/>处理异步回调成功\失败的结果<br/>
 */
public class ApiMonitor implements ICNTopRequestMonitor {
    public static final String TAG = "ApiMonitor";
    public static final String API_MONITOR = "ApiMonitor";
    public static final String IS_SUCCESS = "is_success";
    public static final String ERROR_RESPONSE = "error_response";

    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it.
     */
    private static ApiMonitor _instance = new ApiMonitor();
    /**
     * One worker thread, so queued reports are handled one at a time in submission order.
     */
    Executor _threadPool = Executors.newSingleThreadExecutor();

    public void onSuccess(final ApiBaseParam request, final Response response, final long spendTime) {

        // With either argument null, nothing is reported.
        if (request == null || response == null) {
            return;
        }

        final String methodName = request.methodName();
        final Object result = response.getResult();
        // For example, an extra of {"simplify":"true"} gives true, and so does "TRUE" because
        // Boolean.valueOf ignores case; any other value, a missing key or a null map gives false.
        final boolean finalIsSimpleJson = request != null && request.getExtraMap() != null
                && request.getExtraMap().containsKey("simplify") ? Boolean
                .valueOf((String) request.getExtraMap().get("simplify")) : false;
        _threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast happens inside the try, so a non-string result ends in the catch
                    // and no report is sent.
                    String response = (String) result;
                    if (response != null) {
                        // When not simplified, a body such as {"<responseKey>": {...}} is
                        // unwrapped; if that key is missing, getJSONObject throws and the report
                        // is skipped.
                        JSONObject jsonObject = finalIsSimpleJson ?
                                new JSONObject(response) : new JSONObject(response).getJSONObject(request.responseKey);

                        // error_response is checked before is_success. A non-empty sub_msg or
                        // sub_code replaces msg or code: with code "15" and sub_code "isv.x", the
                        // reported code is "isv.x".
                        if (jsonObject != null && jsonObject.has(ERROR_RESPONSE)) {
                            // error response
                            JSONObject errorObj = jsonObject.getJSONObject(ERROR_RESPONSE);
                            String code = errorObj.getString("code");
                            String msg = errorObj.getString("msg");
                            String subMsg = errorObj.optString("sub_msg");
                            String subCode = errorObj.optString("sub_code");
                            msg = TextUtils.isEmpty(subMsg) ? msg : subMsg;
                            code = TextUtils.isEmpty(subCode) ? code : subCode;
                            handleFail(methodName, code, msg, jsonObject, request.getExtraMap());
                        } else if (jsonObject != null && jsonObject.has(IS_SUCCESS)) {
                            if (jsonObject.getBoolean(IS_SUCCESS)) {
                                // success response
                                handleSuccess(methodName, jsonObject, spendTime, request.getExtraMap());
                            } else {
                                // status_code is optional and becomes "" when absent, but a
                                // missing status_message throws and skips the report.
                                String code = jsonObject.optString("status_code");
                                String msg = jsonObject.getString("status_message");
                                handleFail(methodName, code, msg, jsonObject, request.getExtraMap());
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    public void onFail(final ApiBaseParam request, final Response response, final long spendTime) {

        if (request == null || response == null) {
            return;
        }

        final boolean finalIsSimpleJson = request != null && request.getExtraMap() != null
                && request.getExtraMap().containsKey("simplify") ? Boolean
                .valueOf((String) request.getExtraMap().get("simplify")) : false;
        final String methodName = request.methodName();
        // The message comes from the transport exception and not from the body, and it is read
        // before the task is queued.
        final String msg = response.getException().getMessage();
        final Object result = response.getResult();
        _threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure that has no result body is not reported.
                    if (result != null) {
                        String response = (String) result;
                        JSONObject jsonObject = finalIsSimpleJson ?
                                new JSONObject(response) : new JSONObject(response).getJSONObject(request.responseKey);
                        // Every transport failure gets the same fixed code, whatever the body
                        // contains.
                        String code = "-1111";
                        handleFail(methodName, code, msg, jsonObject, request.getExtraMap());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void handleSuccess(String methodName, JSONObject jsonObject,
                               long spendTime, Map<String, String> request) {
        AppKeyPointMonitor.reportNetSuccess(methodName, spendTime, request, jsonObject, null);

    }

    /**
     * Failure reports pass a spend time of 0 and a null ext, whereas handleSuccess forwards the
     * measured time.
     */
    private void handleFail(String methodName, String code, String msg, JSONObject response, Map<String, String> request) {

        AppKeyPointMonitor.reportNetError(methodName, 0, code, msg, request, response, null);
    }

    private ApiMonitor() {

    }

    public static ApiMonitor getInstance() {
        return _instance;
    }
}
