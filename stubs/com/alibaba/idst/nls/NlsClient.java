package com.alibaba.idst.nls;

import android.content.Context;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

/**
 * Plain stand-in for the cloud speech-synthesis client (a cloud service, not reachable here):
 * each synthesis request ends at once with an empty last chunk, so players stop cleanly.
 */
public class NlsClient {
    private final NlsListener listener;
    private final NlsRequest request;

    private NlsClient(NlsListener listener, NlsRequest request) {
        this.listener = listener;
        this.request = request;
    }

    public static void configure(Context context) {
    }

    public static NlsClient newInstance(Context context, NlsListener listener, Object stageListener, NlsRequest request) {
        return new NlsClient(listener, request);
    }

    public boolean PostTtsRequest(String text) {
        if (listener != null) {
            listener.onTtsResult(NlsListener.TTS_OVER, new byte[0]);
        }
        return false;
    }
}
