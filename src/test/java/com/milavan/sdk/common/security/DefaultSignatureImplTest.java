package com.milavan.sdk.common.security;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class DefaultSignatureImplTest {

    @Test
    public void signIsUpperMd5OfSecretSortedParamsSecret() throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.test");
        params.put("app_key", "k1");
        params.put("v", "2.0");

        String sign = new DefaultSignatureImpl("s3cr3t").sign(params);

        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                "s3cr3tapp_keyk1methodmilavan.testv2.0s3cr3t".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), sign);
        // without parameters there is nothing to sign
        assertNull(new DefaultSignatureImpl("s3cr3t").sign(null));
    }
}
