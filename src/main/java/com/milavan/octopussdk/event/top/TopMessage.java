/*
 * Holds one HTTP request's URL, status, request parameters and raw response, and turns the raw
 * response into a TopResponse on demand. Callers fill it through the setters, then read getMethod,
 * isHttpOk and getResponse. getResponse reads requestParams for both the simplify flag and the
 * method name, so the parameters must be set before the first call. getMethod and getResponse both
 * keep their result in fields, so later setter calls do not change a value already computed.
 */
package com.milavan.octopussdk.event.top;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.octopussdk.observer.IMessage;
import com.milavan.octopussdk.util.CollectionUtils;

import java.util.Map;

public class TopMessage implements IMessage {
    private String url;
    private String method;
    private int httpCode;
    private String httpMessage;
    private Map<String, String> requestParams;
    private Object response;

    private TopResponse topResponse;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public void setHttpCode(int code) {
        this.httpCode = code;
    }

    public void setHttpMessage(String message) {
        this.httpMessage = message;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getMethod() {
        if (TextUtils.isEmpty(method) && !CollectionUtils.isEmpty(requestParams) && requestParams.containsKey("method")) {
            method = requestParams.get("method");
        }
        return method;
    }

    public String getHttpMessage() {
        return httpMessage;
    }

    public boolean isHttpOk() {
        // Any code below 400 counts as OK, including the default 0 when setHttpCode was never
        // called.
        return httpCode < 400;
    }

    public TopResponse getResponse() {
        // Parsing runs only when a raw response exists and no result is stored yet; a null result,
        // such as after a parse failure, is tried again on the next call.
        if (topResponse == null && response != null) {
            if (response instanceof String) {
                String responseStr = (String) response;
                if (TextUtils.isEmpty(responseStr)) {
                    return topResponse;
                }
                try {
                    JSONObject responseObject = JSON.parseObject(responseStr);
                    // An error_response object takes precedence over any other content and yields
                    // a failed result carrying its code and msg.
                    if (responseObject.containsKey("error_response")) {
                        JSONObject errorObject = responseObject.getJSONObject("error_response");
                        topResponse = new TopResponse();
                        topResponse.is_success = false;
                        topResponse.status_code = errorObject.getString("code");
                        topResponse.status_message = errorObject.getString("msg");
                    } else {
                        boolean isSimplify = false;
                        if (!CollectionUtils.isEmpty(requestParams) && requestParams.containsKey("simplify")) {
                            String isSimplifyStr = requestParams.get("simplify");
                            if (!TextUtils.isEmpty(isSimplifyStr)) {
                                // Only the exact lowercase string true turns simplify on; TRUE or
                                // 1 leave it false.
                                isSimplify = isSimplifyStr.equals("true");
                            }
                        }
                        if (isSimplify) {
                            // With simplify, the whole body maps straight onto TopResponse.
                            topResponse = JSON.parseObject(responseStr, TopResponse.class);
                        } else {
                            // Otherwise the payload sits under a key built from the method name,
                            // so a.b.get becomes a_b_get_response.
                            topResponse = responseObject.getObject(getMethod().replace(".", "_").concat("_response"), TopResponse.class);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this block, including one from a missing method name,
                    // leaves topResponse null, so null is returned.
                    e.printStackTrace();
                }
            } else {
                System.out.println("========Object");
            }
        }
        return topResponse;
    }
}
