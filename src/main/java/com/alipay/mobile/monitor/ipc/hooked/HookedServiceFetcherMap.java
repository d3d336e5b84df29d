/*
 * On API 23 and above, replaces each value of a fetcher map in place with a dynamic proxy
 * implementing SystemServiceRegistry$ServiceFetcher. The proxy's handler forwards every call to
 * the original fetcher. When the returned service's class name contains "InputMethodManager", the
 * handler reads the service's mService field and passes it to PlanD.hookmRemote.
 * unhookServerFetcher writes the original fetchers back, and get and put go to the wrapped map.
 */
package com.alipay.mobile.monitor.ipc.hooked;

import android.os.Build;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.impl.plans.PlanD;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HookedServiceFetcherMap extends HashMap {
    public static final String TAG = "IpcMonitor.HookedServiceFetcherMap";
    private Map origin;

    public HookedServiceFetcherMap(Map map) {
        origin = map;
        // replace proxy
        Set<Entry> set = map.entrySet();
        // Only values of existing keys are replaced, so the key set stays the same while
        // iterating.
        for (Entry entry : set) {
            Object k = entry.getKey();
            Object v = entry.getValue();
            try {
                // Checked per entry; below API 23 the map is left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Class<?> fetcherClz = Class.forName("android.app.SystemServiceRegistry$ServiceFetcher");
                    ServiceFetcherProxyHandler proxyHandler = new ServiceFetcherProxyHandler(v);
                    Object fetcherProxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{fetcherClz}, proxyHandler);
                    map.put(k, fetcherProxy);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }

    }

    static final class ServiceFetcherProxyHandler implements InvocationHandler {
        public Object fetcher;

        public ServiceFetcherProxyHandler(Object fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Every proxied call, including equals, hashCode and toString, is forwarded to the
            // original fetcher.
            Object service = method.invoke(fetcher, args);
            if (service != null && service.getClass().getName().contains("InputMethodManager")) {
                // The inspection runs on each fetch that returns a matching service, not just the
                // first.
                Object origin = PlanD.getField("android.view.inputmethod.InputMethodManager", "mService", service);
                PlanD.hookmRemote(origin);
            }
            return service;
        }
    }


    public void unhookServerFetcher() {
        Set<Entry> set = origin.entrySet();
        for (Entry entry : set) {
            Object k = entry.getKey();
            Object v = entry.getValue();
            try {
                // the map holds proxies; the original fetcher sits in their handler
                if (v != null && Proxy.isProxyClass(v.getClass())) {
                    v = Proxy.getInvocationHandler(v);
                }
                // Values that are not proxies built by this class are left as they are.
                if (v instanceof ServiceFetcherProxyHandler) {
                    Object origin = ((ServiceFetcherProxyHandler) v).fetcher;
                    // Writes to an existing key only, so the entry set being iterated keeps the
                    // same keys.
                    this.origin.put(k, origin);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }

    @Override
    public Object get(Object key) {
        return origin.get(key);
    }

    @Override
    public Object put(Object key, Object value) {
        return origin.put(key, value);
    }
}
