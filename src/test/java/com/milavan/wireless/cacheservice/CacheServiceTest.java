package com.milavan.wireless.cacheservice;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CacheServiceTest {

    private final CacheService service = new CacheService();

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
    }

    private static JSONObject json(String v) {
        JSONObject o = new JSONObject();
        o.put("v", v);
        return o;
    }

    @Test
    public void bothModeSavesToMemoryAndDiskAndReadsMemoryFirst() {
        assertTrue(service.saveCache("p/both", "both", json("a")));
        assertEquals("a", service.getCache("p/both", "memory").getString("v"));
        assertEquals("a", service.getCache("p/both", "disk").getString("v"));

        service.saveCache("p/both", "disk", json("d"));
        assertEquals("a", service.getCache("p/both", null).getString("v"));

        assertTrue(service.clearCache("p/both", "memory"));
        assertEquals("d", service.getCache("p/both", null).getString("v"));

        assertTrue(service.clearCache("p/both", ""));
        assertNull(service.getCache("p/both", "disk"));
    }

    @Test
    public void blankPathIsRefusedByMemory() {
        assertFalse(service.saveCache(" ", "memory", json("x")));
        assertFalse(service.clearCache(" ", "both"));
        assertNull(service.getCache(" ", "memory"));
    }
}
