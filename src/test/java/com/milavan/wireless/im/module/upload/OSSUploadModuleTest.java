package com.milavan.wireless.im.module.upload;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.im.IEngineCallback;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.EnvType;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The object-storage client talks plain HTTP to the endpoint the module picks; the JVM's proxy
 * setting sends that to a local object store here, which keeps what is put and knows one key pair.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OSSUploadModuleTest {
    private ServerSocket store;
    private Thread serving;
    private final List<String> puts = new CopyOnWriteArrayList<>();
    private final List<String> engine = new CopyOnWriteArrayList<>();
    private final LinkedBlockingQueue<String> told = new LinkedBlockingQueue<>();

    private final IFileUploadListener listener = new IFileUploadListener() {
        public void onStart(UploadFileInfo fileInfo) { }
        public void onPaused(UploadFileInfo fileInfo) { }
        public void onResume(UploadFileInfo fileInfo) { }
        public void onCancel(UploadFileInfo fileInfo) { }
        public void onProgress(int progress) { }
        public void onFinish(UploadFileInfo fileInfo, UploadResult result) { told.add("finish:" + result.getUrl()); }
        public void onError(String errorCode, Throwable e) { told.add("error:" + errorCode); }
    };

    @Before
    public void setUp() throws Exception {
        store = new ServerSocket(0);
        serving = new Thread(new Runnable() {
            public void run() {
                while (!store.isClosed()) {
                    try (Socket s = store.accept()) {
                        answer(s);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        serving.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(store.getLocalPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        store.close();
        serving.join(2000);
        ((Map<?, ?>) ReflectionHelpers.getField(IMServiceEngine.getInstance(), "extra")).clear();
    }

    private void answer(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        BufferedReader head = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
        String request = head.readLine();
        int length = 0;
        String auth = "";
        for (String line = head.readLine(); line != null && !line.isEmpty(); line = head.readLine()) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
            if (lower.startsWith("authorization:")) auth = line.substring(14).trim();
        }
        char[] body = new char[length];
        for (int n = 0; n < length; ) n += head.read(body, n, length - n);
        String reply;
        if (auth.startsWith("OSS id-1:")) {
            puts.add(request + " " + new String(body));
            reply = "HTTP/1.1 200 OK\r\nETag: \"E1\"\r\nx-oss-request-id: R1\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
        } else {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>unknown key</Message><RequestId>R2</RequestId><HostId>h</HostId></Error>";
            reply = "HTTP/1.1 403 Forbidden\r\nContent-Type: application/xml\r\nx-oss-request-id: R2\r\nContent-Length: "
                    + xml.length() + "\r\nConnection: close\r\n\r\n" + xml;
        }
        OutputStream out = s.getOutputStream();
        out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private IFileUploadModule configure(EnvType env, String id, String key) {
        Map<String, Object> extra = new HashMap<>();
        if (id != null) extra.put("OSSAccessId", id);
        if (key != null) extra.put("OSSAccessKey", key);
        IMServiceEngine.getInstance().configure(RuntimeEnvironment.getApplication(), "app", env, new IEngineCallback() {
            public void onInfo(int info) { engine.add("info:" + info); }
            public void onError(int error, String errorMessage) { engine.add("error:" + error); }
        }).setExtra(extra).config();
        return IMServiceEngine.getInstance().getFileUploadModule();
    }

    private static UploadFileInfo file(String name, String content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(f.getPath());
        return info;
    }

    @Test
    public void imageIsPutIntoTheDailyBucketAndItsUrlHandedBack() throws Exception {
        IFileUploadModule uploads = configure(EnvType.DAILY, "id-1", "key-1");

        uploads.upload(file("pic.jpg", "JPEG-BYTES"), listener);

        assertEquals("finish:https://files.example/nbfriend/pic.jpg", told.poll(10, TimeUnit.SECONDS));
        assertEquals("[info:11000]", engine.toString());
        assertEquals(1, puts.size());
        assertEquals("PUT http://daily-upload-bucket.oss-cn-hangzhou-zmf.aliyuncs.com/nbfriend/pic.jpg HTTP/1.1 JPEG-BYTES",
                puts.get(0));
    }

    @Test
    public void preUsesTheOnlineBucketARefusedKeyIsToldAndNoKeysMeansNoUpload() throws Exception {
        configure(EnvType.PRE, "id-2", "key-2").upload(file("a.amr", "AMR"), listener);
        assertEquals("error:InvalidAccessKeyId", told.poll(10, TimeUnit.SECONDS));
        assertEquals(0, puts.size());

        engine.clear();
        ((Map<?, ?>) ReflectionHelpers.getField(IMServiceEngine.getInstance(), "extra")).clear();
        configure(EnvType.ONLINE, "id-1", null).upload(file("b.amr", "AMR"), listener);
        assertEquals("[error:11001]", engine.toString());
        assertNull(told.poll(500, TimeUnit.MILLISECONDS));

        ((Map<?, ?>) ReflectionHelpers.getField(IMServiceEngine.getInstance(), "extra")).clear();
        configure(EnvType.PRE, "id-1", "key-1").upload(file("c.amr", "AMR"), listener);
        assertTrue(told.poll(10, TimeUnit.SECONDS).startsWith("finish:"));
        assertTrue(puts.get(0), puts.get(0).startsWith("PUT http://online-upload-bucket.oss-cn-shanghai.aliyuncs.com/nbfriend/c.amr "));
    }
}
