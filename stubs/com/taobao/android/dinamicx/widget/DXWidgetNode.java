// Stand-in for the DinamicX template engine's node of a rendered template: its tree, user id,
// visibility, measured size and native view, and the hooks custom widgets override to take
// attributes, create, measure and render their view.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DXWidgetNode implements IDXBuilderWidgetNode {
    private DXWidgetNode parentWidget;
    private final List<DXWidgetNode> children = new ArrayList<>();
    private String userId;
    private int visibility = View.VISIBLE;
    private boolean needLayout;
    private int measuredWidth;
    private int measuredHeight;
    private int minWidth;
    private int minHeight;
    private View nativeView;

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXWidgetNode();
    }

    public void onClone(DXWidgetNode widgetNode, boolean deep) {
        if (widgetNode == null) {
            return;
        }
        userId = widgetNode.userId;
        visibility = widgetNode.visibility;
        minWidth = widgetNode.minWidth;
        minHeight = widgetNode.minHeight;
    }

    public DXWidgetNode getParentWidget() {
        return parentWidget;
    }

    public void addChild(DXWidgetNode child) {
        if (child != null) {
            child.parentWidget = this;
            children.add(child);
        }
    }

    public int getChildrenCount() {
        return children.size();
    }

    public DXWidgetNode getChildAt(int index) {
        return index < 0 || index >= children.size() ? null : children.get(index);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** This node or the first node below it whose user id is {@code id}; null if none. */
    public DXWidgetNode queryWidgetNodeByUserId(String id) {
        if (id == null) {
            return null;
        }
        if (id.equals(userId)) {
            return this;
        }
        for (DXWidgetNode child : children) {
            DXWidgetNode found = child.queryWidgetNodeByUserId(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (nativeView != null) {
            nativeView.setVisibility(visibility);
        }
    }

    public boolean isNeedLayout() {
        return needLayout;
    }

    public void setNeedLayout() {
        needLayout = true;
        if (nativeView != null) {
            nativeView.requestLayout();
        }
    }

    public View getNativeView() {
        return nativeView;
    }

    /** Creates the view of this node (once) and renders the node into it. */
    public View createView(Context context) {
        if (nativeView == null) {
            nativeView = onCreateView(context);
        }
        if (nativeView != null) {
            nativeView.setVisibility(visibility);
            onRenderView(context, nativeView);
        }
        return nativeView;
    }

    protected View onCreateView(Context context) {
        return new View(context);
    }

    protected void onRenderView(Context context, View view) {
    }

    protected void onBindEvent(Context context, View view, long eventId) {
    }

    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    protected final void setMeasuredDimension(int width, int height) {
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    protected int getSuggestedMinimumWidth() {
        return minWidth;
    }

    protected int getSuggestedMinimumHeight() {
        return minHeight;
    }

    public static int resolveSize(int size, int measureSpec) {
        return View.resolveSize(size, measureSpec);
    }

    protected void onSetIntAttribute(long key, int value) {
    }

    protected void onSetLongAttribute(long key, long value) {
    }

    protected void onSetDoubleAttribute(long key, double value) {
    }

    protected void onSetStringAttribute(long key, String value) {
    }

    protected void onSetListAttribute(long key, JSONArray value) {
    }

    protected void onSetMapAttribute(long key, JSONObject value) {
    }

    /** Measure specs of template layout, with the same layout as Android's View.MeasureSpec. */
    public static class DXMeasureSpec {
        public static int getSize(int measureSpec) {
            return View.MeasureSpec.getSize(measureSpec);
        }

        public static int getMode(int measureSpec) {
            return View.MeasureSpec.getMode(measureSpec);
        }

        public static int makeMeasureSpec(int size, int mode) {
            return View.MeasureSpec.makeMeasureSpec(size, mode);
        }
    }
}
