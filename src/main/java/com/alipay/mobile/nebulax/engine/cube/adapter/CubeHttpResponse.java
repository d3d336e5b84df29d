/*
 * Carries the outcome of one Cube HTTP request back to the platform listener: callers fill a
 * Builder and call build(), which copies the four values into a response that exposes only
 * getters.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.antfin.cube.platform.handler.ICKRequestHandler;

public class CubeHttpResponse implements ICKRequestHandler.ICKHttpResponse {
    private int statusCode;
    private byte[] data;
    private String errorCode;
    private String errorMessage;

    /**
     * Copies the builder's fields once, so later builder calls do not change an already built
     * response; the data array reference is shared, not cloned.
     */
    private CubeHttpResponse(Builder builder) {
        this.statusCode = builder.statusCode;
        this.data = builder.data;
        this.errorCode = builder.errorCode;
        this.errorMessage = builder.errorMessage;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Unset fields keep their defaults (status code 0, null data, error code and message), and
     * each setter returns the builder so calls chain.
     */
    public static class Builder {
        private int statusCode;
        private byte[] data;
        private String errorCode;
        private String errorMessage;

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public CubeHttpResponse build() {
            return new CubeHttpResponse(this);
        }
    }
}
