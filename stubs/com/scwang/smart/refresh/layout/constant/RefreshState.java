// Stand-in for SmartRefreshLayout 2's RefreshState (library not served): the states of a pull-to-refresh or load-more.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, PullUpToLoad, ReleaseToLoad, Loading, NoMoreData
}
