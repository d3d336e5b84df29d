/* Stand-in for the Weex inspector's network event reporter. No inspector connects in this app, so
 * isConnected() stays false and the reports are dropped. */
package com.taobao.android.weex.inspector;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkEventReporter {
    private static final NetworkEventReporter INSTANCE = new NetworkEventReporter();
    private final AtomicInteger requestIds = new AtomicInteger();

    public static NetworkEventReporter getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return false;
    }

    public int nextRequestId() {
        return requestIds.incrementAndGet();
    }

    public void requestWillBeSent(int instanceId, Network.InspectorRequest request, Network.ResourceType type) {
    }

    public void responseHeadersReceived(int instanceId, Network.InspectorResponse response, Network.ResourceType type) {
    }

    public void httpExchangeFailed(int instanceId, int requestId, String error) {
    }

    public void dataReceived(int instanceId, int requestId, int dataLength, int encodedDataLength, byte[] data) {
    }

    public void responseReadFinished(int instanceId, int requestId, int length) {
    }

    public void responseReadFailed(int instanceId, int requestId, String error) {
    }
}
