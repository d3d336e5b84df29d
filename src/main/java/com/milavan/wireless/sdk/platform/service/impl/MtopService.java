/*
 * Sends an Mtop request by creating a new CNMtopNetwork for each call and handing it the context,
 * the request and the result listener. It also has a helper that turns a JSON object of header
 * names and values into a string map.
 */
package com.milavan.wireless.sdk.platform.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.wireless.sdk.platform.service.IMtop;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MtopService implements IMtop {

    @Override
    public void requestWithParams(Context mContext,
                                   CNMtopRequest mtopRequest,
                                   ICNNetWorkResultListener<String> listener) {
        // A fresh network object is built per call, so no state is shared between requests.
        CNMtopNetwork milavanMtopNetwork = new CNMtopNetwork();
        milavanMtopNetwork.send(mContext, mtopRequest, listener, true);
    }

    /**
     * Copies every key of headerJson whose key and string value are both non-empty into a new
     * HashMap. It returns an empty map when the input is null.
     */
    private Map<String, String> parseExtHeaders(JSONObject headerJson) {
        Map<String, String> header = new HashMap<>();
        if (headerJson != null && headerJson != null) {
            try {
                Iterator<String> iterator = headerJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = headerJson.getString(key);
                    // Entries with empty keys or values are dropped, so {"a":"1","b":""} yields
                    // only a=1.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        header.put(key, value);
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the copy, but entries already copied are still returned.
                e.printStackTrace();
            }
        }
        return header;
    }
}
