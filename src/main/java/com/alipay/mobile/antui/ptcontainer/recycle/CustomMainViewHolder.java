/*
 * Holds one wrapper row of the main list and, for delegate rows, the delegate adapter's own
 * holder. Each bind moves the row's content view into the wrapper. Under a
 * StaggeredGridLayoutManager it also chooses whether the row spans all columns. Container rows get
 * the height stored by setContainerHeight.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.utils.AuiLogger;

public class CustomMainViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null for header, footer, container and loading rows.
     */
    public RecyclerView.ViewHolder delegateViewHolder;
    /**
     * Stays 0 until set; read only for container rows.
     */
    private int mContainerHeight;

    public CustomMainViewHolder(View viewGroup) {
        super(viewGroup);
    }

    public void setContainerHeight(int containerHeight){
        mContainerHeight = containerHeight;
    }

    public void onBinderViewHolder(View view, RecyclerView.LayoutManager layoutManager, int viewType, int position) {
        RelativeLayout viewGroup = (RelativeLayout) this.itemView;
        AuiLogger.info("CustomMainViewHolder","type="+viewType+",position="+position+",itemView="+this.itemView+",view="+view);
        // A view can have only one parent, so its old parent is emptied completely, not only of
        // this view, before addView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        viewGroup.removeAllViews();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams itemLp = this.itemView.getLayoutParams();

            boolean isFullSpan = true;
            // Only a span provided by the delegate holder re-applies existing params
            boolean isProvidedSpan = false;
            // Reserved rows always span every column; a delegate holder implementing
            // SubItemPropertiesProvider decides for itself; other delegate rows default to full
            // span.
            if (viewType == 100000 || viewType == 101000 || viewType == 103000 || viewType == 102000) {
                isFullSpan = true;
            } else if (delegateViewHolder instanceof CustomSubRecyclerView.SubItemPropertiesProvider) {
                isFullSpan = ((CustomSubRecyclerView.SubItemPropertiesProvider) delegateViewHolder).fullSpan();
                isProvidedSpan = true;
            }

            if (itemLp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) itemLp).setFullSpan(isFullSpan);
                // The params object is changed in place; it is re-applied only for a
                // provider-supplied span so the layout is requested again.
                if (isProvidedSpan) {
                    this.itemView.setLayoutParams(itemLp);
                }
            } else {
                // Replacement params keep the old height, or wrap content when there were none.
                int height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
                if (itemLp != null) {
                    height = itemLp.height;
                }
                StaggeredGridLayoutManager.LayoutParams newParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, height);
                newParams.setFullSpan(isFullSpan);
                this.itemView.setLayoutParams(newParams);
            }
        }

        RelativeLayout.LayoutParams rp;
        ViewGroup.LayoutParams vlp = view.getLayoutParams();
        // Non-container rows keep the content view's own height, or wrap content when it has no
        // params.
        if (viewType != 102000) {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (vlp != null) {
                height = vlp.height;
            }
            rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            int height = 0;
            // A positive stored height fills the container row; otherwise the view's own height is
            // used.
            if (mContainerHeight > 0){
                height = mContainerHeight;
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (vlp != null){
                    height = vlp.height;
                }
            }
            rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        }
        viewGroup.addView(view, rp);
    }
}
