package com.alipay.mobile.common.transport.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the transport library's response headers: each name with all its values. */
public class HttpUrlHeader {
    private final Map<String, List<String>> headers = new LinkedHashMap<>();

    public HttpUrlHeader(Map<String, List<String>> fields) {
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() != null) {
                headers.put(field.getKey(), new ArrayList<>(field.getValue()));
            }
        }
    }

    public Map<String, List<String>> toMultimap() {
        return headers;
    }
}
