package com.milavan.wireless.sdk.upload.dss;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.sdk.upload.dss.download.DssDownloader;
import com.milavan.wireless.sdk.upload.dss.download.PickPictureHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DssTest {
    private HttpServer server;
    private String base;
    /** Calls the DSS server took, as "METHOD api?query body", in order. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** The DSS answer for "METHOD api"; none means the server fails the call. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** Objects of the storage servers (reached through the test server as their HTTP proxy), by host and path. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Test DSS server: it checks each request's signature (key "kid", secret "ksec") and answers from answers. */
    @Before
    public void startServers() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/dss/", exchange -> {
            String method = exchange.getRequestMethod();
            String api = exchange.getRequestURI().getPath().substring("/dss/".length());
            String query = exchange.getRequestURI().getRawQuery();
            calls.add(method + " " + api + (query == null ? "" : "?" + query) + " " + read(exchange.getRequestBody()).replaceAll("\\s+", ""));
            String expected;
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec("ksec".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                expected = "kid:" + Base64.getEncoder().encodeToString(mac.doFinal((method + "\n\n"
                        + DssConfig.HEADER_CONTENT_TYPE_STREAM + "\n" + exchange.getRequestHeaders().getFirst("Date") + "\n")
                        .getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
            String answer = answers.get(method + " " + api);
            if (!expected.equals(exchange.getRequestHeaders().getFirst("Auth")) || answer == null) {
                send(exchange, 403, new byte[0]);
            } else {
                // the client drops the first two characters of every DSS answer
                send(exchange, 200, ("\r\n" + answer).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/", exchange -> {
            byte[] object = objects.get(exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath());
            send(exchange, object == null ? 404 : 200, object == null ? new byte[0] : object);
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        DssUploader.getInstance().init(RuntimeEnvironment.getApplication(), base + "/dss/", "kid", "ksec", "CN_PIC", false);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        DssConfig.setDssHost("");
        DssConfig.setDssKeyId("");
        DssConfig.setDssKeySecret("");
        DssConfig.setDefaultDssOrderType("PUBLIC_ZPB");
    }

    @Test
    public void uploadAsksForANameAndDeletesItEachRoundTheStorageCredentialsAreRefused() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "waybill.photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[123]);
        }
        answers.put("POST objectMeta.do", "<dss><code>0000</code><objectName>SF1_waybill</objectName></dss>");
        answers.put("GET getStsCredentials.do", "<dss><code>8015</code><message>expired</message></dss>");
        answers.put("DELETE objectMeta.do", "<dss><code>0000</code></dss>");

        UploadResult result = DssUploader.getInstance().syncUpload(new CommonUploadFile(photo.getPath(), "SF1"));

        assertFalse(result.isSuccess());
        assertEquals(-1, result.errCode);
        assertEquals("resp not success", result.errMsg);
        assertEquals(9, calls.size());
        assertEquals("POST objectMeta.do <dss><orderType>CN_PIC</orderType><orderNo>SF1</orderNo>"
                + "<objectName>waybill.photo</objectName><objectLength>123</objectLength></dss>", calls.get(0));
        assertEquals("GET getStsCredentials.do?orderType= ", calls.get(1));
        assertEquals("DELETE", calls.get(2).split(" ")[0]);
        assertEquals(calls.subList(0, 3), calls.subList(6, 9));

        calls.clear();
        DssConfig.setDssKeySecret("other");
        assertNull(DssUploader.getInstance().syncUpload(new CommonUploadFile(new byte[]{1, 2}, "SF2")).objectName);
        assertEquals(3, calls.size());
        assertFalse(DssUploader.getInstance().asyncUpload(new CommonUploadFile("/no/such.jpg", "SF3"), null));
        assertEquals(3, calls.size());
    }

    @Test
    public void downloadGetsCredentialsThenThePictureAndCachesIt() throws Exception {
        BufferedImage img = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        objects.put("oss.dss.test/CN_PIC/jpg-7-parcel", png.toByteArray());
        // the storage hosts are reached through the test server
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        answers.put("PUT downloadCount.do", "<dss><code>0000</code></dss>");
        answers.put("GET getStsCredentials.do", "<dss><code>0000</code><accessKeyId>a</accessKeyId><accessKeySecret>s</accessKeySecret>"
                + "<securityToken>t</securityToken><bucketName>cn-pics</bucketName><endpoint>http://oss.dss.test</endpoint></dss>");

        Bitmap one = DssDownloader.doDownload("jpg-7-parcel");
        assertNotNull(one);
        assertEquals(4, one.getWidth());

        List<DssDownloader.BitmapWrapper> got = collect(DssDownloader.downloadPicture("jpg-7-parcel,badname,jpg-8-lost"));
        objects.clear();
        List<DssDownloader.BitmapWrapper> again = collect(DssDownloader.downloadPicture("jpg-7-parcel"));

        assertEquals(3, got.size());
        assertNotNull(got.get(0).bmp);
        assertEquals(new File(PickPictureHelper.getUploadDir(), "parcel.jpg").getPath(), got.get(0).filePath);
        assertNull(got.get(1).bmp);
        assertNull(got.get(2).bmp);
        assertNotNull("the second time it comes from the cache", again.get(0).bmp);
        assertEquals(got.get(0).filePath, again.get(0).filePath);
    }

    private static List<DssDownloader.BitmapWrapper> collect(rx.Observable<?> pictures) throws Exception {
        final List<DssDownloader.BitmapWrapper> got = new ArrayList<>();
        final boolean[] done = {false};
        pictures.subscribe(w -> got.add((DssDownloader.BitmapWrapper) w), e -> done[0] = true, () -> done[0] = true);
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }
}
