/*
 * Keeps a process-wide registry that maps a service name, normally an interface's fully qualified
 * name, to an implementation class name and a launch type, and hands out instances on request. The
 * lazily built singleton first registers entries from a JSON array in the app's assets, then reads
 * launch types from classpath resources, so attachApplicationContext must run before the first
 * getInstance or the asset step is skipped. The registerService overloads fill the class-name and
 * launch-type maps. getService returns a cached Single instance first, otherwise instantiates the
 * registered class by reflection, and otherwise falls back to java.util.ServiceLoader.
 */
package com.milavan.sdk.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.service.container.common.LaunchType;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceContainer {
    /**
     * Classpath resource read through ServiceUtil.parseServiceType; each line holds
     * comma-separated name=[Type] pairs.
     */
    private static String LAUNCH_FILE_NAME = "META-INF/services/default_launch_model_file";
    /**
     * Read only while the singleton is constructed, so changing it after the first getInstance has
     * no effect.
     */
    private static String SERVICE_XML_FILE_NAME = "service_config/service_config.json";
    ClassLoader loader;
    Enumeration<URL> configs = null;
    private String TAG = "ServiceContainer";
    /**
     * Service name to implementation class name; ConcurrentHashMap rejects null keys and values.
     */
    private ConcurrentHashMap<String, String> mServiceClassMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Object> mServiceInstanceMap = new ConcurrentHashMap<>();
    /**
     * Service name to launch type; only Single makes getService reuse an instance from
     * mServiceInstanceMap.
     */
    private ConcurrentHashMap<String, LaunchType> mServiceLaunchModelMap = new ConcurrentHashMap<>();
    /**
     * Static so it can be set before the singleton exists; the constructor reads it through
     * initServiceFromXML.
     */
    private static Context mApplicationContext = null;

    private ServiceContainer() {
        init();
    }

    public static ServiceContainer getInstance() {
        return ServiceContainer.Holder.singleton;
    }

    public static void attachApplicationContext(Context context) {
        mApplicationContext = context;
    }

    /**
     * Both steps write mServiceLaunchModelMap, and the launch file runs second, so its type wins
     * over a JSON launchType for the same name.
     */
    private void init() {
        initServiceFromXML(SERVICE_XML_FILE_NAME);
        initLaunchType();
    }

    /**
     * 通过xml配置文件注册Service
     *
     * @param serviceXMLFileName
     */
    private void initServiceFromXML(String serviceXMLFileName) {
        // Null when no context is attached, the asset is missing or empty, or the text is not a
        // JSON array.
        final JSONArray ret = ServiceUtil.loadFromAsset(mApplicationContext, serviceXMLFileName);
        if (ret == null) {
            return;
        }

        for (int i = 0; i < ret.length(); i++) {
            JSONObject o = null;

            try {
                // A non-object element is printed and skipped; the remaining elements are still
                // processed.
                o = ret.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (o != null) {
                String serviceName = o.optString("name");
                String serviceClassName = o.optString("implClass");
                String launchTypeName = o.optString("launchType");
                // Entries lacking name or implClass are skipped silently; an empty launchType
                // registers the entry as Single through the two-argument overload.
                if (!TextUtils.isEmpty(serviceName) && !TextUtils.isEmpty(serviceClassName)) {
                    if (TextUtils.isEmpty(launchTypeName)) {
                        registerService(serviceName, serviceClassName);
                    } else {
                        // valueOf throws IllegalArgumentException on an unknown launch type name.
                        // Such an entry is logged and skipped, and the loop continues.
                        try {
                            registerService(serviceName, serviceClassName, LaunchType.valueOf(launchTypeName));
                        } catch (IllegalArgumentException e) {
                            Log.e(TAG, "Unknown launchType for " + serviceName + ": " + launchTypeName);
                        }
                    }
                }
            }
        }
    }

    /**
     * 注册service配置的xml文件（ServiceContainer加载时默认会加载这个文件）
     *
     * @param xmlFileName
     */
    @Deprecated
    public static void setServiceXMLFileName(String xmlFileName) {
        SERVICE_XML_FILE_NAME = xmlFileName;
    }

    /**
     * 通过xml配置文件注册Service
     *
     * @param xmlFileName
     */
    public void registServiceFromXML(String xmlFileName) {
        // Entries can be added at any time; a name registered again gets the new class name and
        // launch type, but an instance already cached for it stays.
        initServiceFromXML(xmlFileName);
    }

    /**
     * Parses the same name=[Type] text as initLaunchType(), but reads it from an asset. Any
     * exception, including valueOf on an unknown type name, prints the trace and returns null, and
     * pairs stored before the failure remain.
     */
    private String initLaunchType(String fileName) {
        try {
            InputStream is = mApplicationContext.getAssets().open(fileName);
            InputStreamReader isReader = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isReader);
            String line = null;
            String allStr = "";
            while ((line = br.readLine()) != null) {
                allStr += line;
            }

            // Example: "{ com.a.Foo=[Single]}" loses its braces, splits into one piece, then into
            // key " com.a.Foo" and value "Single"; spaces are removed from the key only, so a
            // space around the type name makes valueOf fail.
            String[] strs = allStr.replace("{", "").replace("}", "").split(",");
            for (String temp : strs) {
                String[] kv = temp.split("=", 2);

                String key = null;
                String value = null;

                // A piece without '=' gets an empty value and stores nothing.
                if (kv.length == 1) {
                    key = kv[0];
                    value = "";
                } else {
                    key = kv[0];
                    value = kv[1].replace("[", "").replace("]", "");
                }
                if (!TextUtils.isEmpty(value)) {
                    mServiceLaunchModelMap.put(key.replace(" ", ""), LaunchType.valueOf(value));
                }
            }
            return allStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each line of the first resource that yields names is split into pairs the same way. An
     * exception stops the remaining lines, but pairs already stored stay.
     */
    private void initLaunchType() {
        try {
            Iterator<String> it = ServiceUtil.parseServiceType(LAUNCH_FILE_NAME);
            while (it.hasNext()) {
                String line = it.next();

                String[] strs = line.replace("{", "").replace("}", "").split(",");
                for (String temp : strs) {
                    String[] kv = temp.split("=", 2);
                    String key = null;
                    String value = null;

                    if (kv.length == 1) {
                        key = kv[0];
                        value = "";
                    } else {
                        key = kv[0];
                        value = kv[1].replace("[", "").replace("]", "");
                    }
                    if (!TextUtils.isEmpty(value)) {
                        mServiceLaunchModelMap.put(key.replace(" ", ""), LaunchType.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取指定ServiceName实现类对象
     *
     * @return serviceName实现类对象
     * @params interfaceClass 接口类
     */
    public synchronized <T> T getService(Class<T> interfaceClass) {
        if (interfaceClass == null) {
            return null;
        }


        T t = null;
        // The lookup key is the binary name, e.g. "com.x.Api", which must match the name used at
        // registration.
        String serviceName = interfaceClass.getName();

        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }

        // Failures are logged and null is returned instead of being thrown.
        try {
            t = getService(serviceName, interfaceClass);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return t;
    }


    /**
     * Takes the first provider ServiceLoader finds for c and caches it under serviceName whatever
     * the launch type. ServiceLoader.load(c) uses the context class loader, so when that is null
     * the system loader is passed explicitly.
     */
    private <T> T load(String serviceName, Class<T> c) {
        T service = null;
        ServiceLoader<T> load;
        Iterator<T> iterator;
        if (Thread.currentThread().getContextClassLoader() != null) {
            load = ServiceLoader.load(c);
            iterator = load.iterator();
        } else {
            load = ServiceLoader.load(c, ClassLoader.getSystemClassLoader());
            iterator = load.iterator();
        }
        // Only the first provider is used; any others are ignored.
        if (iterator.hasNext()) {
            service = iterator.next();
            if (service != null) {
                this.mServiceInstanceMap.put(serviceName, service);
            }
        }

        return service;
    }


    /**
     * 放置单例对象
     *
     * @param instanceCls
     * @param instance
     */
    public <T> void putServiceInstance(Class<T> instanceCls, T instance) {
        // Marking the name Single makes getService return this object. The class map is untouched,
        // so after unregisterService nothing is left for the name.
        mServiceLaunchModelMap.put(instanceCls.getName(), LaunchType.Single);
        mServiceInstanceMap.put(instanceCls.getName(), instance);
    }


    /**
     * 获取指定ServiceName实现类对象
     *
     * @param interfaceClass 接口类
     * @param serviceName
     * @return serviceName实现类对象
     */
    private <T> T getService(String serviceName, Class<T> interfaceClass) {
        // A cached instance is reused only when the name's launch type is Single; for any other
        // type the lookup continues and builds a new object.
        if (mServiceLaunchModelMap.get(serviceName) != null && LaunchType.Single.equals(mServiceLaunchModelMap.get(serviceName))
                && mServiceInstanceMap.containsKey(serviceName)) {
            return (T) mServiceInstanceMap.get(serviceName);
        }

        // A registered class is loaded with this class's own loader and built through its no-arg
        // constructor. If that fails, null is returned here without trying ServiceLoader.
        if (mServiceClassMap.containsKey(serviceName)) {
            String targetClassName = mServiceClassMap.get(serviceName);
            // An empty registered class name falls through to the ServiceLoader path below.
            if (!TextUtils.isEmpty(targetClassName)) {
                Object targetClassObj = null;
                try {
                    targetClassObj = this.getClass().getClassLoader().loadClass(targetClassName)
                            .newInstance();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (targetClassObj != null) {
                        // Cached for every launch type; for a non-Single name the next call builds
                        // another object and replaces this entry.
                        mServiceInstanceMap.put(serviceName, targetClassObj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cast is unchecked, so an implementation that does not match T fails only
                // where the caller uses the result as T.
                return (T) targetClassObj;
            }

        }

        try {
            // This is how getService(String), which passes a null class, reaches ServiceLoader. If
            // the name can't be resolved, interfaceClass keeps its old value, so that path returns
            // null.
            interfaceClass = (Class<T>) Class.forName(serviceName);
        } catch (Exception e) {
        }
        T service = null;

        if (interfaceClass != null) {
            service = load(serviceName, interfaceClass);
        }

        return service;
    }


    /**
     * get service instance by string
     *
     * @param serviceName interface name or implement class name
     * @return service instance
     */
    public synchronized <T> T getService(String serviceName) {
        // serviceName may be an interface or implementation class name; with no registration it
        // must be resolvable by Class.forName to be found through ServiceLoader.
        return getService(serviceName, null);
    }


    /**
     * 注册自定义的Service
     *
     * @param serviceName      接口名
     * @param serviceClassName serviceclass实例的className,此类必须是serviceName接口的的子类或实现类
     * @return 是否注册成功 true:注册成功 false:注册失败
     */
    public boolean registerService(String serviceName, String serviceClassName) {
        // Launch type defaults to Single, so each name yields one shared instance.
        return register(serviceName, serviceClassName, LaunchType.Single);
    }


    /**
     * 注册自定义的Service
     *
     * @param serviceName      接口名
     * @param serviceClassName serviceclass实例的className,此类必须是serviceName接口的的子类或实现类
     * @param launchType       对象实例启动方式
     * @return 是否注册成功 true:注册成功 false:注册失败
     */
    public boolean registerService(String serviceName, String serviceClassName, LaunchType launchType) {
        return register(serviceName, serviceClassName, launchType);
    }


    /**
     * 注册自定义的Service
     *
     * @param serviceName    接口名
     * @param serviceClazzes serviceclass实例的class,此类必须是serviceName接口的的子类或实现类
     * @return 是否注册成功 true:注册成功 false:注册失败
     */
    public <T> boolean registerService(String serviceName, Class<T> serviceClazzes) {
        if (serviceClazzes == null || TextUtils.isEmpty(serviceName)) {
            return false;
        } else {
            String className = serviceClazzes.getName();
            if (TextUtils.isEmpty(className)) {
                return false;
            } else {
                return register(serviceName, className, LaunchType.Single);
            }
        }
    }


    /**
     * 注册自定义的Service
     *
     * @param serviceName    接口名
     * @param serviceClazzes serviceclass实例的class,此类必须是serviceName接口的的子类或实现类
     * @param launchType     对象实例启动方式
     * @return 是否注册成功 true:注册成功 false:注册失败
     */
    public <T> boolean registerService(String serviceName, Class<T> serviceClazzes, LaunchType launchType) {
        if (serviceClazzes == null || TextUtils.isEmpty(serviceName)) {
            return false;
        } else {
            String className = serviceClazzes.getName();
            if (TextUtils.isEmpty(className)) {
                return false;
            } else {
                return register(serviceName, className, launchType);
            }
        }
    }


    /**
     * 注册自定义的Service
     *
     * @param serviceClassName serviceclass实例的className,此类必须是serviceName接口的的子类或实现类
     * @param serviceClass     接口类
     * @return 是否注册成功 true:注册成功 false:注册失败
     */
    public <T> boolean registerService(Class<T> serviceClass, String serviceClassName) {
        if (serviceClass == null) {
            return false;
        }
        String serviceName = serviceClass.getName();

        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }

        return register(serviceName, serviceClassName, LaunchType.Single);
    }


    /**
     * 注册自定义的Service
     *
     * @param serviceClassName serviceclass实例的className,此类必须是serviceName接口的的子类或实现类
     * @param serviceClass     接口类
     * @param launchType       对象实例启动方式
     * @return 是否注册成功 true:注册成功 false:注册失败
     */
    public <T> boolean registerService(Class<T> serviceClass, String serviceClassName, LaunchType launchType) {
        if (serviceClass == null) {
            return false;
        }
        String serviceName = serviceClass.getName();

        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }

        return register(serviceName, serviceClassName, launchType);
    }


    /**
     * 注册自定义的Service
     *
     * @param serviceClass          接口类
     * @param serviceImplementClass 实现类
     * @return 是否注册成功 true:注册成功 false:注册失败
     */
    public <T, D> boolean registerService(Class<T> serviceClass, Class<D> serviceImplementClass) {
        if (serviceClass == null || serviceImplementClass == null) {
            return false;
        }
        String serviceName = serviceClass.getName();

        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }

        String serviceClassName = serviceImplementClass.getName();

        if (TextUtils.isEmpty(serviceClassName)) {
            return false;
        }

        return register(serviceName, serviceClassName, LaunchType.Single);
    }


    /**
     * 注册自定义的Service
     *
     * @param serviceClass          接口类
     * @param serviceImplementClass 实现类
     * @param launchType            对象实例启动方式
     * @return 是否注册成功 true:注册成功 false:注册失败
     */
    public <T, D> boolean registerService(Class<T> serviceClass, Class<D> serviceImplementClass, LaunchType launchType) {
        if (serviceClass == null || serviceImplementClass == null) {
            return false;
        }
        String serviceName = serviceClass.getName();

        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }

        String serviceClassName = serviceImplementClass.getName();

        if (TextUtils.isEmpty(serviceClassName)) {
            return false;
        }

        return register(serviceName, serviceClassName, launchType);
    }


    /**
     * Stores the launch type and class name, and returns true only when no class name was
     * registered under serviceName before. Example: registering "com.x.Api" twice returns true,
     * then false, yet the second class name and launch type still replace the first.
     */
    private boolean register(String serviceName, String serviceClassName, LaunchType launchType) {
        mServiceLaunchModelMap.put(serviceName, launchType);
        if (null == mServiceClassMap.put(serviceName, serviceClassName)) {
            return true;
        }
        return false;
    }


    /**
     * 解绑注册的Service
     *
     * @param serviceName 接口名
     * @return serviceName对应的service类实例
     */
    public <T> T unregisterService(String serviceName) {
        // Clears all three maps for the name and returns the cached instance, or null if none was
        // created or cached.
        mServiceClassMap.remove(serviceName);
        mServiceLaunchModelMap.remove(serviceName);
        return (T) this.mServiceInstanceMap.remove(serviceName);
    }


    /**
     * 解绑注册的Service
     *
     * @param serviceClass 接口名
     * @return serviceName对应的service类实例
     */
    public <T> T unregisterService(Class<T> serviceClass) {
        if (serviceClass == null) {
            return null;
        }
        String serviceName = serviceClass.getName();

        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }

        return unregisterService(serviceName);
    }


    /**
     * Holder's class initialization builds the singleton on the first getInstance, once and
     * thread-safely.
     */
    private static class Holder {
        private static ServiceContainer singleton = new ServiceContainer();
    }

}
