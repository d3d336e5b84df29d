/*
 * Holds one inflated item view and caches its child views by id, so adapter code can fill a
 * recycled row through chained setters without searching the tree each time. The root comes from
 * the constructor or from makeHolder and must be set before any lookup. Every setter resolves its
 * view through findViewById, which checks the string-keyed cache first and searches only on a
 * miss. Setters do nothing when an id resolves to no view.
 */
package com.milavan.umbra.adapter.helper;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ItemHolder {

    /**
     * Per-item object; getData returns it cast to whatever type the caller assigns it to.
     */
    public Object mTag;
    public int mItemType;
    public int mPostion;

    private View mConvertView;
    /**
     * Keyed by the decimal id string, or for two-id lookups by the parent and child id strings
     * joined together.
     */
    private ArrayMap<String, View> mViews = new ArrayMap<>();

    public ItemHolder() {
    }

    public ItemHolder(View convertView) {
        this.mConvertView = convertView;
    }

    public <T> T getData() {
        return (T) this.mTag;
    }

    /**
     * A miss is stored even when the result is null, and a stored null reads back as a miss, so an
     * id absent from the layout is searched again on each call.
     */
    public <V> V findViewById(final int viewId) {
        View view = mViews.get(Integer.toString(viewId));
        if (view == null) {
            view = findElementById(this.mConvertView, viewId);
            mViews.put(Integer.toString(viewId), view);
        }
        return (V) view;
    }

    public static <V extends View> V findElementById(View parent, int viewId) {
        return parent.findViewById(viewId);
    }

    /**
     * The parent id must resolve to a view, because the child is searched inside it; the parent is
     * also cached under its own id.
     */
    public <V> V findViewById(int pid, int vid) {
        final String key = Integer.toString(pid) + Integer.toString(vid);
        View view = mViews.get(key);
        if (view == null) {
            view = findElementById(findViewById(pid), vid);
            mViews.put(key, view);
        }
        return (V) view;
    }

    public ItemHolder setText(final int viewId, final CharSequence text) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public ItemHolder setText(final int viewId, final CharSequence text, final int color) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(color);
        }
        return this;
    }

    /**
     * The child id comes first and the parent id second, the reverse of findViewById(pid, vid);
     * the resource-id overload below uses the same order.
     */
    public ItemHolder setText(final int vid, final int pid, final CharSequence text) {
        TextView textView = findViewById(pid, vid);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public ItemHolder setText(final int viewId, final int resid) {
        TextView textView = findViewById(viewId);
        if (textView != null) {
            textView.setText(resid);
        }
        return this;
    }

    public ItemHolder setText(final int vid, final int pid, final int resid) {
        TextView textView = findViewById(pid, vid);
        if (textView != null) {
            textView.setText(resid);
        }
        return this;
    }

    public ItemHolder setOnClickListener(int viewId, final View.OnClickListener clickListener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * Unlike the two-id setText forms, this overload takes the parent id first.
     */
    public ItemHolder setOnClickListener(int pid, final int vid, final View.OnClickListener clickListener) {
        View view = findViewById(pid, vid);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * Sets the tag of the view.
     *
     * @param viewId The view id.
     * @param tag    The tag;
     * @return This holder for chaining.
     */
    public ItemHolder setTag(int viewId, Object tag) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public ItemHolder setTag(int pid, int vid, Object tag) {
        View view = findViewById(pid, vid);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View makeHolder(Context contenxt, int layoutRes, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller adds the
        // view to a container.
        this.mConvertView = LayoutInflater.from(contenxt).inflate(layoutRes, parent, false);
        return mConvertView;
    }
}
