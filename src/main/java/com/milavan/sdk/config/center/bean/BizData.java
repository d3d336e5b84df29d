/*
 * Holds one config entry parsed from JSON: display fields, an optional time Strategy, the pages it
 * applies to and an optional mtop request. matchPage decides whether the entry fits a given page
 * URL. checkMtopApi optionally asks a server whether the entry may be used and reports the answer
 * through MtopRequestCallback. OperationConfigHelper calls matchPage first, then the strategy, and
 * only then checkMtopApi.
 */
package com.milavan.sdk.config.center.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;

import java.util.List;
import java.util.Map;

public class BizData {

    public String meta;
    public String clickUrl;
    public String action;
    public String pageAction;
    public Strategy strategy;
    /**
     * Null or empty means the entry matches every page, including an empty page URL.
     */
    public List<String> pageUrls;
    public double radio;
    public String jumpText;

    /**
     * Filled from the JSON property "mtop". When it is absent or has no api, checkMtopApi reports
     * success without sending anything.
     */
    @JSONField(name = "mtop")
    public MtopModel mtopModel;

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPageAction() {
        return pageAction;
    }

    public void setPageAction(String pageAction) {
        this.pageAction = pageAction;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public List<String> getPageUrls() {
        return pageUrls;
    }

    public void setPageUrls(List<String> pageUrls) {
        this.pageUrls = pageUrls;
    }

    public double getRadio() {
        return radio;
    }

    public void setRadio(double radio) {
        this.radio = radio;
    }

    public String getJumpText() {
        return jumpText;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    public boolean matchPage(String fullPageUrl) {
        try {
            if (pageUrls == null || pageUrls.isEmpty()) {
                return true;
            }
            // An empty page URL fails only when there is a list to match against.
            if (TextUtils.isEmpty(fullPageUrl)) {
                return false;
            }

            for (String pageUrl : pageUrls) {
                if (TextUtils.isEmpty(pageUrl)) {
                    continue;
                }
                String[] urlArray1 = pageUrl.split("://");
                String[] urlArray2 = fullPageUrl.split("://");
                if (urlArray1.length != 2 || urlArray2.length != 2) {
                    continue;
                }
                String scheme1 = urlArray1[0];
                String scheme2 = urlArray2[0];
                if (!scheme1.equals(scheme2)) {
                    continue;
                }
                String key1 = urlArray1[1];
                String key2 = urlArray2[1];
                if (key2.contains(key1)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception while matching counts as no match.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The result is delivered only through the callback, possibly later on the network callback. A
     * null callback is allowed, and then nothing is reported.
     */
    public void checkMtopApi(Context context, final MtopRequestCallback callback) {
        try {
            if (mtopModel == null || TextUtils.isEmpty(mtopModel.api)) {
                if (callback != null) {
                    callback.onCallbackSuccess();
                }
                return;
            }

            // The version defaults to "1.0" from MtopModel when the JSON omits it. The data map
            // becomes the request's parameters.
            CNMtopRequest request = new CNMtopRequest.Builder()
                    .setApi(mtopModel.api)
                    .setVersion(mtopModel.version)
                    .setDataParam(mtopModel.data)
                    .build();

            CNMtopNetwork network = new CNMtopNetwork();
            network.send(context, request, new ICNNetWorkResultListener<String>() {
                @Override
                public void onSuccess(String result) {
                    boolean isSuccess = false;
                    // Success requires a non-empty response whose "success" field reads as "true"
                    // and whose data.result reads as "true". Anything else, including an empty
                    // body, reports failure.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject resp = JSON.parseObject(result);
                        if ("true".equals(resp.getString("success"))) {
                            String checkResult = resp.getJSONObject("data").getString("result");
                            if ("true".equals(checkResult)) {
                                isSuccess = true;
                            }
                        }
                    }

                    if (isSuccess) {
                        if (callback != null) {
                            callback.onCallbackSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onCallbackFail();
                        }
                    }
                }

                @Override
                public void onFail(String code, String message, String exceptionType) {
                    if (callback != null) {
                        callback.onCallbackFail();
                    }
                }
            }, true);

        } catch (Exception e) {
            // A failure while building or sending the request is also reported through
            // onCallbackFail, so callers handle both the same way.
            e.printStackTrace();
            if (callback != null) {
                callback.onCallbackFail();
            }
        }
    }

    /**
     * Describes the optional server check. Only api is required to trigger a request.
     */
    public static class MtopModel {
        public String api;
        public String version = "1.0";
        public Map<String, String> data;
    }

    /**
     * checkMtopApi reports its outcome through one of these methods.
     */
    public interface MtopRequestCallback {
        void onCallbackSuccess();

        void onCallbackFail();
    }
}
