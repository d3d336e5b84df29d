/*
 * Entry point of the SDK: init opens the disk cache, setCacheable turns caching on or off, request
 * hands work to CNPrefetchService, and registerInterceptor extends the chain. init must run before
 * caching can take effect, since the cache stays closed until then.
 */
package com.milavan.supernetsdk;

import android.content.Context;

public class SuperNetEngineer {


    private static SuperNetEngineer instance;

    public static SuperNetEngineer getInstance() {
        if (null == instance) {
            instance = new SuperNetEngineer();
        }
        return instance;
    }

    //初始化的时候，初始化缓存信息
    public void init(Context context) {
        CacheManager.getInstance().init(context);
    }

    //设置当前引擎是否支持缓存
    public void setCacheable(boolean isCacheable){
        CacheManager.getInstance().setCacheable(isCacheable);
    }

    public <T> void request(CNAbsRequest request, Class<T> responseClass, CNCallback<T> callback) {
        CNPrefetchService.doRequest(request, responseClass, callback);
    }

    public void request(CNAbsRequest request, CNCallback<String> callback) {
        request(request, String.class, callback);
    }

    public void request(CNAbsRequest request) {
        // Passes a null callback, which CNTask ignores, so the result reaches no caller.
        request(request, null);
    }

    public void registerInterceptor(Interceptor interceptor){
        InterceptorManager.getInstance().registerInterceptor(interceptor);
    }

}
