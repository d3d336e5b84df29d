/*
 * Shows the delivery order list split into a "to deliver" tab and a "completed" tab, on top of
 * DeliveryOrderListAdapter. getNetworkLoader creates the DeliveryOrderTabListDataSource and
 * installs it as the base class's data source. The data source holds both tab lists, the tag
 * counts, the filter flag and a copy of the current tab index. The header rows are an action
 * header, an optional tip, the tab bar and, on the to-deliver tab, an optional tag filter bar.
 * getHeaderViewCount and onCreateHeaderViewHolder must agree on that order. Switching tabs and
 * toggling the tag filter both swap the displayed list and then ask the DeliveryOrderListActivity
 * host to refresh its check state.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderTabListDataSource;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOrderTabListAdapter extends DeliveryOrderListAdapter {
    private DeliveryOrderTabListDataSource mDeliveryOrderTabListPresenter;

    private boolean isHasLeftTag = false;  //待配送标签订单
    private boolean isHasRightTag = false; //已完成标签订单
    private boolean isHasTag = false;      //还有标签订单
    private int currentIndex = 0; //选中的的tab的位置 ，0表示“待配送”，1表示"已完成"

    public DeliveryOrderTabListAdapter(DeliveryOrderListActivity activity) {
        super(activity);
        // At this point the data source exists only if the superclass constructor already called
        // getNetworkLoader. The field has no initializer, so that earlier assignment is not
        // overwritten.
        if (mDeliveryOrderTabListPresenter != null) {
            mDeliveryOrderTabListPresenter.tabChangeManager.setTabChangeListener(mTabChangeListener);
        }
    }


    public TabChangeManager.TabChangeListener mTabChangeListener = new TabChangeManager.TabChangeListener() {

        @Override
        public void onTabChanged(int position) {
            // Any tab click clears the filter flag. Position 1 selects "to deliver" (index 0) and
            // position 2 selects "completed" (index 1). Clicking the tab that is already current
            // skips the list swap but still refreshes the check state.
            mDeliveryOrderTabListPresenter.isInFilter = false;
            if (position == 1 && currentIndex != 0) {
                showToDeliveryOrders();
                setCurrentIndex(0);
                disableSuspensionIfNeeded();
            } else if (position == 2 && currentIndex != 1) {
                showCompleteOrders();
                setCurrentIndex(1);
                disableSuspensionIfNeeded();
            }
            ((DeliveryOrderListActivity) mContext).refreshCheckState();
        }
    };


    /**
     * The adapter and the data source both read the tab index, so both copies have to be updated
     * together.
     */
    private void setCurrentIndex(int index) {
        currentIndex = index;
        mDeliveryOrderTabListPresenter.currentIndex = index;
    }

    private void disableSuspensionIfNeeded() {
        ((DeliveryOrderListActivity) mContext).disableSuspension();
    }

    //update to_deliver_order_list
    private void showToDeliveryOrders() {
        // The live tab list is copied into an array for the ResultList. The scroll target is the
        // tab bar's row: 1 when there is no tip (action header at 0), or 2 when the tip sits in
        // between.
        ResultList<DeliveryOrder> tempList = new ResultList<DeliveryOrder>();
        tempList.setListData(mDeliveryOrderTabListPresenter.toDeliveryOrderList.toArray(new DeliveryOrder[mDeliveryOrderTabListPresenter.toDeliveryOrderList.size()]));
        setTabResultList(tempList);
        ((DeliveryOrderListActivity) mContext).linearLayoutManager.scrollToPosition(mTip == null ? 1 : 2);
    }

    //update complete_order_list
    private void showCompleteOrders() {
        ResultList<DeliveryOrder> tempList = new ResultList<DeliveryOrder>();
        tempList.setListData(mDeliveryOrderTabListPresenter.completeOrderList.toArray(new DeliveryOrder[mDeliveryOrderTabListPresenter.completeOrderList.size()]));
        setTabResultList(tempList);
        ((DeliveryOrderListActivity) mContext).linearLayoutManager.scrollToPosition(mTip == null ? 1 : 2);
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // New tab and tag holders are built and the tab presenter is registered on every call,
        // even when this view type uses neither.
        BaseViewHolder baseViewHolder = null;
        DeliveryTabViewHolder holder = new DeliveryTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_tab, parent, false));
        DeliveryTagViewHolder tagHolder = new DeliveryTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_tag, parent, false));
        tagHolder.setFilterByTagListener(filterByTagListener);
        // tab点击的监听
        mDeliveryOrderTabListPresenter.tabChangeManager.addPresenter(holder.mDeliveryTabPresenter);

        // viewType picks the header by its position. With a tip and a tag bar: 1 is the tip, 2 the
        // tabs, 3 the tags. With a tip only: 1 is the tip, 2 the tabs. With a tag bar only: 1 is
        // the tabs, 2 the tags. With neither, any non-zero type gets the tab bar.
        if (viewType == 0) {
            baseViewHolder = new DeliveryActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_action_header, parent, false), (DeliveryOrderListActivity) mContext);

        } else if (mTip != null && isHasTag) {
            if (viewType == 1) {
                baseViewHolder = new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
            } else if (viewType == 2) {
                baseViewHolder = holder;
            } else if (viewType == 3) {
                baseViewHolder = tagHolder;
            }
        } else if (mTip != null && !isHasTag) {
            if (viewType == 1) {
                baseViewHolder = new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
            } else if (viewType == 2) {
                baseViewHolder = holder;
            }
        } else if (mTip == null && isHasTag) {
            if (viewType == 1) {
                baseViewHolder = holder;
            } else if (viewType == 2) {
                baseViewHolder = tagHolder;
            }
        } else if (mTip == null && !isHasTag) {
            baseViewHolder = holder;
        }

        return baseViewHolder;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        // Rows are built by the base adapter. The category label is hidden because the tabs
        // already separate the orders.
        BaseViewHolder holder = super.onCreateItemViewHolder(context, viewGroup);
        if (holder instanceof DeliveryOrderListViewHolder) {
            ((DeliveryOrderListViewHolder) holder).setNeedShowCategory(false);
        }
        return holder;
    }

    @Override
    protected int getHeaderViewCount() {

        // No headers are shown when both tab lists are empty. Otherwise the count is 2 (action
        // header and tabs), plus 1 for a tip, plus 1 for a tag bar. For example, a tip on the
        // to-deliver tab with undoLabelNum 3 gives 4. The completed tab never gets a tag bar, so
        // there it is 2 or 3.
        int count = 0;
        isHasLeftTag = false;
        isHasRightTag = false;

        if (mDeliveryOrderTabListPresenter.toDeliveryOrderList.size() >= 1 || mDeliveryOrderTabListPresenter.completeOrderList.size() >= 1) {
            if (currentIndex == 0 && mDeliveryOrderTabListPresenter.undoLabelNum > 0) {
                isHasLeftTag = true;
            } else if (currentIndex == 1 && mDeliveryOrderTabListPresenter.completeLabelNum > 0) {
                isHasRightTag = false; //已完成无标签栏
            }

            //若 currentIndex == 0 && isHasLeftTag 成立，也就是即还有需要配送订单，也有标签订单，则显示TagViewHolder   或者 currentIndex == 1 && isHasRightTag 成立，也就是即还有已完成订单，也有标签订单，则显示TagViewHolder，否则不显示TagViewHolder
            isHasTag = (currentIndex == 0 && isHasLeftTag) || (currentIndex == 1 && isHasRightTag);
            // This call also recomputes isHasTag, which onCreateHeaderViewHolder reads, so the
            // count must be taken before headers are created. When both lists are empty, isHasTag
            // keeps its previous value.
            count = 2 + (isHasTag ? 1 : 0) + (mTip == null ? 0 : 1);
        }


        return count;
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        // Binding the tab bar also pushes the dispatch, service and completed sizes to every
        // presenter registered on the tab change manager, with 0 as the last count.
        if (holder instanceof DeliveryTabViewHolder) {
            if (currentIndex == 0) {
                ((DeliveryTabViewHolder) holder).mDeliveryTabPresenter.setTabSelected(0);
            } else {
                ((DeliveryTabViewHolder) holder).mDeliveryTabPresenter.setTabSelected(1);
            }
            mDeliveryOrderTabListPresenter.tabChangeManager.setOrderCount(mDeliveryOrderTabListPresenter.mOrdersToDispatchSize, mDeliveryOrderTabListPresenter.mServiceOrderSize, mDeliveryOrderTabListPresenter.mCompletedOrdersSize, 0);
        } else if (holder instanceof DeliveryTagViewHolder) {
            ((DeliveryTagViewHolder) holder).setTagCount(currentIndex == 0 ? mDeliveryOrderTabListPresenter.undoLabelNum : mDeliveryOrderTabListPresenter.completeLabelNum);
            ((DeliveryTagViewHolder) holder).setFilterText(mDeliveryOrderTabListPresenter.isInFilter);
        }
    }

    @Override
    protected boolean isNeedNotify() {
        //已完成tab下不需要通知
        return currentIndex != 1;
    }

    /**
     * Wires the tag bar's button to filter(). The same listener is given to every tag holder that
     * is created.
     */
    private DeliveryTagViewHolder.FilterByTagListener filterByTagListener = new DeliveryTagViewHolder.FilterByTagListener() {
        @Override
        public void filterByTag() {
            filter();
        }
    };

    /**
     * This is a toggle. When turning it on, only the current tab's orders that pass isOrderWithTag
     * are shown. When turning it off, the full list for the current tab comes back.
     */
    private void filter() {
        if (!mDeliveryOrderTabListPresenter.isInFilter) {
            //过滤拿标签订单
            if (mDeliveryOrderTabListPresenter.mEntireOrders == null || mDeliveryOrderTabListPresenter.mEntireOrders.getListData() == null || mDeliveryOrderTabListPresenter.mEntireOrders.getListData().length == 0) {
                return;
            }
            ResultList<DeliveryOrder> mFilteredOrders = new ResultList<>();
            mFilteredOrders.setIsEnd(true);
            List<DeliveryOrder> tempList = new ArrayList<>();
            List<DeliveryOrder> tempOrderList;
            if (currentIndex == 0) {
                tempOrderList = mDeliveryOrderTabListPresenter.toDeliveryOrderList;
            } else {
                tempOrderList = mDeliveryOrderTabListPresenter.completeOrderList;
            }

            for (DeliveryOrder deliveryOrder : tempOrderList) {
                if (mDeliveryOrderTabListPresenter.isOrderWithTag(deliveryOrder)) {
                    tempList.add(deliveryOrder);
                }
            }
            if (tempList.size() > 0) {
                DeliveryOrder[] data = new DeliveryOrder[tempList.size()];
                tempList.toArray(data);
                mFilteredOrders.setListData(data);
            } else {
                // When no tagged orders exist, the list is set to null data and shows the "no tag
                // order" message instead.
                setEmptyMsg(mContext.getString(R.string.cn_no_tag_order));
                mFilteredOrders.setListData(null);
            }
            setResultList(mFilteredOrders);
            mDeliveryOrderTabListPresenter.isInFilter = true;

        } else {
            //取消
            if (currentIndex == 0) {//读取待配送
                showToDeliveryOrders();
            } else {
                showCompleteOrders();  //读取已完成
            }

            mDeliveryOrderTabListPresenter.isInFilter = false;

        }

        // Redraws the tag bar so its text follows the new filter state. It sits at row 2 without a
        // tip and row 3 with one.
        notifyItemChanged(mTip == null ? 2 : 3);
        ((DeliveryOrderListActivity) mContext).refreshCheckState();

    }


    public void notifySmsStatusChanged(int position, int status) {
        // position is an index into the order data. The adapter row adds the header count, so with
        // 3 headers, data index 4 is row 7.
        DeliveryOrder targetOrder = findItemByPosition(position);
        if (targetOrder != null) {
            targetOrder.setLastSmsStatus(status);
            notifyItemChanged(getHeaderViewCount() + position);
        }
    }


    @Override
    public boolean isEmpty() {
        // The adapter counts as empty only when it has no orders and no headers. isListEmpty
        // ignores the headers.
        return super.isEmpty() && getHeaderViewCount() < 1;
    }

    public boolean isListEmpty() {
        return super.isEmpty();
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        // Each call builds a fresh data source and makes it both this adapter's and the base
        // class's source, so the tab lists, index and filter flag start over.
        mDeliveryOrderTabListPresenter = new DeliveryOrderTabListDataSource();
        mDeliveryOrderListDataSource = mDeliveryOrderTabListPresenter;
        return mDeliveryOrderTabListPresenter;
    }

    public List<DeliveryOrder> getToDeliveryOrderList() {
        // Returns the data source's own list rather than a copy, so changes to it alter what the
        // to-deliver tab shows.
        return mDeliveryOrderTabListPresenter.toDeliveryOrderList;
    }
}
