/*
 * Timed dialog that shows a message and an optional image, then closes itself. initView posts a
 * delayed close message to a handler. That handler dismisses the dialog only if it is still
 * showing and its activity is not finishing. Setters must be called before show, because onCreate
 * reads the fields once.
 */
package com.milavan.wireless.uiservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ToastDialog extends AlertDialog {
    /**
     * The only message type the handler reacts to; any other what is ignored.
     */
    private static final int MSG_CLOSE = 12;

    private String msg;
    /**
     * Used as seconds; initView multiplies it by 1000 to get the delay in milliseconds.
     */
    private int duration; //seconds
    private String imgUrl;
    private Activity activity;

    private TextView msgView;
    private ImageView imageView;

    /**
     * The default Handler constructor binds to the looper of the thread that builds the dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                return;
            }
            if (message.what == MSG_CLOSE) {
                if (ToastDialog.this.isShowing()) {
                    // Dismissing when the activity is finishing is skipped, and so is a dialog
                    // already closed by other means.
                    if (activity != null && !activity.isFinishing()) {
                        dismiss();
                    }
                }
            }
        }
    };

    public ToastDialog(Activity activity) {
        super(activity, R.style.TransparentDialog);
        this.activity = activity;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast);
        initView();
    }

    private void initView() {
        msgView = (TextView) findViewById(R.id.message_view);
        imageView = (ImageView) findViewById(R.id.image_view);

        msgView.setText(msg);

        // The image loads only when a URL is set and UIService has an adapter installed; without
        // one no image is requested.
        if (!TextUtils.isEmpty(imgUrl) && UIService.uiServiceAdapter != null) {
            UIService.uiServiceAdapter.displayImage(imgUrl, imageView);
            imageView.setVisibility(View.VISIBLE);
        }

        // Example: a duration of 3 closes the dialog after 3000 ms. A duration of 0 posts the
        // close at once.
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_CLOSE), duration * 1000);
    }
}
