// Stand-in for the base of the liveness SDK's screen widgets: each puts one plain view on the
// screen's layout in init and takes it off in onDestroy.
package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseWidget {
    protected final RelativeLayout layout;
    protected final WindowManager windowManager;
    protected View view;

    protected BaseWidget(RelativeLayout layout, WindowManager windowManager) {
        this.layout = layout;
        this.windowManager = windowManager;
        WidgetManager.getInstance().add(this);
    }

    protected View createView() {
        return new TextView(layout.getContext());
    }

    public void init() {
        if (view == null) {
            view = createView();
            layout.addView(view);
        }
    }

    public void fitInScreen(Point center, int width) {
        if (view != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = Math.max(0, center.x - width / 2);
            view.setLayoutParams(params);
        }
    }

    public void reset() {
    }

    public void release() {
    }

    public void onDestroy() {
        if (view != null) {
            layout.removeView(view);
            view = null;
        }
    }

    protected void setText(String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    protected void setVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
