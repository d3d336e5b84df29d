/*
 * Work that can run synchronously, be submitted under a request id that returns a String, or be
 * destroyed.
 */
package com.milavan.umbra.common.bridge.listener;

public interface IEventListener<Resp> {

    public Resp executeSync() throws Throwable;

    public String submit(int requestId);

    public void onDestroy();
}
