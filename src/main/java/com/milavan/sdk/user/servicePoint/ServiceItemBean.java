package com.milavan.sdk.user.servicePoint;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * A service-guide row: title, the link opened on tap, and optionally a detail text or a divider
 * drawn above the row.
 */
public class ServiceItemBean implements IItemBean {
    private String title;
    private String subTitle;
    private String detail;
    private String linkUrl;
    private boolean showDivider;

    public ServiceItemBean(String title, String linkUrl) {
        this.title = title;
        this.linkUrl = linkUrl;
    }

    public ServiceItemBean(String title, String linkUrl, boolean showDivider) {
        this(title, linkUrl);
        this.showDivider = showDivider;
    }

    public ServiceItemBean(String title, String linkUrl, String detail) {
        this(title, linkUrl);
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

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return ServiceItemProvider.class;
    }
}
