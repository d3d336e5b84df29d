package com.milavan.sdk.common.base.MTSimpleAdapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of IItemBean: each bean is laid out and bound by the provider
 * it names, which must have been added with addProvider. An empty list shows the empty provider
 * (or the empty text), and while loading a loading row follows the items.
 */
public class RecyclerAdapter<T extends IItemBean> extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_LOADING = -2;

    private final Context mContext;
    private final List<T> mList;
    private final List<ViewProvider> mProviders = new ArrayList<>();
    private ViewProvider mEmptyProvider;
    private ViewProvider mLoadingProvider;
    private String mEmptyText;
    private boolean mLoading;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public RecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list == null ? new ArrayList<T>() : list;
    }

    private static ViewProvider newProvider(Class<? extends ViewProvider> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create provider " + clazz, e);
        }
    }

    public void addProvider(Class<? extends ViewProvider> clazz) {
        for (ViewProvider provider : mProviders) {
            if (provider.getClass() == clazz) {
                return;
            }
        }
        mProviders.add(newProvider(clazz));
    }

    public void setEmptyProvider(Class<? extends ViewProvider> clazz) {
        mEmptyProvider = newProvider(clazz);
    }

    public void setLoadingProvider(Class<? extends ViewProvider> clazz) {
        mLoadingProvider = newProvider(clazz);
    }

    public void setEmptyText(String text) {
        mEmptyText = text;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public void clearAndAddAll(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        boolean wasEmpty = showsEmpty();
        mList.add(position, item);
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }

    public void remove(int position) {
        mList.remove(position);
        if (showsEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    private boolean showsEmpty() {
        return mList.isEmpty() && !mLoading && (mEmptyProvider != null || mEmptyText != null);
    }

    private boolean showsLoading() {
        return mLoading && mLoadingProvider != null;
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return 1;
        }
        return mList.size() + (showsLoading() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        if (position >= mList.size()) {
            return TYPE_LOADING;
        }
        Class<? extends ViewProvider> clazz = mList.get(position).getViewProviderClass();
        for (int i = 0; i < mProviders.size(); i++) {
            if (mProviders.get(i).getClass() == clazz) {
                return i;
            }
        }
        throw new IllegalStateException("no provider added for " + clazz);
    }

    private ViewProvider providerOf(int viewType) {
        if (viewType == TYPE_EMPTY) {
            return mEmptyProvider;
        }
        return viewType == TYPE_LOADING ? mLoadingProvider : mProviders.get(viewType);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewProvider provider = providerOf(viewType);
        if (provider == null) {
            TextView text = new TextView(mContext);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 48, 0, 48);
            text.setText(mEmptyText);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(text);
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(provider.getLayoutId(), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        ViewProvider provider = providerOf(viewType);
        if (provider == null) {
            return;
        }
        IItemBean data = viewType >= 0 ? mList.get(position) : null;
        provider.bindView(mContext, holder, position, data);
        if (viewType >= 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }
}
