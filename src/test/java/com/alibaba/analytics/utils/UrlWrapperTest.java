package com.alibaba.analytics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.alibaba.analytics.core.Variables;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlWrapperTest {

    @Test
    public void signsTheTransferUrlSoThatTheServerCanCheckItFromTheQueryAlone() throws Exception {
        final UTBaseRequestAuthentication signer = new UTBaseRequestAuthentication("key1", "secret");
        Variables.getInstance().init(RuntimeEnvironment.getApplication(), signer, "ch", "http://localhost/upload");
        Variables.getInstance().setDebugKey("dbg");
        Map<String, Object> resources = new LinkedHashMap<>();
        resources.put("b", "two".getBytes());
        resources.put("a", "one".getBytes());

        Uri url = Uri.parse(UrlWrapper.getSignedTransferUrl("http://localhost/upload", null, resources));
        assertEquals("dbg", url.getQueryParameter("dk"));
        String md5Resources = "a" + MD5Utils.getMd5Hex("one".getBytes()) + "b" + MD5Utils.getMd5Hex("two".getBytes());
        String expected = signer.getSign(MD5Utils.getMd5Hex((url.getQueryParameter("ak") + url.getQueryParameter("c")
                + url.getQueryParameter("av") + url.getQueryParameter("p") + url.getQueryParameter("sv")
                + url.getQueryParameter("d") + url.getQueryParameter("t") + url.getQueryParameter("v")
                + url.getQueryParameter("is") + md5Resources).getBytes()));
        assertEquals(expected, url.getQueryParameter("s"));
        assertEquals("key1", url.getQueryParameter("ak"));

        // an AB-test request with config but no log id is not sent
        assertNull(UrlWrapper.getSignedABTestUrl("http://localhost/ab", Collections.<String, Object>singletonMap("x", "y"), null));
        assertTrue(UrlWrapper.getSignedABTestUrl("http://localhost/ab",
                Collections.<String, Object>singletonMap("logid", "7"), null).startsWith("http://localhost/ab?logid=7&ak="));
    }
}
