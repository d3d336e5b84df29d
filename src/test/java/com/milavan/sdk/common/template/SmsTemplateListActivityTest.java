package com.milavan.sdk.common.template;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.User;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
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
public class SmsTemplateListActivityTest {

    private static final String TEMPLATES = "[{\"template_id\":\"t7\",\"type\":\"pickup\",\"title\":\"取件通知短信\",\"content\":\"请到receiptPlace取件\","
            + "\"parameters\":{\"sms_template_attribute\":[{\"title\":\"receiptPlace\",\"desp\":\"取件地点\","
            + "\"type\":\"CLIENT_EDITABLE_PARAMETER\",\"value_type\":\"STRINGVALUE\",\"min\":1,\"max\":20}]}}]";

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class);
        // back to the account service the app registers from its service list
        ServiceContainer.getInstance().registerService(IAccountService.class, "com.milavan.bgx.login.CNLoginService");
        reset(CourierSDK.class, "instance");
        reset(SmsTemplateCacheHelper.class, "instance");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        final User user = new User();
        user.setUserId("u-5");
        ServiceContainer.getInstance().putServiceInstance(IAccountService.class, (IAccountService) Proxy.newProxyInstance(
                IAccountService.class.getClassLoader(), new Class[]{IAccountService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getReturnType() == boolean.class) {
                            return Boolean.TRUE;
                        }
                        return method.getReturnType() == User.class ? user : null;
                    }
                }));
        reset(CourierSDK.class, "instance");
        reset(SmsTemplateCacheHelper.class, "instance");
    }

    @Test
    public void firstOpenSeedsTheTwoDefaultPickupTemplatesOnceForTheChosenOrders() throws Exception {
        signIn();
        CourierSDK.instance().preferences().edit().putString(SmsTemplate.TEMPLATELISTINFO, TEMPLATES).commit();
        Intent intent = new Intent().putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, new String[]{"o1", "o2"});

        SmsTemplateListActivity first = Robolectric.buildActivity(SmsTemplateListActivity.class, intent).setup().get();
        SmsTemplateListActivity second = Robolectric.buildActivity(SmsTemplateListActivity.class, intent).setup().get();

        assertEquals("已选择2人", first.getTitle().toString());
        List<String> names = new ArrayList<>();
        for (SmsTemplate template : SmsTemplateCacheHelper.instance().getSortedList()) {
            names.add(template.getTemplateName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("取件通知-门口保安处"));
        assertTrue(names.contains("取件通知-小区门口"));
        assertEquals("已选择2人", second.getTitle().toString());
    }

    @Test
    public void templatesOfOneTypeAreListedOldestFirst() throws Exception {
        signIn();
        for (long createTime : new long[]{100, 300, 200}) {
            SmsTemplate template = JSON.parseArray(TEMPLATES, SmsTemplate.class).get(0);
            template.setTemplatePrivateId("p" + createTime);
            template.setCreateTime(createTime);
            SmsTemplateCacheHelper.instance().add(template);
        }

        List<Long> times = new ArrayList<>();
        for (SmsTemplate template : SmsTemplateCacheHelper.instance().getSortedList()) {
            times.add(template.getCreateTime());
        }
        assertEquals(Arrays.asList(100L, 200L, 300L), times);
    }
}
