// Stand-in for the Weex SDK's base class of page elements that hold child elements.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    protected final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    public void addChild(WXComponent child) {
        addChild(child, -1);
    }

    public void addChild(WXComponent child, int index) {
        if (child == null) {
            return;
        }
        if (index < 0 || index > mChildren.size()) {
            mChildren.add(child);
        } else {
            mChildren.add(index, child);
        }
        child.createView();
        ViewGroup host = getRealView();
        if (host != null && child.getHostView() != null) {
            host.addView(child.getHostView(), index < 0 ? -1 : Math.min(index, host.getChildCount()));
        }
    }

    public void remove(WXComponent child, boolean destroy) {
        if (child == null || !mChildren.remove(child)) {
            return;
        }
        ViewGroup host = getRealView();
        if (host != null && child.getHostView() != null) {
            host.removeView(child.getHostView());
        }
        if (destroy) {
            child.destroy();
        }
    }

    /** Lets child views take focus (the container stops holding it). */
    public void ignoreFocus() {
        ViewGroup host = getRealView();
        if (host != null) {
            host.setFocusable(false);
            host.setFocusableInTouchMode(false);
            host.clearFocus();
        }
    }

    /** Takes focus back from the children. */
    public void interceptFocus() {
        ViewGroup host = getRealView();
        if (host != null) {
            host.setFocusable(true);
            host.setFocusableInTouchMode(true);
            host.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            host.requestFocus();
        }
    }

    public WXComponent getChild(int index) {
        return index < 0 || index >= mChildren.size() ? null : mChildren.get(index);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public T getRealView() {
        return getHostView();
    }

    @Override
    public void destroy() {
        for (WXComponent child : new ArrayList<>(mChildren)) {
            child.destroy();
        }
        mChildren.clear();
        super.destroy();
    }
}
