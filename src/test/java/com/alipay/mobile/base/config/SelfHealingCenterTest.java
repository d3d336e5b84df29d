package com.alipay.mobile.base.config;

import android.app.Application;

import com.alipay.mobile.base.config.model.ConfigInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelfHealingCenterTest {

    private static ConfigInfo info(String value, boolean gray, String stable, long modifiedAgo) {
        ConfigInfo c = new ConfigInfo();
        c.value = value;
        c.gray = gray;
        c.autoRollback = true;
        c.stableValidity = stable != null;
        c.stableValue = stable;
        c.greyPermillage = 10;
        c.lastModifiedTime = String.valueOf(System.currentTimeMillis() - modifiedAgo);
        return c;
    }

    @Before
    public void freshCenter() throws Exception {
        reset();
        SelfHealingCenter.INSTANCE.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void reset() throws Exception {
        Field open = SelfHealingCenter.class.getDeclaredField("mOpenRollBackInfo");
        open.setAccessible(true);
        open.set(null, null);
        Constructor<SelfHealingCenter> c = SelfHealingCenter.class.getDeclaredConstructor();
        c.setAccessible(true);
        SelfHealingCenter.INSTANCE = c.newInstance();
    }

    @Test
    public void freshGrayKeyServesItsStableValueOnceTheMasterSwitchIsOn() {
        SelfHealingCenter center = SelfHealingCenter.INSTANCE;
        Map<String, ConfigInfo> pulled = new HashMap<>();
        pulled.put(SelfHealingCenter.CONFIG_KEY_IG_OPENCONFIGIMMUNITY, info("yes", false, null, 0));
        pulled.put("grayKey", info("new", true, "old", 60 * 1000));
        pulled.put("staleKey", info("new", true, "old", 40 * 60 * 1000));
        center.updateConfigInfo2RollBack(pulled, true);

        assertEquals("old", center.getConfigFromRollBack("grayKey"));
        assertTrue(center.getRollbackSP().contains("grayKey"));
        // changed more than 30 minutes ago, white-listed, or not gray: no rollback value
        assertNull(center.getConfigFromRollBack("staleKey"));
        assertNull(center.getConfigFromRollBack(SelfHealingCenter.CONFIG_KEY_IG_OPENCONFIGIMMUNITY));

        // a sync update drops the key from the rollback copy
        center.updateFromSync(Collections.singletonMap("grayKey", "new"));
        assertNull(center.getConfigFromRollBack("grayKey"));
    }

    @Test
    public void switchOffServesNothing() {
        SelfHealingCenter center = SelfHealingCenter.INSTANCE;
        Map<String, ConfigInfo> pulled = new HashMap<>();
        pulled.put(SelfHealingCenter.CONFIG_KEY_IG_OPENCONFIGIMMUNITY, info("no", false, null, 0));
        pulled.put("grayKey", info("new", true, "old", 60 * 1000));
        center.updateConfigInfo2RollBack(pulled, true);
        assertNull(center.getConfigFromRollBack("grayKey"));
    }
}
