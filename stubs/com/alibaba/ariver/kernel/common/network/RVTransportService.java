package com.alibaba.ariver.kernel.common.network;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/** Stand-in for the mini-app kernel's network transport; the default one is plain HttpURLConnection. */
@DefaultImpl("com.alibaba.ariver.kernel.common.network.RVTransportService$UrlConnection")
public interface RVTransportService extends Proxiable {
    RVHttpResponse httpRequest(RVHttpRequest request) throws InterruptedException, ExecutionException, IOException;

    class UrlConnection implements RVTransportService {
        @Override
        public RVHttpResponse httpRequest(RVHttpRequest request) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod(request.getMethod());
            if (request.getTimeout() > 0) {
                connection.setConnectTimeout((int) request.getTimeout());
                connection.setReadTimeout((int) request.getTimeout());
            }
            connection.setUseCaches(request.isUseCache());
            if (request.getRequestData() != null && request.getRequestData().length > 0) {
                connection.setDoOutput(true);
                java.io.OutputStream out = connection.getOutputStream();
                try {
                    out.write(request.getRequestData());
                } finally {
                    out.close();
                }
            }
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            return new RVHttpResponse(code, headers, code < 400 ? connection.getInputStream() : connection.getErrorStream());
        }
    }
}
