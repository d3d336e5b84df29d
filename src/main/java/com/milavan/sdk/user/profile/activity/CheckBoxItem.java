package com.milavan.sdk.user.profile.activity;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * A settings row with title, subtitle and a checkbox in the given state.
 */
public class CheckBoxItem implements IItemBean {
    private String title;
    private String subTitle;
    private boolean checked;

    public CheckBoxItem(String title, String subTitle, boolean checked) {
        this.title = title;
        this.subTitle = subTitle;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return CheckBoxItemProvider.class;
    }
}
