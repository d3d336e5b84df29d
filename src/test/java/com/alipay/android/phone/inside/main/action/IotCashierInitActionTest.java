package com.alipay.android.phone.inside.main.action;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;

import com.alipay.android.phone.inside.api.result.iotads.IotAdsQueryMemberCode;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierInitCode;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotCashierInitActionTest {

    /** A plug-in that answers every call with the given code and value. */
    private static void plugin(String name, final String code, final String value) {
        ServiceExecutor.register(name, new IInsideService<Object, Bundle>() {
            @Override
            public void start(Object params) {
            }

            @Override
            public void start(IInsideServiceCallback<Bundle> callback, Object params) {
            }

            @Override
            public Bundle startForResult(Object params) {
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("value", value);
                return bundle;
            }
        });
    }

    @After
    public void clear() throws Exception {
        Field services = ServiceExecutor.class.getDeclaredField("SERVICES");
        services.setAccessible(true);
        ((Map<?, ?>) services.get(null)).clear();
    }

    @Test
    public void initNeedsBothPluginsAndMembershipMapsThePluginCode() {
        plugin("IOT_ADS_PLUGIN_INIT", "SUCCESS", null);
        plugin("IOT_PAY_PLUGIN_INIT", "SUCCESS", null);
        assertEquals(IotCashierInitCode.SUCCESS, new IotCashierInitAction().execute(new JSONObject()).getCode());
        plugin("IOT_PAY_PLUGIN_INIT", "FAIL", null);
        assertEquals(IotCashierInitCode.FAIL, new IotCashierInitAction().execute(new JSONObject()).getCode());

        IotAdsQueryMemberAction query = new IotAdsQueryMemberAction();
        // No membership plug-in yet: the failure ends as UNKNOWN.
        assertEquals(IotAdsQueryMemberCode.UNKNOWN, query.execute(new JSONObject()).getCode());
        plugin("IOT_ADS_PLUGIN_QUERY_MEMBER", "IS_MEMBER", "{\"level\":1}");
        assertEquals(IotAdsQueryMemberCode.IS_MEMBER, query.execute(new JSONObject()).getCode());
        assertEquals("{\"level\":1}", query.execute(new JSONObject()).getResult());
    }
}
