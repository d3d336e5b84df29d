package com.alibaba.ariver.permission.view;

import android.view.View;

/** Stand-in for the mini-app permission module's "authorise again" notice dialog. */
public interface IOpenAuthNoticeDialog {
    void setPositiveListener(View.OnClickListener listener);

    void setNegativeListener(View.OnClickListener listener);

    void show();
}
