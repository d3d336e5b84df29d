/*
 * Looks up configuration values through an optional getter held by a singleton. When no getter is
 * set, getConfig returns the caller's default unchanged.
 */
package com.alipay.player.util;

public class OrangeConfigProxy {

    private OrangeConfigProxyGetter mProxy;

    /**
     * 获取实例
     */
    public static OrangeConfigProxy getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 设置橙子配置的代理方法获取器
     * @param getter 代理方法
     */
    public void setProxy(OrangeConfigProxyGetter getter) {
        mProxy = getter;
    }

    /**
     * 获取橙子参数，设置了代理时使用代理的
     * @param group 分组
     * @param key 键
     * @param defaultValue 默认值
     * @return 橙子参数值
     */
    public String getConfig(String group, String key, String defaultValue) {
        String config = defaultValue;
        // With a getter set, its result replaces the default even when it is null, and the
        // key/value pair is logged. Without one, getConfig("g", "k", "1") returns "1" and logs
        // nothing.
        if (mProxy != null) {
            config = mProxy.getConfig(group, key, defaultValue);
            Logger.d("OrangeConfigProxy", "getConfig from proxy, <" + key + ", " + config + ">");
        }

        return config;
    }

    private OrangeConfigProxy() {
    }

    private static final class InstanceHolder {
        private static final OrangeConfigProxy instance = new OrangeConfigProxy();
    }

    public interface OrangeConfigProxyGetter {

        public String getConfig(String group, String key, String defaultValue);
    }

}
