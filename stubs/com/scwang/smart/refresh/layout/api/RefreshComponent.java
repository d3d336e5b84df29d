// Stand-in for SmartRefreshLayout 2's RefreshComponent (library not served): a header or footer
// view that is told each state change of its layout.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshComponent {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
