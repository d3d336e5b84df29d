package com.milavan.cnloginsdk.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the account upgrade steps. A step reports what the user chose as an event code (the
 * AccountUpgradeActivity constants) to its listener, which moves the flow on.
 */
public abstract class CnBaseFragment extends Fragment {

    public interface FragmentListener {
        void onEventHandler(int eventType);
    }

    protected FragmentListener mFragmentListener;

    public void setFragmentListener(FragmentListener listener) {
        this.mFragmentListener = listener;
    }

    protected void sendEvent(int eventType) {
        if (mFragmentListener != null) {
            mFragmentListener.onEventHandler(eventType);
        }
    }

    /** A vertical page that starts with the message. */
    protected LinearLayout page(Context context, CharSequence message) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(message);
        page.addView(text);
        return page;
    }

    /** Adds a button that sends the event. */
    protected Button addButton(LinearLayout page, CharSequence label, final int eventType) {
        Button button = new Button(page.getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(eventType);
            }
        });
        page.addView(button);
        return button;
    }
}
