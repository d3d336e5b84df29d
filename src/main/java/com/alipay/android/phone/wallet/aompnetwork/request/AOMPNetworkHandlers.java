package com.alipay.android.phone.wallet.aompnetwork.request;

import android.net.Uri;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.nebula.util.H5Utils;

import org.apache.http.Header;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Rules the mini-app network requests share.
 */
public class AOMPNetworkHandlers {
    private static final String TAG = "[AOMPNetwork]AOMPNetworkHandlers";

    /** A mini-app may request only https URLs; plain http and other schemes are refused. */
    public static boolean enableHttpRequest(String url, App app) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        boolean enable = "https".equalsIgnoreCase(scheme);
        if (!enable) {
            RVLogger.d(TAG, "refused " + url + " of " + (app == null ? null : app.getAppId()));
        }
        return enable;
    }

    /**
     * Sends the request again to the answer's Location (relative to the request's URL), with the
     * same method, headers and body, and answers that reply; the answer itself when it names no
     * Location, or, for an https request, one that is not https on the request's host. Timeouts
     * are those of the first request (30000 ms or less than 1: no bound of its own).
     */
    public static H5HttpUrlResponse handleRedirectRequest(H5HttpUrlResponse response, H5HttpUrlRequest request,
                                                          int timeout) throws Exception {
        String location = null;
        for (Map.Entry<String, List<String>> header : response.getHeader().toMultimap().entrySet()) {
            if ("Location".equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
                location = header.getValue().get(0);
            }
        }
        if (location == null) {
            return response;
        }
        URI base = URI.create(request.getUrl());
        URI resolved = base.resolve(location);
        String target = resolved.toString();
        if ("https".equalsIgnoreCase(base.getScheme()) && (!enableHttpRequest(target, null)
                || !base.getHost().equalsIgnoreCase(resolved.getHost()))) {
            return response;
        }
        RVLogger.d(TAG, "redirect " + request.getUrl() + " to " + target);
        H5HttpUrlRequest redirect = new H5HttpUrlRequest(target);
        redirect.setRequestMethod(request.getRequestMethod());
        for (Header header : request.getHeaders()) {
            redirect.addHeader(header.getName(), header.getValue());
        }
        redirect.setReqData(request.getReqData());
        H5NetworkManager manager = new H5NetworkManager(H5Utils.getContext());
        if (timeout <= 0 || timeout == 30000) {
            return manager.enqueue(redirect).get();
        }
        try {
            return manager.enqueue(redirect).get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            redirect.cancel("TimeoutException");
            throw e;
        }
    }
}
