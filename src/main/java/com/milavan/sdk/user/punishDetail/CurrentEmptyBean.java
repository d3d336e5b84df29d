package com.milavan.sdk.user.punishDetail;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

/**
 * The row shown under the current section when it has no deductions, with its text.
 */
public class CurrentEmptyBean implements IItemBean {
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return CurrentEmptyProvider.class;
    }
}
