package com.milavan.sdk.common.base;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * A signed gateway call over Volley. The caller's parameters (with "method") get the app key,
 * format, version, timestamp and the current session, are signed and POSTed as a form to the
 * gateway; the object under the response key goes to the handler, and an "error_response" or a
 * network error comes back as a failed SimpleMsg.
 */
public class CPJsonObjectRequest extends JsonObjectRequest {
    private final TreeMap<String, String> mParams;

    public interface RequestHandler {
        void onResponseSuccess(JSONObject response);

        void onResponseFailed(SimpleMsg msg);
    }

    private CPJsonObjectRequest(String url, TreeMap<String, String> params,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, null, listener, errorListener);
        mParams = params;
    }

    public static CPJsonObjectRequest generatorLKJsonObjectRequest(final String responseKey,
                                                                   TreeMap<String, String> params,
                                                                   final RequestHandler handler) {
        TreeMap<String, String> signed = new TreeMap<String, String>();
        if (params != null) {
            signed.putAll(params);
        }
        AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (config != null && config.appKey != null) {
            signed.put("app_key", config.appKey);
        }
        signed.put("format", "json");
        signed.put("v", "2.0");
        signed.put("sign_method", "md5");
        signed.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(CourierSDK.instance().getServerTimeMillis())));
        IAccountService account = CourierSDK.instance().accountService();
        if (account != null) {
            User user = account.userInfo();
            if (user != null && !signed.containsKey("open_id") && user.getUserId() != null) {
                signed.put("open_id", user.getUserId());
            }
            if (account.session() != null && !signed.containsKey("session_code")
                    && account.session().getSession() != null) {
                signed.put("session_code", account.session().getSession());
            }
        }
        String sign = CourierSDK.instance().getSignByParams(signed);
        if (sign != null) {
            signed.put("sign", sign);
        }
        return new CPJsonObjectRequest(CNApis.getHttpsUrl(), signed, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (handler == null) {
                    return;
                }
                JSONObject result = response == null ? null : response.optJSONObject(responseKey);
                if (result != null) {
                    handler.onResponseSuccess(result);
                    return;
                }
                JSONObject error = response == null ? null : response.optJSONObject("error_response");
                String msg = null;
                if (error != null) {
                    msg = error.optString("sub_msg", null);
                    if (TextUtils.isEmpty(msg)) {
                        msg = error.optString("msg", null);
                    }
                }
                SimpleMsg simpleMsg = new SimpleMsg(false, msg);
                simpleMsg.setOriginResponse(response);
                handler.onResponseFailed(simpleMsg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (handler != null) {
                    handler.onResponseFailed(new SimpleMsg(false, error == null ? null : error.getMessage()));
                }
            }
        });
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                if (e.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
