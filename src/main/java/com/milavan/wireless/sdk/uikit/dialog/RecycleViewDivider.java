package com.milavan.wireless.sdk.uikit.dialog;

import android.content.Context;

import com.milavan.wireless.sdk.uikit.recycleview.divider.LinearItemDecoration;

/**
 * Divider between the rows of a list: LinearItemDecoration with the height and colour given.
 */
public class RecycleViewDivider extends LinearItemDecoration {

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        super(orientation, dividerColor, dividerHeight);
    }
}
