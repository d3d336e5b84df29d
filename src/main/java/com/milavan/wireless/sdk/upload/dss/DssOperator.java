/*
 * Builds, signs and sends HTTP calls to the DSS service with OkHttp, then parses the XML reply
 * into a response class the caller chooses. requestDss signs the request's method with the key id
 * and secret from DssConfig and then picks a builder by method. POST sends the request object as
 * an XML body, while PUT, GET and DELETE turn its fields into a query string. API_NAME and
 * API_METHOD are blanked or removed first, so routing data stays out of the body and the query.
 * getObjectNameFromFileName separately turns a file name into a URL-encoded object name.
 */
package com.milavan.wireless.sdk.upload.dss;

import com.milavan.wireless.sdk.upload.dss.model.BaseDssRequest;
import com.milavan.wireless.sdk.upload.dss.model.BaseDssResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 提供DSS操作接口
 */
public class DssOperator {
    /**
     * Seconds, applied to connect, write and read on every client that getHttpClient builds.
     */
    public static final int CONNECT_TIMEOUT = 10;
    public static final int WRITE_TIMEOUT = 10;
    public static final int READ_TIMEOUT = 10;

    /**
     * objectToXmlMap removes entries under these keys. The removal only takes effect when they
     * equal the keys that XMLUtils.objectToMap emits for the routing fields.
     */
    protected static final String KEY_API_NAME = "API_NAME";
    protected static final String KEY_API_METHOD = "API_METHOD";

    /**
     * Returns the parsed response only for an HTTP 2xx reply. A non-2xx status or any exception
     * while sending or parsing gives null, so callers test for null before isSuccess.
     */
    public static <T extends BaseDssResponse> T requestDss(BaseDssRequest dssRequest, Class<T> clazz,String orderType) {
        Request request;
        String authorization = null;
        // One Date feeds both the signature and the Date header, so the timestamp the server
        // receives matches the signed one.
        Date date=new Date();
        try {
            // If signing throws, authorization stays null and an empty Auth header is sent; the
            // request still goes out.
            authorization = DssSignUtils.genSign(DssConfig.getDssKeyId(),DssConfig.getDssKeySecret(),dssRequest.getAPI_METHOD(),DssConfig.HEADER_CONTENT_TYPE_STREAM,null,date,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // OkHttp's Headers.Builder rejects null values, so orderType must be non-null here.
        Headers headers = new Headers.Builder().add("Date", DssSignUtils.getGmt(date)).
                add("Auth", authorization == null ? "" : authorization).add("OrderType", orderType).add("Content-Type", DssConfig.HEADER_CONTENT_TYPE_STREAM).build();
        if (DssConfig.METHOD_POST.equals(dssRequest.getAPI_METHOD())) {
            request = getPostRequest(dssRequest, headers);
        } else if (DssConfig.METHOD_PUT.equals(dssRequest.getAPI_METHOD())) {
            request = getPutRequest(dssRequest, headers);
        } else if (DssConfig.METHOD_GET.equals(dssRequest.getAPI_METHOD())) {
            request = getGetRequest(dssRequest, headers);
        } else if (DssConfig.METHOD_DELETE.equals(dssRequest.getAPI_METHOD())) {
            request = getDeleteRequest(dssRequest, headers);
        } else {
            request = null;
        }
        Response resp = null;
        String responseBodyString = null;
        // A fresh client is built for each call, so the timeouts apply per request and calls share
        // no connection pool.
        OkHttpClient httpClient = getHttpClient();
        try {
            resp = httpClient.newCall(request).execute();
            if (resp != null && resp.isSuccessful()) {
                // string() reads the whole reply into memory and closes the body before the XML is
                // parsed.
                responseBodyString=resp.body().string();
                T dssResponse= XMLUtils.fromXmlByDSS(responseBodyString,clazz);
                return dssResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }


    private static Request getPostRequest(BaseDssRequest dssRequest, Headers headers) {
        String xmlBody = objectToXmlBody(dssRequest);
        MediaType mediaType = MediaType.parse(DssConfig.HEADER_CONTENT_TYPE_STREAM);
        // The body is the request serialized to XML with its routing fields blanked, sent under
        // the octet-stream media type.
        RequestBody body = RequestBody.create(mediaType, xmlBody);
        // The URL is the host string followed directly by the API name, with no separator added;
        // for example, host "h/" and name "x" give "h/x".
        Request request = new Request.Builder().url(DssConfig.getDssHost() + dssRequest.getAPI_NAME()).
                post(body).headers(headers).build();
        return request;
    }

    private static Request getPutRequest(BaseDssRequest dssRequest, Headers headers) {
        String apiName = dssRequest.getAPI_NAME();
        // Example: params {a=1, b=2} on the name "obj" give "obj?a=1&b=2". Keys and values are
        // appended as they are, without URL encoding, in the map's iteration order. The counter i
        // tells the first pair ("?") apart from the rest ("&").
        Map<String, String> params = objectToXmlMap(dssRequest);
        if (params != null && params.size() != 0) {
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (i == 0) {
                    apiName += ("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    apiName += ("&" + entry.getKey() + "=" + entry.getValue());
                }
                i++;
            }
        }
        MediaType mediaType = MediaType.parse(DssConfig.HEADER_CONTENT_TYPE_STREAM);
        // OkHttp requires a body for PUT, so an empty one is sent and every parameter travels in
        // the query.
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder().url(DssConfig.getDssHost() + apiName).
                put(body).headers(headers).build();
        return request;
    }


    private static Request getGetRequest(BaseDssRequest dssRequest, Headers headers) {
        String apiName = dssRequest.getAPI_NAME();
        // Uses the same query building as PUT; get() sends no body.
        Map<String, String> params = objectToXmlMap(dssRequest);
        if (params != null && params.size() != 0) {
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (i == 0) {
                    apiName += ("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    apiName += ("&" + entry.getKey() + "=" + entry.getValue());
                }
                i++;
            }
        }
        MediaType mediaType = MediaType.parse(DssConfig.HEADER_CONTENT_TYPE_STREAM);
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder().url(DssConfig.getDssHost() + apiName).
                get().headers(headers).build();
        return request;
    }

    private static Request getDeleteRequest(BaseDssRequest dssRequest, Headers headers) {
        String apiName = dssRequest.getAPI_NAME();
        // Same query building as PUT; delete() is called without a body.
        Map<String, String> params = objectToXmlMap(dssRequest);
        if (params != null && params.size() != 0) {
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (i == 0) {
                    apiName += ("?" + entry.getKey() + "=" + entry.getValue());
                } else {
                    apiName += ("&" + entry.getKey() + "=" + entry.getValue());
                }
                i++;
            }
        }
        MediaType mediaType = MediaType.parse(DssConfig.HEADER_CONTENT_TYPE_STREAM);
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder().url(DssConfig.getDssHost() + apiName).
                delete().headers(headers).build();
        return request;
    }

    /**
     * Nulls API_NAME and API_METHOD so their values are not serialized, then restores them so the
     * caller's object ends up as it was. If toXmlByDSS throws, both fields stay null.
     */
    private static String objectToXmlBody(BaseDssRequest dssRequest) {
        String apiName = dssRequest.getAPI_NAME();
        String apiMethod = dssRequest.getAPI_METHOD();
        dssRequest.setAPI_NAME(null);
        dssRequest.setAPI_METHOD(null);
        String xmlBody = XMLUtils.toXmlByDSS(dssRequest);
        dssRequest.setAPI_NAME(apiName);
        dssRequest.setAPI_METHOD(apiMethod);
        return xmlBody;
    }

    private static Map<String, String> objectToXmlMap(BaseDssRequest dssRequest) {
        Map<String, String> xmlMap = XMLUtils.objectToMap(dssRequest);
        // Also covers objectToMap returning null; the callers then build no query string.
        if (xmlMap != null && xmlMap.containsKey(KEY_API_NAME)) {
            xmlMap.remove(KEY_API_NAME);
        }
        if (xmlMap != null && xmlMap.containsKey(KEY_API_METHOD)) {
            xmlMap.remove(KEY_API_METHOD);
        }
        return xmlMap;
    }


    /**
     * Example: "photo.final.jpg" loses its last extension and becomes "photo.final". Only its last
     * 128 characters are kept, and the result is URL-encoded as UTF-8.
     */
    public static String getObjectNameFromFileName(String fileName) {
        return encodeName(genAvailabelObjectName(getOriginalName(fileName)));
    }

    private static String encodeName(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If encoding fails, the unencoded name is returned.
        return name;
    }

    private static String genAvailabelObjectName(String orgName) {
        // A null or blank name becomes the current time in milliseconds. This includes ".jpg",
        // whose stripped base is "".
        if (orgName == null || "".equals(orgName.trim())) {
            orgName = "" + System.currentTimeMillis();
        } else {
            final int MAX_NAME_LENGTH = 128;
            if (orgName.length() > MAX_NAME_LENGTH) {
                // Keeps the tail of the name; a 200-character name loses its first 72 characters.
                orgName = orgName.substring(orgName.length() - MAX_NAME_LENGTH);
            }
        }
        return orgName;
    }

    private static String getOriginalName(String originalName) {
        // Null or blank input passes through unchanged, and genAvailabelObjectName then replaces
        // it.
        if (originalName == null || "".equals(originalName.trim())) {
            return originalName;
        } else {
            int pos = originalName.lastIndexOf(".");
            if (pos == -1) {
                return originalName;
            } else {
                return originalName.substring(0, pos);
            }
        }
    }
}
