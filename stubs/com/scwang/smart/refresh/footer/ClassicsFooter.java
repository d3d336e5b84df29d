// Stand-in for SmartRefreshLayout 2's ClassicsFooter (library not served): a line of text telling
// the load-more state.
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setText("上拉加载更多");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.ReleaseToLoad) {
            setText("释放立即加载");
        } else if (newState == RefreshState.Loading) {
            setText("正在加载...");
        } else if (newState == RefreshState.NoMoreData) {
            setText("没有更多数据了");
        } else {
            setText("上拉加载更多");
        }
    }
}
