// Stand-in for the liveness SDK's start page widget: a button that starts the check (its click
// goes to the listener) and a text.
package com.alibaba.security.biometrics.build;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

public class NavigationWidget extends BaseWidget {
    public interface NavigationListener {
        void onNavStartClick();
    }

    private final NavigationListener listener;
    private int navigationMode;
    private boolean started;

    public NavigationWidget(RelativeLayout layout, WindowManager windowManager, NavigationListener listener) {
        super(layout, windowManager);
        this.listener = listener;
    }

    @Override
    protected View createView() {
        Button button = new Button(layout.getContext());
        button.setText("start");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavStartClick();
                }
            }
        });
        return button;
    }

    public void setNavigationMode(int navigationMode) {
        this.navigationMode = navigationMode;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        setVisible(false);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }
}
