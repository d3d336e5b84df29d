package com.alipay.mobile.nebulax.engine.common.utils;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UAUtilTest {

    @Test
    public void theUserAgentNamesTheContainerAfterTheSystemPart() {
        String ua = UAUtil.getUA(RuntimeEnvironment.getApplication(), new Bundle(), true);
        assertTrue(ua, ua.startsWith("Mozilla/5.0 ("));
        assertTrue(ua, ua.contains(" NebulaSDK/1.8.100112 Nebula"));
        assertTrue(ua, ua.contains(" NebulaX/1.0.0"));
        assertTrue(ua, ua.endsWith(" Chrome/69.0.3497.100"));
    }
}
