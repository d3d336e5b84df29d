// Stand-in for the pop-layer SDK's base view of one shown layer: holds the inner view and the
// request, the touch-through threshold, and the show/close hooks of the layer.
package com.alibaba.poplayer.factory.view.base;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;

import org.json.JSONException;

public abstract class PopLayerBaseView<InnerView, Request extends PopRequest> extends FrameLayout {
    protected InnerView mInnerView;
    protected Request mPopRequest;
    private int mPenetrateAlpha;
    private boolean mDisplayed;
    private View mCloseButton;

    public PopLayerBaseView(Context context) {
        super(context);
    }

    public abstract void init(Context context, Request request) throws JSONException;

    public Request getPopRequest() {
        return mPopRequest;
    }

    public void setPopRequest(Request request) {
        mPopRequest = request;
        if (request != null) {
            request.setLayer(this);
        }
    }

    public int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    public void setPenetrateAlpha(int alpha) {
        mPenetrateAlpha = Math.max(0, Math.min(255, alpha));
    }

    public boolean isDisplayed() {
        return mDisplayed;
    }

    /** Shows the layer once its content is ready. */
    public void displayMe() {
        mDisplayed = true;
        setVisibility(View.VISIBLE);
        if (mPopRequest != null) {
            mPopRequest.setStatus(PopRequest.Status.SHOWING);
        }
    }

    /** Takes the layer off the screen and ends its request. */
    public void close() {
        mDisplayed = false;
        if (mPopRequest != null) {
            mPopRequest.setStatus(PopRequest.Status.REMOVED);
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        destroyView();
    }

    /** Shows or hides a close button in the top-right corner of the layer. */
    public void showCloseButton(boolean show) {
        if (show && mCloseButton == null) {
            android.widget.TextView button = new android.widget.TextView(getContext());
            button.setText("\u00d7");
            button.setTextSize(24);
            button.setPadding(24, 8, 24, 8);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            mCloseButton = button;
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.TOP | android.view.Gravity.END));
        }
        if (mCloseButton != null) {
            mCloseButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void onViewAdded(Context context) {
    }

    public void onActivityResumed() {
    }

    public void onActivityPaused() {
    }

    public void onReceiveEvent(String eventName, String eventParams) {
        PopLayerLog.Logi("layer event %s: %s", eventName, eventParams);
    }

    public void destroyView() {
    }

    public void destroy() {
        removeAllViews();
    }

    public SpannableStringBuilder getInfo() {
        return new SpannableStringBuilder();
    }
}
