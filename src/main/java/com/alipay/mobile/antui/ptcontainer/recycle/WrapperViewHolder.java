/*
 * Holds a RelativeLayout container into which a header, footer or wrapped item view is placed at
 * bind time, and keeps the inner holder for wrapped items. When a StaggeredGridLayoutManager is in
 * use, bindWrappedView first adjusts the container's layout params. It makes headers and footers
 * span all columns and lets an inner holder choose its own span. It then makes the given view the
 * container's only child.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

final class WrapperViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set only for wrapped items; stays null in header and footer containers.
     */
    public RecyclerView.ViewHolder wrappedHolder;

    public WrapperViewHolder(RelativeLayout layout) {
        super(layout);
    }

    public final void bindWrappedView(View view, RecyclerView.LayoutManager layoutManager, boolean fullSpan, RecyclerView.ViewHolder wrappedHolder) {
        // Layout params are changed only for staggered grids; other layout managers just get the
        // view swap below.
        if (layoutManager instanceof android.support.v7.widget.StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams itemViewLayoutParams = itemView.getLayoutParams();
            if (fullSpan) {
                if (itemViewLayoutParams instanceof android.support.v7.widget.StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) itemViewLayoutParams).setFullSpan(true);
                }else {
                    // Any existing height is kept but width is forced to match the parent, since
                    // setFullSpan exists only on the staggered grid's params type.
                    StaggeredGridLayoutManager.LayoutParams layoutParams;
                    if (itemViewLayoutParams != null) {
                        layoutParams = new StaggeredGridLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemViewLayoutParams.height);
                    }else {
                        layoutParams = new StaggeredGridLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    }

                    layoutParams.setFullSpan(true);
                    itemView.setLayoutParams(layoutParams);
                }
            } else {
                // An inner holder implementing SubItemPropertiesProvider decides through
                // fullSpan() whether its item spans all columns; other holders leave the
                // container's params unchanged.
                if (wrappedHolder instanceof CustomSubRecyclerView.SubItemPropertiesProvider) {
                    if (itemViewLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                        ((StaggeredGridLayoutManager.LayoutParams) itemViewLayoutParams).setFullSpan(((CustomSubRecyclerView.SubItemPropertiesProvider) wrappedHolder).fullSpan());
                        itemView.setLayoutParams(itemViewLayoutParams);
                    } else {
                        StaggeredGridLayoutManager.LayoutParams layoutParams3 = new StaggeredGridLayoutManager.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                itemViewLayoutParams == null ? RecyclerView.LayoutParams.WRAP_CONTENT : itemViewLayoutParams.height);
                        layoutParams3.setFullSpan(((CustomSubRecyclerView.SubItemPropertiesProvider) wrappedHolder).fullSpan());
                        itemView.setLayoutParams(layoutParams3);
                    }
                }

                // The child gets RelativeLayout params because its new parent is a RelativeLayout,
                // keeping its own width and height when it already had params.
                ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
                if(!(viewLayoutParams instanceof RelativeLayout.LayoutParams))  {
                    if (viewLayoutParams != null) {
                        view.setLayoutParams(new RelativeLayout.LayoutParams(viewLayoutParams.width, viewLayoutParams.height));
                    }else {
                        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }

        // Skipped when the view is already this container's child. Otherwise the view is removed
        // from its previous parent, since a view can have only one parent, and becomes the
        // container's sole child.
        if (view != null && view.getParent() != itemView) {
            if (view.getParent() != null) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }

            ((ViewGroup)itemView).removeAllViews();
            ((ViewGroup)itemView).addView(view);
        }
    }
}
