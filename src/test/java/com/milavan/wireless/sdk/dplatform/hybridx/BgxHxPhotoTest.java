package com.milavan.wireless.sdk.dplatform.hybridx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.photo.PhotoActivity;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BgxHxPhotoTest {

    @Test
    public void photoEditOpensThePhotoScreenWithCropByDefaultAndOtherComponentsOpenNothing() {
        HeManager.getInstance().registerHybridApi(BgxHxPhoto.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> got = new ArrayList<>();
        String[] calls = {"{\"component\":\"photoEdit\",\"params\":{\"maxCount\":1}}",
                "{\"component\":\"photoEdit\",\"params\":{\"needCrop\":false}}", "{\"component\":\"video\"}"};
        List<JSONObject> opened = new ArrayList<>();
        for (String params : calls) {
            HeWeexContext c = new HeWeexContext(page, null, "bgx", "recallNativeComponent", params, null);
            c.setJSCallback(new JSCallback() {
                @Override public void invoke(Object data) { got.add(data); }
                @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
            });
            HeManager.getInstance().process(c);
            ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
            if (edit != null) {
                assertEquals(PhotoActivity.class.getName(), edit.intent.getComponent().getClassName());
                opened.add(JSON.parseObject(edit.intent.getStringExtra("params")));
                // the photo screen left without a picture: the page gets no answer
                ActivityForResultUtil.onActivityResult(edit.requestCode, Activity.RESULT_CANCELED, null);
            }
        }

        assertEquals(2, opened.size());
        assertTrue(opened.get(0).getBoolean("needCrop"));
        assertEquals(1, opened.get(0).getIntValue("maxCount"));
        assertEquals(false, opened.get(1).getBoolean("needCrop"));
        assertTrue(got.isEmpty());
    }
}
