package com.taobao.monitor.impl.processor;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.monitor.impl.processor.image.ImageLifeCycleImpl;
import com.taobao.monitor.impl.processor.network.NetLifecycleImpl;
import com.taobao.monitor.procedure.Procedure;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each image load and network request is recorded as one procedure, closed when it finishes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestMonitorTest {

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The processor now tracking the request, or null when none is. */
    private static Object tracking(Object lifecycle, String requestId) throws Exception {
        return ((Map<?, ?>) field(lifecycle, "map")).get(requestId);
    }

    @Test
    public void imageLoadStagesAreRecordedAndTheFinishedLoadIsReleased() throws Exception {
        ImageLifeCycleImpl images = new ImageLifeCycleImpl();
        images.onRequest("img1", "https://img.example/a.png", new HashMap<String, Object>());
        Procedure procedure = (Procedure) field(tracking(images, "img1"), "procedure");
        images.onMemCache("img1", "https://img.example/a.png", new HashMap<String, Object>());
        images.onFinished("img1", "https://img.example/a.png", new HashMap<String, Object>());

        assertEquals("/pageLoad/image", procedure.getTopic());
        assertTrue(procedure.getStages().keySet().containsAll(java.util.Arrays.asList("onRequest", "onMemCache", "onFinished")));
        assertEquals("https://img.example/a.png", procedure.getProperties().get("requestUrl"));
        assertFalse(procedure.isAlive());
        assertNull(tracking(images, "img1"));
        images.onDiskCache("img1", "https://img.example/a.png", new HashMap<String, Object>());
        assertFalse(procedure.getStages().containsKey("onDiskCache"));
    }

    @Test
    public void networkRequestKeepsItsParamsAndACancelDoesNotEndIt() throws Exception {
        NetLifecycleImpl net = new NetLifecycleImpl();
        net.onRequest("r1", "https://api.example/x", new HashMap<String, Object>(Collections.singletonMap("method", "GET")));
        Procedure procedure = (Procedure) field(tracking(net, "r1"), "procedure");
        net.onCancel("r1", new HashMap<String, Object>(Collections.singletonMap("timestamp", 5L)));
        assertTrue(procedure.isAlive());

        net.onFinished("r1", new HashMap<String, Object>(Collections.singletonMap("status", 200)));
        assertEquals("GET", procedure.getProperties().get("method"));
        assertEquals(200, procedure.getProperties().get("status"));
        assertFalse(procedure.isAlive());
        assertNull(tracking(net, "r1"));
    }
}
