/*
 * Holds one request, the callbacks waiting on it and the class to parse its response into.
 * Interceptors report back through onSuccess or onFail, which pass the result to every registered
 * callback. onSuccess also writes the raw response to CacheManager when the request's expires is
 * positive.
 */
package com.milavan.supernetsdk;

import com.alibaba.fastjson.JSON;

import java.util.HashSet;
import java.util.Set;

public class CNTask implements ICNTask {

    private CNAbsRequest mCNRequest;
    private int mTaskId;
    /**
     * A HashSet keeps one copy of a callback added twice, so that callback is notified only once.
     */
    private Set<CNCallback> mCNCallbackSet = new HashSet<>();
    private Class mResponseClass;

    public CNTask(CNAbsRequest request) {
        this.mCNRequest = request;
    }

    public void addCallback(CNCallback callback) {
        if (null != callback) {
            mCNCallbackSet.add(callback);
        }
    }

    public void onCache(String cacheValue) {
    }

    public void onSuccess(String responseValue) {

        // Stored with the request key and the current time, so that CNPrefetchService can later
        // compare responseTime + expires with the clock.
        int expire = mCNRequest.getExpires();
        if (expire > 0) {
            CacheManager.NetCacheModel netCacheModel = new CacheManager.NetCacheModel();
            netCacheModel.value = responseValue;
            netCacheModel.expires = expire;
            netCacheModel.responseTime = System.currentTimeMillis();

            CacheManager.getInstance().set(mCNRequest.getKey(), netCacheModel);
        }

        if (null != mCNCallbackSet && mCNCallbackSet.size() > 0) {
            for (CNCallback callbackTemp : mCNCallbackSet) {
                //未指定类型时默认为字符串，其他类型反序列化
                if (null == mResponseClass) {
                    // With no class set, the response is parsed as a JSON string value.
                    callbackTemp.onSuccess(JSON.parseObject(responseValue, String.class));
                } else {
                    callbackTemp.onSuccess(JSON.parseObject(responseValue, mResponseClass));
                }
            }
        }
    }

    public void onFail(int code, String msg) {
        if (null != mCNCallbackSet && mCNCallbackSet.size() > 0) {
            for (CNCallback<CNResponse> callbackTemp : mCNCallbackSet) {
                callbackTemp.onFail(code, msg);
            }
        }
    }

    public CNAbsRequest getCNRequest() {
        return mCNRequest;
    }

    public void setResponseClass(Class responseClass) {
        this.mResponseClass = responseClass;
    }
}
