package com.alipay.android.phone.inside.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.inside.api.model.tinyapp.TinyAppJumpModel;

/**
 * Stand-in for the inside SDK's bridge to the wallet app, which is not on this device: every
 * action answers that the wallet is unavailable, naming the app asked for.
 */
public class InsideOperationService {
    private static final InsideOperationService INSTANCE = new InsideOperationService();

    public static InsideOperationService getInstance() {
        return INSTANCE;
    }

    public OperationResult startAction(Context context, TinyAppJumpModel model) {
        return new OperationResult("WALLET_UNAVAILABLE", model == null ? null : model.getAppId());
    }

    /**
     * Authorisation runs in the wallet app, which is not on this device: answers that the wallet
     * is unavailable. Like the real one, it refuses to run on the main thread.
     */
    public OperationResult startAction(Context context, com.alipay.android.phone.inside.api.model.accountopenauth.AOAuthModel model)
            throws RunInMainThreadException {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            throw new RunInMainThreadException("startAction must not run on the main thread");
        }
        return new OperationResult("WALLET_UNAVAILABLE", null);
    }

    public static class RunInMainThreadException extends Exception {
        public RunInMainThreadException(String message) {
            super(message);
        }
    }

    public static class OperationResult {
        private final String code;
        private final String appId;

        OperationResult(String code, String appId) {
            this.code = code;
            this.appId = appId;
        }

        public String getResult() {
            return toJsonString();
        }

        public String toJsonString() {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("appId", appId);
            return json.toJSONString();
        }
    }
}
