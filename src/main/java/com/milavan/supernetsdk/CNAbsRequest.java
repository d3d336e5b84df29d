package com.milavan.supernetsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for requests; subclasses must supply getApiName, and the other settings have defaults.
 */
public abstract class CNAbsRequest {

    //请求协议：mtop、top 或 http
    public enum RequestMode {
        MTOP,TOP,HTTP
    }

    //请求方式  get  or post
    public enum Method {
        GET,POST
    }

    //缓存策略
    //Net  仅仅从网络拉取数据
    //CacheAndNet  先拉取缓存  再拉取网络数据
    //CacheFirst   如果有缓存，直接拉取缓存数据
    public enum CachePolicy {
        Net,CacheAndNet,CacheFirst
    }

    //接口名称，接口具体定义放在接口名，如 mtop.milavan.ucenter.queryWorkInfo
    public abstract String getApiName();

    //接口版本定义
    public String getVersion() {
        return "1.0";
    }

    public Method getMethod() {
        return Method.POST;
    }

    public RequestMode getRequestMode() {
        return RequestMode.MTOP;
    }

    //缓存策略的选择
    public CachePolicy getCachePolicy() {
        return CachePolicy.Net;
    }

    //返回多少毫秒内缓存的有效性，不覆盖为0，表示无缓存
    public int getExpires() {
        return 0;
    }


    //实际请求参数都放到这里
    public Map<String, String> getParams() {
        // A new map is returned on each call, so edits to the returned map are not kept.
        return new HashMap<>();
    }

    //http的请求头
    public Map<String, String> getHeads() {
        return new HashMap<>();
    }

    //缓存 key   唯一标示
    public String getKey() {
        // Used as both the cache key and the dedup key, so requests sharing an api name share one
        // cache entry and one in-flight task.
        return getApiName();
    }

}
