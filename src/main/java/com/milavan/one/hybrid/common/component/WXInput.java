/*
 * Extends the Weex input with two script-callable methods that select all text or a range in the
 * host edit view, logging each call. The input method service is fetched at construction. A
 * private helper hides the soft keyboard 16 ms later through a post on the host view.
 */
package com.milavan.one.hybrid.common.component;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class WXInput extends com.taobao.weex.ui.component.WXInput {

    private final static String TAG = "WXInput";

    public WXInput(final WXSDKInstance instance, final WXVContainer parent, boolean lazy, final BasicComponentData basicData) {
        super(instance, parent, lazy, basicData);
    }

    @JSMethod
    public void selectAll() {
        Log.i(TAG, "setSelectAll");
        getHostView().selectAll();
    }

    @JSMethod
    public void setSelection(int start, int end) {
        Log.i(TAG, "setSelection: " + start + " , " + end);
        getHostView().setSelection(start, end);
    }

    private InputMethodManager inputMethodManager;

    {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void hideSoftKeyboard() {
        if (getHostView() == null) {
            return;
        }
        getHostView().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.hideSoftInputFromWindow(WXInput.this.getHostView().getWindowToken(), 0);

            }
        }, 16);
    }
}
