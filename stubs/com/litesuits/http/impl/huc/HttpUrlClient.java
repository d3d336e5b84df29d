package com.litesuits.http.impl.huc;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.ServerException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for LiteHttp's HttpUrlClient: sends one request with HttpURLConnection and reads the
 * whole answer; a status of 400 or more becomes an HttpServerException (the body is still kept
 * in the response).
 */
public class HttpUrlClient {

    public byte[] connect(AbstractRequest<?> request, Response<?> response, HttpConfig config) throws HttpException {
        String url = request.createFullUri();
        response.setUrl(url);
        HttpBody body = request.getHttpBody();
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } catch (MalformedURLException e) {
            throw new HttpClientException(e);
        } catch (IOException e) {
            throw new HttpNetException(e);
        }
        try {
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getSocketTimeout());
            conn.setRequestMethod(request.getMethod().getMethodName());
            Map<String, String> headers = config.getCommonHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            Map<String, String> own = request.getHeaders();
            if (own != null) {
                for (Map.Entry<String, String> h : own.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (body != null) {
                conn.setRequestProperty("Content-Type", body.getContentType());
                conn.setDoOutput(true);
                byte[] bytes = body.getBytes();
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            HttpStatus status = new HttpStatus(code, conn.getResponseMessage());
            response.setHttpStatus(status);
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            response.setRawString(new String(data, "UTF-8"));
            if (code >= 400) {
                throw new HttpServerException(code >= 500 ? ServerException.ServerInnerError
                        : ServerException.ServerRejectClient, status);
            }
            return data;
        } catch (IOException e) {
            throw new HttpNetException(e);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
