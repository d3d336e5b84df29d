package com.milavan.sdk.common.template;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.User;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditTemplateActivityTest {

    private static final String TEMPLATES = "[{\"template_id\":\"t1\",\"title\":\"取件通知\",\"content\":\"请于days天内取件\","
            + "\"parameters\":{\"sms_template_attribute\":[{\"title\":\"days\",\"desp\":\"天数\",\"type\":\"CLIENT_EDITABLE_PARAMETER\","
            + "\"value_type\":\"NUMBERVALUE\",\"min\":1,\"max\":7,\"suffix\":\"天\"}]}}]";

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

    @Test
    public void templateIsSavedOnlyWhenItsEditableValueIsFilledWithinLimits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        final User user = new User();
        user.setUserId("u-9");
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
        CourierSDK.instance().preferences().edit().putString(SmsTemplate.TEMPLATELISTINFO, TEMPLATES).commit();

        EditTemplateActivity activity = Robolectric.buildActivity(EditTemplateActivity.class).setup().get();
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入天数", ShadowToast.getTextOfLatestToast());

        activity.onAttributeChanged("9", "days");
        activity.findViewById(R.id.save_btn).performClick();
        assertEquals("您输入的天数超过最大限制", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onAttributeChanged("3", "days");
        activity.findViewById(R.id.save_btn).performClick();
        assertTrue(activity.isFinishing());
        List<SmsTemplate> saved = SmsTemplateCacheHelper.instance().getSortedList();
        assertEquals(1, saved.size());
        assertEquals("取件通知-3天", saved.get(0).getTemplateName());
    }
}
