package com.alipay.mobile.nebulaappproxy.remotedebug.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.nebulaappproxy.remotedebug.state.RemoteDebugStateListener;

/**
 * Stand-in for the remote-debug mask: a dimmed layer over the whole activity that takes all
 * touches, with the state text and an exit button that tells the listener.
 */
public class RemoteDebugMaskView {
    private final Activity activity;
    private final LinearLayout mask;
    private final TextView stateView;
    private final Button exitButton;
    private RemoteDebugStateListener listener;

    public RemoteDebugMaskView(Activity activity) {
        this.activity = activity;
        mask = new LinearLayout(activity);
        mask.setOrientation(LinearLayout.VERTICAL);
        mask.setGravity(Gravity.CENTER);
        mask.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        mask.setClickable(true);
        stateView = new TextView(activity);
        stateView.setTextColor(Color.WHITE);
        mask.addView(stateView);
        exitButton = new Button(activity);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.exitRemoteDebug();
                }
            }
        });
        mask.addView(exitButton);
    }

    public void setActionEventListener(RemoteDebugStateListener listener) {
        this.listener = listener;
    }

    public void setStateText(String text) {
        stateView.setText(text);
    }

    public void setExitText(String text) {
        exitButton.setText(text);
    }

    public void show() {
        if (mask.getParent() != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
    }
}
