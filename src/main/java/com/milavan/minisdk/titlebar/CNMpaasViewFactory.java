/*
 * Makes the view factory build a CNNebulaTitleBar from the context alone; the App argument is not
 * used.
 */
package com.milavan.minisdk.titlebar;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alipay.mobile.nebulax.integration.mpaas.view.MpaasViewFactory;

public class CNMpaasViewFactory extends MpaasViewFactory {

    @Override
    public TitleBar createTitleBar(Context context, App app) {
        return new CNNebulaTitleBar(context);
    }

}
