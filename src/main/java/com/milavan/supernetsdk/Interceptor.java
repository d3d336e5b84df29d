/*
 * One chain step; returning true stops the interceptors after it.
 */
package com.milavan.supernetsdk;

public interface Interceptor {

    public boolean doIntercept(CNTask tasks);
}
