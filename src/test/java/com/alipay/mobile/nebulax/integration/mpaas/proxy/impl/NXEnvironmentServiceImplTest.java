package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NXEnvironmentServiceImplTest {

    @Test
    public void answersTheHostEnvironmentAndReadsAppIdsOnlyFromStartappLinks() {
        NXEnvironmentServiceImpl env = new NXEnvironmentServiceImpl();
        assertEquals("AP", env.getAppName());
        assertEquals("AliApp", env.getAppGroup());
        assertSame(RuntimeEnvironment.getApplication(), env.getApplicationContext());
        assertEquals("2021000123", env.extractAppIdFromUrl("alipays://platformapi/startapp?appId=2021000123&page=a"));
        assertNull(env.extractAppIdFromUrl("https://example.com/startapp?appId=2021000123"));
        assertNull(env.extractAppIdFromUrl("alipay://platformapi/startApp?page=a"));
    }
}
