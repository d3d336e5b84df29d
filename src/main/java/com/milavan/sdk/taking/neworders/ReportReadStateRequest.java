/*
 * Builds a POST request that marks a set of orders as read. The ids are joined with commas into
 * the order_ids parameter, and the URL from CNApis.getHttpsUrl fills the {url} placeholder.
 * methodName names the remote method, and the reply is parsed into ResponseData with its success
 * flag.
 */
package com.milavan.sdk.taking.neworders;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class ReportReadStateRequest extends ApiPostParam<ReportReadStateRequest.ResponseData> {
    private static final String TAG = ReportReadStateRequest.class.getSimpleName();

    /**
     * Used only to replace the {url} placeholder; NonHttpParam keeps it out of the sent
     * parameters.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("order_ids")
    final String orderIds;

    /**
     * For ids "a", "b" and "c", the builder holds "a,b,c," and cutting the last character gives
     * "a,b,c". With no ids, the parameter stays null and an error is logged.
     */
    public ReportReadStateRequest(String... orderIds) {
        if (orderIds.length == 0) {
            this.orderIds = null;
            Log.e(TAG, "Reporting order id == null");
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (String orderId : orderIds) {
            builder.append(orderId).append(",");
        }

        this.orderIds = builder.substring(0, builder.length() - 1);
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.task.readtask";
    }

    public static class ResponseData {
        @JSONField(name = "success")
        public boolean success;
    }
}
