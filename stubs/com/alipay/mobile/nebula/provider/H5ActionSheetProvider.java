package com.alipay.mobile.nebula.provider;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.List;

/** Stand-in for the H5 container's action sheet (bottom menu) provider, set by the host UI library. */
public interface H5ActionSheetProvider {
    void setContextAndContent(Context context, List<String> items, List<String> subItems, List<Integer> icons,
                              View.OnClickListener listener);

    Dialog getAntUIActionSheet();

    void onRelease();
}
