/*
 * Feeds the editable attributes of one template to a list, inflating an AttributeEditView per row
 * and wiring each row to the single listener given at construction. The list is filled by
 * addAttributeList or replaced by resetAttributeList, and callers must still call
 * notifyDataSetChanged themselves.
 */
package com.milavan.sdk.common.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.multi.operate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信模板属性的Adapter
 */

public class EditAttributesAdapter extends BaseAdapter {
    private ArrayList<SmsTemplateAttribute> smsTemplates = new ArrayList<SmsTemplateAttribute>();
    /**
     * Set and returned for callers but never read by getView.
     */
    private int mSelectItemId = -1;
    private OnAttributeChangedListener mOnAttributeChangedListener;

    public EditAttributesAdapter(OnAttributeChangedListener onAttributeChangedListener) {
        this.mOnAttributeChangedListener = onAttributeChangedListener;
    }

    @Override
    public int getCount() {
        return smsTemplates.size();
    }

    @Override
    public Object getItem(int position) {
        return smsTemplates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object objectItem = getItem(position);
        if(objectItem != null && objectItem instanceof  SmsTemplateAttribute) {
            SmsTemplateAttribute smsTemplateAttribute = (SmsTemplateAttribute) objectItem;
            // convertView is ignored, so every call inflates a new row and attaches a fresh text
            // watcher to it.
            AttributeEditView attributeEditView = (AttributeEditView) LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_attribute_edit_view, parent ,false);
            attributeEditView.setAttribute(smsTemplateAttribute, mOnAttributeChangedListener);
            return attributeEditView;
        }
        // A null entry falls through to an empty placeholder view instead of throwing.
        return new View(parent.getContext());
    }

    public void setSelectedItemId(int itemId) {
        mSelectItemId = itemId;
    }

    public int getSelectItemId() {
        return mSelectItemId;
    }

    public void addAttributeList(List<SmsTemplateAttribute> list) {
        this.smsTemplates.addAll(list);
    }

    public void resetAttributeList(List<SmsTemplateAttribute> list) {
        // Clearing first makes the new list replace the old contents rather than extend them.
        this.smsTemplates.clear();
        addAttributeList(list);
    }

}
