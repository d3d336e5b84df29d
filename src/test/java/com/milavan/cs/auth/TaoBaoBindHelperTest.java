package com.milavan.cs.auth;

import static org.junit.Assert.assertEquals;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.login.CNLoginService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.common.service.account.IAccountService;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaoBaoBindHelperTest {

    private static void resetCourierSdk() throws Exception {
        Field instance = CourierSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        TaoBaoBindHelper.getInstance().changeBindStatus(TaoBaoBindHelper.BindStatus.notCheck);
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class.getName());
        resetCourierSdk();
    }

    @Test
    public void shopLinksAreWrappedInTheSsoRedirectOnlyOnceBound() throws Exception {
        ServiceContainer.attachApplicationContext(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        config.init(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        resetCourierSdk();

        TaoBaoBindHelper helper = TaoBaoBindHelper.getInstance();
        String item = "https://item.taobao.com/item.htm?id=1";
        helper.changeBindStatus(TaoBaoBindHelper.BindStatus.virtualBind);
        assertEquals(item, helper.convertUrlByTbSsoRedirect(item));

        helper.changeBindStatus(TaoBaoBindHelper.BindStatus.hasBind);
        assertEquals(helper.getSSORedirectByEnv() + URLEncoder.encode(item, "UTF-8"), helper.convertUrlByTbSsoRedirect(item));
        String sub = "https://a.m.taobao.com/x";
        assertEquals(helper.getSSORedirectByEnv() + URLEncoder.encode(sub, "UTF-8"), helper.convertUrlByTbSsoRedirect(sub));
        assertEquals("https://shop.taobao.com/x", helper.convertUrlByTbSsoRedirect("https://shop.taobao.com/x"));
        assertEquals("/local/page", helper.convertUrlByTbSsoRedirect("/local/page"));
    }
}
