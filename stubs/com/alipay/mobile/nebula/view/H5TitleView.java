package com.alipay.mobile.nebula.view;

import android.view.View;

/** Stand-in for the H5TitleView of the outside H5 container SDK: the title bar a page shows; only the members its callers use. */
public interface H5TitleView {
    View getContentView();

    String getTitle();

    void showOptionMenu(boolean show);
}
