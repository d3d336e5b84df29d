// Stand-in for SmartRefreshLayout's RefreshState (library not served): the states a pull-to-refresh goes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
