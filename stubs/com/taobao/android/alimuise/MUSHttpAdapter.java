/* Stand-in for the Weex 2 HTTP adapter: sends the request over java.net on a worker thread and
 * reports start, headers and the finished response to the listener. */
package com.taobao.android.alimuise;

import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MUSHttpAdapter implements IMUSHttpAdapter {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public void sendRequest(final MUSRequest request, final HttpRequestListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                listener.onHttpStart();
                MUSResponse response = new MUSResponse();
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                    conn.setConnectTimeout(request.timeOutMs);
                    conn.setReadTimeout(request.timeOutMs);
                    conn.setRequestMethod(request.method == null ? "GET" : request.method.toUpperCase());
                    for (Map.Entry<String, String> e : request.params.entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                    if (request.body != null && !"GET".equals(conn.getRequestMethod())) {
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        out.write(request.body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    response.statusCode = String.valueOf(code);
                    for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                        if (e.getKey() != null) {
                            response.headers.put(e.getKey(), e.getValue());
                        }
                    }
                    listener.onHeadersReceived(code, response.headers);
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    if (in != null) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[8192];
                        int n;
                        while ((n = in.read(b)) > 0) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                        response.originalData = buf.toByteArray();
                    }
                    if (code >= 400) {
                        response.errorCode = response.statusCode;
                        response.errorMsg = conn.getResponseMessage();
                    }
                } catch (Exception e) {
                    response.statusCode = "-1";
                    response.errorCode = "-1";
                    response.errorMsg = String.valueOf(e.getMessage());
                }
                listener.onHttpFinish(response);
            }
        });
    }
}
