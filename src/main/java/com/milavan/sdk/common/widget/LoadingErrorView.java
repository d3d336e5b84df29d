package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row telling that loading failed, with the error text and a retry button.
 */
public class LoadingErrorView extends LinearLayout {
    private final TextView mMessage;
    private LoadRetry mCallBack;

    public interface LoadRetry {
        void loadRetry(View v);
    }

    public LoadingErrorView(Context context) {
        this(context, null);
    }

    public LoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mMessage = new TextView(context);
        mMessage.setText("加载失败");
        addView(mMessage);
        Button retry = new Button(context);
        retry.setText("重试");
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.loadRetry(v);
                }
            }
        });
        addView(retry);
    }

    public void setErrorMessage(String message) {
        if (message != null && !message.isEmpty()) {
            mMessage.setText(message);
        }
    }

    public void setCallBack(LoadRetry callBack) {
        mCallBack = callBack;
    }
}
