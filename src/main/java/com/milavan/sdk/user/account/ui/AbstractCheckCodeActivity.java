/*
 * Base screen for the verification-code flows. onCreate looks up the shared layout's views, sends
 * every click to this activity, and then calls the subclass's initViews. Subclasses supply
 * clickSend, clickSubmit and initViews, and use the protected helpers to hide parts of the form
 * and to gate the submit button. After startCounter, a handler-driven countdown keeps the send
 * button disabled until countSeconds runs out, then re-enables it. onDestroy drops pending ticks.
 */
package com.milavan.sdk.user.account.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.Phones;
import com.milavan.sdk.user.R;

/**
 * 验证码页面基类
 */
public abstract class AbstractCheckCodeActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Length of the resend countdown in seconds, and the value countSeconds is reset to when a
     * countdown ends.
     */
    private static final int WAIT_SECONDS = 60;
    protected TextView label1;//大字样文案1
    protected TextView label2;//大字样文案2
    protected TextView label3;//大字样文案3
    private TextView agreementLink;//服务协议

    protected LinearLayout phoneLayout;
    protected TextView phoneLabel;
    protected EditText phoneInput;

    protected LinearLayout codeLayout;
    protected TextView codeLabel;
    protected EditText codeInput;

    protected Button sendButton;
    protected Button submitButton;


    /**
     * Seconds left on the current countdown. startCounter and the handler share it, and it is
     * reset only when it reaches zero.
     */
    private int countSeconds = WAIT_SECONDS;

    /**
     * Each message is one one-second tick: decrement, then either show the time left and queue the
     * next tick, or restore the button. Starting from 60, startCounter shows 60, the first tick
     * shows 59, and the 60th tick reaches 0 and re-enables sending.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            countSeconds--;
            if (countSeconds > 0) {
                sendButton.setText(countSeconds + "秒后重发");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countSeconds = WAIT_SECONDS;
                sendButton.setEnabled(true);
                sendButton.setText(R.string.account_code_send);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        // initViews runs after findViews, so subclasses can rely on every view field already being
        // set.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so the handler never updates the send button of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_check_code;
    }

    private void findViews() {
        label1 = (TextView) findViewById(R.id.label1);
        label2 = (TextView) findViewById(R.id.label2);
        label3 = (TextView) findViewById(R.id.label3);
        phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
        phoneLabel = (TextView) findViewById(R.id.phoneLabel);
        phoneInput = (EditText) findViewById(R.id.phoneInput);

        codeLayout = (LinearLayout) findViewById(R.id.codeLayout);
        codeLabel = (TextView) findViewById(R.id.codeLabel);
        codeInput = (EditText) findViewById(R.id.codeInput);

        sendButton = (Button) findViewById(R.id.sendButton);
        submitButton = (Button) findViewById(R.id.submitButton);

        agreementLink = (TextView) findViewById(R.id.agreementLink);

        // All four clickable views share this listener; onClick tells them apart by object
        // identity.
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        label3.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
    }

    protected void enableSubmit(boolean isEnable){
        submitButton.setEnabled(isEnable);
    }

    protected void hideLabel1(){
        label1.setVisibility(View.GONE);
    }

    protected void hideLabel2(){
        label2.setVisibility(View.GONE);
    }

    protected void showLabel3(){
        label3.setVisibility(View.VISIBLE);
    }

    protected void hidePhoneLayout() {
        phoneLayout.setVisibility(View.GONE);
    }

    /**
     * Disables resending and queues the first tick. The label starts at the current countSeconds,
     * which is WAIT_SECONDS unless a countdown is already under way.
     */
    protected void startCounter() {
        sendButton.setEnabled(false);
        sendButton.setText(countSeconds + "秒后重发");
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            clickSend(v);
        } else if (v == submitButton) {
            clickSubmit(v);
        } else if (v == label3) {
            // label3 works as a link that opens the dialer with the customer-service number from
            // Phones.
            String audioNumber = Phones.getCoustomerPhoneNumber();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + audioNumber)));
        } else if (v == agreementLink) {
            Phoenix.navigation(this, "user_protocol").start();
        }

    }

    protected abstract void clickSend(View v);

    protected abstract void clickSubmit(View v);

    protected abstract void initViews();
}
