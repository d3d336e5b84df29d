/*
 * Result of an mtop call as returned to JS: the shared response fields plus the API name, version,
 * full key and header fields.
 */
package com.milavan.weex.sdk.model;

import java.util.List;
import java.util.Map;

public class MtopResponse extends CNWXResponse<Object> {

    public String v;
    public String api;
    public String fullKey;
    public Map<String, List<String>> headerFields;

    public MtopResponse(boolean success, String errorCode, String errorMessage) {
        // errorMessage fills both message and error through the parent constructor.
        super(success, errorCode, errorMessage);
    }
}
