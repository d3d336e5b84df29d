// Stand-in for the Weex SDK's base of text input elements: an EditText host whose value,
// placeholder, input type and max length come from the page's attributes.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.utils.WXUtils;

public abstract class AbstractEditComponent extends WXComponent<WXEditText> {
    private String mType = "text";
    private boolean mAutoFocus;

    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public AbstractEditComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        WXEditText editText = new WXEditText(context);
        appleStyleAfterCreated(editText);
        return editText;
    }

    /** Hook for subclasses to style the edit view once it exists. */
    protected void appleStyleAfterCreated(WXEditText editText) {
        editText.setInputType(inputTypeOf(mType));
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        WXEditText host = getHostView();
        switch (key) {
            case "value":
                if (host != null) {
                    host.setText(WXUtils.getString(param, ""));
                }
                return true;
            case "placeholder":
                if (host != null) {
                    host.setHint(WXUtils.getString(param, ""));
                }
                return true;
            case "type":
                mType = WXUtils.getString(param, "text");
                if (host != null) {
                    host.setInputType(inputTypeOf(mType));
                }
                return true;
            case "maxlength":
            case "maxLength":
                Integer max = WXUtils.getInteger(param, null);
                if (host != null && max != null && max >= 0) {
                    host.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
                }
                return true;
            case "disabled":
                setDisabled(WXUtils.getBoolean(param, false));
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    /** The "autofocus" attribute: focuses the edit view when set. */
    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean autoFocus) {
        mAutoFocus = autoFocus;
        WXEditText host = getHostView();
        if (host != null && autoFocus) {
            host.setFocusable(true);
            host.setFocusableInTouchMode(true);
            host.requestFocus();
        }
    }

    private static int inputTypeOf(String type) {
        if ("number".equals(type)) {
            return InputType.TYPE_CLASS_NUMBER;
        }
        if ("tel".equals(type)) {
            return InputType.TYPE_CLASS_PHONE;
        }
        if ("password".equals(type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        if ("email".equals(type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }
        return InputType.TYPE_CLASS_TEXT;
    }
}
