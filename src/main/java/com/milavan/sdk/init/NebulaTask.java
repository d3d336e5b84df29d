/*
 * Startup task that initialises H5Util from the config service. It also offers a static helper
 * that replaces a static isInWifi field of a library class with a dynamic proxy whose isInWifi
 * calls answer false.
 */
package com.milavan.sdk.init;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * Nebula初始化
 */
public class NebulaTask extends CNTask {
    public NebulaTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        BgxConfigService configService;
        configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");

        if (configService == null) {
            return;
        }
        H5Util.init(configService);
    }

    /**
     * Loads the class by name, reads the static field's current value and builds a proxy that
     * implements that type. It then clears FINAL and PRIVATE on the field and stores the proxy.
     * Any reflective failure is printed, and because the write comes last, the field keeps its old
     * value.
     */
    public static void setH5UtilsIsInWifiToFalse() {
        try {
            Class<?> aClass = Class.forName("com.alipay.mobile.nebula.util.H5Utils");
            Method isInWifi = aClass.getDeclaredMethod("isInWifi");
            isInWifi.setAccessible(true);
            Field h5IsInWifi = aClass.getDeclaredField("isInWifi");
            h5IsInWifi.setAccessible(true);
            // The previous value is captured so that calls the proxy does not intercept can still
            // be delegated to it.
            final Object original = h5IsInWifi.get(null);
            Object newProxy = Proxy.newProxyInstance(aClass.getClassLoader(), new Class[]{aClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Only an isInWifi returning a primitive boolean is intercepted; a method of
                    // that name with another return type falls through.
                    if("isInWifi".equals(method.getName()) && method.getReturnType() == boolean.class) {
                        return false;
                    }
                    // Other calls are passed on to the original object.
                    return method.invoke(original, args);
                }
            });
            // Clearing FINAL in the Field's own modifiers field is what allows the set call below
            // to write the static field.
            Field modifiers = Field.class.getDeclaredField("modifiers");
            modifiers.setAccessible(true);
            int modifiersInt = h5IsInWifi.getModifiers();
            modifiersInt &= ~Modifier.FINAL;
            modifiersInt &= ~Modifier.PRIVATE;
            modifiers.setInt(h5IsInWifi, modifiersInt);
            h5IsInWifi.set(null, newProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
