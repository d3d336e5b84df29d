package com.alipay.mobile.common.netsdkextdependapi;

/**
 * Stand-in for the network SDK's extension-bean factory: the bean the client provides (default),
 * or the SDK's own backup when the client provides none; built once.
 */
public abstract class AbstraceExtBeanFactory<T> {
    private T bean;

    protected abstract T newDefaultBean();

    protected abstract T newBackupBean();

    public synchronized T getDefaultBean() {
        if (bean == null) {
            bean = newDefaultBean();
            if (bean == null) {
                bean = newBackupBean();
            }
        }
        return bean;
    }
}
