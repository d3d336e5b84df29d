package com.milavan.sdk.cnvoiceinput.voiceanimation;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Voice input bar for script pages: a tip line over cancel and next buttons. Tapping the tip
 * starts listening; status 0 of updateFinishedTip means listening, any other value finished.
 */
public class VoiceInputView extends AnimationFrameLayout {

    private final TextView tipView;
    private final Button cancelButton;
    private final Button nextButton;
    private String defaultTip = "";
    private OnClickListener cancelListener;
    private OnClickListener nextListener;

    public VoiceInputView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(16, 16, 16, 16);
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startListen();
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        nextButton = new Button(context);
        nextButton.setText("下一步");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(nextButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        content.addView(tipView);
        content.addView(buttons);
        addView(content);
    }

    public OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(OnClickListener listener) {
        cancelListener = listener;
        cancelButton.setOnClickListener(listener);
    }

    public OnClickListener getNextListener() {
        return nextListener;
    }

    public void setNextListener(OnClickListener listener) {
        nextListener = listener;
        nextButton.setOnClickListener(listener);
    }

    /**
     * Tip 0 is the idle tip, tip 1 the listening one.
     */
    public void updateCommonTip(int index) {
        updateFinishedTip(null, index == 1 ? 0 : 1);
    }

    /**
     * Shows the tip of the current input, or the default one when it is empty.
     */
    public void updateTip(String tip, String defaultTip) {
        if (defaultTip != null) {
            this.defaultTip = defaultTip;
        }
        tipView.setText(TextUtils.isEmpty(tip) ? this.defaultTip : tip);
    }

    public void updateFinishedTip(String tip, int status) {
        String text = TextUtils.isEmpty(tip) ? defaultTip : tip;
        tipView.setText(status == 0 ? "正在听：" + text : text);
    }

    public void autoStartListen() {
        startListen();
    }

    /**
     * Stops listening; true when there was a recognition to cancel.
     */
    public boolean cancelVoiceIfNeeded() {
        boolean wasListening = isListening();
        stopListen();
        return wasListening;
    }

    public void reset() {
        stopListen();
        tipView.setText(defaultTip);
    }
}
