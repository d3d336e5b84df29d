package com.taobao.wireless.tbShortUrl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.taobao.wireless.tbShortUrl.helper.HttpHelper;
import com.taobao.wireless.tbShortUrl.helper.XmlParseTask;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Long URLs become short codes by the built-in rules or the short-URL server, and back. */
@RunWith(RobolectricTestRunner.class)
public class ShortUrlUtilTest {

    private HttpServer server;

    @After
    public void tearDown() {
        HttpHelper.encodeServerUrl = null;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void itemUrlIsShortenedOfflineAndDecodedBack() throws Exception {
        ShortUrlUtil.xmlInit();
        for (int i = 0; i < 100 && !XmlParseTask.isParseOver(); i++) {
            Thread.sleep(10);
        }
        String src = "http://a.m.taobao.com/i12345.htm";
        String shortUrl = ShortUrlUtil.encodeShortUrl(src, ShortUrlUtil.OFF_LINE_PARSE).getItemUrl();
        assertTrue(shortUrl, shortUrl.startsWith("http://tb.cn/i/"));
        assertEquals(src, ShortUrlUtil.decodeSrcUrl(shortUrl, ShortUrlUtil.OFF_LINE_PARSE).getItemUrl());

        String other = "http://example.org/page.htm";
        assertEquals(other, ShortUrlUtil.encodeShortUrl(other, ShortUrlUtil.OFF_LINE_PARSE).getItemUrl());
    }

    @Test
    public void accountLinkWithoutQueryDecodesToTheWholeId() throws Exception {
        ShortUrlUtil.xmlInit();
        for (int i = 0; i < 100 && !XmlParseTask.isParseOver(); i++) {
            Thread.sleep(10);
        }
        String shortUrl = ShortUrlUtil.encodeShortUrl("http://m.taobao.com/channel/rgn/pub_account/account.htm?id=12345",
                ShortUrlUtil.OFF_LINE_PARSE).getItemUrl();
        assertTrue(shortUrl, shortUrl.startsWith("http://tb.cn/w/"));
        assertEquals("http://h5.m.taobao.com/we/index.htm#account/12345/",
                ShortUrlUtil.decodeSrcUrl(shortUrl, ShortUrlUtil.OFF_LINE_PARSE).getItemUrl());
    }

    @Test
    public void autoModeAsksTheServerForUnknownUrlsAndKeepsTheUrlOnItsError() throws Exception {
        final String[] reply = {"{\"code\":0,\"url\":\"http://tb.cn/x9\"}"};
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/encode", exchange -> {
            byte[] body = (exchange.getRequestURI().getRawQuery().startsWith("url=http%3A%2F%2Fexample.org")
                    ? reply[0] : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        HttpHelper.encodeServerUrl = "http://localhost:" + server.getAddress().getPort() + "/encode";

        String src = "http://example.org/page.htm";
        assertEquals("http://tb.cn/x9", ShortUrlUtil.encodeShortUrl(src, ShortUrlUtil.AUTO_PARSE).getItemUrl());
        reply[0] = "{\"code\":1,\"msg\":\"refused\",\"url\":\"http://tb.cn/bad\"}";
        assertEquals(src, ShortUrlUtil.encodeShortUrl(src, ShortUrlUtil.ON_LINE_PARSE).getItemUrl());
    }
}
