/*
 * Shows one editable SMS template attribute as a label plus an input field, and reports every edit
 * to a listener. The child views are looked up when inflation finishes, so setAttribute works only
 * on an instance inflated from a layout that holds both ids. It then fills the label, hint, input
 * type and text from the attribute, and attaches a watcher that forwards each change keyed by the
 * attribute title.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.common.util.EmojiFilter;
import com.milavan.sdk.multi.operate.R;

/**
 * 可编辑的模板属性展示控件
 */

public class AttributeEditView extends LinearLayout {
    private TextView mAttributeNameTV;
    private EditText mAttributeInfoET;

    public AttributeEditView(Context context) {
        this(context, null);
    }

    public AttributeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAttributeNameTV = (TextView) findViewById(R.id.attribute_name_tv);
        mAttributeInfoET = (EditText) findViewById(R.id.attribute_info_et);

        EmojiFilter emojiFilter = new EmojiFilter();
        // setFilters replaces the whole filter array, so any filters declared in the layout for
        // this field no longer apply; only the emoji filter does.
        mAttributeInfoET.setFilters(new InputFilter[]{emojiFilter});
    }

    public void setAttribute(final SmsTemplateAttribute smsTemplateAttribute, final OnAttributeChangedListener listener) {
        mAttributeNameTV.setText(smsTemplateAttribute.getDesp());
        mAttributeInfoET.setHint(smsTemplateAttribute.getSuffix());

        if(SmsTemplateAttribute.VALUETYPE_NUMBER.equals(smsTemplateAttribute.getValueType())) {
            mAttributeInfoET.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mAttributeInfoET.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The text is set before the watcher is added, so loading the stored value does not report
        // a change.
        mAttributeInfoET.setText(smsTemplateAttribute.getValue());

        mAttributeInfoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onAttributeChanged(s.toString(), smsTemplateAttribute.getTitle());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
