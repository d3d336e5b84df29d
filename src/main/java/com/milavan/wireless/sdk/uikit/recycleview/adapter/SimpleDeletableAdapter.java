/*
 * Adapter for text rows, each inflated from one layout with a delete button whose visibility
 * follows the deletable flag. The subclass supplies each row's text through getContent and may
 * adjust the row in customView. A tap on delete goes from the holder to the private inner
 * listener. That listener removes the row from the adapter's own list, notifies the removal, and
 * only then hands the removed item to the outside listener. Items are copied on construction and
 * in setItems, so later changes to the caller's list do not show.
 */
package com.milavan.wireless.sdk.uikit.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleDeletableAdapter<T> extends RecyclerView.Adapter<SimpleDeletableAdapter.ViewHolder> {

    private boolean deletable = true;
    private List<T> mItems;
    private Context mContext;

    /**
     * A null context throws a checked Exception, since onCreateViewHolder inflates with it; a null
     * items list starts empty.
     */
    public SimpleDeletableAdapter(Context context, List<T> items) throws Exception {
        if (context == null) {
            throw new Exception("context should not be null");
        }
        this.mContext = context;
        if (items == null) {
            mItems = new ArrayList<>();
        } else {
            mItems = new ArrayList<>(items);
        }
    }

    private OnDeleteItemListener mOnDeleteItemListener;

    public OnDeleteItemListener getOnDeleteItemListener() {
        return mOnDeleteItemListener;
    }

    public SimpleDeletableAdapter setOnDeleteItemListener(OnDeleteItemListener mOnDeleteItemListener) {
        this.mOnDeleteItemListener = mOnDeleteItemListener;
        return this;
    }

    /**
     * The holder always passes a null item, so t is ignored and the item actually removed is
     * reported; positions outside the list, such as NO_POSITION (-1), do nothing.
     */
    private OnDeleteItemListener mInnerOnDeleteItemListener = new OnDeleteItemListener<T>() {
        @Override
        public void onDelete(int position, T t) {
            if (position >= 0 && position < mItems.size()) {
                T item = mItems.remove(position);
                notifyItemRemoved(position);
                if (mOnDeleteItemListener != null) {
                    mOnDeleteItemListener.onDelete(position, item);
                }
            }
        }
    };

    /**
     * Returns early when the flag is unchanged; otherwise every row is rebound to show or hide its
     * button.
     */
    public SimpleDeletableAdapter setDeletable(boolean deletable) {
        if (this.deletable == deletable) {
            return this;
        }
        this.deletable = deletable;
        notifyDataSetChanged();
        return this;
    }



    /**
     * Returns the internal copy itself; edits through it are not notified.
     */
    public List<T> getItems() {
        return mItems;
    }

    public void setItems(List<T> items) {
        if (items == null) {
            mItems = new ArrayList<>();
        } else {
            mItems = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_simple_deletable_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.content.setText(getContent(holder, position, mItems.get(position)));
        // Set on every bind because holders are recycled; all holders share the same inner
        // listener.
        holder.onDeleteItemListener = mInnerOnDeleteItemListener;
        holder.getDeleteBtn().setVisibility(deletable ? View.VISIBLE : View.GONE);
        customView(holder, position);
    }

    public abstract String getContent(ViewHolder holder, int position, T item);

    protected void customView(ViewHolder holder, int position){

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Null items are refused with false; nothing is inserted or notified.
     */
    public boolean addItemToHead(T t) {
        if (t == null) {
            return false;
        }
        mItems.add(0, t);
        notifyItemInserted(0);
        return true;
    }

    public boolean addItemToTail(T t) {
        if (t == null) {
            return false;
        }
        mItems.add(t);
        // The new last index is size - 1 after the add, e.g. 3 for a list that held 3 items.
        notifyItemInserted(mItems.size() - 1);
        return true;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView content;

        private ImageView deleteBtn;
        private OnDeleteItemListener onDeleteItemListener;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            deleteBtn = (ImageView) itemView.findViewById(R.id.iv_delete);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position as last laid out; the inner listener bounds-checks it
                    // against the current list.
                    int pos = getLayoutPosition();
                    if (onDeleteItemListener != null) {
                        onDeleteItemListener.onDelete(pos, null);
                    }
                }
            });
        }

        public TextView getContent() {
            return content;
        }

        public ImageView getDeleteBtn() {
            return deleteBtn;
        }
    }

    public interface OnDeleteItemListener<T> {
        void onDelete(int position, T t);
    }
}
