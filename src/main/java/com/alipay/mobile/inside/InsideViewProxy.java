/*
 * Declares the hooks a host supplies for the title bar. Each method returns a button view or
 * container for a given context and app id, decides whether the more button is hidden, handles a
 * click on the more menu, or is told of a theme change. Because it extends Proxiable, it is meant
 * to be obtained as a proxy implementation.
 */
package com.alipay.mobile.inside;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleView;

public interface InsideViewProxy extends Proxiable {
    RelativeLayout getRightBtnContainer(Context context, String appId);

    ViewGroup getBackBtnView(Context context, String appId);

    ViewGroup getCloseBtnView(Context context, String appId);

    ViewGroup getStoreBtnView(Context context, String appId);

    ViewGroup getMoreBtnView(Context context, String appId);

    boolean hideMoreBtn(Context context, String appId);

    ViewGroup getH5OptionBtn(Context context);

    boolean onMenuMoreClick(Context context, Bundle extraInfoData);

    void onThemeChanged(NebulaTitleView.Theme currentTheme, NebulaTitleView.Theme targetTheme);
}
