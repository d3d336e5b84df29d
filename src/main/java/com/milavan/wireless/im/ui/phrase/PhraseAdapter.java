/*
 * Lists saved phrases in a RecyclerView, followed by one trailing add row. Content rows take
 * positions 0 to size-1 and map directly to datasource indexes, while position size is the add
 * row, so getItemCount reports size+1. bind replaces the whole list and redraws it. insert and
 * remove change one entry and notify only that position. Taps on the add row, and taps or long
 * presses on content rows, go to optional listeners that may be null.
 */
package com.milavan.wireless.im.ui.phrase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Final and owned by the adapter; bind copies the caller's items into it instead of keeping
     * the caller's list.
     */
    private final List<FavoritePhrase> datasource = new ArrayList<>();

    private OnAddClickListener onAddClickListener;
    private OnContentClickListener onContentClickListener;
    private OnContentLongClickListener onContentLongClickListener;

    private static final int CONTROL_VIEW_TYPE = 1;
    private static final int CONTENT_VIEW_TYPE = 2;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    public void setOnContentLongClickListener(OnContentLongClickListener onContentLongClickListener) {
        this.onContentLongClickListener = onContentLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CONTROL_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_phrase_item_add, parent, false);
            return new AddView(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_phrase_item, parent, false);
        return new ContentView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add row has no data to bind, so its text comes from its layout.
        if (getItemViewType(position) == CONTENT_VIEW_TYPE) {
            FavoritePhrase item = this.datasource.get(position);
            ((ContentView) holder).textView.setText(item.content);
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the add row, so an empty list still shows it.
        return this.datasource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add row is always last. With 3 phrases, positions 0 to 2 are content and position 3
        // is the add row.
        return position == this.datasource.size() ? CONTROL_VIEW_TYPE : CONTENT_VIEW_TYPE;
    }

    public void bind(List<FavoritePhrase> dataSource) {
        this.datasource.clear();
        this.datasource.addAll(dataSource);
        this.notifyDataSetChanged();
    }

    /**
     * Linear search by usualId that stops at the first match. If no phrase has that id, i ends at
     * size and datasource.remove throws IndexOutOfBoundsException, so the id passed must be
     * present.
     */
    public void remove(long phraseId) {
        int i;
        for (i = 0; i < datasource.size(); i++) {
            FavoritePhrase phrase = datasource.get(i);
            if (phrase.usualId == phraseId) {
                break;
            }
        }
        datasource.remove(i);
        // Notifying only this index lets RecyclerView animate just that row; the add row moves up
        // by one.
        notifyItemRemoved(i);
    }

    public void insert(FavoritePhrase favoritePhrase) {
        // The new phrase takes the old size as its index, which puts it just before the add row;
        // the add row shifts down by one.
        int index = datasource.size();
        datasource.add(favoritePhrase);
        notifyItemInserted(index);
    }

    class AddView extends RecyclerView.ViewHolder {
        public TextView textView;

        public AddView(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);
            // Only the TextView listens for clicks here, whereas ContentView listens on the whole
            // itemView.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddClickListener != null) {
                        onAddClickListener.onClick();
                    }
                }
            });
        }
    }

    class ContentView extends RecyclerView.ViewHolder {
        public TextView textView;

        public ContentView(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so clicks after inserts or removals
                    // still pick the current phrase. NO_POSITION, which has no matching index, is
                    // skipped.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && onContentClickListener != null) {
                        FavoritePhrase phrase = datasource.get(pos);
                        onContentClickListener.onClick(phrase);
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && onContentLongClickListener != null) {
                        FavoritePhrase phrase = datasource.get(pos);
                        onContentLongClickListener.onLongClick(v.getContext(), phrase);
                        // The long press is consumed only when a listener handled it; returning
                        // false otherwise lets the event continue to other handlers.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public interface OnAddClickListener {
        void onClick();
    }

    public interface OnContentClickListener {
        void onClick(FavoritePhrase phrase);
    }

    public interface OnContentLongClickListener {
        void onLongClick(Context context, FavoritePhrase phrase);
    }
}
