package com.alipay.dexaop;

/** Stand-in for the ChainInterceptor of the outside dex AOP library: code run around an intercepted call. */
public interface ChainInterceptor {
    Object intercept(Chain chain);
}
