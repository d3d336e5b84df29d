/*
 * Exposes two JS-callable methods that echo a string back, asyncRet through the supplied callback
 * and syncRet as the return value.
 */
package org.solmera.plugin.example;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 继承WXModule的类
 * 类中的实例方法，通过JSMethod暴露给JS端描述的方法名进行调用
 */

public class TestPluginModule extends WXModule {

    /**
     * 异步返回的参数类型为String
     * 只能通过回调返回
     */
    @JSMethod
    public void asyncRet(String s, JSCallback callback) {
        // Invoked once with the unchanged string.
        callback.invoke(s);
    }

    /**
     * 同步返回的参数类型为String
     * 只能通过return返回
     */
    @JSMethod
    public String syncRet(String s) {
        return s;
    }
}
