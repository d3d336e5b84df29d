package com.milavan.cs.dynamicx.engine;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cs.dynamicx.view.TemplateViewCallback;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DXBizEngineTest {

    @Test
    public void batchListenerIsNotCalledAgainByALaterSingleDownload() {
        DXBizEngine engine = new DXBizEngine(RuntimeEnvironment.getApplication(), "home", "page");
        final int[] done = new int[1];
        engine.downloadTemplates(Collections.singletonList(new DXTemplateItem("a", 1, null)), () -> done[0]++);
        engine.getDXRenderView(new DXTemplateItem("b", 1, null), new TemplateViewCallback() {
            @Override public void onRenderView(DXResult<DXRootView> dxResult) { }
            @Override public JSONObject getRenderData() { return null; }
        });
        assertEquals(1, done[0]);
    }
}
