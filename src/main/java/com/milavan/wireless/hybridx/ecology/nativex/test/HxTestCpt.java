/*
 * Demo native component named HxTestCpt that shows a blue TextView and exchanges data with
 * JavaScript in three ways. A click sends the event action_onclick with {"name":"xxx"}. Incoming
 * properties change the text size and text. A getInfo method call is answered through callback2Js.
 * Property handling uses mHostView, which only getView creates, so the view must be built first.
 */
package com.milavan.wireless.hybridx.ecology.nativex.test;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.nativex.CustomCpt;
import com.milavan.wireless.hybridx.framework.nativex.INativeXCpt;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

public class HxTestCpt extends CustomCpt {
    public static final String NAME = "HxTestCpt";
    private TextView mHostView;
    @Override
    public View getView(OriginData originData) {
        mHostView = new TextView(getContext());
        mHostView.setText(NAME);
        mHostView.setBackgroundColor(Color.BLUE);
        mHostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.addParamString("name", "xxx");
                sendEvent2Js("action_onclick", jsonUtil.buildParamJSONObject());
            }
        });
        return mHostView;
    }

    @Override
    public void onReceivedJsProperty2Native(JSONObject params) {
        JsonUtil jsonUtil = new JsonUtil(params);
        // Each key is applied only when present: bigSize true gives 20dip text and false gives
        // 10dip, while an absent key leaves the size unchanged.
        if (jsonUtil.contains("bigSize")) {
            if (jsonUtil.getParamBoolean("bigSize", false)) {
                mHostView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            } else {
                mHostView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
        }
        if (jsonUtil.contains("time")) {
            // "--" is the default passed to getParamString for the time value.
            mHostView.setText(jsonUtil.getParamString("time", "--"));
        }
    }

    @Override
    public void onReceivedJsMethod2Native(String method, JSONObject params, INativeXCpt.Callback callback) {
        // Only getInfo is answered, with {"info":"my name is HxTestCpt","tag":100}; for any other
        // method name the callback is never invoked.
        if (StringUtil.equalString(method, "getInfo")) {
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamString("info", "my name is " + NAME);
            jsonUtil.addParamInt("tag", 100);
            callback2Js(callback, jsonUtil.buildParamJSONObject());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
