/*
 * Base holder that keeps its own reference to the item view and calls the subclass's
 * onInitVariables from the constructor. That call runs before subclass field initializers, which
 * can overwrite what it set.
 */
package com.milavan.wireless.sdk.uikit.recycleview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FrameViewHolder extends RecyclerView.ViewHolder
{
    private View _itemView;

    public FrameViewHolder(View itemView)
    {
        super(itemView);

        _itemView = itemView;

        init();
    }
    
    public View getItemView()
    {
        return _itemView;
    }
    
    abstract protected void onInitVariables();
    
    private void init()
    {
        onInitVariables();
    }
}
