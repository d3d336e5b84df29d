// Stand-in for SmartRefreshLayout 2's RefreshFooter (library not served): the view below pulled-up content.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
}
