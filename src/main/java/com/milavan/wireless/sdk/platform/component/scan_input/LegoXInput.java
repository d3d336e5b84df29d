/*
 * Extends the Weex input so text can arrive while the on-screen keyboard stays hidden. By default
 * the system keyboard is suppressed, each change that leaves non-blank text fires a "return"
 * event, and a trailing newline is stripped. A single tap switches the field into keyboard mode,
 * and a soft-keyboard observer switches it back once the keyboard is reported hidden. Both paths
 * go through setShowSoftInputAndFocus, which applies the mode at once and focuses after a 200 ms
 * delay. The autoReset prop makes the cchange handler clear the field after each non-blank value.
 */
package com.milavan.wireless.sdk.platform.component.scan_input;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class LegoXInput extends WXInput {

    private WXEditText mEditText;
    /**
     * False until the showSoftInputWhenFocus prop or a tap sets it; while false, the keyboard is
     * suppressed and text changes fire "return".
     */
    private boolean mShowSoftInput;
    private boolean mScanNoEnter = true;
    private boolean mAutoFocus = true;

    public LegoXInput(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public LegoXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    /**
     * Set from the autoReset prop; when true, the cchange watcher clears the field after it
     * reports non-blank text.
     */
    private boolean isAutoReset;

    /**
     * Records only autoReset and still passes every key to the parent class, so the other props
     * are handled as before.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        if ("autoReset".equals(key)) {
            this.isAutoReset = WXUtils.getBoolean(param, false);
        }
        return super.setProperty(key, param);
    }

    /**
     * The parent class builds the host. The delayed call applies whatever soft-input mode the
     * props have set by then, with isInit true, so focus is requested only when autofocus is on.
     */
    @Override
    protected WXEditText initComponentHostView(Context context) {
        mEditText = super.initComponentHostView(context);
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowSoftInputAndFocus(true, mShowSoftInput);
            }
        }, 200);
        return mEditText;
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        // keyEvent的处理
        if (KEY_EVENT.equals(type) || EVENT_KEY_ENTER.equals(type)) {
            if (mEditText != null) {
                // A view keeps only one key listener, so subscribing to both key_event and enter
                // leaves one listener with the same behaviour. Nothing is attached if the host
                // view does not exist yet.
                mEditText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("value", mEditText.getText().toString());
                        params.put("keyCode", event.getKeyCode());
                        params.put("action", event.getAction());
                        // key_event fires for every key action, down and up. enter fires only on
                        // the Enter down action. Returning false leaves the key to the view's
                        // normal handling.
                        fireEvent(KEY_EVENT, params);
                        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            fireEvent(EVENT_KEY_ENTER, mEditText.getText().toString());
                        }
                        return false;
                    }
                });
            }
            // textView的处理
        } else if (EVENT_TEXT_CHANGED.equals(type)) {
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String newText = editable.toString();
                    // Fires only when the text differs from the last reported value, or when that
                    // value is empty.
                    if (TextUtils.isEmpty(mOldText) || !mOldText.equals(newText)) {
                        mOldText = newText;
                        fireEvent(EVENT_TEXT_CHANGED, newText);
                        // setText("") runs this watcher again. After "ABC" is reported the field
                        // empties; "" differs from "ABC", so cchange fires again with "" and
                        // mOldText resets. That lets the same "ABC" be reported next time.
                        if (isAutoReset && newText != null && !TextUtils.isEmpty(newText.trim())) {
                            mEditText.setText("");
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the value together with an attrs.value DOM change, so the framework's copy of the
     * value attribute follows the native text. A null event type sends nothing.
     */
    private void fireEvent(String eventType, String value) {
        if (eventType != null) {
            Map<String, Object> params = new HashMap<>(2);
            params.put("value", value);
            params.put("timeStamp", System.currentTimeMillis());
            Map<String, Object> domChanges = new HashMap<>();
            HashMap<String, String> attrsChanges = new HashMap<>();
            attrsChanges.put("value", value);
            domChanges.put("attrs", attrsChanges);
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), eventType, params, domChanges);
        }
    }

    private static final String KEY_EVENT = "key_event";
    private static final String EVENT_KEY_ENTER = "enter";
    private String mOldText = "";
    private static final String EVENT_TEXT_CHANGED = "cchange";

    private boolean isAutoFocus() {
        return mAutoFocus;
    }

    /**
     * Reads the parent's private mType field by reflection; returns null if it cannot be read.
     */
    private String getCustomType() {
        String customType = null;
        try {
            Field f = AbstractEditComponent.class.getDeclaredField("mType");
            f.setAccessible(true);
            customType = (String) f.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customType;
    }

    /**
     * Added only after a tap turns on the keyboard. Once the keyboard is reported hidden, it puts
     * the field back into suppressed-keyboard mode and requests focus again.
     */
    private SoftKeyboardUtils.OnSoftKeyboardChangeListener mOnSoftKeyboardChangeListener = new SoftKeyboardUtils.OnSoftKeyboardChangeListener() {
        @Override
        public void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible) {
            if (!visible) {
                setShowSoftInputAndFocus(false, false);
            }
        }
    };
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            String type = getCustomType();
            if (mShowSoftInput || "date".equals(type) || "time".equals(type)) {
                return false;
            }
            // Order matters: setShowSoftInputAndFocus removes the keyboard observer, so it must
            // run before the observer is added here. The instance context must be an Activity for
            // the cast.
            setShowSoftInputAndFocus(false, true);
            SoftKeyboardUtils.observeSoftKeyboard((Activity) getInstance().getContext(), mOnSoftKeyboardChangeListener);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
    private GestureDetector mGestureDetector;

    @Override
    protected void onHostViewInitialized(WXEditText host) {
        super.onHostViewInitialized(host);
        // Every touch passes through the detector. When it returns true, as after a handled single
        // tap, the EditText does not process that event itself.
        mGestureDetector = new GestureDetector(host.getContext(), mOnGestureListener);
        host.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mScanNoEnter is only set at its declaration. In suppressed-keyboard mode, text
                // entered one character at a time fires "return" for every prefix, e.g. "1" then
                // "12".
                if (mScanNoEnter && !mShowSoftInput) {
                    if (s == null) {
                        return;
                    }
                    String text = s.toString().trim();
                    if (text == null) {
                        return;
                    }
                    if (text.length() > 0) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("value", text);
                        fireEvent("return", result);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Remove return key from the text
                int len = s.length();
                // Deleting the newline changes the text again, so the watchers run once more with
                // the shorter value; e.g. "123\n" is left as "123".
                if (len > 0 && ('\n' == s.charAt(len - 1))) {
                    s.delete(len - 1, len);
                }
            }
        });
    }

    /**
     * Set {@link AbstractEditComponent#mAutoFocus}
     *
     * @param autoFocus true or false
     */
    @Override
    public void setAutofocus(boolean autoFocus) {
        // Does nothing before the host view exists, so an early value is not recorded. Otherwise
        // the value is copied into the parent's private mAutoFocus by reflection, and a true value
        // focuses the field at once; false does not clear existing focus.
        if (getHostView() == null) {
            return;
        }
        this.mAutoFocus = autoFocus;
        try {
            Field f = AbstractEditComponent.class.getDeclaredField("mAutoFocus");
            f.setAccessible(true);
            f.set(this, mAutoFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EditText editText = getHostView();
        if (mAutoFocus) {
            editText.setFocusable(true);
            editText.requestFocus();
            editText.setFocusableInTouchMode(true);
        }
    }

    private void toggleSystemInput(EditText editText, boolean show) {
        // Calls whichever of the two setter names the EditText class exposes, passing show, so
        // focusing the field does not raise the keyboard when show is false. Failures are printed
        // and ignored.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            final Class<?> cls = editText.getClass();
            Method method = null;
            java.lang.reflect.Method[] ms = cls.getMethods();
            for (java.lang.reflect.Method m : ms) {
                String name = m.getName();
                if (name.equals("setSoftInputShownOnFocus")) {
                    method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                    break;
                } else if (name.equals("setShowSoftInputOnFocus")) {
                    method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    break;
                }
            }
            if (method != null) {
                method.setAccessible(true);
                method.invoke(editText, show);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both keyboard helpers return false without using the input method manager when an argument
     * is null.
     */
    private boolean hideSoftInput(IBinder windowToken, Context context) {
        if (context == null || windowToken == null) {
            return false;
        }
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return input.hideSoftInputFromWindow(windowToken, 0);
    }

    private boolean showSoftInput(EditText focusView, Context context) {
        if (context == null || focusView == null) {
            return false;
        }
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return input.showSoftInput(focusView, 0);
    }

    @WXComponentProp(name = "showSoftInputWhenFocus")
    public void setShowSoftInputWhenFocus(boolean showSoftInput) {
        setShowSoftInputAndFocus(true, showSoftInput);
    }

    /**
     * Works in two phases. At once it stores the mode, toggles the keyboard-on-focus behaviour,
     * removes any keyboard observer and hides the keyboard when turning it off. After 200 ms it
     * makes the field focusable and requests focus, unless this is an init call with autofocus
     * off. It then shows the keyboard if mShowSoftInput is true at that moment, so when two calls
     * land within 200 ms, the later mode decides both.
     */
    private void setShowSoftInputAndFocus(final boolean isInit, boolean showSoftInput) {
        mShowSoftInput = showSoftInput;
        toggleSystemInput(mEditText, showSoftInput);
        SoftKeyboardUtils.removeObserveSoftKeyboard((Activity) getInstance().getContext(), mOnSoftKeyboardChangeListener);
        if (!showSoftInput) {
            hideSoftInput(mEditText.getWindowToken(), getContext());
        }
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                if (!isInit || isAutoFocus()) {
                    mEditText.requestFocus();
                }
                if (mShowSoftInput) {
                    showSoftInput(mEditText, getContext());
                }
            }
        }, 200);
    }
}
