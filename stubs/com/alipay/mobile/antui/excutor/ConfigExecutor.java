package com.alipay.mobile.antui.excutor;

/**
 * Stand-in for the UI library's config hook: the host app answers config keys.
 */
public interface ConfigExecutor {
    String getConfig(String key);
}
