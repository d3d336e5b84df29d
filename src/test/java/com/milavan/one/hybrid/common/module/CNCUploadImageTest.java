package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.base.service.BgxConfigService;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.sdk.common.weex.FileUploadAdapter;
import com.milavan.sdk.service.ServiceContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCUploadImageTest {

    private final List<HybridResponse> got = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            got.add((HybridResponse) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add((HybridResponse) data);
        }
    };

    @After
    public void tearDown() {
        WeexSDKManager.getInstance().setImageUploadAdapter(null);
        ServiceContainer.getInstance().unregisterService("ConfigService");
    }

    @Test
    public void uploadNeedsTheAppsAdapterAndItsStorageKeys() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNCUploadImage upload = new CNCUploadImage();
        upload.mWXSDKInstance = new WXSDKInstance(page);
        CNCUploadFile.UploadModel model = new CNCUploadFile.UploadModel();
        model.path = "/sdcard/sign.jpg";
        model.bucketName = "courier";

        WeexSDKManager.getInstance().setImageUploadAdapter(null);
        upload.upload(model, callback);
        // the adapter the app's Weex set-up hands in
        WeexSDKManager.getInstance().setImageUploadAdapter(new FileUploadAdapter());
        upload.upload(model, callback);

        assertEquals(2, got.size());
        assertFalse(got.get(0).success);
        assertEquals("1005", got.get(0).code);
        assertFalse(got.get(1).success);
        assertEquals("1004", got.get(1).code);
    }

    @Test
    public void photoWithoutFileExtensionStillGetsAnAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNCUploadImage upload = new CNCUploadImage();
        upload.mWXSDKInstance = new WXSDKInstance(page);
        CNCUploadFile.UploadModel model = new CNCUploadFile.UploadModel();
        model.path = "/sdcard/DCIM/Camera/sign";
        model.bucketName = "courier";
        model.endpoint = "oss-cn-hangzhou.aliyuncs.com";
        model.accessKey = "key";
        model.secretKey = "secret";
        model.token = "token";

        WeexSDKManager.getInstance().setImageUploadAdapter(new FileUploadAdapter());
        upload.upload(model, callback);

        assertEquals(1, got.size());
        assertFalse(got.get(0).success);
        assertEquals("1006", got.get(0).code);
    }
}
