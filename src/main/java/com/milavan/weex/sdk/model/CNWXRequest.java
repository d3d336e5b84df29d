/*
 * Request holder: an API name plus string key/value data, with a readable toString for logging.
 */
package com.milavan.weex.sdk.model;

import java.util.Map;

public class CNWXRequest {
	public String api;
	public Map<String, String> data;

	@Override
	public String toString() {
		return "CNWXRequest{" +
				"api='" + api + '\'' +
				", data=" + data +
				'}';
	}
}
