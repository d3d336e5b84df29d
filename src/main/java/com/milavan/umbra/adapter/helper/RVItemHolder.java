/*
 * A RecyclerView view holder that caches the item's child views, so bind code can set text, tags,
 * listeners, visibility and images through chained calls. Single-id lookups search itemView and
 * store the result in an id-keyed SparseArray. Two-id lookups keep a separate SparseArray for each
 * parent id and search for the child inside that parent. Every setter first resolves its view and
 * does nothing when the id is not found.
 */
package com.milavan.umbra.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class RVItemHolder extends RecyclerView.ViewHolder {

    /**
     * Bound item; getData casts it to the caller's expected type, so a mismatch throws
     * ClassCastException at the call site.
     */
    public Object mData;
    private SparseArray<View> mViews = new SparseArray<>();
    private SparseArray<SparseArray<View>> mChildViews = new SparseArray<>();

    public RVItemHolder(View itemView) {
        super(itemView);
    }

    public <T> T getData() {
        return (T) this.mData;
    }

    /**
     * A miss stores null, which reads back as a miss, so an id missing from the layout is searched
     * again on every call.
     */
    public <V> V findViewById(final int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public <V> V findViewById(int pid, int vid) {
        // Each parent id has its own cache of child views, keyed by the child id.
        SparseArray<View> children = mChildViews.get(pid);
        if (children == null) {
            children = new SparseArray<>();
            mChildViews.put(pid, children);
        }
        View view = children.get(vid);
        if (view == null) {
            // The parent goes through the single-id cache and must exist in itemView, otherwise
            // this throws NullPointerException.
            view = ((View) findViewById(pid)).findViewById(vid);
            children.put(vid, view);
        }
        return (V) view;
    }

    public RVItemHolder setText(final int viewId, final CharSequence text) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /**
     * Child id first, parent id second; setViewTag uses the same order, while
     * setOnClickListener(pid, vid, ...) takes the parent first.
     */
    public RVItemHolder setText(final int vid, final int pid, final CharSequence text) {
        TextView textView = findViewById(pid, vid);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public RVItemHolder setText(final int viewId, final int resid) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(resid);
        }
        return this;
    }

    public RVItemHolder setText(final int vid, final int pid, final int resid) {
        TextView textView = findViewById(pid, vid);
        if (textView != null) {
            textView.setText(resid);
        }
        return this;
    }

    public RVItemHolder setViewTag(int viewId, Object tag) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public RVItemHolder setViewTag(int vid, int pid, Object tag) {
        View view = findViewById(pid, vid);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public RVItemHolder setOnClickListener(final int viewId, final View.OnClickListener clickListener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
        return this;
    }

    public RVItemHolder setOnClickListener(final int pid, final int vid, final View.OnClickListener clickListener) {
        View view = findViewById(pid, vid);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
        return this;
    }

    public RVItemHolder setTextColor(final int viewId, final int textColor) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setTextColor(textColor);
        }
        return this;
    }

    /**
     * Replaces the text and applies the colour in one call.
     */
    public RVItemHolder setTextColor(final int viewId, final CharSequence text, final int textColor) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(textColor);
        }
        return this;
    }

    public RVItemHolder setVisible(final int viewId, final boolean isVisible) {
        View view = findViewById(viewId);
        if (view != null) {
            // Hidden views use GONE, so they take no layout space; this method cannot make a view
            // INVISIBLE.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public RVItemHolder setBackgroundResource(final int viewId, final int resid) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundResource(resid);
        }
        return this;
    }

    /**
     * Will set image of an ImageViews from a resource id.
     *
     * @param viewId     The view id.
     * @param imageResId The image resource id.
     * @return This holder for chaining.
     */
    public RVItemHolder setImageResource(int viewId, int imageResId) {
        ImageView imageView = findViewById(viewId);
        if (imageView != null) {
            imageView.setImageResource(imageResId);
        }
        return this;
    }

    /**
     * The params must be of the type the view's parent expects, since the parent reads them during
     * layout.
     */
    public RVItemHolder setLayoutParams(final int viewId, final ViewGroup.LayoutParams params) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setLayoutParams(params);
        }
        return this;
    }

    public RVItemHolder removeAllViews(final int viewId) {
        // The id must name a ViewGroup; any other view type throws ClassCastException at this
        // assignment, as it does in addChildView.
        ViewGroup vg = findViewById(viewId);
        if (vg != null) {
            vg.removeAllViews();
        }
        return this;
    }

    public RVItemHolder addChildView(final int viewId, final View v) {
        ViewGroup vg = findViewById(viewId);
        if (vg != null) {
            // Appends v as the last child; ViewGroup.addView throws IllegalStateException if v
            // already has a parent.
            vg.addView(v);
        }
        return this;
    }
}
