package com.milavan.sdk.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Free (network) call to an order's sender. The call service is a host this build has no
 * connection to, so the screen names the callee and order and says the free call could not be
 * placed; the button closes it.
 */
public class FreePhoneActivity extends Activity {
    public static final String EXTRA_ORDER_ID = "intent.action.order_id";
    public static final String EXTRA_SENDER_NAME = "intent.action.sender_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        String senderName = getIntent().getStringExtra(EXTRA_SENDER_NAME);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView callee = new TextView(this);
        callee.setTextSize(20);
        callee.setText(senderName == null ? "" : senderName);
        root.addView(callee);
        TextView order = new TextView(this);
        order.setText("订单号：" + (orderId == null ? "" : orderId));
        root.addView(order);
        TextView status = new TextView(this);
        status.setText("免费电话暂不可用，请使用本机电话");
        root.addView(status);
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
