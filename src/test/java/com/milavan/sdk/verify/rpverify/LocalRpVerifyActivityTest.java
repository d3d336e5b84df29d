package com.milavan.sdk.verify.rpverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.login.CNLoginService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.extend.module.CNWXBaseHybridModule;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.common.service.account.IAccountService;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The local face-check screens, opened from a page's request as the hybrid module starts them.
 * The detector's models are copied from assets, its preparation fails, and the screens keep their
 * no-detector path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalRpVerifyActivityTest {
    private final List<Object> answers = new ArrayList<>();

    @After
    public void tearDown() {
        BaseLocalRpVerifyActivity._callback = null;
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class.getName());
        ReflectionHelpers.setStaticField(CourierSDK.class, "instance", null);
    }

    private Intent request(String method, String token, String arg) throws Exception {
        WXSDKEngine.registerModule("baseHybrid", CNWXBaseHybridModule.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { }
        };
        new WXSDKInstance(page).callModule("baseHybrid", method, new JSONArray(Arrays.<Object>asList(token, arg, callback)));
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void localVerifyOpensAndBackAnswersThePageEmpty() throws Exception {
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        ReflectionHelpers.setStaticField(CourierSDK.class, "instance", null);
        Intent intent = request("startLocalVerify", "token-7", "home");
        assertEquals(LocalRpVerifyActivity.class.getName(), intent.getComponent().getClassName());
        LocalRpVerifyActivity screen = Robolectric.buildActivity(LocalRpVerifyActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("人脸识别", ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tvTips)).getText().toString().endsWith("本人进行人脸识别"));

        screen.findViewById(R.id.backButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Boolean.TRUE, ((Map<?, ?>) answers.get(0)).get("success"));
        assertNull(((Map<?, ?>) answers.get(0)).get("data"));
    }

    @Test
    public void anUploadedPhotoWithoutASignedInPersonClosesTheScreenWithAnAnswer() throws Exception {
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        ReflectionHelpers.setStaticField(CourierSDK.class, "instance", null);
        Intent intent = request("startLocalVerify", "token-6", "home");
        LocalRpVerifyActivity screen = Robolectric.buildActivity(LocalRpVerifyActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ReflectionHelpers.callInstanceMethod(screen, "checkResult", ReflectionHelpers.ClassParameter.from(String.class, "https://sop-img.example/p.jpg"));
        assertTrue(screen.isFinishing());
        assertEquals(1, answers.size());
    }

    @Test
    public void withoutASignedInPersonNoSavedFaceIsLoaded() throws Exception {
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        ReflectionHelpers.setStaticField(CourierSDK.class, "instance", null);
        LocalRpVerifyActivity screen = Robolectric.buildActivity(LocalRpVerifyActivity.class, request("startLocalVerify", "token-5", "home")).setup().get();

        screen.initAuthorizedFeatures();
        assertNull(screen.mAuthorizedFaceFeature);
    }

    @Test
    public void pureUniformCheckOpensAndRefusesAPhotoWithoutADetectedFace() throws Exception {
        Intent intent = request("startPureLocalRpVerify", "token-8", "uniform");
        assertEquals(PureLocalRpVerifyActivity.class.getName(), intent.getComponent().getClassName());
        PureLocalRpVerifyActivity screen = Robolectric.buildActivity(PureLocalRpVerifyActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("工服检测", ((TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_uniform_hint).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvTips).getVisibility());

        screen.findViewById(R.id.iv_take_picture).performClick();
        assertEquals("未检测到人脸，请重新拍照", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void systemBackAnswersThePageToo() throws Exception {
        Intent intent = request("startPureLocalRpVerify", "token-9", "uniform");
        PureLocalRpVerifyActivity screen = Robolectric.buildActivity(PureLocalRpVerifyActivity.class, intent).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(1, answers.size());
    }
}
