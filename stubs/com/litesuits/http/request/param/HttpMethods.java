package com.litesuits.http.request.param;

/**
 * Stand-in for LiteHttp's HttpMethods: the request methods.
 */
public enum HttpMethods {
    Get("GET"),
    Post("POST");

    private final String methodName;

    HttpMethods(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
