/*
 * Displays an animated GIF from a URL inside a DinamicX widget node. Template attributes arrive
 * through the onSet*Attribute methods as long keys and are stored in three fields; any other key
 * goes to the superclass. onClone copies those fields into a new node. onMeasure uses aspectRatio
 * to size whichever side is not fixed. onRenderView loads gifUrl with Glide into the ImageView
 * made by onCreateView.
 */
package com.milavan.cs.home.dx.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXCNAnimatedViewWidgetNode extends DXWidgetNode{
    public static final int DXCNANIMATEDVIEW_SCALETYPE_FITCENTER = 0 ;
    public static final int DXCNANIMATEDVIEW_SCALETYPE_FITXY = 1 ;
    public static final int DXCNANIMATEDVIEW_SCALETYPE_CENTERCROP = 2 ;
    /**
     * These keys are compared by equality against the key argument in the onSet*Attribute methods,
     * so changing a value stops that attribute from being stored.
     */
    public static final long DXCNANIMATEDVIEW_CNANIMATEDVIEW = 8810373639224125789L ;
    public static final long DXCNANIMATEDVIEW_ASPECTRATIO = 7594222789952419722L ;
    public static final long DXCNANIMATEDVIEW_GIFURL = 9274838684923695L ;
    public static final long DXCNANIMATEDVIEW_SCALETYPE = 1015096712691932083L ;
    /**
     * Read as width divided by height, and applied only when positive: with a ratio of 1.5, a
     * fixed height of 100 gives a width of 150.
     */
    private double aspectRatio;
    private String gifUrl;
    private int scaleType;
    /**
     * Factory for a fresh node; the tag is ignored and fields keep their defaults until attributes
     * are set or copied in onClone.
     */
    public static class Builder implements IDXBuilderWidgetNode{
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXCNAnimatedViewWidgetNode();
        }
    }
    @Override
    public DXWidgetNode build(Object tag) {
        return new DXCNAnimatedViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean z) {
        // A null source or another widget type returns early, so even the superclass copy is
        // skipped.
        if (dxWidgetNode == null || (dxWidgetNode instanceof DXCNAnimatedViewWidgetNode) == false) {
            return;
        }
        super.onClone(dxWidgetNode, z);
        DXCNAnimatedViewWidgetNode n = (DXCNAnimatedViewWidgetNode) dxWidgetNode;
        // All three attribute fields are copied so the clone measures and renders like the source.
        this.aspectRatio = n.aspectRatio ;
        this.gifUrl = n.gifUrl ;
        this.scaleType = n.scaleType ;
    }

    /**
     * onRenderView only loads into an ImageView, so the view made here must stay one.
     */
    @Override
    protected View onCreateView(Context context) {
        // 在此定义View
        ImageView imageView = new ImageView(context);
        return imageView ;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Any other view type is left as the superclass rendered it.
        if(!(view instanceof ImageView)) {
            return ;
        }
        ImageView cNAnimatedView = (ImageView) view;
        // With a null or empty URL nothing is loaded and the view keeps its current drawable.
        if(!TextUtils.isEmpty(gifUrl)) {
            // Glide loads asynchronously, and into() replaces any earlier request on this same
            // view, so re-rendering does not stack loads.
            Glide.with(context)
                .load(gifUrl)
                .asGif()//强制Glide返回一个GifDrawable对象
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)// 缓存源资源
                .into(cNAnimatedView);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        int widthMode = DXMeasureSpec.getMode(widthMeasureSpec);
        int heightMode = DXMeasureSpec.getMode(heightMeasureSpec);
        // A side is free to adjust in AT_MOST or UNSPECIFIED mode; only EXACTLY fixes it.
        boolean isWidthAdjust = (widthMode != View.MeasureSpec.EXACTLY);
        boolean isHeightAdjust = (heightMode != View.MeasureSpec.EXACTLY);
        if (isWidthAdjust || isHeightAdjust) {
            double aspectRatio = this.aspectRatio ;
            // Only the width is free, so it is derived from the height: height 200 with ratio 0.5
            // gives width 100.
            if (isWidthAdjust && !isHeightAdjust) {
                height = View.MeasureSpec.getSize(heightMeasureSpec);
                if(aspectRatio > 0) {
                    // The int cast truncates, so 101 times 0.5 gives 50, not 51.
                    width = (int) (height * aspectRatio);
                }
            } else if (!isWidthAdjust && isHeightAdjust) {
                // Only the height is free: width 300 with ratio 1.5 gives height 200. If both
                // sides are free, both stay 0 here.
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                if(aspectRatio > 0) {
                    height = (int) (width / aspectRatio);
                }
            }
            // The suggested minimums are a floor, and they alone decide a free side when
            // aspectRatio is zero or negative.
            width = Math.max(width, getSuggestedMinimumWidth());
            height = Math.max(height, getSuggestedMinimumHeight());
        } else {
            // Both sides are EXACTLY, so the given sizes are used unchanged.
            width = DXMeasureSpec.getSize(widthMeasureSpec);
            height = DXMeasureSpec.getSize(heightMeasureSpec);
        }

        // resolveSize caps each value at an AT_MOST limit, or uses the exact size in EXACTLY mode.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        // Keys this node does not handle go to the superclass so base attributes still apply.
        if (DXCNANIMATEDVIEW_GIFURL == key) {
            this.gifUrl = value;
        }else{
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    protected void onSetDoubleAttribute(long key, double value) {
        if (DXCNANIMATEDVIEW_ASPECTRATIO == key) {
            this.aspectRatio = value;
        }else{
            super.onSetDoubleAttribute(key, value);
        }
    }

    @Override
    protected void onSetIntAttribute(long key, int value) {
        if (DXCNANIMATEDVIEW_SCALETYPE == key) {
            this.scaleType = value;
        }else{
            super.onSetIntAttribute(key, value);
        }
    }
}
