package com.milavan.wireless.sdk.scan.alipayscan.ai;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiPluginServiceTest {

    @Test
    public void registeredPluginsResultReachesItsListener() throws Exception {
        IAiPlugin plugin = new IAiPlugin() {
            @Override
            public String name() {
                return "size";
            }

            @Override
            public Object run(byte[] bytes, int width, int height, Map params) {
                return width + "x" + height;
            }
        };
        final List<Object> results = new ArrayList<>();
        AiPluginService service = AiPluginService.getInstance();
        service.register(plugin);
        try {
            service.addListener("size", (AiPluginListener<Object>) results::add);
            service.onFrameArrived(new byte[]{1}, 640, 480);
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Collections.singletonList("640x480"), results);
        } finally {
            service.unregister(plugin);
        }
    }
}
