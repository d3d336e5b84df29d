/*
 * A RecyclerView that reports every finger lift to a single click listener and supplies per-item
 * context-menu info. When a child asks for a context menu, it walks up from that child to its item
 * ViewHolder and stores the position, id and holder as a MenuInfo. The framework then reads that
 * MenuInfo through getContextMenuInfo while building the menu.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class ClickableRecyclerView extends RecyclerView {
    private OnClickListener onClickListener;
    private AdapterView.AdapterContextMenuInfo contextMenuInfo;

    public ClickableRecyclerView(Context context) {
        super(context);
    }

    public ClickableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here and not passed to the superclass, so only onTouchEvent
        // triggers it.
        onClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent mEvent) {
        // Every ACTION_UP that reaches this view's own onTouchEvent triggers the listener, and the
        // event still goes on to super so scrolling is unaffected.
        int action = MotionEventCompat.getActionMasked(mEvent);

        switch (action) {
            case (MotionEvent.ACTION_UP) :
                if(onClickListener != null){
                    onClickListener.onClick(this);
                }
                break;
            default :
                break;
        }

        return super.onTouchEvent(mEvent);
    }

    @Override
    public AdapterView.AdapterContextMenuInfo getContextMenuInfo(){
        return this.contextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView){
        // MenuInfo is stored before super so it is already in place when the menu is built. If no
        // holder is found, the previous MenuInfo stays.
        ViewHolder viewHolder = findViewHolder(originalView);
        if(viewHolder != null) {
            // This can be RecyclerView.NO_POSITION while a layout is pending, and getItemId is
            // NO_ID unless the adapter has stable ids.
            int position = viewHolder.getAdapterPosition();
            long id = viewHolder.getItemId();
            this.contextMenuInfo = new MenuInfo(originalView,position,id,viewHolder);
        }
        return super.showContextMenuForChild(originalView);
    }


    /**
     * Climbs parents until it reaches a view with RecyclerView LayoutParams, which is a direct
     * item view. It stops with null at any RecyclerView, such as a nested one, so an inner list's
     * item is not taken for an outer item.
     */
    private ViewHolder findViewHolder(View view){
        if(view.getLayoutParams() instanceof LayoutParams){
            return getChildViewHolder(view);
        }
        if (view instanceof RecyclerView){
            return null;
        }
        return findViewHolder((View)view.getParent());
    }

    public static class MenuInfo extends AdapterView.AdapterContextMenuInfo {

        private ViewHolder viewHolder;

        public ViewHolder getViewHolder(){
            return this.viewHolder;
        }

        public MenuInfo(View targetView, int position, long id,ViewHolder holder) {
            super(targetView, position, id);
            this.viewHolder = holder;
        }

    }
}
