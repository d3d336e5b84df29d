/*
 * ViewHolder that pairs a row view with the DX template used to create it; a null template marks a
 * blank placeholder row that binding skips.
 */
package com.milavan.cs.dynamicx.engine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

/**
 * Function: 保存对应模板的ViewHolder
 */
public class TemplateItemHolder extends RecyclerView.ViewHolder {
    private DXTemplateItem templateItem;
    public TemplateItemHolder(View itemView,DXTemplateItem item) {
        super(itemView);
        templateItem = item;
    }

    public DXTemplateItem getTemplateItem() {
        return templateItem;
    }
}
