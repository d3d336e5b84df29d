/*
 * Minimal plugin whose only handled method is execute, which it answers with a success result.
 */
package com.milavan.minisdk.temp;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class DpPlugin implements MiniPlugin{

    private static final String EXECUTE = "execute";

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public boolean handleEvent(Activity activity, HashMap<String, Object> params, PluginCallback callback) {

        System.out.println("======================DpPlugin");
        // Without a method entry the event is not handled and false is returned. The value is cast
        // to String; execute calls onSuccess with {"success": true} and returns true, while any
        // other name returns false.
        if (params.containsKey("method") ){

            String method = (String) params.get("method");
            switch (method) {
                case EXECUTE:

                    JSONObject result = new JSONObject();

                    result.put("success", true);

                    callback.onSuccess(result);

                    return true;
                default:
                    return false;
            }
        }

        return false;
    }
}
