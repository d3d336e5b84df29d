/*
 * Base request parameters that add open_id, session_code and user_id, each mapped to a request key
 * by its HttpParam annotation. Every subclass gets a JSON query builder, and a failing parameter
 * build gives null instead of an exception.
 */
package com.milavan.one.hybrid.common.base.top;

import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.util.TreeMap;

public abstract class ApiBaseParam<T> extends ApiAction<T> {

    @HttpParam("open_id")
    public String open_id;
    @HttpParam("session_code")
    public String session_code;
    @HttpParam("user_id")
    public String user_id;

    /**
     * Callers must handle a null map, because any exception from the parent build is printed and
     * swallowed here.
     */
    @Override
    public TreeMap<String, String> buildParams(String apiName, ITopSign topSign) {
        try {
            TreeMap<String, String> treeMap = super.buildParams(apiName, topSign);
            return treeMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every subclass inherits this, so its parameters are written out through the JSON query
     * builder.
     */
    @Override
    protected ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }


    @Override
    public String toString() {
        return "ApiBaseParam{" +
                "open_id='" + open_id + '\'' +
                ", session_code='" + session_code + '\'' +
                ", user_id='" + user_id + '\'' +
                "} " + super.toString();
    }


    @Override
    public boolean printDetail() {
        return true;
    }
}
