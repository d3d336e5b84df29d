package com.milavan.photo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.hybridenginesdk.CNHWVModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class PreviewImageActivityTest {

    @Test
    public void pagePreviewIsLaunchedAtTheClampedIndex() {
        com.milavan.wireless.hybridx.framework.util.ContextUtil.setContext(RuntimeEnvironment.getApplication());
        CNHBridEngineer.init();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CNHWVModule module = new CNHWVModule();
        module.initialize(host, null);

        module.execute("invoke", "{\"method\":\"previewImage\",\"params\":\"{\\\"urls\\\":[\\\"file:///none/a.jpg\\\","
                + "\\\"file:///none/b.jpg\\\"],\\\"current\\\":5}\"}", new WVCallBackContext(null));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra(PreviewImageActivity.CURRENT_INDEX, -1));
        assertEquals(2, opened.getStringArrayListExtra(PreviewImageActivity.IMAGE_URL_LIST).size());

        module.execute("invoke", "{\"method\":\"previewImage\",\"params\":\"{\\\"urls\\\":[]}\"}", new WVCallBackContext(null));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
