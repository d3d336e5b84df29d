package com.milavan.wireless.sdk.poplayer;

import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/**
 * Builds scheme://host?query from bundle and map entries; null keys and values are skipped.
 */
public class UrlBuilder {

    private final Uri.Builder mBuilder;

    public UrlBuilder(String scheme, String host) {
        mBuilder = new Uri.Builder().scheme(scheme).authority(host);
    }

    public UrlBuilder addParam(Bundle params) {
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (key != null && value != null) {
                    mBuilder.appendQueryParameter(key, String.valueOf(value));
                }
            }
        }
        return this;
    }

    public UrlBuilder addParam(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    mBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    public Uri buildUri() {
        return mBuilder.build();
    }
}
