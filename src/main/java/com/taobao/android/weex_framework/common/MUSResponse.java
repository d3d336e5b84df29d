/*
 * Carries a request's result: status and error strings, the raw body bytes, headers mapped to
 * value lists, and an extra-parameter map that starts out null.
 */
package com.taobao.android.weex_framework.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于返回的数据结构
 */

public class MUSResponse {
    public String statusCode;
    public String errorCode;
    public String errorMsg;
    public byte[] originalData;

    public Map<String, List<String>> headers = new HashMap<>();

    public Map<String, Object> extendParams;
}
