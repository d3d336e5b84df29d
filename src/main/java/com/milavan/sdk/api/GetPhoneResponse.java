/*
 * Holds mobile_map, a JSON object text that HttpUtils parses into number-to-phone pairs.
 */
package com.milavan.sdk.api;

import com.alibaba.fastjson.annotation.JSONField;

public class GetPhoneResponse {
    @JSONField(name = "mobile_map")
    public String mobileMap;

}
