/*
 * Shows the unread new-order list inside the activity's sliding panel, taking its data from
 * AssistHelper. The fragment registers a listener with AssistHelper when it is constructed and
 * removes it in onDestroy; the listener reloads the list only while the panel has marked the
 * fragment visible. initDatas reads the pending orders, updates the header text, hands them to the
 * list callback and then clears the helper's pending ids. Pull-to-refresh and load-more are
 * disabled, so the list changes only through these notifications or refreshes started by
 * AssistHelper.
 */
package com.milavan.task.asssist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.offline.CardManager;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.util.ListUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.sdk.user.R;
import com.milavan.task.base.BgxCNListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;
import java.util.Map;

public class AssistFragment extends BgxCNListFragment {

    /**
     * Set by AssistHelper before the fragment is added, so that customRecycleView can tell the
     * panel which view scrolls.
     */
    SlidingUpPanelLayout parent;
    /**
     * Stays null until onCreateMyView runs, which is why setNewDesc checks it.
     */
    TextView newOrderDesc = null;
    AssistHelper.Action newOrderlistener = new AssistHelper.Action() {
            @Override
            public void onAction(List<ICard> his) {

                // AssistHelper sets this flag to true when the panel expands and to false when it
                // collapses, so no reload happens while the panel is closed.
                if (!canSee())
                    return;

                // Clearing the pending ids notifies with null, so this check keeps initDatas from
                // starting another refresh when it clears them.
                if (his != null && his.size() > 0) {
                    doRefresh(false);
                }
            }
        };

    @Override
    protected View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assist_fragment, null);
        newOrderDesc = (TextView) view.findViewById(R.id.new_order_desc);
        return view;
    }

    @Override
    protected CNListFragment.ILoadStrategy customLoadStragy() {
        return null;
    }

    @Override
    protected void customRefreshLayout(SmartRefreshLayout refreshLayout) {
        super.customRefreshLayout(refreshLayout);
        // Both gestures are turned off, so reloading is left to the AssistHelper listener and to
        // AssistHelper's doRefresh calls.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initDatas(IResultCallback callback) {

        List<ICard> all = AssistHelper.getInstance().getNewOrders();
        // The header count comes from the same list that is passed to the callback, so the text
        // and the rows always agree.
        setNewDesc(ListUtil.getTotalNum(all));
        if (callback!=null)
            callback.onSuccess(all, false);
        // The notification is cleared only after the orders have been read and delivered; doing it
        // first would leave an empty list.
        AssistHelper.getInstance().clearNewOrderNotification();
    }

    @Override
    protected String getEmptyStr() {
        return "暂无未读新订单";
    }

    @Override
    protected boolean isMyOrder(IOrder card) {
        // Every order passed in is accepted, because the list is already limited to the helper's
        // new-order ids.
        return true;
    }

    private void setNewDesc(int count) {
        if (newOrderDesc != null) {
            // For example, a count of 3 shows the first message with 3 in it, and a count of 0 or
            // less shows the all-read message.
            newOrderDesc.setText(count > 0 ? "您有" + count + "笔新的裹裹揽件订单！" : "您的新单都已读");
        }
    }

    public AssistFragment(){
        // Registration happens at construction, so notifications reach the fragment even before
        // its view exists; registerListener ignores a second add of the same listener.
        AssistHelper.getInstance().registerListener(newOrderlistener);
    }

    public void setParentContainer(SlidingUpPanelLayout parent){
        this.parent = parent;
    }

    @Override
    protected void customRecycleView(RecyclerView view) {
        super.customRecycleView(view);
        // When no parent is set, the panel is not given a scrollable view.
        if (parent!=null)
            parent.setScrollableView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AssistHelper.getInstance().unRegisterListener(newOrderlistener);;
    }

    @Override
    protected void customViewHoldeMap(Map<Integer, IVHFactory> factories) {
        super.customViewHoldeMap(factories);
        // View type 0 rows are built with AssistOrderVH instead of the base holder.
        factories.put(0, new IVHFactory() {
            @Override
            public IViewHolder onCreate() {
                return new AssistOrderVH();
            }
        });
    }

    /**
     * Row holder that swaps the more-image for the set-top label and lets the item-more button pin
     * an order.
     */
    static class AssistOrderVH extends BgxOrderVH {

        @Override
        public void cacheView(BaseRecyclerAdapter adapter, SmartViewHolder commonViewHolder) {
            super.cacheView(adapter, commonViewHolder);
            commonViewHolder.image(R.id.img_more).setVisibility(View.GONE);
            commonViewHolder.textView(R.id.setTopTxt).setVisibility(View.VISIBLE);
        }

        @Override
        public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder commonViewHolder, IOrder card, int i) {
            super.bindToData(adapter, commonViewHolder, card, i);
            // Orders that are already pinned hide the button, so it is offered only for unpinned
            // orders.
            itemMore.setVisibility(card.isSetTop() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void handleClick(BaseRecyclerAdapter adapter, View view, IOrder order, int i) {
            super.handleClick(adapter, view, order, i);
            // Clicks on other views get only the base handling; an item-more click pins the order
            // through CardManager and switches the row to its pinned look right away.
            if (view.getId() == R.id.item_more){
                CardManager.getInstance().setTop(order, true);
                itemMore.setVisibility(View.GONE);
                setTop.setVisibility(View.VISIBLE);
            }
        }
    };

}
