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
 * Stand-in for the remote-debug status panel: a strip at the top of the activity with the state
 * text (coloured by state) and an exit button that tells the listener.
 */
public class RemoteDebugPanelView {
    private final LinearLayout panel;
    private final TextView stateView;
    private final Button exitButton;
    private RemoteDebugStateListener listener;

    public RemoteDebugPanelView(Activity activity) {
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setBackgroundColor(Color.DKGRAY);
        stateView = new TextView(activity);
        stateView.setTextColor(Color.WHITE);
        panel.addView(stateView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        exitButton = new Button(activity);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.exitRemoteDebug();
                }
            }
        });
        panel.addView(exitButton);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void setActionEventListener(RemoteDebugStateListener listener) {
        this.listener = listener;
    }

    public void showConnecting() {
        panel.setBackgroundColor(Color.rgb(0xE0, 0x90, 0x00));
    }

    public void showConnected() {
        panel.setBackgroundColor(Color.rgb(0x10, 0x80, 0x30));
    }

    public void showDisconnected() {
        panel.setBackgroundColor(Color.rgb(0xB0, 0x20, 0x20));
    }

    public void setStateText(String text) {
        stateView.setText(text);
    }

    public void setExitText(String text) {
        exitButton.setText(text);
    }
}
