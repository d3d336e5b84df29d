package com.alipay.mobile.nebulaappproxy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the app proxy's OAuth dialog frame: a title, a container for the requested items, an
 * ISV tip (hidden until set) and a protocol line, which subclasses fill.
 */
public class H5OpenAuthDialog extends Dialog {
    private final TextView authContentTitle;
    private final LinearLayout authContentContainer;
    private final TextView authContentIsvTip;
    private final TextView authContentProtocol;

    public H5OpenAuthDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        authContentTitle = new TextView(context);
        authContentContainer = new LinearLayout(context);
        authContentContainer.setOrientation(LinearLayout.VERTICAL);
        authContentIsvTip = new TextView(context);
        authContentIsvTip.setVisibility(View.GONE);
        authContentProtocol = new TextView(context);
        root.addView(authContentTitle);
        root.addView(authContentContainer);
        root.addView(authContentIsvTip);
        root.addView(authContentProtocol);
        setContentView(root);
    }

    public TextView getAuthContentTitle() {
        return authContentTitle;
    }

    public LinearLayout getAuthContentContainer() {
        return authContentContainer;
    }

    public TextView getAuthContentIsvTip() {
        return authContentIsvTip;
    }

    public TextView getAuthContentProtocol() {
        return authContentProtocol;
    }
}
