/*
 * Mutable bundle of settings that MNMtopRequest reads to build one MTOP request, with defaults for
 * version, ecode, wua, session option and method.
 */
package com.milavan.mtop;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description MTOP请求的聚合参数
 */
public class MtopParams {


    /**api信息域**/

    //api方法名称(必须)
    public String api;

    //api版本
    public String v="1.0";//默认为1.0

    //是否需要登陆
    public boolean needLogin;

    //是否需要登陆校验(ecode)
    public boolean ecode=true;//默认为true

    //是否需要wua校验,大于0为需要
    public int wuaFlag=-1;//默认为不需要校验

    //登陆状态,为AutoLoginOnly时不展示登录界面
    public String sessionOption="AutoLoginAndManualLogin";//默认为AutoLoginAndManualLogin

    /**客户端相关**/
    //客户端ttid,为空时使用全局ttid
    public String ttid;

    //UA信息(客户端设置)
    public String userAgent;

    /**data信息域**/
    //data字符串类型
    public String dataType="originaljson";//默认为originaljson

    //data字符串
    public String dataString;

    /**
     * Only json or originaljson changes the response JSON type; other values are ignored.
     */
    public String type;//返回数据类型

    /**
     * Compared case-sensitively with POST when the request is built; anything else sends GET.
     */
    public String method = "GET";

    //与dataString二选一
    private Map<String, String> dataMap = null;

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    /**
     * The map is created on first use, so getDataMap returns null until then; a repeated key
     * overwrites the earlier value.
     */
    public void addData(String key, String value) {

        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        dataMap.put(key, value);
    }


    /**扩展信息域**/
    //扩展头信息
    public String headerString;

    private Map<String, String> headerMap = null;

    public void addHeader(String key, String value) {
        if (headerMap == null) {
            headerMap = new HashMap<String, String>();
        }
        headerMap.put(key, value);
    }

    /**
     * A null map is ignored; entries from the given map overwrite headers added earlier under the
     * same keys.
     */
    public void addHeaders(Map<String, String> map) {
        if (map == null) {
            return;
        }
        if (headerMap == null) {
            headerMap = new HashMap<String, String>();
        }
        headerMap.putAll(map);
    }

    public Map<String, String> getHeaders() {
        return headerMap;
    }

    /**
     * Passed into the response listener object when send builds the request.
     */
    public long timer;
}
