// Stand-in for the liveness SDK's tip widget: shows the code of the current tip or error as text.
package com.alibaba.security.biometrics.build;

import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;

public class TipWidget extends BaseWidget {
    private FaceLivenessLayout.LayoutListener listener;

    public TipWidget(RelativeLayout layout, WindowManager windowManager) {
        super(layout, windowManager);
    }

    public void showTip(int errorCode, FaceLivenessLayout.LayoutListener listener) {
        this.listener = listener;
        setText(String.valueOf(errorCode));
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public void setListener(FaceLivenessLayout.LayoutListener listener) {
        this.listener = listener;
    }
}
