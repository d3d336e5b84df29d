package com.alibaba.android.anyimageview;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.anyimageview.core.IRenderListener;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A remote image is loaded into the view, and the listener hears of success or failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnyImageViewTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static void await(List<String> events) throws InterruptedException {
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    @Test
    public void remoteImageIsShownAndAMissingOneReportsFailure() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/a.png");
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnyImageView view = new AnyImageView(activity);
        final List<String> events = new CopyOnWriteArrayList<>();
        IRenderListener listener = new IRenderListener() {
            @Override
            public void onCompleted(String url, View v, Bitmap bitmap) {
                events.add("ok " + url + " " + bitmap.getWidth());
            }

            @Override
            public void onFailed(String url, View v, Throwable error) {
                events.add("fail " + url);
            }
        };
        view.render(new AnyImageViewParam().setImageURI(Uri.parse(base + "/a.png")).setRoundedCorners(4f), listener);
        await(events);
        assertEquals("ok " + base + "/a.png 8", events.get(0));
        assertNotNull(view.getDrawable());

        events.clear();
        view.render(new AnyImageViewParam().setImageURI(Uri.parse(base + "/missing.png")), listener);
        await(events);
        assertEquals("fail " + base + "/missing.png", events.get(0));
    }
}
