package com.milavan.android.link;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Link client of one environment. A request is posted as JSON {apiId, params, fromCpCode,
 * toCpCode} to the environment's gateway. The secret key is not used: how the gateway wants
 * requests signed is not in the tree.
 */
public class Link implements ILink {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final LinkEnv env;

    public Link(LinkEnv env, String secretKey) {
        this.env = env;
    }

    @Override
    public void http(final LinkRequest request, final Class<? extends LinkResponse> responseClass,
                     final LinkCallback callback, final Map<String, String> headers) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(request, responseClass, callback, headers);
            }
        });
    }

    private void send(LinkRequest request, Class<? extends LinkResponse> responseClass, LinkCallback callback,
                      Map<String, String> headers) {
        JSONObject body = new JSONObject();
        body.put("apiId", request.getApiId());
        body.put("params", request.getParams());
        body.put("fromCpCode", request.getFromCpCode());
        body.put("toCpCode", request.getToCpCode());
        byte[] data = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(env.getGateway()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                callback.onFailure(request, String.valueOf(code), connection.getResponseMessage());
                return;
            }
            String json = read(connection.getInputStream());
            LinkResponse response;
            try {
                response = JSON.parseObject(json, responseClass);
            } catch (Exception e) {
                response = null;
            }
            if (response == null) {
                callback.onFailure(request, "PARSE_ERROR", json);
                return;
            }
            response.setOriginalJson(json);
            callback.onSuccess(request, response);
        } catch (Exception e) {
            callback.onFailure(request, "NETWORK_ERROR", e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
