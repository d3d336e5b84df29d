/*
 * Builds a centered confirm dialog with an optional title, a message and yes/no buttons, and
 * reports which button was tapped, along with a request code, to an OnConfirmClickListener. The
 * static newInstance and genArguments methods pack the texts and request code into the arguments
 * Bundle. onCreateDialog reads them back, inflates the layout, binds the views and applies the
 * texts through the public setters. The setters change nothing until onCreateDialog has bound the
 * view fields, because each one checks its view for null first. An empty no-button label hides the
 * no button entirely.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;
import com.milavan.wireless.sdk.uikit.util.StringUtils;

public class ConfirmDialogFragmentV2 extends BaseDialogFragment {
    public static final String TAG = "ConfirmDialogFragment";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MESSAGE = "key_message";
    private static final String KEY_REQUEST_CODE = "key_request_code";
    private static final String KEY_YES_NAME = "key_yes_name";
    private static final String KEY_NO_NAME = "key_no_name";

    private TextView mTextViewNo;
    private TextView mTextViewYes;

    private View mYesButton;
    private View mNoButton;

    private TextView mTitleTextView;
    private TextView mMessageTextView;
    /**
     * When the arguments carry a request code, onCreateDialog overwrites this field with it. Every
     * newInstance path stores one, so a setRequestCode call made before the dialog is created is
     * replaced by the bundled value.
     */
    private int requestCode;

    private View mContentView;

    /**
     * The listener lives only in this field, not in the arguments Bundle, so it has to be set on
     * each fragment instance that will be shown.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing happens before the null check, so tapping either button closes the dialog
            // even when no listener is set.
            dismiss();

            if (mOnConfirmClickListener == null) {
                return;
            }

            // Compares view identity against the two bound button views. Any other view leaves the
            // dialog dismissed with no callback.
            if (v == mNoButton) {
                mOnConfirmClickListener.onClickNo(getRequestCode());
            } else if (v == mYesButton) {
                mOnConfirmClickListener.onClickYes(getRequestCode());
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getContext(), R.style.CustomDialog);

        String title = null;
        String message = null;
        Bundle arg = getArguments();
        // Each key is read only if it is present. A missing key leaves its local as null, which
        // the setters below treat as "keep the layout's own text".
        if (arg != null && arg.containsKey(KEY_TITLE)) {
            title = arg.getString(KEY_TITLE);
        }
        if (arg != null && arg.containsKey(KEY_MESSAGE)) {
            message = arg.getString(KEY_MESSAGE);
        }
        String yesName = null;
        if (arg != null && arg.containsKey(KEY_YES_NAME)) {
            yesName = arg.getString(KEY_YES_NAME);
        }
        String noName = null;
        if (arg != null && arg.containsKey(KEY_NO_NAME)) {
            noName = arg.getString(KEY_NO_NAME);
        }
        // Without this key, requestCode keeps whatever value the field already holds.
        if (arg != null && arg.containsKey(KEY_REQUEST_CODE)) {
            int rc = arg.getInt(KEY_REQUEST_CODE);
            this.setRequestCode(rc);
        }

        // A non-blank title picks layout_title_message_confirm_v2 and shows its tv_title view,
        // separate from the tv_message view later fetched as mMessageTextView.
        if (!StringUtils.isBlank(title)) {
            mContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_title_message_confirm_v2, null);
            mTitleTextView = mContentView.findViewById(R.id.tv_title);
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_title_message_confirm_v2, null);
            mTitleTextView = mContentView.findViewById(R.id.tv_title);
            mTitleTextView.setVisibility(View.GONE);
        }
        // These lookups run after both title branches, so every view field is bound before the
        // setters run.
        mMessageTextView = mContentView.findViewById(R.id.tv_message);
        mNoButton = mContentView.findViewById(R.id.ll_scan_confirm_no);
        mYesButton = mContentView.findViewById(R.id.ll_scan_confirm_yes);
        mTextViewYes = mContentView.findViewById(R.id.ll_scan_confirm_yes_name);
        mTextViewNo = mContentView.findViewById(R.id.tv_no);

        mNoButton.setOnClickListener(mOnClickListener);
        mYesButton.setOnClickListener(mOnClickListener);

        // The setters run only after binding, so their null checks on the views pass here. A blank
        // title or message leaves the layout's text unchanged.
        setTitle(title);
        setMessage(message);
        setYesTitle(yesName);
        // Example: newInstance("Delete?", 7) stores no no-name key, so noName stays null here,
        // setNoTitle hides mNoButton, and only the yes button remains.
        setNoTitle(noName);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.CustomDialogAnim);
        // Taps outside the window do not close the dialog, so a button tap is the only path
        // through mOnClickListener.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    public void setYesTitle(String title) {
        // An empty label keeps the yes button with its layout text. This differs from setNoTitle,
        // which hides its button.
        if (mTextViewYes != null && !StringUtils.isEmpty(title)) {
            mTextViewYes.setText(title);
        }
    }

    public void setNoTitle(String title) {
        // Before onCreateDialog, mTextViewNo is null and this returns early, so mNoButton is never
        // touched while it is still null.
        if (mTextViewNo == null) {
            return;
        }
        if (StringUtils.isEmpty(title)) {
            mNoButton.setVisibility(View.GONE);
        } else {
            mTextViewNo.setText(title);
        }
    }

    public void setTitle(String title) {
        if (mTitleTextView != null && !StringUtils.isBlank(title)) {
            mTitleTextView.setText(title);
        }
    }

    public void setMessage(String message) {
        if (mMessageTextView != null && !StringUtils.isBlank(message)) {
            mMessageTextView.setText(message);
        }
    }

    @Override
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Chains to the five-argument form with a null title and null button labels. The result is an
     * untitled dialog with no no button.
     */
    public static ConfirmDialogFragmentV2 newInstance(String message, int requestCode) {
        return newInstance(message, null, null, requestCode);
    }

    public static ConfirmDialogFragmentV2 newInstance(String message, String yesName, String noName,
                                                      int requestCode) {
        return newInstance(null, message, yesName, noName, requestCode);
    }

    public static ConfirmDialogFragmentV2 newInstance(String title, String message, String yesName, String noName,
                                                      int requestCode) {
        ConfirmDialogFragmentV2 fragment = new ConfirmDialogFragmentV2();
        Bundle args = genArguments(title, message, yesName, noName, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle genArguments(String message, String yesName, String noName, int requestCode) {
        return genArguments(null, message, yesName, noName, requestCode);
    }

    public static Bundle genArguments(String title, String message, String yesName, String noName, int requestCode) {
        Bundle args = new Bundle();
        // The title is stored only when non-blank and the button names only when non-empty, so
        // onCreateDialog finds those keys absent and falls back to null. The message and request
        // code are always stored, even if the message is null.
        if (!StringUtils.isBlank(title)) {
            args.putString(KEY_TITLE, title);
        }
        args.putString(KEY_MESSAGE, message);
        args.putInt(KEY_REQUEST_CODE, requestCode);

        if (!StringUtils.isEmpty(yesName)) {
            args.putString(KEY_YES_NAME, yesName);
        }

        if (!StringUtils.isEmpty(noName)) {
            args.putString(KEY_NO_NAME, noName);
        }

        return args;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onClickYes(int requestCode);

        void onClickNo(int requestCode);
    }
}
