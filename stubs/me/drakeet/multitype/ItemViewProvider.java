package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Stand-in for MultiType 2.x's ItemViewProvider: makes and binds the view holder of one item type
 * in a MultiTypeAdapter.
 */
public abstract class ItemViewProvider<T, VH extends RecyclerView.ViewHolder> {

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T t);

    @SuppressWarnings("unchecked")
    final void bind(RecyclerView.ViewHolder holder, Object item) {
        onBindViewHolder((VH) holder, (T) item);
    }
}
