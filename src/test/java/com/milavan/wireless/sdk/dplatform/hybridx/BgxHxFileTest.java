package com.milavan.wireless.sdk.dplatform.hybridx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BgxHxFileTest {

    private static JSONObject call(Activity page, String method, String params) {
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(page, null, "bgx", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        return got.isEmpty() ? null : JSON.parseObject((String) got.get(0));
    }

    @Test
    public void fileTransferSharesADownloadedFileAndRefusesOthers() throws Exception {
        HeManager.getInstance().registerHybridApi(BgxHxFile.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        File downloads = page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(downloads, "report.xlsx"))) {
            out.write(1);
        }
        new File(downloads.getParentFile(), "secret.xlsx").createNewFile();

        // on a device the app's external files lie under the external storage that the provider shares
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
        // FileProvider keeps its roots per authority for the whole run; each test has its own storage
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        assertTrue(call(page, "fileTransfer", "{\"name\":\"report\",\"extension\":\"xlsx\"}").getBoolean("success"));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.toString(), stream.toString().endsWith("report.xlsx"));

        for (String params : new String[]{"{\"name\":\"../secret\",\"extension\":\"xlsx\"}", "{\"name\":\"absent\",\"extension\":\"xlsx\"}"}) {
            JSONObject refused = call(page, "fileTransfer", params);
            assertEquals(params, false, refused.getBoolean("success"));
            assertEquals("-1", refused.getString("errorCode"));
        }
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
