/*
 * Looks up the phone numbers behind a list of mail numbers. getPhoneList joins the numbers into
 * one comma-separated string, wraps it in GetPhoneParams and runs it through the CourierSDK HTTP
 * engine as a workflow. It then parses the mobile_map JSON text into a String map for the
 * callback. Failures reported by the workflow go to Callback.onFail.
 */
package com.milavan.sdk.api;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

public class HttpUtils {

    public interface Callback {

        /**
         * 从接口获取的结果
         * @param map
         * 接口的返回结果,string运单号string手机号
         */
        void onSuccess(@Nullable Map<String, String> map);

        /**
         * fail回调,可能是网络异常,也可能是接口没返回
         * @param e 异常
         */
        void onFail(Throwable e);
    }

    private static HttpUtils instanse;

    /**
     * Lazy singleton with double-checked locking; the private constructor keeps other code from
     * creating more instances.
     */
    public static HttpUtils getInstance() {
        if (null == instanse) {
            synchronized (HttpUtils.class) {
                if (null == instanse) {
                    instanse = new HttpUtils();
                }
            }
        }
        return instanse;
    }

    private HttpUtils() {
        //do nothing
    }

    /**
     * 获取运单对应的手机号
     * @param noList 运单号列表
     * @param callback 回调
     */
    public void getPhoneList(List<String> noList, final Callback callback) {
        // Chains the request action with an end step that parses the reply; onError routes
        // workflow failures to onFail, and flow() starts the chain.
        Work.make()
                .sub(getPhoneList(getNoArray(noList)))
                .ui(new EndAction<TopData<GetPhoneResponseWrapper>>() {
                    @Override
                    public void end(TopData<GetPhoneResponseWrapper> getPhoneResponseTopData) {
                        JSONObject jsonObject = JSONObject.parseObject(getPhoneResponseTopData.modelData.data.mobileMap);
                        callback.onSuccess(getMapFromJsonObject(jsonObject));
                    }

                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onFail(e);
                    }
                }).flow();
    }

    /**
     * A null object returns null, which reaches onSuccess as null. Otherwise each value is turned
     * into text with toString, so a numeric value 5 becomes "5".
     */
    private Map<String, String> getMapFromJsonObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : obj.entrySet()) {
            map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }

    /**
     * list结构转化为string
     */
    private String getNoArray(List<String> noList) {
        // Trims each number and appends a comma after it, then drops the final comma: [" A1", "B2
        // "] gives "A1,B2", and an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (String no : noList) {
            sb.append(no.trim()).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private StartAction<TopData<GetPhoneResponseWrapper>> getPhoneList(String noList) {
        return CourierSDK.instance().getHttpEngine()
                .createAction(new GetPhoneParams(noList));

    }
}
