/*
 * Spinner adapter that lists SMS templates by title and holds a caller-set selected position,
 * which getView itself never reads.
 */
package com.milavan.sdk.common.template;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.SmsTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板选择Adapter
 *
 */

public class ChooseTemplateAdapter extends BaseAdapter {
    private ArrayList<SmsTemplate> smsTemplates = new ArrayList<SmsTemplate>();
    /**
     * Stays -1 until setSelectedItemId is called; callers use it as an index into their own
     * template list.
     */
    private int mSelectItemId = -1;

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
        // Recycled views are reused as TextViews and new ones use the application context; size,
        // colour and text are reapplied every time.
        TextView textView = convertView == null ? new TextView(CourierSDK.instance().getApplicationContext()) :
                (TextView) convertView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setText(smsTemplates.get(position).getTitle());
        return textView;
    }

    public void setSelectedItemId(int itemId) {
        mSelectItemId = itemId;
    }

    public int getSelectItemId() {
        return mSelectItemId;
    }

    /**
     * Appends without clearing, so a second call with the same list shows each template twice.
     */
    public void addTemplateList(List<SmsTemplate> list) {
        this.smsTemplates.addAll(list);
    }

}
