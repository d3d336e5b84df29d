// Stand-in for the Weex SDK's holder of a registered element class: builds elements through the
// class's (instance, parent, data) or (instance, dom, parent) constructor, or a given creator.
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SimpleComponentHolder {
    private final Class<? extends WXComponent> mClass;
    private final ComponentCreator mCreator;

    public SimpleComponentHolder(Class<? extends WXComponent> clazz) {
        this(clazz, null);
    }

    public SimpleComponentHolder(Class<? extends WXComponent> clazz, ComponentCreator creator) {
        mClass = clazz;
        mCreator = creator;
    }

    public Class<? extends WXComponent> getComponentClass() {
        return mClass;
    }

    public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData data)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        if (mCreator != null) {
            WXDomObject dom = new WXDomObject(data.getRef(), data.getComponentType());
            dom.getAttrs().putAll(data.getAttrs());
            dom.getStyles().putAll(data.getStyles());
            dom.getEvents().addAll(data.getEvents());
            return mCreator.createInstance(instance, dom, parent);
        }
        for (Constructor<?> c : mClass.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 3 && p[2] == BasicComponentData.class) {
                return (WXComponent) c.newInstance(instance, parent, data);
            }
        }
        for (Constructor<?> c : mClass.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 4 && p[3] == BasicComponentData.class && p[2] == boolean.class) {
                return (WXComponent) c.newInstance(instance, parent, false, data);
            }
            if (p.length == 3 && p[1] == WXDomObject.class) {
                WXDomObject dom = new WXDomObject(data.getRef(), data.getComponentType());
                dom.getAttrs().putAll(data.getAttrs());
                dom.getStyles().putAll(data.getStyles());
                dom.getEvents().addAll(data.getEvents());
                return (WXComponent) c.newInstance(instance, dom, parent);
            }
        }
        throw new InstantiationException("no element constructor in " + mClass.getName());
    }
}
