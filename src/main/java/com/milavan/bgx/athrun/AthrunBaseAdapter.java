/*
 * Feeds a RecyclerView from a list of ICellModel items. Each item's getType() becomes its view
 * type, the type manager maps that type to a creator that builds the holder, and the holder's
 * fillViewData binds the item at that position. The list and the manager can come from the
 * constructor or the setters. Both must be in place before the view asks for holders, because
 * without a manager or a creator registered for the type, onCreateViewHolder returns null.
 */
package com.milavan.bgx.athrun;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AthrunBaseAdapter extends RecyclerView.Adapter<AthrunBaseViewHolder> {
    // 数据源
    private List<ICellModel> datas;
    // ViewHolder生成和绑定类型
    private AthrunViewTypeManager typeManager;

    public AthrunBaseAdapter(){

    }

    public AthrunViewTypeManager getTypeManager() {
        return typeManager;
    }

    public void setTypeManager(AthrunViewTypeManager typeManager) {
        this.typeManager = typeManager;
    }

    public AthrunBaseAdapter(List<ICellModel> datas, AthrunViewTypeManager typeManager){
        this.datas = datas;
        this.typeManager = typeManager;
    }

    /**
     * Keeps its own list and copies the given items into it, creating the list on first use; a
     * null argument just empties it. If the list came from the two-argument constructor, clear()
     * and addAll() act on the caller's list itself. Nothing here notifies the RecyclerView of the
     * change.
     */
    public void setDataModel(List<ICellModel> datas){
        if(null == this.datas){
            this.datas = new ArrayList<ICellModel>();
        }

        this.datas.clear();

        if(null != datas){
            this.datas.addAll(datas);
        }
    }

    @Override
    public AthrunBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AthrunBaseViewHolder viewHolder = null;
        Log.e("==ALPHA==","in onCreateViewHolder");
        if (this.typeManager != null) {
            Log.e("==ALPHA==","in onCreateViewHolder");
            AthrunViewHolderCreator creator = this.typeManager.getCreatorForType(Integer.valueOf(viewType));
            if (null != creator) {
                viewHolder = creator.createViewHolder(parent.getContext());
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AthrunBaseViewHolder holder, int position) {
        Log.e("==ALPHA==","in onBindViewHolder");
        // Positions past the end of the list bind nothing rather than throwing.
        if (holder == null || position >= datas.size()) {
            return;
        }

        Log.e("==ALPHA==","in onBindViewHolder fillViewData");
        holder.fillViewData(datas.get(position));
    }
    @Override
    public int getItemCount() {
        return null != datas? datas.size():0;
    }
    @Override
    public int getItemViewType(int position) {
        // With no list or an out-of-range position, this falls back to RecyclerView's default
        // type, 0.
        if (null != datas && position < datas.size()) {
            // 使用数据模型自身的type
            return datas.get(position).getType();
        }
        return super.getItemViewType(position);
    }
}
