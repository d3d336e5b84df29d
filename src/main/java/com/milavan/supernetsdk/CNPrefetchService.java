/*
 * Runs a request through its cache policy. It may answer from the disk cache through onCache;
 * otherwise it builds a CNTask, registers it in TaskManager under the request key, passes it
 * through the InterceptorManager chain, and then unregisters it. A request whose key is already
 * registered adds its callback to the existing task instead of starting another. Cached values
 * come from CacheManager and are parsed with fastjson into the response class.
 */
package com.milavan.supernetsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CNPrefetchService {

    private final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);

    public static <T> void doRequest(CNAbsRequest request, Class<T> responseClass, CNCallback<T> callback) {

        if (null == request) {
            return;
        }

        String taskKey = request.getKey();

        // An empty key can't be used for deduplication or caching, so the request fails at once
        // with -1.
        if (TextUtils.isEmpty(taskKey)) {
            if (null != callback) {
                callback.onFail(-1, "网络请求非法");
            }
            return;
        }

        //单任务去重
        if (TaskManager.getInstance().checkExist(taskKey)) {
            // Only the callback is merged, so it receives the first task's result parsed into that
            // task's response class.
            CNTask task = TaskManager.getInstance().getTask(taskKey);
            if (null != task) {
                task.addCallback(callback);
            }
            return;
        }

        CNAbsRequest.CachePolicy cachePolicy = request.getCachePolicy();

        switch (cachePolicy) {
            case Net:
                CNTask ts = new CNTask(request);
                ts.setResponseClass(responseClass);
                ts.addCallback(callback);
                // The task stays registered only while doIntercept runs, so the next request with
                // the same key starts a new task.
                TaskManager.getInstance().addTask(request.getKey(), ts);
                InterceptorManager.getInstance().doIntercept(ts);
                TaskManager.getInstance().removeTask(request.getKey());
                break;
            case CacheAndNet:

                CacheManager.NetCacheModel cacheModel = CacheManager.getInstance().get(request.getKey());
                if (null != cacheModel) {
                    // An entry is fresh while responseTime + expires is later than now; with
                    // responseTime 1000 and expires 500 it stays fresh until the clock reaches
                    // 1500.
                    boolean isShouldUseCache = ((cacheModel.responseTime + cacheModel.expires) > System.currentTimeMillis());
                    if (isShouldUseCache && null != callback) {
                        T data = JSON.parseObject(cacheModel.value, responseClass);
                        callback.onCache(data);
                    }
                }

                CNTask cacheAndNetTask = new CNTask(request);
                cacheAndNetTask.setResponseClass(responseClass);
                cacheAndNetTask.addCallback(callback);
                TaskManager.getInstance().addTask(request.getKey(), cacheAndNetTask);
                InterceptorManager.getInstance().doIntercept(cacheAndNetTask);
                TaskManager.getInstance().removeTask(request.getKey());
                break;
            case CacheFirst:
                CacheManager.NetCacheModel cacheModel1 = CacheManager.getInstance().get(request.getKey());
                // A fresh entry ends the request with onCache alone, and neither onSuccess nor
                // onFail is called. A missing or stale entry goes to the network as under Net.
                if (null != cacheModel1 && ((cacheModel1.responseTime + cacheModel1.expires) > System.currentTimeMillis())) {
                    if (null != callback) {
                        T data = JSON.parseObject(cacheModel1.value, responseClass);
                        callback.onCache(data);
                    }
                } else {
                    CNTask cacheFirstTask = new CNTask(request);
                    cacheFirstTask.setResponseClass(responseClass);
                    cacheFirstTask.addCallback(callback);
                    TaskManager.getInstance().addTask(request.getKey(), cacheFirstTask);
                    InterceptorManager.getInstance().doIntercept(cacheFirstTask);
                    TaskManager.getInstance().removeTask(request.getKey());
                }

                break;
        }
    }
}
