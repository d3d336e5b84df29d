package com.alipay.mobile.nebulax.resource.api.permission;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartParamsControlUtilsTest {

    /** The switch and the map are read once per process: each test starts a new one. */
    @Before
    @After
    public void newProcess() throws Exception {
        for (String name : new String[]{"enabled", "permissionMap"}) {
            Field f = StartParamsControlUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        RVProxy.set(RVConfigService.class, null);
    }

    private static Bundle params() {
        Bundle params = new Bundle();
        params.putString("x", "1");
        params.putString("a", "1");
        params.putString("other", "1");
        return params;
    }

    @Test
    public void controlledParamsAreDroppedByTrustAndListsWhileOthersStay() {
        RVConfigService.Local config = new RVConfigService.Local();
        config.putConfig("h5_enableControlStartParams", "yes");
        config.putConfig("h5_startParamsPermission", "{\"x\":{\"trust\":\"trust_medium\",\"scope\":\"scope_all\","
                + "\"white_list\":[\"2021009\"],\"black_list\":[]}}");
        RVProxy.set(RVConfigService.class, config);
        StartParamsControlUtils.PermissionTrustLevel low = StartParamsControlUtils.PermissionTrustLevel.trust_low;

        Bundle params = params();
        StartParamsControlUtils.checkStartParams(params, "2021001", null, low, "WEB_TINY");
        assertFalse(params.containsKey("x"));
        assertEquals(2, params.size());

        params = params();
        StartParamsControlUtils.checkStartParams(params, "2021009", null, low, "WEB_TINY");
        assertTrue(params.containsKey("x"));

        // The preset blacklists app 20000127 for "a".
        params = params();
        StartParamsControlUtils.checkStartParams(params, "20000127", null,
                StartParamsControlUtils.PermissionTrustLevel.trust_high, "WEB_TINY");
        assertFalse(params.containsKey("a"));
        assertTrue(params.containsKey("x"));
        assertTrue(params.containsKey("other"));
    }
}
