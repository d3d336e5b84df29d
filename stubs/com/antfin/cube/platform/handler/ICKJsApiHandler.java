package com.antfin.cube.platform.handler;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the cube render engine's JS API hook (the native engine is a host not in this
 * build): the engine hands each JS API call of a cube page to the container and gets results back.
 */
public interface ICKJsApiHandler {
    void callJsApi(String appInstanceId, String pageInstanceId, JsApiContext context);

    JsApiResult callJsApiSync(String appInstanceId, String pageInstanceId, JsApiContext context);

    interface JsApiCallback {
        void handleJsResult(JsApiResult result);

        void handleJsResultAlive(JsApiResult result);
    }

    class JsApiResult {
        private final JSONObject result;

        public JsApiResult(JSONObject result) {
            this.result = result;
        }

        public JSONObject getResult() {
            return result;
        }
    }

    class JsApiContext {
        private final String jsMethodName;
        private final JSONObject jsParams;
        private final JsApiCallback jsApiCallback;
        private final String callbackId;

        public JsApiContext(String jsMethodName, JSONObject jsParams, JsApiCallback jsApiCallback) {
            this(jsMethodName, jsParams, jsApiCallback, null);
        }

        public JsApiContext(String jsMethodName, JSONObject jsParams, JsApiCallback jsApiCallback, String callbackId) {
            this.jsMethodName = jsMethodName;
            this.jsParams = jsParams;
            this.jsApiCallback = jsApiCallback;
            this.callbackId = callbackId;
        }

        /** The id the page's callback is known by. */
        public String getCallbackId() {
            return callbackId;
        }

        public String getJsMethodName() {
            return jsMethodName;
        }

        public JSONObject getJsParams() {
            return jsParams;
        }

        public JsApiCallback getJsApiCallback() {
            return jsApiCallback;
        }
    }
}
