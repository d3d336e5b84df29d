/*
 * Weex container that hosts a VoiceInputView, which records speech and steps through a set count
 * of input fields. Recognized text and failure tips go to the script as events. A local
 * softKeyboardShow broadcast cancels any voice input, and so do the cancel button and destroy. The
 * next button and autoMoveToNext both advance inputIndex through moveToNext. Once the index passes
 * the count it wraps to zero and fires cancelvoiceinput instead of movenextinput.
 */
package com.milavan.one.hybrid.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cnvoiceinput.R;
import com.milavan.sdk.cnvoiceinput.voiceanimation.AnimationFrameLayout;
import com.milavan.sdk.cnvoiceinput.voiceanimation.VoiceInputView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class VoiceInputComponent extends WXVContainer<VoiceInputView> {

    private String tip;
    /**
     * Set by the count property; moveToNext wraps when inputIndex reaches this value, so with a
     * count of 0 or 1 every move wraps.
     */
    private int canVoiceInputCount;
    private int inputIndex;
    private VoiceInputView voiceInputView;
    public static final String SOFTKEYBOARD_SHOW = "softKeyboardShow";
    public static final String SOFTKEYBOARD_HIDE = "softKeyboardHide";
    /**
     * Time of the last accepted next tap. createViewImpl sets it, so next taps within 2000 ms of
     * view creation are ignored.
     */
    private long lastResponseTime = 0;
    private InputMethodManager inputMethodManager;
    /**
     * Registered in the constructor and unregistered in destroy. The filter holds only
     * softKeyboardShow, so that is the only action it sees.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(SOFTKEYBOARD_SHOW)) {
                cancelVoiceIfNeeded();
                fireEvent("cancelvoiceinput");

            }
        }
    };

    public VoiceInputComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(SOFTKEYBOARD_SHOW);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
        tip = getContext().getResources().getString(R.string.voice_name);
    }

    @JSMethod()
    public void updateInputStatus(String inputTip, String defaultTip) {
        this.tip = inputTip;
        // The new tip is kept in this.tip so that later finished tips from updateTip reuse it;
        // voiceInputView must already exist.
        voiceInputView.updateTip(inputTip, defaultTip);
    }

    @JSMethod()
    public void autoStartListen() {
        // Only a zero timestamp is replaced, so an auto start never restarts the debounce window
        // once it has been set.
        if (lastResponseTime < 1) {
            lastResponseTime = System.currentTimeMillis();
        }
        voiceInputView.autoStartListen();
    }

    @JSMethod()
    public void cancelVoice() {
        cancelVoiceIfNeeded();
    }

    private void updateTip(int status) {
        voiceInputView.updateFinishedTip(tip, status);
    }

    @JSMethod()
    public void hideSoftInputIfNeeded() {
        hideSoftKeyboard();
    }

    @JSMethod()
    public void autoMoveToNext() {
        moveToNext();
    }

    @WXComponentProp(name = "count")
    public void setCanVoiceInputCount(int count) {
        canVoiceInputCount = count;
    }

    @Override
    protected VoiceInputView initComponentHostView(Context context) {
        voiceInputView = new VoiceInputView(context);
        voiceInputView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelVoiceIfNeeded();
                fireEvent("cancelvoiceinput");
            }
        });
        voiceInputView.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long curTime = System.currentTimeMillis();
                // Debounce: a tap less than 2000 ms after the last accepted one is dropped without
                // updating the time. For example, a tap 1500 ms later is ignored.
                if((curTime - lastResponseTime) < 2000) {
                    return;
                }
                lastResponseTime = curTime;
                moveToNext();
            }
        });
        voiceInputView.setRecognizingCallback(new AnimationFrameLayout.RecognizingResultCallback() {
            @Override
            public void onSuccess(String tip) {
                JSONObject object = JSON.parseObject(tip);
                // The string is JSON with a status and a result. Only a positive status sends the
                // text to the script, but the finished tip is shown in either case.
                int voiceStatus = object.getInteger("status");
                if (voiceStatus > 0) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("voiceResult", object.getString("result"));
                    fireEvent("getvoiceresult", properties);
                }
                updateTip(1);
            }

            @Override
            public void onFail(String message) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("voiceFailTip", message);
                fireEvent("getvoicefailtip", properties);
                updateTip(1);
            }
        });
        voiceInputView.setVoiceInputListener(new AnimationFrameLayout.VoiceInputListener() {
            @Override
            public void onStartListen() {
                // Status 0 marks the listening tip, while 1 is used after both success and
                // failure.
                updateTip(0);
            }

            @Override
            public void onStopListen() {

            }
        });

        return voiceInputView;
    }

    private void moveToNext() {
        boolean isCycle = false;
        // With a count of 3, moving from index 1 goes to 2 and fires movenextinput. Moving from 2
        // reaches 3, resets to 0 and fires cancelvoiceinput.
        inputIndex++;
        if (inputIndex >= canVoiceInputCount) {
            inputIndex = 0;
            isCycle = true;

        }
        // Any voice input still running is cancelled before either event is fired.
        cancelVoiceIfNeeded();
        if (isCycle) {
            fireEvent("cancelvoiceinput");
        } else {
            fireEvent("movenextinput");
        }
    }

    private void cancelVoiceIfNeeded() {
        if (voiceInputView != null) {
            voiceInputView.cancelVoiceIfNeeded();
        }
    }

    public void reset() {
        // Needs the host view, since voiceInputView is created only in initComponentHostView.
        voiceInputView.reset();
    }

    private void hideSoftKeyboard() {
        if (getHostView() == null) {
            return;
        }
        // Hiding is posted on the host view to run 16 ms later, using that view's window token.
        getHostView().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.hideSoftInputFromWindow(getHostView().getWindowToken(), 0);

            }
        }, 16);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering here matches the registration made in the constructor, so the receiver
        // does not outlive the component.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        cancelVoiceIfNeeded();
    }

    @Override
    public void createViewImpl() {
        super.createViewImpl();
        // Restarts the next-button debounce clock whenever the view is created.
        lastResponseTime = System.currentTimeMillis();
    }
}
