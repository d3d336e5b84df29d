/*
 * Registers a JavaScript bridge named "__megabilityBridge" with the Weex engine and connects it to
 * an AbilityHubAdapter. For each instance, the factory builds an ability environment from the
 * runtime info, falling back to the bundle URL, and creates one adapter that it captures. The
 * bridge's callAsync sends each call to that adapter. The adapter's finish, ongoing and error
 * results come back as JSON objects passed to the succ, repeat and fail callbacks. Nothing is
 * registered until init runs.
 */
package com.taobao.android.weex_ability;

import android.net.Uri;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.env.IAbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IWeexJSBridge;
import com.taobao.android.weex_framework.IWeexJSBridgeFactory;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.HashMap;
import java.util.Map;

class WeexAbilityHubAdapter {

    static void init() {
        MUSEngine.registerJSBridge("__megabilityBridge", new IWeexJSBridgeFactory() {
            @Override
            public IWeexJSBridge create(Map<String, Object> runtimeInfo, final MUSInstance instance) {
                // namespace defaults to "Weex" both when runtimeInfo is null and when it lacks a
                // "namespace" entry, which the null check below covers.
                String biz = null;
                String namespace = "Weex";
                if (runtimeInfo != null) {
                    namespace = (String) runtimeInfo.get("namespace");
                    biz = (String) runtimeInfo.get("biz");
                }
                if (namespace == null) {
                    namespace = "Weex";
                }
                // Without a "biz" entry, biz becomes the bundle URL with its query removed. If the
                // URL is absent or parsing throws, biz is the empty string, so it is never null
                // when the environment is built.
                if (biz == null) {
                    String url = instance.getMonitorInfo().getBundleUrl();
                    if (url != null) {
                        try {
                            Uri uri = Uri.parse(url);
                            biz = uri.buildUpon().clearQuery().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            biz = "";
                        }
                    } else {
                        biz = "";
                    }
                }
                // The environment carries the instance's UI context, and the fallback contexts
                // made in callAsync reuse this same env.
                IAbilityEnv env = new AbilityEnv(biz, namespace).withContext(instance.getUIContext());
                // One adapter is created per bridge and shared by every callAsync on it.
                final AbilityHubAdapter adapter = new AbilityHubAdapter(env);
                return new IWeexJSBridge() {
                    @Override
                    public void callAsync(String biz, String domain, String action, Object weexContext, MUSValue params, MUSCallback succ, MUSCallback fail, MUSCallback repeat) {
                        // A missing domain or action fails at once with string code "0", and the
                        // adapter is never called.
                        if (domain == null || action == null) {
                            JSONObject result = new JSONObject();
                            result.put("code", "0");
                            result.put("msg", "invalid ability");
                            if (fail != null) {
                                fail.invoke(result);
                            }
                            return;
                        }
                        // weexContext must be an IAbilityContext or null. When it is null, a new
                        // context is built whose user data maps "instance" to the current
                        // instance.
                        IAbilityContext context = (IAbilityContext) weexContext;
                        if (context == null) {
                            context = new AbilityContext(env);
                            Map<String, Object> userData = new HashMap<>();
                            userData.put("instance", instance);
                            context.setUserDataMap(userData);
                        }
                        // params stays an empty object unless the value's type code is 8 and its
                        // JSON string parses. A parse exception is only logged, and the call still
                        // goes ahead with the empty object.
                        JSONObject paramsJO = new JSONObject();
                        try {
                            if (params != null && params.getType() == 8) {
                                paramsJO = JSON.parseObject(params.getJSONStringValue());
                            }
                        } catch (Exception e) {
                            MUSLog.e(instance, "Weex AbilityHubAdapter convert params error: ", e);
                        }
                        adapter.asyncCall(domain, action, context, paramsJO, new IOnCallbackListener() {
                            @Override
                            public void onCallback(FinishResult result) {
                                // The result's type is always set. "data" is left out if
                                // converting the payload throws, and succ is still invoked.
                                JSONObject obj = new JSONObject();
                                obj.put("type", result.getType());
                                try {
                                    obj.put("data", JSON.toJSON(result.getData()));
                                } catch (Exception e) {
                                    MUSLog.e(instance, "Weex AbilityHubAdapter convert data error: ", e);
                                }
                                if (succ != null) {
                                    succ.invokeAndKeepAlive(obj);
                                }
                            }

                            @Override
                            public void ongoingCallback(ExecutingResult result) {
                                // Intermediate results go to repeat, not succ, with the same
                                // type/data shape as the final result.
                                JSONObject obj = new JSONObject();
                                obj.put("type", result.getType());
                                try {
                                    obj.put("data", JSON.toJSON(result.getData()));
                                } catch (Exception e) {
                                    MUSLog.e(instance, "Weex AbilityHubAdapter convert data error: ", e);
                                }
                                if (repeat != null) {
                                    repeat.invokeAndKeepAlive(obj);
                                }
                            }

                            @Override
                            public void onErrorCallback(ErrorResult error) {
                                // Error objects carry code and msg, plus data when it converts.
                                // Unlike the invalid-ability path, they are delivered with
                                // invokeAndKeepAlive.
                                JSONObject obj = new JSONObject();
                                obj.put("code", error.getCode());
                                obj.put("msg", error.getMsg());
                                try {
                                    obj.put("data", JSON.toJSON(error.getData()));
                                } catch (Exception e) {
                                    MUSLog.e(instance, "Weex AbilityHubAdapter convert data error: ", e);
                                }
                                if (fail != null) {
                                    fail.invokeAndKeepAlive(obj);
                                }
                            }
                        });
                    }
                };
            }
        });
    }
}
