package com.alipay.mobile.nebulaappcenter.config;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulaappcenter.db.DbTaskExecutor;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaConfigDaoTest {

    @Before
    @After
    public void freshDatabase() throws Exception {
        Field f = DbTaskExecutor.class.getDeclaredField("daoProvider");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static JSONObject directConfigs(String configs) {
        return JSON.parseObject("{\"configInfo\":{\"directConfigs\":" + configs + "}}");
    }

    @Test
    public void directConfigsAreStoredPerAppAndANewerLocalVersionSurvivesAFullQuery() {
        TaConfigDao dao = TaConfigDao.getInstance();
        dao.saveDirectConfigsMem("2021001", directConfigs(
                "{\"k\":{\"dataVersion\":3,\"v\":\"local\"},\"gone\":{\"dataVersion\":1}}"), "full");
        JSONObject stored = JSON.parseObject(dao.getTaConfig("2021001").getDirectConfigs());
        assertEquals("local", stored.getJSONObject("k").getString("v"));

        dao.saveDirectConfigsMem("2021001", directConfigs(
                "{\"k\":{\"dataVersion\":2,\"v\":\"net\"},\"n\":{\"dataVersion\":1,\"v\":\"new\"}}"), "full");
        stored = JSON.parseObject(dao.getTaConfig("2021001").getDirectConfigs());
        assertEquals("local", stored.getJSONObject("k").getString("v"));
        assertEquals("new", stored.getJSONObject("n").getString("v"));
        assertFalse(stored.containsKey("gone"));
        // Without configInfo nothing is stored.
        dao.saveDirectConfigsMem("2021002", new JSONObject(), "full");
        assertEquals(null, dao.getTaConfig("2021002").getDirectConfigs());
    }
}
