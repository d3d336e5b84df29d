// Stand-in for the older Weex SDK's DOM node of one page element.
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WXDomObject {
    protected String mRef;
    protected String mType;
    private final WXStyle mStyles = new WXStyle();
    private final Map<String, Object> mAttributes = new HashMap<>();
    private final Set<String> mEvents = new HashSet<>();

    public WXDomObject() {
    }

    public WXDomObject(String ref, String type) {
        mRef = ref;
        mType = type;
    }

    public String getRef() {
        return mRef;
    }

    public void setRef(String ref) {
        mRef = ref;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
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
}
