package com.milavan.cs.dynamicx.view;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;

/**
 * Asked by DXBizEngine for the data to render a template with, and told the rendered view once
 * the template is ready.
 */
public interface TemplateViewCallback {
    void onRenderView(DXResult<DXRootView> dxResult);

    JSONObject getRenderData();
}
