package com.milavan.sdk.common.security;

import java.util.TreeMap;

/**
 * Implementations receive a TreeMap, so arguments come in sorted key order.
 */
public interface Signature {

    /**
     * 对TreeMap形成的参数，获取签名。
     * @param arguments 本次请求参数Map
     * @return          签名
     */
    String sign(TreeMap<String, String> arguments);

}
