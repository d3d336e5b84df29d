/*
 * Base class for request models. Annotated fields become the fixed TOP parameters, and buildParams
 * fills the per-call ones, copies everything plus any extra entries into a key-sorted map, and
 * asks ITopSign for a signature over that map. HttpEngine then builds the request from the object
 * itself and reads responseKey and getTopDataType() to locate and convert the reply. Subclasses
 * supply methodName() and fix the result type as their generic argument.
 */
package com.milavan.sdk.top.model;

import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpRichParamModel;
import com.litesuits.http.request.param.NonHttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 调用API的基本参数
 * 业务 POJO 可以继承这个类来完成网络请求
 */
public abstract class ApiParam<T> extends HttpRichParamModel implements ApiModel {
    /**
     * Extra parameters that are merged into the signed map and attached to the request separately;
     * may be null.
     */
    @NonHttpParam
    private Map extraMap;
    @NonHttpParam
    protected static final JsonQueryBuilder objToMap = new JsonQueryBuilder();
    /**
     * Derived from methodName() in buildParams and used by HttpEngine to find the reply object.
     */
    @NonHttpParam
    public String responseKey;
    @HttpParam("method")
    public String method;
    @HttpParam("client_type")
    private String client_type = "android";
    @HttpParam("format")
    private String format = "json";
    @HttpParam("sign_method")
    private String sign_method = "md5";
    @HttpParam("v")
    private String v = "2.0";
    @HttpParam("app_key")
    private String app_key;
    @HttpParam("timestamp")
    private String timestamp;

    @HttpParam("sign")
    private String sign;

    /**
     * 构建请求参数
     */
    public TreeMap<String, String> buildParams(String appKey, ITopSign topSign) {
        try {
            app_key = appKey;
            method = methodName();
            // Example: a methodName() of a.b.c gives method a.b.c and responseKey a_b_c_response.
            responseKey = method.replace(".", "_").concat("_response");
            // The date and time are formatted, for example 2.0-style fields plus a
            // timestamp like yyyy-MM-dd HH:mm:ss.
            timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // Collects this object's own parameters as strings; the TreeMap then orders the keys
            // so the signer sees them sorted.
            Map<String, String> primaryMap = objToMap.buildPrimaryMap(this);
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.putAll(primaryMap);
            if (extraMap != null) {
                // Extra entries are added after the primary ones, so an extra key that matches a
                // primary key replaces its value in the signed map.
                map.putAll(extraMap);
            }
            // The signature is computed over every other entry, so sign is added only after it has
            // been computed.
            sign = topSign.sign(map);
            map.put("sign", sign);
            return map;
        } catch (Exception e) {
            // Any failure, including a null signer, makes the method print the trace and return
            // null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the type argument of the direct superclass, for example User for a class declared as
     * extends ApiAction<User>; a subclass of such a class has a superclass with no type arguments,
     * and the cast fails.
     */
    public Type getTopDataType() {
        return ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }

    public void setExtraMap(Map map) {
        this.extraMap = map;
    }

    public Map getExtraMap() {
        return extraMap;
    }

    @Override
    public String toString() {
        return
                ", responseKey='" + responseKey + '\'' +
                        ", method='" + method + '\'' +
                        ", client_type='" + client_type + '\'' +
                        ", format='" + format + '\'' +
                        ", sign_method='" + sign_method + '\'' +
                        ", v='" + v + '\'' +
                        ", app_key='" + app_key + '\'' +
                        ", timestamp='" + timestamp + '\'' +
                        ", sign='" + sign + '\'' +
                        super.toString();
    }

    public abstract String methodName();

    /**
     * Subclasses return true to have the full response info printed when debug mode is on.
     */
    public boolean printDetail() {
        return false;
    }
}
