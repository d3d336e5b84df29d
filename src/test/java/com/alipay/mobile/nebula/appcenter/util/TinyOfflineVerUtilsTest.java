package com.alipay.mobile.nebula.appcenter.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyOfflineVerUtilsTest {

    @Test
    public void debugRecordIsDroppedPerAppOrAllAtOnceAndUnusedWhileTheSwitchIsOff() {
        SharedPreferences sp = RuntimeEnvironment.getApplication()
                .getSharedPreferences("integration_switch", Context.MODE_PRIVATE);
        sp.edit().putString("2021001", "DEV_SOURCE|1.0|DEBUG|tok").putString("2021002", "x|y|z|w").commit();

        assertFalse(TinyOfflineVerUtils.needConvertToDebugVersion("2021001"));

        TinyOfflineVerUtils.removeToOfflineConfig("2021001");
        assertFalse(sp.contains("2021001"));
        assertTrue(sp.contains("2021002"));
        TinyOfflineVerUtils.removeOnlineToOfflineData();
        assertTrue(sp.getAll().isEmpty());
    }
}
