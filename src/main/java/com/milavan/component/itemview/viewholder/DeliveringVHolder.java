/*
 * Hands a delivering-order row to an IDeliveringViewProxy, forwarding layout choice, view caching,
 * binding, clicks and a view-type toggle to it. When the proxy is null, every forward is skipped:
 * a default layout is still inflated, but nothing is cached or bound. Binding and clicks reach the
 * proxy only for orders that are CangPeiOrderItem instances; any other IOrder is ignored.
 */
package com.milavan.component.itemview.viewholder;

import android.view.View;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IDeliveringViewProxy;
import com.milavan.component.base.IViewHolder;
import com.milavan.foundation.base.IOrder;
import com.dwd.rider.model.CangPeiOrderItem;

public class DeliveringVHolder implements IViewHolder<IOrder> {

    IDeliveringViewProxy mViewProxy;

    public DeliveringVHolder(IDeliveringViewProxy viewProxy) {
        mViewProxy = viewProxy;
    }

    @Override
    public int getLayoutId() {
        // The fallback layout keeps inflation working when no proxy was supplied.
        return mViewProxy != null ? mViewProxy.getLayoutId() : R.layout.dwd_processing_order_list_item;
    }

    @Override
    public void cacheView(BaseRecyclerAdapter adapter, SmartViewHolder holder) {
        if (mViewProxy != null) {
            mViewProxy.cacheView(holder);
        }
    }

    @Override
    public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder holder, IOrder data, int position) {
        // The instanceof test also rejects null data, so the proxy never receives a null order.
        if (data instanceof CangPeiOrderItem) {
            if (mViewProxy != null) {
                mViewProxy.bindToData((CangPeiOrderItem)data);
            }
        }
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View v, IOrder data, int position) {
        if (data instanceof CangPeiOrderItem) {
            if (mViewProxy != null) {
                mViewProxy.handleClick(v, (CangPeiOrderItem)data, position);
            }
        }
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View v, IOrder data, int position) {
    }

    /**
     * Acts on the proxy at once. This method does not rebind any row itself.
     */
    public void showViewType(boolean show) {
        if (mViewProxy != null) {
            mViewProxy.showViewType(show);
        }
    }
}
