/*
 * Base holder that each cell type extends, typed by its model M and root view V; fillViewData is
 * the one hook the adapter calls to bind an item.
 */
package com.milavan.bgx.athrun;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract  class AthrunBaseViewHolder<M extends ICellModel, V extends View> extends RecyclerView.ViewHolder {

    public AthrunBaseViewHolder(View itemView){
        super(itemView);
    }
    /**
     * 填充数据，子类重写该方法实现给定类的数据绑定，设置视图
     */
    public abstract void fillViewData(M data);

}
