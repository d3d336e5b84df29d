/*
 * Reports network requests to a connected debugger plugin as JSON messages. onConnected stores the
 * plugin and turns reporting on, and onDisconnect clears both. While reporting is on,
 * onNetworkStarted sends a Network.requestWillBeSent message and returns a new id, which the
 * caller passes to onNetworkSuccess (directly or through onNetworkSuccess2) or to onNetworkFailed
 * so that their loadingFinished or loadingFailed messages refer to the same request. Each
 * reporting method catches any Throwable and logs it under "XSDebugger" instead of throwing to the
 * network code. The two mock methods take no part in this and return a fixed failure response.
 */
package com.taobao.android.weex_framework.devtool;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class XSNetworkDevTool {

    /**
     * Volatile so a plugin set or cleared on one thread is seen by reporting threads. Readers copy
     * it into a local before the null check, so a concurrent onDisconnect cannot null it between
     * the check and its use.
     */
    private static volatile MuisePlugin sMuisePlugin;
    private static volatile boolean sIsOn;
    /**
     * Request id source: incrementAndGet yields 1, 2, 3 and so on across threads without
     * duplicates. It is not reset on disconnect, so ids are not reused after reconnecting.
     */
    private static AtomicInteger sId = new AtomicInteger();

    public static boolean isOn() {
        return sIsOn;
    }

    static void onConnected(MuisePlugin muisePlugin) {
        sMuisePlugin = muisePlugin;
        sIsOn = true;
    }

    static void onDisconnect() {
        sMuisePlugin = null;
        sIsOn = false;
    }

    /**
     * Builds a request message with the id, initiator, method, url, headers and Base64 body, sends
     * it, and returns the id for the later success or failure call. Returns "err" when reporting
     * is off, no plugin is set, or building or sending throws. pageId is not used.
     */
    public static String onNetworkStarted(
            String initiatorType,
            String url,
            String pageId,
            Map<String,String> headers,
            String method,
            byte[] reqBody
    ) {
        try {

            MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null) {
                return "err";
            }

            String id = String.valueOf(sId.incrementAndGet());

            {
                JSONObject jsonObject = new JSONObject();
                setRequestId(jsonObject, id);

                // Seconds since the epoch as a double, e.g. 1234 ms becomes 1.234. The same value
                // is written as both timestamp and wallTime.
                double timestamp = ((double) System.currentTimeMillis()) / 1000.0;
                setTimestamp(jsonObject, timestamp);
                setWallTime(jsonObject, timestamp);

                {
                    JSONObject initiator = new JSONObject();
                    jsonObject.put("initiator", initiator);
                    initiator.put("type", initiatorType);
                    initiator.put("url", url);
                }

                {
                    JSONObject request = new JSONObject();
                    jsonObject.put("request", request);

                    // A null method is reported as GET.
                    request.put("method", method != null ? method : "GET");
                    request.put("url", url);

                    // With null headers the request gets no headers key at all, not an empty
                    // object.
                    if (headers != null) {
                        JSONObject jsonHeaders = new JSONObject();
                        request.put("headers", jsonHeaders);
                        for (Map.Entry<String,String> header : headers.entrySet()) {
                            jsonHeaders.put(header.getKey(), header.getValue());
                        }
                    }

                    if (reqBody != null) {
                        // Base64 with NO_WRAP has no line breaks, so it fits in one JSON string. A
                        // null body leaves postData out entirely.
                        request.put("postData", encode(reqBody));
                    }

                }

                sendMsg(plugin, "Network.requestWillBeSent", jsonObject);

            }

            return id;
        } catch (Throwable e) {
            Log.e("XSDebugger", "Network err", e);
            return "err";
        }
    }

    /**
     * Returns "" for null, so callers never receive a null body string.
     */
    private static String encode(byte[] data) {
        return data == null ? "" : new String(Base64.encode(data, Base64.NO_WRAP));
    }

    /**
     * Result shape of the mock methods. succ defaults to true, so an instance counts as successful
     * unless it is changed.
     */
    public static class MockNetResponse {
        public boolean succ = true;
        public byte[] data;
        public Map<String,Object> extras;
        public String status;
        public Map<String,String> headers;
        public String errMsg;
    }

    /**
     * Ignores every argument and returns the failure response from makeErrorResponse.
     */
    public static MockNetResponse syncNetworkMock(
            String pageId,
            String url,
            Map<String,String> headers,
            String method,
            String bodyStr
    ) {
        return makeErrorResponse();
    }

    /**
     * Same as syncNetworkMock: every argument is ignored and a failure response is returned.
     */
    public static MockNetResponse syncNetworkMock2(
            String pageId,
            String url,
            String method,
            Map<String, List<String>> reqHeaders,
            byte[] reqBody) {
        return makeErrorResponse();
    }

    /**
     * Creates a fresh object on each call, so callers may modify it. data, extras and headers stay
     * null.
     */
    private static MockNetResponse makeErrorResponse() {
        MockNetResponse mockResponse = new MockNetResponse();
        mockResponse.succ = false;
        mockResponse.status = "500";
        mockResponse.errMsg = "MockServerFailed";
        return mockResponse;
    }

    /**
     * Flattens multi-valued headers and delegates to onNetworkSuccess. Entries with a null key, a
     * null list or no values are dropped. A single value is kept as is. Several values become the
     * list's toString, e.g. "[a, b]" for an ArrayList holding a and b.
     */
    public static void onNetworkSuccess2(
            String id,
            String status,
            String protocol,
            Map<String, List<String>> headers,
            byte[] data
    ) {
        try {
            Map<String, String> tmp = new HashMap<>();
            if (headers != null) {
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    List<String> value = entry.getValue();
                    if (value == null || value.size() < 1 || entry.getKey() == null) {
                        continue;
                    }
                    tmp.put(
                            entry.getKey(),
                            value.size() == 1 ?
                                    value.get(0)
                                    : value.toString()
                    );
                }
            }

            onNetworkSuccess(id, status, protocol, tmp, data);
        } catch (Throwable err) {
            Log.e("XSDebugger", "Network err", err);
        }
    }

    /**
     * Content types whose bodies are sent as plain text. They are matched as substrings of the
     * lowercased Content-Type value, so parameters such as charset do not block a match.
     */
    public static final String[] STRING_CONTENT_TYPE = {
            "application/json",
            "application/javascript",
            "application/ecmascript",
            "text/plain",
            "text/html",
    };

    /**
     * Sends a loadingFinished message for an id returned by onNetworkStarted, with status,
     * protocol, headers and body. The body is plain text when Content-Type matches
     * STRING_CONTENT_TYPE and Base64 otherwise, and base64Encoded tells the receiver which form
     * was used.
     */
    public static void onNetworkSuccess(
            String id,
            String status,
            String protocol,
            Map<String,String> headers,
            byte[] data
    ) {
        try {
            MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            setRequestId(jsonObject, id);

            double timestamp = ((double)System.currentTimeMillis()) / 1000.0;
            setTimestamp(jsonObject, timestamp);

            JSONObject jsonResponse = new JSONObject();
            jsonObject.put("response", jsonResponse);

            // Length of the raw bytes, before any Base64 encoding.
            setEncodedDataLength(jsonResponse, data.length);
            jsonResponse.put("status", status);
            jsonResponse.put("protocol", protocol);

            boolean base64 = true;//需要base64编码
            if (headers != null) {
                JSONObject jsonHeaders = new JSONObject();
                jsonResponse.put("headers", jsonHeaders);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() == null) {
                        continue;
                    }
                    // The key is compared ignoring case. For example, "Application/JSON;
                    // charset=utf-8" lowercases to a value containing "application/json", so the
                    // body becomes text. "image/png" matches nothing and stays Base64.
                    if (header.getKey().equalsIgnoreCase("content-type")) {
                        String contentType = header.getValue().toLowerCase();
                        for (String strCt : STRING_CONTENT_TYPE) {
                            if (contentType.contains(strCt)) {
                                base64 = false;
                                break;
                            }
                        }
                    }
                    jsonHeaders.put(header.getKey(), header.getValue());
                }
            }

            if (base64) {
                jsonResponse.put("body", encode(data));
            } else {
                // The bytes are decoded with the platform default charset.
                jsonResponse.put("body", new String(data));
            }

            jsonResponse.put("base64Encoded",base64);

            sendMsg(plugin, "Network.loadingFinished", jsonObject);

        } catch (Throwable err) {
            Log.e("XSDebugger", "Network err", err);
        }
    }

    private static void setTimestamp(JSONObject jsonObject, double timestamp) {
        jsonObject.put("timestamp", timestamp);
    }

    /**
     * Sends a loadingFailed message carrying the id from onNetworkStarted and the error text. Does
     * nothing when reporting is off.
     */
    public static void onNetworkFailed(
            String id,
            String errStr
    ) {
        try {
            MuisePlugin plugin = sMuisePlugin;
            if (!sIsOn || plugin == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject();
            setRequestId(jsonObject, id);

            double timestamp = ((double) System.currentTimeMillis()) / 1000.0;
            setTimestamp(jsonObject, timestamp);

            setErrorString(jsonObject, errStr);

            sendMsg(plugin, "Network.loadingFailed", jsonObject);

        } catch (Throwable err) {
            Log.e("XSDebugger", "Network err", err);
        }
    }

    private static void setErrorString(JSONObject jsonObject, String errStr) {
        jsonObject.put("errorText", errStr);
    }

    private static void setRequestId(JSONObject jsonObject, String id) {
        jsonObject.put("requestId", id);
    }

    private static void setEncodedDataLength(JSONObject jsonResponse, int len) {
        jsonResponse.put("encodedDataLength", len);
    }

    private static void setWallTime(JSONObject jsonObject, double wallTime) {
        jsonObject.put("wallTime", wallTime);
    }

    /**
     * Delivery is left to the plugin's server. Anything it throws is caught by the calling
     * method's handler.
     */
    private static void sendMsg(MuisePlugin plugin, String method, JSONObject param) {
        plugin.getServer().sendMsg(method, param);
    }

}
