/*
 * Same view factory as MpaasViewFactory, except pages get the H5ErrorPageViewImpl error page.
 */
package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.content.Context;

import com.alibaba.ariver.app.api.ui.ErrorView;

public class NebulaViewFactory extends MpaasViewFactory {
    @Override
    public ErrorView createErrorView(Context context) {
        return new H5ErrorPageViewImpl();
    }
}
