// Stand-in for the DinamicX template engine's root view of one rendered template.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class DXRootView extends FrameLayout {
    private DXTemplateItem templateItem;
    private JSONObject data;

    public DXRootView(Context context) {
        super(context);
    }

    public DXTemplateItem getDxTemplateItem() {
        return templateItem;
    }

    void setDxTemplateItem(DXTemplateItem item) {
        templateItem = item;
    }

    public JSONObject getData() {
        return data;
    }

    void setData(JSONObject data) {
        this.data = data;
    }
}
