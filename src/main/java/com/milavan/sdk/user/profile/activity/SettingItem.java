package com.milavan.sdk.user.profile.activity;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * A plain settings row: title with detail text, and an optional subtitle.
 */
public class SettingItem implements IItemBean {
    private String title;
    private String subTitle;
    private String detail;

    public SettingItem(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return SettingItemProvider.class;
    }
}
