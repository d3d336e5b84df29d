// Stand-in for the Weex SDK's description of one page element (ref, type, styles, attributes, events).
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXStyle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BasicComponentData {
    public String mRef;
    public String mComponentType;
    public String mParentRef;
    private final WXStyle mStyles = new WXStyle();
    private final Map<String, Object> mAttributes = new HashMap<>();
    private final Set<String> mEvents = new HashSet<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public WXStyle getStyles() {
        return mStyles;
    }

    public Map<String, Object> getAttrs() {
        return mAttributes;
    }

    public Set<String> getEvents() {
        return mEvents;
    }

    public void addStyle(Map<String, Object> styles) {
        if (styles != null) {
            mStyles.putAll(styles);
        }
    }

    public void addAttr(Map<String, Object> attrs) {
        if (attrs != null) {
            mAttributes.putAll(attrs);
        }
    }

    public void addEvent(Set<String> events) {
        if (events != null) {
            mEvents.addAll(events);
        }
    }
}
