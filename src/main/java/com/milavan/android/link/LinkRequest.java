package com.milavan.android.link;

import java.util.Map;

/**
 * One call of a link API: the API id, its parameters and the optional sending and receiving
 * company codes.
 */
public class LinkRequest {
    private String apiId;
    private Map params;
    private String fromCpCode;
    private String toCpCode;

    public String getApiId() {
        return apiId;
    }

    public Map getParams() {
        return params;
    }

    public String getFromCpCode() {
        return fromCpCode;
    }

    public String getToCpCode() {
        return toCpCode;
    }

    public static class Builder {
        private final LinkRequest request = new LinkRequest();

        public Builder apiId(String apiId) {
            request.apiId = apiId;
            return this;
        }

        public Builder params(Map params) {
            request.params = params;
            return this;
        }

        public Builder fromCpCode(String fromCpCode) {
            request.fromCpCode = fromCpCode;
            return this;
        }

        public Builder toCpCode(String toCpCode) {
            request.toCpCode = toCpCode;
            return this;
        }

        public LinkRequest build() {
            return request;
        }
    }
}
