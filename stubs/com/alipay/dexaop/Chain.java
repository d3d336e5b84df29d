package com.alipay.dexaop;

/** Stand-in for the Chain of the outside dex AOP library (a build-time bytecode weaver, not in this project): one intercepted call. */
public interface Chain {
    /** Runs the original call (or the next interceptor) and returns its result. */
    Object proceed() throws Throwable;

    /** The object the call was made on. */
    Object getInstance();

    /** The call's arguments. */
    Object[] getParams();
}
