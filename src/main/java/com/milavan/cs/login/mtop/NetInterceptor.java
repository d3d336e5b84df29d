/*
 * Process-wide singleton that holds response listeners in the order they registered.
 * notifyResponse hands a successful request and its data to each listener in that order. Nothing
 * here calls onFail.
 */
package com.milavan.cs.login.mtop;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopRequest;

import java.util.ArrayList;
import java.util.List;

public final class NetInterceptor {
    static NetInterceptor instance = new NetInterceptor();
    public final static NetInterceptor getInstance(){
        return instance;
    }

    public interface IResponse{
        void onSuccess(CNMtopRequest request, JSONObject data);
        void onFail(String errorCode, String errorMsg);
    }

    List<IResponse> listeners = new ArrayList<>();

    private NetInterceptor(){

    }

    public void registerListener(IResponse callback){
        // Null callbacks are ignored. A callback already in the list, judged by equals, is not
        // added a second time.
        if(callback != null && !listeners.contains(callback)){
            listeners.add(callback);
        }
    }

    public void unRegisterListener(IResponse callback){
        if(callback != null){
            listeners.remove(callback);
        }
    }

    public void notifyResponse(CNMtopRequest request, JSONObject data){
        for(IResponse item : listeners){
            // Listeners run one after another on the thread that calls notifyResponse.
            item.onSuccess(request,data);
        }
    }
}
