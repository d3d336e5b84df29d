package com.milavan.cs.manual.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.milavan.cs.manual.model.CompanyDO;
import com.milavan.sdk.common.widget.ItemWheelPicker;

/**
 * A scrolling wheel over the registration companies: their names, and the company and partner
 * codes of the one it rests on.
 */
public class ScrollerNumberPicker extends ItemWheelPicker<CompanyDO> {

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String nameOf(CompanyDO item) {
        return item.cp_name;
    }

    @Override
    protected String codeOf(CompanyDO item) {
        return item.cp_code;
    }

    public String getSelectedPartnerCode() {
        return getSelectedItem() == null ? "" : getSelectedItem().partner_code;
    }
}
