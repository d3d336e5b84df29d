package com.alipay.mobile.nebulax.engine.cube.adapter;

import android.app.Application;
import android.graphics.Bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoadParams;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;
import com.antfin.cube.platform.handler.ICKImageHandler;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderHandlerAdapterTest {

    /** The host's image service: each load gets its own id and waits to be answered. */
    private final Map<String, NXLoadImageListener> loads = new ConcurrentHashMap<>();
    private final Map<String, String> urls = new ConcurrentHashMap<>();
    private final List<String> cancelled = new CopyOnWriteArrayList<>();
    private NXImageLoader previous;

    @Before
    public void setUp() {
        previous = RVProxy.get(NXImageLoader.class);
        RVProxy.set(NXImageLoader.class, new NXImageLoader() {
            @Override
            public String loadImage(NXImageLoadParams params, NXLoadImageListener listener) {
                String id = "loader-" + (loads.size() + 1);
                urls.put(id, params.url);
                loads.put(id, listener);
                return id;
            }

            @Override
            public void cancel(String loadTaskId) {
                cancelled.add(loadTaskId);
            }

            @Override
            public Bitmap getCacheBitmap(String cacheKey, int width, int height) {
                return null;
            }

            @Override
            public void saveCacheBitmap(String cacheKey, Bitmap bitmap, int width, int height) {
            }

            @Override
            public Bitmap getAhpBitmap(InputStream inputStream, int width, int height) {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        RVProxy.set(NXImageLoader.class, previous);
    }

    @Test
    public void theEngineGetsNetworkImagesAndACancelReachesTheLoadersOwnTask() throws Exception {
        ImageLoaderHandlerAdapter adapter = new ImageLoaderHandlerAdapter();
        final List<Bitmap> delivered = new CopyOnWriteArrayList<>();
        ICKImageHandler.LoadImageListener listener = new ICKImageHandler.LoadImageListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                delivered.add(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e) {
            }
        };

        String first = adapter.loadImage("https://img.example.com/a/../b.png", 10, 10, null, listener);
        waitFor(1);
        assertEquals("https://img.example.com/b.png", urls.get("loader-1"));
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        loads.get("loader-1").onBitmapLoaded(bitmap);
        assertEquals(1, delivered.size());

        String second = adapter.loadImage("https://img.example.com/c.png", 10, 10, null, listener);
        assertTrue(!second.equals(first));
        waitFor(2);
        adapter.cancel(second);
        assertEquals("[loader-2]", cancelled.toString());
        // a late answer of a cancelled load is dropped
        loads.get("loader-2").onBitmapLoaded(bitmap);
        assertEquals(1, delivered.size());
    }

    private void waitFor(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (loads.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // the adapter notes the loader's id right after the loader answers
        Thread.sleep(50);
    }
}
