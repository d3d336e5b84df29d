package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsapiInterceptorProxyImplTest {

    private static final String CALLER = "2021000000000001";
    private static final String TARGET = "2021000000000002";

    private RVConfigService previousConfig;
    private RVAppInfoManager previousApps;
    private RVConfigService.Local config;
    /** Calls forwarded to the native bridge, and answers sent back to the page. */
    private final List<NativeCallContext> forwarded = new ArrayList<>();
    private final List<JSONObject> answers = new ArrayList<>();
    private final Map<String, Boolean> pageValues = new HashMap<>();
    private Page page;

    /** A host object of the interface whose named methods answer the given values. */
    @SuppressWarnings("unchecked")
    private static <T> T host(Class<T> type, final Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                return answers.get(method.getName());
            }
        });
    }

    @Before
    public void setUp() {
        previousConfig = RVProxy.get(RVConfigService.class);
        previousApps = RVProxy.get(RVAppInfoManager.class);
        config = new RVConfigService.Local();
        config.putConfig("h5_shouldInterruptAppRouter", "yes");
        RVProxy.set(RVConfigService.class, config);
        final AppModel target = new AppModel();
        AppInfoModel info = new AppInfoModel();
        info.setAppId(TARGET);
        info.setName("Flower Shop");
        target.setAppInfoModel(info);
        RVProxy.set(RVAppInfoManager.class, new RVAppInfoManager() {
            @Override
            public AppModel getAppModel(AppInfoQuery query) {
                return TARGET.equals(query.getAppId()) ? target : null;
            }

            @Override
            public AppInfoModel getAppInfoModel(AppInfoQuery query) {
                return null;
            }

            @Override
            public void refreshUpdateTime(String appId, Long updateTime) {
            }
        });

        NativeBridge bridge = new NativeBridge() {
            @Override
            public void sendToNative(NativeCallContext context, SendToNativeCallback callback) {
                forwarded.add(context);
            }

            @Override
            public void sendToNative(NativeCallContext context, SendToNativeCallback callback, boolean needPermission) {
                forwarded.add(context);
            }
        };
        Map<String, Object> engine = new HashMap<>();
        engine.put("getBridge", bridge);
        Map<String, Object> app = new HashMap<>();
        app.put("getAppId", CALLER);
        app.put("getEngineProxy", host(RVEngine.class, engine));
        Map<String, Object> render = new HashMap<>();
        render.put("getActivity", Robolectric.buildActivity(Activity.class).setup().get());
        final Map<String, Object> pageAnswers = new HashMap<>();
        pageAnswers.put("getApp", host(App.class, app));
        pageAnswers.put("getRender", host(Render.class, render));
        page = (Page) Proxy.newProxyInstance(Page.class.getClassLoader(), new Class<?>[] {Page.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("putBooleanValue".equals(method.getName())) {
                            pageValues.put((String) args[0], (Boolean) args[1]);
                        }
                        return pageAnswers.get(method.getName());
                    }
                });
    }

    @After
    public void tearDown() {
        RVProxy.set(RVConfigService.class, previousConfig);
        RVProxy.set(RVAppInfoManager.class, previousApps);
    }

    private boolean call(final String api, String params) {
        NativeCallContext context = new NativeCallContext.Builder().node(page).name(api)
                .params(JSONObject.parseObject(params)).id("1").build();
        BridgeResponseHelper helper = new BridgeResponseHelper(new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result, boolean keep) {
                answers.add(result);
            }
        });
        boolean taken = new JsapiInterceptorProxyImpl().asyncInterceptor(new Permission() {
            @Override
            public String authority() {
                return api;
            }
        }, context, helper, page);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    @Test
    public void openingAnotherMiniProgramWaitsForTheUsersConsent() {
        assertTrue(call("navigateToMiniProgram", "{\"appId\":\"" + TARGET + "\"}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Flower Shop"));
        assertTrue(forwarded.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2001, answers.get(0).getIntValue("error"));
        assertTrue(forwarded.isEmpty());

        // the target may also come from the path; consent forwards the original call
        assertTrue(call("startApp", "{\"path\":\"alipays://platformapi/startapp?appId=" + TARGET + "\"}"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, forwarded.size());
        assertEquals("startApp", forwarded.get(0).getName());
    }

    @Test
    public void callsOutsideTheRouterRuleGoOnWithoutADialog() {
        assertFalse(call("navigateToMiniProgram", "{\"appId\":\"2021\"}"));
        config.putConfig("h5_appRouterWhiteList", "[\"" + TARGET + "\"]");
        assertFalse(call("navigateToMiniProgram", "{\"appId\":\"" + TARGET + "\"}"));
        config.putConfig("h5_appRouterWhiteList", "[]");
        config.putConfig("h5_shouldInterruptAppRouter", "no");
        assertFalse(call("navigateToMiniProgram", "{\"appId\":\"" + TARGET + "\"}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void paymentAndConfiguredCashApisMarkThePage() {
        assertFalse(call("tradePay", "{}"));
        assertEquals(Boolean.TRUE, pageValues.remove("aboutCashPage"));
        assertFalse(call("transferMoney", "{}"));
        assertNull(pageValues.get("aboutCashPage"));
        config.putConfig("h5_aboutCashJsapi", "[\"transferMoney\"]");
        assertFalse(call("transferMoney", "{}"));
        assertEquals(Boolean.TRUE, pageValues.get("aboutCashPage"));
    }
}
