package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's prepare flow controller, resumed after an interceptor held it. */
public interface PrepareController {
    void moveToNext();

    /** Ends the flow with the error; interceptors may claim it. */
    void moveToError(PrepareException exception);

    /** Ends the flow without starting the app. */
    void finish();

    /** The interceptors run around each step of the flow, in order. */
    void setInterceptors(java.util.List<StepInterceptor> interceptors);
}
