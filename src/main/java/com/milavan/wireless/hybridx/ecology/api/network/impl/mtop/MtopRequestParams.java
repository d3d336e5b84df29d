/*
 * Serializable bean that fastjson fills from the hybrid call's JSON. Fields missing from the JSON
 * keep the defaults below: POST, version "1.0", empty data and headers maps, ecode 1, isSec 0, and
 * no response headers returned.
 */
package com.milavan.wireless.hybridx.ecology.api.network.impl.mtop;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MtopRequestParams implements Serializable {

    public String api;

    public String method = "POST";

    public String version = "1.0";

    public Map<String, String> data = new HashMap<>();

    public Map<String, String> headers = new HashMap<>();

    public int ecode = 1;

    public int isSec = 0;

    // 返回 headers 属性时使用
    public boolean needResponseHeaders = false;
}
