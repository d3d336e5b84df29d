/*
 * Callback pair for one request. onFailure gets the ret code, message and response headers, and
 * onSuccess gets the typed result and headers.
 */
package com.milavan.wireless.hybridx.ecology.api.network.listener;

import java.util.List;
import java.util.Map;

public interface HxRequestListener<T> {

    void onFailure(String mtopRet, String mtopMsg, Map<String, List<String>> mtopHeaders);

    void onSuccess(T t, Map<String, List<String>> mtopHeaders);

}
