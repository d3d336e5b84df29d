package com.milavan.wireless.sdk.scan.alipayscan;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.milavan.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;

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
public class ScanControllerTest {

    /** Test plugin: "reads" the frame's first byte, and finds nothing in an all-zero frame. */
    static class FirstByte implements IOcrPlugin {
        final List<Map> params = Collections.synchronizedList(new ArrayList<Map>());

        @Override
        public String name() {
            return "first-byte";
        }

        @Override
        public Object run(byte[] bytes, int width, int height, Map p) {
            params.add(p);
            return bytes[0] == 0 ? null : width + "x" + height + ":" + bytes[0];
        }
    }

    private static void settle(List<?> seen, int size) throws InterruptedException {
        for (int i = 0; i < 100 && seen.size() < size; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activeOcrPluginGetsFramesWithRoiAndRotationAndOnlyItsResultsReachTheListener() throws Exception {
        ScanController controller = new ScanController();
        FirstByte plugin = new FirstByte();
        final List<Object> results = new ArrayList<>();
        float[] roi = {0.1f, 0.2f, 0.8f, 0.5f};
        controller.addOrcPlugin(plugin, roi, 270);
        controller.setOcrPluginListener((AiPluginListener<Object>) results::add);
        assertFalse(controller.getOcrHelper().isActive());
        controller.activeOcrPlugin(true);
        assertTrue(controller.getOcrHelper().isActive());

        controller.getOcrHelper().onPreviewFrame(new byte[]{7}, 640, 480);
        settle(plugin.params, 1);
        controller.getOcrHelper().onPreviewFrame(new byte[]{0}, 640, 480);
        settle(plugin.params, 2);

        assertEquals(2, plugin.params.size());
        assertArrayEquals(roi, (float[]) plugin.params.get(0).get("roi"), 0f);
        assertEquals(270, plugin.params.get(0).get("rotation"));
        assertEquals(Collections.singletonList("640x480:7"), results);
        controller.release();
    }
}
