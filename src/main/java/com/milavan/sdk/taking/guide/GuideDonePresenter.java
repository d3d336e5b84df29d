/*
 * Fetches the guide-completion tip for the current user and hands it to the view. Each start()
 * queues one uncached request, and its result comes back through the RequestHandler callbacks.
 */
package com.milavan.sdk.taking.guide;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import java.util.TreeMap;

import org.json.JSONObject;

public class GuideDonePresenter implements GuideDoneContract.Presenter, CPJsonObjectRequest.RequestHandler {
    private static final String TAG = GuideDonePresenter.class.getSimpleName();
    GuideDoneContract.View mGuideDoneView;
    String mUserId;
    String mSessionCode;

    /**
     * Registers itself with the view at once, so building the presenter is enough to connect the
     * two.
     */
    public GuideDonePresenter(String userId, String sessionCode, GuideDoneContract.View guideDoneView) {
        mUserId = userId;
        mSessionCode = sessionCode;
        mGuideDoneView = guideDoneView;
        guideDoneView.setPresenter(this);
    }

    @Override
    public void start() {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_rookie_content_get_response",
                getParams(),
                this);
        // With caching off, each start() goes to the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * TreeMap keeps the parameters sorted by key.
     */
    private TreeMap<String, String> getParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.rookie.content.get");
        params.put("user_id", mUserId);
        params.put("session_code", mSessionCode);
        return params;
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        // optString returns an empty string when data is missing, so the view then shows empty
        // text.
        String dataString = data.optString("data");
        Log.v(TAG, dataString);
        mGuideDoneView.onTipReceived(dataString);
    }

    @Override
    public void onResponseFailed(SimpleMsg errorMsg) {
        // Failures are only logged; the view is not told and keeps whatever text it had.
        Log.e(TAG, errorMsg);

    }
}
