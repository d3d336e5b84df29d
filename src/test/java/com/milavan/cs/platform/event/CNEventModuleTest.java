package com.milavan.cs.platform.event;

import static org.junit.Assert.assertEquals;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CNEventModuleTest {

    static class Recorder implements JSCallback {
        final List<Object> got = new ArrayList<>();
        @Override public void invoke(Object data) { got.add(data); }
        @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
    }

    @Test
    public void sentEventReachesRegisteredCallbacksOfItsIdOnly() {
        CNEventModule module = new CNEventModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        String id = "orderChanged-" + System.nanoTime();
        Recorder pageA = new Recorder();
        Recorder pageB = new Recorder();
        Recorder sender = new Recorder();
        module.register("containerA", id, pageA);
        module.register("containerB", id, pageB);

        module.send("", id, "{\"n\":1}", sender);
        module.send("", id + "-other", "{\"n\":2}", sender);
        System.out.println("EV A " + pageA.got + " B " + pageB.got + " S " + sender.got);
        assertEquals(1, pageA.got.size());
        assertEquals(1, pageB.got.size());
        assertEquals(0, sender.got.size());

        module.send("containerB", id, "{\"n\":3}", sender);
        System.out.println("EV2 A " + pageA.got + " B " + pageB.got);
        assertEquals(1, pageA.got.size());
        assertEquals(2, pageB.got.size());
    }
}
