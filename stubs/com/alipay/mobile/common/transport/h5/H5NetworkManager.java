package com.alipay.mobile.common.transport.h5;

import android.content.Context;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the transport library's H5 network manager: sends a request over java.net on its
 * own threads. The answer holds the whole body; an error status is an answer too, a request that
 * cannot be sent fails the future.
 */
public class H5NetworkManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public H5NetworkManager(Context context) {
    }

    public Future<H5HttpUrlResponse> enqueue(final H5HttpUrlRequest request) {
        return EXECUTOR.submit(new Callable<H5HttpUrlResponse>() {
            @Override
            public H5HttpUrlResponse call() throws IOException {
                return send(request);
            }
        });
    }

    private static H5HttpUrlResponse send(H5HttpUrlRequest request) throws IOException {
        if (request.isCancelled()) {
            throw new IOException("cancelled");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        request.setConnection(connection);
        try {
            connection.setRequestMethod(request.getRequestMethod().toUpperCase());
            for (Map.Entry<String, String> header : request.headerMap().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getReqData();
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                in.close();
            }
            return new H5HttpUrlResponse(code, connection.getResponseMessage(), new HttpUrlHeader(connection.getHeaderFields()),
                    new ByteArrayInputStream(bytes.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
