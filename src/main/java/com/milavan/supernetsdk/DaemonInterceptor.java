/*
 * Fails every task with code -1 and an empty message, and stops the chain.
 */
package com.milavan.supernetsdk;

public class DaemonInterceptor implements Interceptor {

    @Override
    public boolean doIntercept(CNTask ts) {
        //TODO 此处需要调用网络层，拉取数据
        ts.onFail(-1, "");
        return true;
    }
}
