/*
 * Tabbed order list that swaps which dataSource list is shown: to deliver, service, completed, or
 * orders with messages. A TabChangeManager links the tab header presenters to mTabChangeListener.
 * A tab change rebuilds the visible list through showTabOrders, scrolls back to the tab header,
 * and stores the index in both the adapter and dataSource. The header rows above the orders are an
 * action row, an optional tip row and the tab row, and getHeaderViewCount and
 * onCreateHeaderViewHolder must agree on that layout.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

public class DeliveryGroupOrderTabListAdapter extends DeliveryGroupOrderListAdapter {
    private int currentIndex = 0;
    public TabChangeManager tabChangeManager = new TabChangeManager();


    protected Activity mContext;

    public DeliveryGroupOrderTabListAdapter(Activity context) {
        super(context);
        mContext = context;
        tabChangeManager.setTabChangeListener(mTabChangeListener);
    }

    /**
     * Repeat taps on the current tab do nothing, and any index other than 0, 1 or 2 falls through
     * to tab 3.
     */
    public TabChangeManager.TabChangeListener mTabChangeListener = new TabChangeManager.TabChangeListener() {
        @Override
        public void onTabChanged(int index) {
            if (index != currentIndex) {
                if(index == 0){
                    showTabOrders(0);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","fordeliver");// 包裹列表->待派件
                }
                else if(index == 1){
                    showTabOrders(1);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","service");// 包裹列表->客服
                }
                else if(index == 2){
                    showTabOrders(2);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","havedelivered");// 包裹列表->已完成
                }
                else{
                    showTabOrders(3);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList","SMSorder");// 包裹列表
                }
                // 取消亲批
                disableSuspensionIfNeeded();
                ((DeliveryOrderListActivity)mContext).refreshCheckState();

            }
        }
    };

    /**
     * Each case copies the chosen list into a new array. A tabIndex outside 0–3 leaves the
     * ResultList empty but still records the index.
     */
    private void showTabOrders(int tabIndex) {
        ResultList<IOrderItem> resultList = new ResultList<>();
        switch (tabIndex){
            case 0:
                resultList.setListData(dataSource.mToDeliveryOrderList.toArray(new IOrderItem[dataSource.mToDeliveryOrderList.size()]));
                break;
            case 1:
                resultList.setListData(dataSource.mServiceOrderList.toArray(new IOrderItem[dataSource.mServiceOrderList.size()]));
                break;
            case 2:
                resultList.setListData(dataSource.mCompleteOrderList.toArray(new IOrderItem[dataSource.mCompleteOrderList.size()]));
                break;
            case 3:
                resultList.setListData(dataSource.haveMessageOrderList.toArray(new IOrderItem[dataSource.haveMessageOrderList.size()]));
                break;
        }
        // Scrolls to the tab header, which sits at position 1 after the action row, or at 2 when a
        // tip row comes between them.
        setTabResultList(resultList);
        ((DeliveryOrderListActivity)mContext).linearLayoutManager.scrollToPosition(mTip == null ? 1 : 2);
        setCurrentIndex(tabIndex);
    }

    /**
     * dataSource keeps its own copy of the index, so both must be updated together.
     */
    private void setCurrentIndex(int tabIndex) {
        currentIndex = tabIndex;
        dataSource.currentIndex = currentIndex;
    }

    private void disableSuspensionIfNeeded() {
        ((DeliveryOrderListActivity)mContext).disableSuspension();
    }


    public boolean isListEmpty() {
        return super.isEmpty();
    }
    public List<IOrderItem> getToDeliveryOrderList(){
        return dataSource.mToDeliveryOrderList;
    }
    /**
     * 获取headerViewHolder
     *
     * @param parent
     * @return holder
     */
    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // The tab holder is inflated and its presenter is registered with tabChangeManager before
        // the viewType is checked.
        BaseViewHolder viewHolder = null;
        ///add tab
        DeliveryTabViewHolder deliveryTabViewHolder = new DeliveryTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_tab,parent,false));
        tabChangeManager.addPresenter(deliveryTabViewHolder.mDeliveryTabPresenter);

        // viewType 0 is always the action row. With a tip, 1 is the tip and 2 is the tabs. Without
        // a tip, 1 is the tabs.
        if(viewType == 0) {
            viewHolder = new DeliveryActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_action_header, parent, false),(DeliveryOrderListActivity)mContext);
        }else if(mTip != null){
            if (viewType == 1) {
                viewHolder = new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
            }else if(viewType == 2){
                viewHolder = deliveryTabViewHolder;
            }
        }else if(mTip != null){
            if (viewType == 1) {
                viewHolder = new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
            }else if(viewType == 2){
                viewHolder = deliveryTabViewHolder;
            }
        }else if(mTip == null){
            if(viewType == 1) {
                viewHolder = deliveryTabViewHolder;
            }
        }else{
            viewHolder = deliveryTabViewHolder;
        }

        return viewHolder;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        BaseViewHolder viewHolder = super.onCreateItemViewHolder(context,parent);
        if(viewHolder instanceof DeliveryOrderListViewHolder){
            ((DeliveryOrderListViewHolder) viewHolder).setNeedShowCategory(false);
        }
        return viewHolder;
    }

    /**
     * Headers appear only when the to-deliver or completed list has at least one order. That gives
     * 3 rows with a tip and 2 without, and 0 rows otherwise, so with one completed order and no
     * tip the count is 2.
     */
    @Override
    protected int getHeaderViewCount() {
        if (dataSource.mToDeliveryOrderList.size() >= 1 || dataSource.mCompleteOrderList.size() >= 1) {
            if(mTip != null){
                return 2+1;
            }else {
                return 2;
            }
        }else {
            return 0;
        }

    }
    /**
     * The tab header gets the selected index and the four tab counts. The tag header shows the
     * undone-label count on tab 0 and the completed-label count on every other tab.
     */
    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder viewHolder, int position) {

        if(viewHolder instanceof DeliveryTabViewHolder) {
            ((DeliveryTabViewHolder) viewHolder).mDeliveryTabPresenter.setTabSelected(currentIndex);
            tabChangeManager.setOrderCount(dataSource.mOrdersToDispatchSize, dataSource.mServiceOrderSize, dataSource.mCompletedOrdersSize,dataSource.mMessageOrderSize);
        } else if (viewHolder instanceof DeliveryTagViewHolder){
            ((DeliveryTagViewHolder) viewHolder).setTagCount(currentIndex == 0 ? dataSource.undoLabelNum : dataSource.completeLabelNum);
        }
    }

    /**
     * index is a position in the data, so the adapter position is shifted by the header rows. With
     * a tip and index 4, row 7 is refreshed.
     */
    public void notifySmsStatusChanged(int index, int status) {
        IOrderItem item = findItemByPosition(index);
        if (item instanceof DeliveryOrder){
            ((DeliveryOrder) item).setLastSmsStatus(status);
            notifyItemChanged(getHeaderViewCount()+index);
        }
    }

    /**
     * After the base class moves the order, the tab counts are pushed again so the header numbers
     * stay current.
     */
    @Override
    public void finishOrder(String mailNO, boolean showTip) {
        super.finishOrder(mailNO, showTip);
        // 完成一个订单需要重新设置tab订单数目
        tabChangeManager.setOrderCount(dataSource.mOrdersToDispatchSize, dataSource.mServiceOrderSize, dataSource.mCompletedOrdersSize,dataSource.mMessageOrderSize);
    }
}
