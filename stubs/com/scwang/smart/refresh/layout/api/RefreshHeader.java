// Stand-in for SmartRefreshLayout 2's RefreshHeader (library not served): the view above pulled-down content.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
