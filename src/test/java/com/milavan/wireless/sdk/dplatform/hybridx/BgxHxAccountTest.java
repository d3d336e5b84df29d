package com.milavan.wireless.sdk.dplatform.hybridx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.bgx.login.CNLoginService;
import com.milavan.cnloginsdk.ui.activity.AccountActivity;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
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

// Own sandbox (the named package holds no classes): LoginManager keeps the account service it
// finds when first loaded, so it must load after the registration below.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.milavan.wireless.sdk.dplatform.hybridx.account")
public class BgxHxAccountTest {

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService(IAccountService.class.getName());
    }

    @Test
    public void openPersonalSecurityOpensTheAccountScreenAndAnswersSuccess() {
        ServiceContainer.attachApplicationContext(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        HeManager.getInstance().registerHybridApi(BgxHxAccount.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(page, null, "bgx", "openPersonalSecurity", "{}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.toJSONString(JSON.parseObject((String) data), SerializerFeature.MapSortField)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("[{\"data\":{},\"success\":true}]", got.toString());
    }
}
