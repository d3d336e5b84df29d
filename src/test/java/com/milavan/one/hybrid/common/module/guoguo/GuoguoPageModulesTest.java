package com.milavan.one.hybrid.common.module.guoguo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import static org.junit.Assert.assertEquals;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.common.weex.model.CNModal;
import com.milavan.sdk.common.weex.model.CNWXStorage;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuoguoPageModulesTest {
    private final List<Map<String, Object>> replies = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void invoke(Object data) {
            replies.add((Map<String, Object>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        TestGateway.resetCourierSdk();
    }

    private static <T extends com.taobao.weex.common.WXModule> T module(T m) {
        m.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        return m;
    }

    @Test
    public void localStorageKeepsObjectsAsJsonTextAndRemovesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).context = app;
        TestGateway.resetCourierSdk();
        CNWXLocalStorageModule storage = module(new CNWXLocalStorageModule());

        storage.setItem("station", com.alibaba.fastjson.JSON.parseObject("{\"id\":7}"), callback);
        storage.getItem("station", null, callback);
        assertEquals(true, replies.get(0).get("success"));
        assertEquals("{\"id\":7}", ((CNWXStorage) replies.get(1).get("data")).data);

        storage.removeItem("station", callback);
        storage.getItem("station", com.alibaba.fastjson.JSON.parseObject("{}"), callback);
        assertEquals("", ((CNWXStorage) replies.get(3).get("data")).data);
    }

    @Test
    public void toastDecodesItsMessageAndAlertReportsTheButtonPressed() {
        CNWXModalModule modal = module(new CNWXModalModule());
        modal.toast("%7B%22message%22%3A%22saved%22%2C%22duration%22%3A2%7D");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        modal.alert("{\"message\":\"leave?\",\"cancel\":\"no\"}", callback);
        click(ShadowDialog.getLatestDialog(), "no");
        assertEquals("cancel", ((CNModal) replies.get(0).get("data")).result);

        modal.alert("{\"message\":\"leave?\",\"confirm\":\"yes\",\"cancel\":\"no\"}", callback);
        click(ShadowDialog.getLatestDialog(), "yes");
        assertEquals("confirm", ((CNModal) replies.get(1).get("data")).result);
    }

    @Test
    public void loadingIsShownOnceAndHidden() {
        CNWXWidgetModule widget = module(new CNWXWidgetModule());
        widget.showLoading();
        Dialog shown = ShadowDialog.getLatestDialog();
        widget.showLoading();
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertEquals(true, shown.isShowing());
        widget.hideLoading();
        assertEquals(false, shown.isShowing());
    }

    private static void click(Dialog dialog, String text) {
        Button b = find(dialog.getWindow().getDecorView(), text);
        b.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
