// Stand-in for the Weex SDK's base class of native page elements: holds the element's data and
// host view, applies attributes through setProperty and the @WXComponentProp setters, and sends
// events to the page through WXSDKManager.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> {
    protected WXSDKInstance mInstance;
    protected WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private final WXDomObject mDomObject;
    private final int mType;
    protected T mHost;
    private boolean mDestroyed;
    private ContentBoxMeasurement mContentBoxMeasurement;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mType = type;
        mBasicComponentData = basicComponentData != null ? basicComponentData : new BasicComponentData(null, null, null);
        mDomObject = new WXDomObject(mBasicComponentData.getRef(), mBasicComponentData.getComponentType());
        mDomObject.getStyles().putAll(mBasicComponentData.getStyles());
        mDomObject.getAttrs().putAll(mBasicComponentData.getAttrs());
        mDomObject.getEvents().addAll(mBasicComponentData.getEvents());
        onCreate();
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this(instance, dom, parent, false);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        mInstance = instance;
        mParent = parent;
        mType = 0;
        mDomObject = dom != null ? dom : new WXDomObject();
        mBasicComponentData = new BasicComponentData(mDomObject.getRef(), mDomObject.getType(), null);
        mBasicComponentData.addStyle(mDomObject.getStyles());
        mBasicComponentData.addAttr(mDomObject.getAttrs());
        mBasicComponentData.addEvent(mDomObject.getEvents());
        onCreate();
    }

    protected void onCreate() {
    }

    protected abstract T initComponentHostView(Context context);

    /** Creates the host view (once), registers the element and applies its attributes. */
    public void createView() {
        if (mHost == null) {
            createViewImpl();
        }
    }

    public void createViewImpl() {
        Context context = getContext();
        if (context != null) {
            mHost = initComponentHostView(context);
            onHostViewInitialized(mHost);
            if (getRef() != null) {
                WXSDKManager.getInstance().getWXRenderManager().registerComponent(getInstanceId(), getRef(), this);
            }
            updateProperties(getAttrs());
            updateProperties(getStyles());
        }
    }

    /** Called once the host view exists, before the attributes are applied. */
    protected void onHostViewInitialized(T host) {
    }

    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> e : props.entrySet()) {
            if (!setProperty(e.getKey(), e.getValue())) {
                invokePropSetter(e.getKey(), e.getValue());
            }
        }
    }

    private void invokePropSetter(String name, Object value) {
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop != null && prop.name().equals(name) && m.getParameterTypes().length == 1) {
                try {
                    Object arg = value == null ? null : TypeUtils.cast(value, m.getGenericParameterTypes()[0], ParserConfig.getGlobalInstance());
                    m.invoke(this, arg);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot set " + name + " on " + getClass().getName(), e);
                }
                return;
            }
        }
    }

    /** Applies attribute {@code key}; returns false when this element does not handle it here. */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public T getHostView() {
        return mHost;
    }

    public T getRealView() {
        return mHost;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public int getType() {
        return mType;
    }

    public String getRef() {
        return mBasicComponentData.getRef();
    }

    public String getComponentType() {
        return mBasicComponentData.getComponentType();
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public WXDomObject getDomObject() {
        return mDomObject;
    }

    public WXStyle getStyles() {
        return mBasicComponentData.getStyles();
    }

    public Map<String, Object> getAttrs() {
        return mBasicComponentData.getAttrs();
    }

    public Set<String> getEvents() {
        return mBasicComponentData.getEvents();
    }

    public void addEvent(String type) {
        mBasicComponentData.getEvents().add(type);
        mDomObject.getEvents().add(type);
    }

    public void removeEvent(String type) {
        mBasicComponentData.getEvents().remove(type);
        mDomObject.getEvents().remove(type);
    }

    public boolean containsEvent(String type) {
        return getEvents().contains(type);
    }

    public void fireEvent(String type) {
        fireEvent(type, null, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        fireEvent(type, params, null);
    }

    public void fireEvent(String type, Map<String, Object> params, Map<String, Object> domChanges) {
        if (mInstance != null) {
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, domChanges);
        }
    }

    public int getViewPortWidth() {
        return com.taobao.weex.utils.WXViewUtils.DEFAULT_WIDTH;
    }

    public void setContentBoxMeasurement(ContentBoxMeasurement measurement) {
        mContentBoxMeasurement = measurement;
    }

    public ContentBoxMeasurement getContentBoxMeasurement() {
        return mContentBoxMeasurement;
    }

    /** Size of the element for the given available width and height (its content box by default). */
    protected MeasureOutput measure(int width, int height) {
        MeasureOutput output = new MeasureOutput();
        if (mContentBoxMeasurement != null) {
            mContentBoxMeasurement.measure(width, height, 0, 0);
            output.width = (int) mContentBoxMeasurement.getWidth();
            output.height = (int) mContentBoxMeasurement.getHeight();
        } else {
            output.width = width;
            output.height = height;
        }
        return output;
    }

    public static class MeasureOutput {
        public int width;
        public int height;
    }

    public void setDisabled(boolean disabled) {
        if (mHost != null) {
            mHost.setEnabled(!disabled);
        }
    }

    public boolean isDestoryed() {
        return mDestroyed;
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public boolean onActivityBack() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void destroy() {
        mDestroyed = true;
        if (mInstance != null && getRef() != null) {
            WXSDKManager.getInstance().getWXRenderManager().unregisterComponent(getInstanceId(), getRef());
        }
    }
}
