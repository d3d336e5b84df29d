/*
 * Defines the paging loader contract: loadNext starts a request for a cursor and reports to a
 * RequestCallback, isLoading and abortIfRequesting manage the in-flight request, and the remaining
 * methods supply request parameters, the method name and parsing.
 */
package com.milavan.sdk.common.base.adapter;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.TreeMap;

import org.json.JSONObject;

public interface NetworkLoader<T> {

    public boolean loadNext(long mIndex, RequestCallback requestCallback);

    public boolean isLoading();

    interface RequestCallback<T> {
        void onResponseSuccess(ResultList<T> resultList);

        void onResponseFailed(SimpleMsg errorMsg);

        void onRequestFinished();
    }

    void abortIfRequesting();

    boolean isRequestFinished();
    public void setRequestFinish();
    //子类重写以自定义滚动列表请求参数
    TreeMap<String, String> getRequestParams(long mIndex);

    String getRequestMethod();

    ResultList<T> parseJSONObject2ResultList(JSONObject json);
}
