package com.milavan.android.link;

import java.util.Map;

/**
 * A client of the IoT link gateway.
 */
public interface ILink {
    /**
     * Sends the request in the background and hands the answer, parsed as responseClass, to the
     * callback. headers (may be null) are added to the HTTP request.
     */
    void http(LinkRequest request, Class<? extends LinkResponse> responseClass, LinkCallback callback,
              Map<String, String> headers);
}
