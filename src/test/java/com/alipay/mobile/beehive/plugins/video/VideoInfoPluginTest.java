package com.alipay.mobile.beehive.plugins.video;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Pages preload a video through the video info plug-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoInfoPluginTest {

    private final VideoInfoPlugin plugin = new VideoInfoPlugin();
    private HttpServer server;

    private H5Service h5Service() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
    }

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(APMToolService.class.getName());
        h5Service().getPluginManager().unregister(plugin);
        if (server != null) {
            server.stop(0);
        }
    }

    private JSONObject preload(String src) throws Exception {
        return call("preloadWithSrc", src);
    }

    private static H5BridgeContext bridge(final BlockingQueue<JSONObject> results) {
        return (H5BridgeContext) Proxy.newProxyInstance(H5BridgeContext.class.getClassLoader(),
                new Class<?>[] {H5BridgeContext.class}, (proxy, method, args) -> {
                    if ("sendBridgeResult".equals(method.getName()) && args.length == 1) {
                        results.add((JSONObject) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                });
    }

    private JSONObject call(String action, String src) throws Exception {
        final BlockingQueue<JSONObject> results = new LinkedBlockingQueue<>();
        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[] {H5Page.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        H5BridgeContext bridge = bridge(results);
        JSONObject params = new JSONObject();
        params.put("src", src);
        h5Service().sendEvent(new H5Event.Builder().action(action).target(page).param(params).build(), bridge);
        // answers come from worker threads or through the main thread's queue
        JSONObject result = null;
        for (int i = 0; i < 400 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = results.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no answer for " + src, result);
        return result;
    }

    @Test
    public void posterOfALocalVideoIsSavedAndAnsweredAsAPageResource() throws Exception {
        // the host's tool service hands out local ids (the mini-app id store behind it)
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(APMToolService.class.getName(),
                new APMToolService() {
                    @Override
                    public String decodeToPath(String localId) {
                        return LocalIdTool.get().decodeToPath(localId);
                    }
                });
        String video = "/sdcard/DCIM/clip.mp4";
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video), 0, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        h5Service().getPluginManager().register(plugin);

        JSONObject result = call("getPosterFromVideoUrl", video);
        assertEquals(Boolean.TRUE, result.get("success"));
        String poster = result.getString("apFilePath");
        assertTrue(poster, poster.startsWith("https://resource/") && poster.endsWith(".image"));
        File file = new File(LocalIdTool.get().decodeToPath(poster.substring("https://resource/".length())));
        assertEquals(8, BitmapFactory.decodeFile(file.getPath()).getWidth());

        // a resource id that is not a video is refused
        JSONObject refused = call("getPosterFromVideoUrl", "https://resource/abc.image");
        assertEquals("-1", refused.get("error"));
    }

    @Test
    public void posterOfAVideoGivenByItsLocalIdIsTakenFromTheDecodedFile() throws Exception {
        final String video = "/sdcard/DCIM/local.mp4";
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(APMToolService.class.getName(),
                new APMToolService() {
                    @Override
                    public String decodeToPath(String localId) {
                        return "apmlvideo1".equals(localId) ? video : null;
                    }
                });
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video), 0, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        h5Service().getPluginManager().register(plugin);

        assertEquals(Boolean.TRUE, call("getPosterFromVideoUrl", "https://resource/apmlvideo1.video").get("success"));
    }

    @Test
    public void preloadReadsAServedVideoAndFailsForAnIdTheServerCannotResolve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", exchange -> {
            byte[] body = new byte[4096];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        h5Service().getPluginManager().register(plugin);

        // a bare video id goes to the video-info server, which is not reachable here
        assertEquals(Boolean.FALSE, preload("XMzk2NjA0NDc2").get("success"));
        // live streams are not preloaded
        assertEquals(Boolean.FALSE, preload("rtmp://127.0.0.1/live/1").get("success"));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
        assertEquals(Boolean.TRUE, preload(url).get("success"));
    }

    @Test
    public void twoPreloadsInARowEachAnswerTheirOwnPage() throws Exception {
        // the IO pool starts both preloads only after both were taken off the queue
        final CountDownLatch bothTaken = new CountDownLatch(1);
        final ThreadPoolExecutor io = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        io.execute(() -> {
            try {
                bothTaken.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(TaskScheduleService.class.getName(),
                new TaskScheduleService() {
                    @Override
                    public ThreadPoolExecutor acquireExecutor(ScheduleType type) {
                        return io;
                    }
                });
        try {
            File video = File.createTempFile("clip", ".mp4");
            BlockingQueue<JSONObject> first = new LinkedBlockingQueue<>();
            BlockingQueue<JSONObject> second = new LinkedBlockingQueue<>();
            PreloadManager manager = new PreloadManager(100);
            manager.addTask("https://resource/a|" + video.getPath() + ".video", 3, null, "app", bridge(first));
            manager.addTask("https://resource/b|" + video.getPath() + ".gone.video", 3, null, "app", bridge(second));
            for (int i = 0; i < 100 && io.getQueue().size() < 2; i++) {
                Thread.sleep(20);
            }
            bothTaken.countDown();

            assertEquals(Boolean.TRUE, first.poll(5, TimeUnit.SECONDS).get("success"));
            assertEquals(Boolean.FALSE, second.poll(5, TimeUnit.SECONDS).get("success"));
        } finally {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(TaskScheduleService.class.getName(),
                    new TaskScheduleService());
            io.shutdown();
        }
    }
}
