package com.milavan.octopussdk;

import java.util.Map;

/**
 * Gateway request hook used by "requestAPI" command rules; the host app sends the request.
 */
public interface IMtop {
    void doRequest(String api, String v, Map<String, String> params);
}
