package com.alipay.mobile.framework.aop;

/**
 * Stand-in for the mPaaS framework's marker: classes that method hooks are to leave alone.
 */
public interface AopIgnore {
}
