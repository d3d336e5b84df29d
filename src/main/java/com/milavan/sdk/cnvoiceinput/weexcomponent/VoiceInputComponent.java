/*
 * Hosts a voice input view inside Weex and steps the page through a fixed number of inputs by
 * voice. Recognition results and failures become getvoiceresult and getvoicefailtip events. The
 * next button advances an index and fires movenextinput until the count from the count prop is
 * reached, then fires cancelvoiceinput and wraps to zero. A local broadcast announcing the soft
 * keyboard cancels any voice session, and the next button ignores presses within 2000 ms of the
 * last accepted one, with that timer started when the view is created.
 */
package com.milavan.sdk.cnvoiceinput.weexcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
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
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class VoiceInputComponent extends WXVContainer<VoiceInputView> {
    public static final String SOFTKEYBOARD_SHOW = "softKeyboardShow";
    public static final String SOFTKEYBOARD_HIDE = "softKeyboardHide";

    /**
     * Position among the count inputs; wraps back to 0 when a move reaches the count.
     */
    private int inputIndex;
    private VoiceInputView voiceInputView;
    private int canVoiceInputCount;
    private String tip;
    /**
     * Time of the last accepted next press, used for the 2000 ms debounce; 0 means no time has
     * been recorded yet.
     */
    private long lastResponseTime = 0;

    public VoiceInputComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SOFTKEYBOARD_SHOW);
        // The receiver field initializer has already run here, because field initializers execute
        // after super() returns, so a non-null receiver is registered; destroy unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        // Default tip from resources, kept until updateInputStatus replaces it.
        tip = getContext().getResources().getString(R.string.voice_name);

    }

    @JSMethod
    public void updateInputStatus(String tip, String status) {
        // Stored so later updateTip calls reuse this text.
        this.tip = tip;
        voiceInputView.updateTip(tip, status);
    }

    @JSMethod
    public void autoStartListen() {
        // Only seeds the timer when nothing is recorded, which createViewImpl normally has already
        // done.
        if(lastResponseTime < 1){
            lastResponseTime = System.currentTimeMillis();
        }
        voiceInputView.autoStartListen();
    }


    @JSMethod
    public void cancelVoice() {
        cancelVoiceIfNeeded();
    }

    /**
     * 更新下一步 和取消按钮文案
     *
     * @param indexType
     */
    private void updateTip(int indexType) {
        voiceInputView.updateFinishedTip(tip, indexType);
    }

    @JSMethod
    public void hideSoftInputIfNeeded(){
        hideSoftKeyboard();
    }

    @JSMethod
    public void autoMoveToNext(){
        moveToNext();
    }

    @WXComponentProp(name = "count")
    public void setCanVoiceInputCount(int canVoiceInputCount) {
        this.canVoiceInputCount = canVoiceInputCount;
    }


    @Override
    protected VoiceInputView initComponentHostView(@NonNull Context context) {
        voiceInputView = new VoiceInputView(context);

        voiceInputView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVoiceIfNeeded();
                fireEvent("cancelvoiceinput");
            }
        });

        voiceInputView.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long thisClickTime = System.currentTimeMillis();
                // For example, a press 1500 ms after the last accepted one is dropped and leaves
                // the timestamp unchanged, while one at 2000 ms is accepted.
                if(thisClickTime - lastResponseTime >= 2000){
                    //防抖动，小于2秒时间都不响应
                    lastResponseTime = thisClickTime;
                    moveToNext();
                }
            }
        });
        voiceInputView.setRecognizingCallback(new AnimationFrameLayout.RecognizingResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The result string is parsed as JSON; only a positive status fires getvoiceresult
                // with its result field, while the finished tip is updated either way.
                JSONObject resultJson = JSON.parseObject(result);
                int status = resultJson.getInteger("status");
                if (status > 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("voiceResult", resultJson.getString("result"));
                    fireEvent("getvoiceresult", params);
                }
                updateTip(1);
            }

            @Override
            public void onFail(String msg) {
                Map<String, Object> params = new HashMap<>();
                params.put("voiceFailTip", msg);
                fireEvent("getvoicefailtip", params);
                updateTip(1);
            }
        });
        voiceInputView.setVoiceInputListener(new AnimationFrameLayout.VoiceInputListener() {
            @Override
            public void onStartListen() {
                updateTip(0);
            }

            @Override
            public void onStopListen() {

            }
        });
        return voiceInputView;
    }

    /**
     * With count 3 and index 0, two calls fire movenextinput (index 1, then 2), and the third
     * reaches 3, resets to 0 and fires cancelvoiceinput; a count of 0 or less finishes on the
     * first call.
     */
    private void moveToNext() {
        boolean shouldFinished = false;
        inputIndex++;
        if (inputIndex >= canVoiceInputCount) {
            inputIndex = 0;
            shouldFinished = true;
        }
        // The voice session is cancelled before either event fires.
        cancelVoiceIfNeeded();
        if (shouldFinished) {
            fireEvent("cancelvoiceinput");
        } else {
            fireEvent("movenextinput");
        }
    }

    /**
     * 若是需要取消才会取消
     */
    private void cancelVoiceIfNeeded() {
        if (voiceInputView != null) {
            voiceInputView.cancelVoiceIfNeeded();
        }
    }

    /**
     * 重置动画
     */
    public void reset() {
        voiceInputView.reset();
    }

    private InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the keyboard-show action is registered, so only it is handled here.
            if (action.equals(SOFTKEYBOARD_SHOW)) {
                cancelVoiceIfNeeded();
                fireEvent("cancelvoiceinput");
            }
        }
    };

    private void hideSoftKeyboard() {
        if (getHostView() != null) {
            // Delayed by 16 ms; the host view and its window token are read again when the task
            // runs.
            getHostView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.hideSoftInputFromWindow(getHostView().getWindowToken(), 0);
                }
            }, 16);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Matches the registration made in the constructor.
        LocalBroadcastManager.getInstance(VoiceInputComponent.this.getContext()).unregisterReceiver(receiver);
        cancelVoiceIfNeeded();
    }

    @Override
    public void createViewImpl() {
        super.createViewImpl();
        // Starts the debounce timer at view creation, so a next press within 2000 ms of it is
        // ignored.
        lastResponseTime = System.currentTimeMillis();
    }
}
