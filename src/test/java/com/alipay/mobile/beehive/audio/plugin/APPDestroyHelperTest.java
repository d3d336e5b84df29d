package com.alipay.mobile.beehive.audio.plugin;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APPDestroyHelperTest {

    @Test
    public void destroyedAppIdFromTheFrameworkPointCutReachesTheListener() {
        final List<String> destroyed = new ArrayList<>();
        APPDestroyHelper helper = new APPDestroyHelper(destroyed::add);
        try {
            Bundle params = new Bundle();
            params.putString("appId", "20000001");
            helper.onExecutionAfter("AFTER_DESTROY_APP", null, new Object[]{"framework", params});
            helper.onExecutionAfter("AFTER_DESTROY_APP", null, new Object[]{"framework", "20000002"});
            helper.onExecutionAfter("AFTER_DESTROY_APP", null, new Object[]{"framework"});
            helper.onExecutionAfter("AFTER_START_APP", null, new Object[]{"framework", "20000003"});
            helper.onExecutionAfter("AFTER_DESTROY_APP", null, new Object[0]);

            assertEquals(Arrays.asList("20000001", "20000002", null), destroyed);
        } finally {
            helper.destroy();
        }
    }
}
