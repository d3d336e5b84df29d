/*
 * Extends the stock Weex input component with JS-callable focus and selection methods. It also
 * changes when "change" fires: it is sent when the keyboard's done action is pressed, not on each
 * edit, and the keyboard is then hidden. The input method manager is fetched once at construction
 * and used later by the hide step. The event sends the current text and writes it back into the
 * DOM attrs.
 */
package com.milavan.weex.sdk.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

import java.util.HashMap;

public class WXInput extends com.taobao.weex.ui.component.WXInput {

    private static final String TAG = "WXInput";
    private InputMethodManager inputMethodManager;

    public WXInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @JSMethod
    public void focusNow() {
        Log.i(TAG, "focusNow");
        WXEditText host = getHostView();
        // Acts only when the edit text exists and is not already focused. The parent's ignoreFocus
        // runs before requestFocus, and interceptFocus in the done handler is its counterpart.
        if (host != null && !host.hasFocus()) {
            if (getParent() != null) {
                getParent().ignoreFocus();
            }
            host.requestFocus();
            host.setFocusable(true);
            host.setFocusableInTouchMode(true);
        }
    }

    @JSMethod
    public void selectAll(){
        Log.i(TAG,"setSelectAll");
        getHostView().selectAll();
    }

    @JSMethod
    public void setSelection(int start,int stop){
        Log.i(TAG,"setSelection: " + start + " , " + stop);
        // Both indices are passed straight to EditText.setSelection, which throws when either lies
        // outside the current text length.
        getHostView().setSelection(start,stop);
    }

    @Override
    public void addEvent(String event) {
        // super runs first so base event handling is kept. Setting this listener replaces any
        // editor action listener already on the view.
        super.addEvent(event);
        if (getHostView() == null || TextUtils.isEmpty(event)) {
            return;
        }
        final WXEditText text = getHostView();
        if (event.equals("change")) {
            // fire "change" when the IME "done" action is pressed
            getHostView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    // Only IME_ACTION_DONE is handled; other actions return false so their default
                    // handling still runs.
                    if (getDomObject() != null && actionId == EditorInfo.IME_ACTION_DONE) {
                        CharSequence newCS = text.getText();
                        if (newCS == null) {
                            newCS = "";
                        }
                        // The event list is checked again at press time, so if "change" is no
                        // longer registered, fireEvent gets null and sends nothing.
                        String type = getDomObject().getEvents().contains("change") ? "change" : null;
                        fireEvent(type, newCS.toString());
                        if (getParent() != null) {
                            getParent().interceptFocus();
                        }
                        hideSoftKeyboard();
                        // Returning true consumes the done action after the event and keyboard
                        // hide have been triggered.
                        result = true;
                    }
                    return result;
                }
            });
        }


    }



    /**
     * For text "abc", the event data is {value:"abc", timeStamp:now} and the DOM change is
     * {attrs:{value:"abc"}}, so the DOM value matches what was typed.
     */
    private void fireEvent(String type, String value) {
        if (type == null) {
            return;
        }
        HashMap<String, Object> eventDataMap = new HashMap<>(2);
        eventDataMap.put("value", value);
        eventDataMap.put("timeStamp", System.currentTimeMillis());

        HashMap<String, Object> domChanges = new HashMap<>();
        HashMap<String, Object> attrsChanges = new HashMap<>();
        attrsChanges.put("value", value);
        domChanges.put("attrs", attrsChanges);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), type, eventDataMap, domChanges);
    }


    private void hideSoftKeyboard() {

        if (getHostView() != null) {
            // Hiding is posted 16 ms later instead of done inline, so it runs after the current
            // editor action handler returns.
            getHostView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.hideSoftInputFromWindow(getHostView().getWindowToken(), 0);
                }
            }, 16);

        }

    }

}
