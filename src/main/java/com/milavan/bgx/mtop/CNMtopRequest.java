/*
 * Describes one call: api name, version, HTTP method, data and header maps, and wua and needEcode
 * flags, read by NetworkFetcherTask when it builds the MtopRequest and MtopBusiness. Instances
 * come from Builder.build; the constructor is package-private and there are no setters.
 */
package com.milavan.bgx.mtop;

import android.text.TextUtils;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

@SuppressWarnings("WeakerAccess")
public class CNMtopRequest {
	private Map<String, String> data;
	private Map<String, String> headers;
	private MethodEnum method;
	private boolean wua;
	private boolean needEcode;
	private String api;
	private String version;

	/**
	 * The maps are shared with whatever was passed to the builder, not copied, so mutating them
	 * afterward changes this request.
	 */
	CNMtopRequest(Builder builder) {
		api = builder.api;
		version = builder.version;
		method = builder.method;
		data = builder.data;
		needEcode = builder.needEcode;
		headers = builder.headers;
		wua = builder.wua;
	}

	public String getApi() {
		return api;
	}

	public String getVersion() {
		return version;
	}

	public MethodEnum getMethod() {
		return method;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public boolean isWua() {
		return wua;
	}

	public boolean isNeedEcode() {
		return needEcode;
	}

	@Override
	public String toString() {
		// Null maps print as empty text; any throwable while formatting falls back to
		// Object.toString.
		StringBuilder builder = new StringBuilder(128);
		try {
            builder.append("CNMtopRequest[ api=").append(api)
                    .append(",v=").append(version)
                    .append(",method=").append(method)
                    .append(",data=").append(data == null ? "" : data.toString())
                    .append(",headers=").append(headers != null ? headers.toString() : "")
                    .append(",wua=").append(wua)
                    .append(",needEcode").append(needEcode)
                    .append("]");
        } catch (Throwable e) {
            e.printStackTrace();
            return super.toString();
        }

		return builder.toString();
	}

    public static class Builder {
        private String api;
        private String version;
        private Map<String, String> data = null;
        private Map<String, String> headers = null;
        /**
         * Defaults are POST, wua off and needEcode on; with needEcode on and auto-login supported,
         * buildRemoteBusiness registers the session and sets user info.
         */
        private MethodEnum method = MethodEnum.POST;
        private boolean wua = false;
        private boolean needEcode = true;

        public Builder setApi(String api) {
            if (TextUtils.isEmpty(api)) {

            }
            this.api = api;
            return this;
        }

        public Builder setVersion(String version) {
            if (TextUtils.isEmpty(version)) {

            }
            this.version = version;
            return this;
        }

        public Builder setMethod(MethodEnum method) {
            this.method = method;
            return this;
        }

        /**
         * A null map is ignored, so it cannot clear data set earlier; the last non-null map wins.
         */
        public Builder setDataParam(Map<String, String> dataParam) {
            if (dataParam != null) {
                this.data = dataParam;
            }
            return this;
        }

        /**
         * Same rule as setDataParam: null leaves earlier headers in place.
         */
        public Builder setHeaders(Map<String, String> headers) {
            if (headers != null) {
                this.headers = headers;
            }
            return this;
        }

        public Builder useWua(boolean wua) {
            this.wua = wua;
            return this;
        }

        public Builder setNeedEcode(boolean needEcode) {
            this.needEcode = needEcode;
            return this;
        }

        /**
         * No validation happens here, so api and version may still be null.
         */
        public CNMtopRequest build() {
            return new CNMtopRequest(this);
        }
    }
}
