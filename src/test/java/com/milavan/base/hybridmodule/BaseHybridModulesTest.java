package com.milavan.base.hybridmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.hybridenginesdk.CNHWeexContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.photo.PhotoActivity;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The base hybrid module copies, run through the hybrid engine's dispatch. */
@RunWith(RobolectricTestRunner.class)
public class BaseHybridModulesTest {
    private final List<String> replies = new ArrayList<>();
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();

    private void call(IHybrid hybrid, String method, String params) {
        CNHWeexContext context = new CNHWeexContext(page, "standard", method, params, null, false);
        context.setHybrid(hybrid);
        context.setJSCallback(new JSCallback() {
            @Override
            public void invoke(Object o) {
                replies.add(String.valueOf(o));
            }

            @Override
            public void invokeAndKeepAlive(Object o) {
                invoke(o);
            }
        });
        CNHBridEngineer.process(context);
    }

    @Test
    public void photoEditOpensTheCameraScreenWithCropOn() {
        call(new PhotoHybrid(), "recallNativeComponent", "{\"component\":\"photoEdit\",\"params\":{\"mode\":\"camera\"}}");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(true, JSON.parseObject(opened.getStringExtra("params")).getBoolean("needCrop"));
        assertEquals("camera", JSON.parseObject(opened.getStringExtra("params")).getString("mode"));
    }

    @Test
    public void fileTransferSharesADownloadedFileAndFailsForAMissingOne() throws Exception {
        File dir = page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // as on a device, the app's external files lie under external storage (the provider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
        // FileProvider keeps its roots per authority for the whole run; each test has its own storage
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        new FileOutputStream(new File(dir, "orders.xlsx")).close();
        call(new FileHybrid(), "fileTransfer", "{\"name\":\"orders\",\"extension\":\"xlsx\"}");
        assertEquals("share success", JSON.parseObject(replies.get(0)).getString("data"));
        assertNotNull(shadowOf(page).getNextStartedActivity());

        call(new FileHybrid(), "fileTransfer", "{\"name\":\"missing\",\"extension\":\"xlsx\"}");
        assertEquals("share fail", JSON.parseObject(replies.get(1)).getString("errMsg"));

        call(new FileHybrid(), "isBingoGray", "{\"key\":\"other\"}");
        assertEquals(false, JSON.parseObject(replies.get(2)).getJSONObject("data").getBoolean("bingoGray"));
    }
}
