/*
 * Registry and dispatcher for native APIs, keyed by "domain.method". registerHybridApi records
 * which class serves each public @HeMethod method. When a HybridContext is built, it asks
 * findHybridApi for a fresh instance. process later looks up the named method on that instance by
 * reflection and invokes it with the context on the main thread. Dispatch failures go to the
 * context as ResultUtil error strings and, when an IHybridUT is set, are also logged as events.
 */
package com.milavan.wireless.hybridx.framework.he;

import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * he 管理类
 *
 */

public class HeManager {

    /**
     * Static, so every caller shares the registrations; registering the same domain and method
     * again replaces the earlier class.
     */
    private static Map<String,Class<? extends IHybridApi>> mHybridApis = new LinkedHashMap<>();

    public static final String DEFAULT_DOMAIN = "standard";

    private static class InstanceHolder {
        /**
         * Holder idiom: class initialization creates the single instance on the first getInstance
         * call.
         */
        static HeManager INSTANCE = new HeManager();
    }

    public static HeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HeManager() {}

    /**
     * Optional tracker; while it is null, process skips event logging.
     */
    private IHybridUT iHybridUT;

    public IHybridUT getiHybridUT() {
        return iHybridUT;
    }

    public void setiHybridUT(IHybridUT iHybridUT) {
        this.iHybridUT = iHybridUT;
    }

    public void registerHybridApi(Class<? extends IHybridApi> hybridApi) {
        // 为空 return
        if(hybridApi == null) {
            return;
        }
        try {
            // 所有的方法
            Method[] methods = hybridApi.getMethods();
            if(methods != null && methods.length > 0) {
                String domain;
                // 有 domain 注释的直接拿注释中的作为 domain
                if(hybridApi.isAnnotationPresent(HeDomain.class)) {
                    // For example, @HeDomain(name = "device") on a class with an @HeMethod getInfo
                    // gives the key "device.getInfo"; without the annotation the key is
                    // "standard.getInfo".
                    domain = hybridApi.getAnnotation(HeDomain.class).name();
                } else {
                    domain = DEFAULT_DOMAIN;
                }
                for(Method method : methods) {
                    // 遍历方法中有 HeMethod 注解的
                    if(method.isAnnotationPresent(HeMethod.class)) {
                        // 把 domain method 放进去
                        String methodName = method.getName();
                        String hybridApiKey = getHybridApiKey(domain,methodName);
                        LogUtil.log("He","registerHybridApi (domain,method,class) = " + domain + "," + methodName + "," + hybridApi);
                        mHybridApis.put(hybridApiKey, hybridApi);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * api 是否存在
     * @param domain
     * @param method
     * @return
     */
    public boolean hasHybridApi(String domain, String method) {
        String hybridApiKey = getHybridApiKey(domain, method);
        if(mHybridApis.get(hybridApiKey) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据 domain 和 method 查找 hybridApi
     * @param domain
     * @param method
     * @return
     */
    public IHybridApi findHybridApi(String domain, String method) {
        String hybridApiKey = getHybridApiKey(domain, method);
        Class<? extends IHybridApi> hybridApi = mHybridApis.get(hybridApiKey);
        if(hybridApi != null) {
            try {
                // Each lookup builds a new instance through the no-argument constructor, so calls
                // share no instance. If instantiation fails, null is returned and process later
                // reports hx0002.
                return hybridApi.newInstance();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;

    }

    public void process(final IHybridContext hybridContext) {
        Runnable exeRunnable  = new Runnable() {
            @Override
            public void run() {
                if(hybridContext == null) {
                    return;
                }
                String method = hybridContext.getMethod();
                IHybridApi hybridApi = hybridContext.getHybridApi();
                if(hybridApi == null) {
                    // Reached when no class was registered for the key or the class could not be
                    // instantiated.
                    hybridContext.onFailure(ResultUtil.formatFailure(ResultUtil.Error.API_NOT_EXIST.errorCode, ResultUtil.Error.API_NOT_EXIST.errorMsg));
                    if (iHybridUT != null) {
                        HashMap<String,String> hashMap = new HashMap<>();
                        hashMap.put("domain", hybridContext.getDomain());
                        hashMap.put("method", hybridContext.getMethod());
                        iHybridUT.log("HX_API_NOT_EXIST", hashMap);
                    }
                    return;
                }

                try {
                    // 找到要处理的业务方法
                    Method apiMethod = getHybridApiMethod(hybridApi,method);
                    apiMethod.setAccessible(true);
                    // hybridApi , iHybridContext 才是要真正执行的东西
                    apiMethod.invoke(hybridApi, hybridContext);
                } catch (Throwable e) {
                    // 不管是啥错，告知外面就行
                    hybridContext.onFailure(ResultUtil.formatFailure(ResultUtil.Error.API_CALL_ERROR.errorCode, ResultUtil.Error.API_CALL_ERROR.errorMsg));
                    if(iHybridUT != null) {
                        HashMap<String,String> hashMap = new HashMap<>();
                        hashMap.put("domain",hybridContext.getDomain());
                        hashMap.put("method",hybridContext.getMethod());
                        iHybridUT.log("HX_API_CALL_ERROR",hashMap);
                    }
                }
            }
        };
        // 这个方法是用来保证在主线程中真正执行的
        if(ThreadUtil.isMainThread()) {
            // On the main thread the call runs synchronously; otherwise it goes to
            // ThreadUtil.runOnMainThread and may run after process returns.
            exeRunnable.run();
        } else {
            ThreadUtil.runOnMainThread(exeRunnable);
        }
    }

    /**
     * 找到要处理的业务方法，先按 IHybridContext 参数找，再按 HybridContext 参数找
     * @param hybridApi
     * @param method
     * @return
     */
    private Method getHybridApiMethod(IHybridApi hybridApi, String method) {
        Method apiMethod = null;
        try {
            // Each failed lookup throws NoSuchMethodException, which is printed and swallowed;
            // null is returned when both lookups fail.
            apiMethod = hybridApi.getClass().getMethod(method, IHybridContext.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (apiMethod == null) {
            try {
                apiMethod = hybridApi.getClass().getMethod(method,HybridContext.class);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return apiMethod;
    }

    private String getHybridApiKey(String domain, String method) {
        // For example, domain "standard" and method "getInfo" give "standard.getInfo"; a null
        // method gives "standard.null".
        return domain + "." + method;
    }
}
