package com.milavan.cs.dynamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cs.dynamicx.engine.DXBizEngine;
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;

/**
 * A container that shows one template-rendered block (such as the home page's header): given
 * item data {"template": {...}, ...}, it asks the engine for the template's view, rendered with
 * that data, and shows it in place of the previous one. Null data clears it.
 */
public class TemplateView extends FrameLayout {
    private DXBizEngine mDXBizEngine;
    private JSONObject mData;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDXBizEngine(DXBizEngine engine) {
        mDXBizEngine = engine;
    }

    public void setData(final JSONObject data) {
        mData = data;
        if (data == null) {
            removeAllViews();
            return;
        }
        if (mDXBizEngine == null || !DXTemplateUtil.isTemplateValid(data)) {
            return;
        }
        mDXBizEngine.getDXRenderView(DXTemplateUtil.getTemplateItem(data), new TemplateViewCallback() {
            @Override
            public void onRenderView(DXResult<DXRootView> dxResult) {
                // Only the view of the latest data is shown.
                if (dxResult == null || dxResult.result == null || mData != data) {
                    return;
                }
                removeAllViews();
                addView(dxResult.result, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            @Override
            public JSONObject getRenderData() {
                return data;
            }
        });
    }
}
