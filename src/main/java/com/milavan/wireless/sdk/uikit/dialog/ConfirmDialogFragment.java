/*
 * Shows a yes/no confirmation with a single message, built on BaseDialogFragment. newInstance
 * stores the message in the arguments via genArguments. onCreateDialog inflates the layout, fills
 * in the message, wires both buttons to one click listener and routes key events to the content
 * view when it handles shortcuts. A click always closes the dialog first and then tells the
 * optional OnConfirmClickListener which button was pressed.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;
import com.milavan.wireless.sdk.uikit.XWidgetConfig;
import com.milavan.wireless.sdk.uikit.shortcut.IShortcutKey;

/**
 * 定义提示消息的弹窗
 *
 */
public class ConfirmDialogFragment extends BaseDialogFragment {
    public static final String TAG = "ConfirmDialogFragment";

    private static final String KEY_MESSAGE = "key_message";

    private View mContentView;
    private TextView mMessageTextView;

    private View mNoButton;
    private View mYesButton;

    private OnConfirmClickListener mOnConfirmClickListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing before the callback means the listener cannot keep the dialog open,
            // unlike in CNDialogFragment.
            dismiss();

            if (null == mOnConfirmClickListener) {
                return;
            }

            if (v == mNoButton) {
                mOnConfirmClickListener.onClickNo();
            } else if (v == mYesButton) {
                mOnConfirmClickListener.onClickYes();
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.CustomDialog);

        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_scan_confirm, null);
        mMessageTextView = (TextView) mContentView.findViewById(R.id.tv_message);
        mNoButton = mContentView.findViewById(R.id.ll_scan_confirm_no);
        mYesButton = mContentView.findViewById(R.id.ll_scan_confirm_yes);
        mNoButton.setOnClickListener(mOnClickListener);
        mYesButton.setOnClickListener(mOnClickListener);

        Bundle bundle = getArguments();

        // Without arguments the layout's own text stays; with arguments but no message key,
        // getString yields null and the text is cleared.
        if (null != bundle) {
            String message = bundle.getString(KEY_MESSAGE);
            mMessageTextView.setText(message);
        }

        // When XWidgetConfig reports isPDA, the shortcut views beside both buttons are made
        // visible.
        if (XWidgetConfig.getInstance().isPDA()){
            mContentView.findViewById(R.id.bg_dlg_button_left_shortcut).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.bg_dlg_button_right_shortcut).setVisibility(View.VISIBLE);
        }

        dialog.setContentView(mContentView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setWindowAnimations(R.style.CustomDialogAnim);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // If the content view implements IShortcutKey, the result of its
                // dispatchCustomKeyShortcutEvent decides whether the key is consumed; returning
                // false leaves the key to default handling such as back cancellation.
                if(mContentView instanceof IShortcutKey) {
                    final boolean isDispatch = ((IShortcutKey) mContentView).dispatchCustomKeyShortcutEvent(event);
                    return isDispatch;
                }
                return false;
            }
        });
        // Outside touches do not cancel the dialog, and the back key is left to the key listener
        // and default handling.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 构造新的实例
     * @param message 消息
     * @return        提示弹框
     */
    public static ConfirmDialogFragment newInstance(String message) {
        ConfirmDialogFragment cnb2bFragmentScan = new ConfirmDialogFragment();
        cnb2bFragmentScan.setArguments(genArguments(message));
        return cnb2bFragmentScan;
    }

    /**
     * The key must match the one onCreateDialog reads.
     */
    public static Bundle genArguments(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MESSAGE, message);
        return bundle;
    }

    /**
     * 弹窗点击确认或取消的回调接口定义
     */
    public interface OnConfirmClickListener {
        /**
         * 点击取消时回调
         */
        void onClickNo();

        /**
         * 点击确认时回调
         */
        void onClickYes();
    }

    /**
     * 设置弹框点击事件回调
     * @param onConfirmClickListener 点击事件回调
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }
}
