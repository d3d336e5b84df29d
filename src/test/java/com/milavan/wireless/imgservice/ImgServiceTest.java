package com.milavan.wireless.imgservice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.hybridx.ecology.api.image.HxImageApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImgServiceTest {

    @Test
    public void pageChoosesFromTheAlbumThroughTheSelectionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HeManager.getInstance().registerHybridApi(HxImageApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        HeWeexContext call = new HeWeexContext(page, null, "image", "chooseImage", "{\"type\":\"album\"}", null);
        call.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { }
            @Override public void invokeAndKeepAlive(Object data) { }
        });
        HeManager.getInstance().process(call);

        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getStringExtra(ImgService.PARAM_LISTENER_ID));

        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, opened).setup().get();
        assertEquals(View.GONE, select.findViewById(R.id.photo_camera_layout).getVisibility());
        select.findViewById(R.id.photo_pick_btn).performClick();
        Intent album = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());

        select.findViewById(R.id.photo_cancel_btn).performClick();
        assertTrue(select.isFinishing());
    }
}
