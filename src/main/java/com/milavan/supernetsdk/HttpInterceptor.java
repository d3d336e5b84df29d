/*
 * Returns false for every task, so the next interceptor runs.
 */
package com.milavan.supernetsdk;

public class HttpInterceptor implements Interceptor {
    @Override
    public boolean doIntercept(CNTask ts) {

        return false;
    }
}
