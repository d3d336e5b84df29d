/*
 * Shows a confirm dialog with an optional title, message, yes and no labels and an optional edit
 * field, built on BaseDialogFragment. The static newInstance overloads all chain into
 * genArguments, which stores every setting in the arguments Bundle. onCreateDialog reads that
 * Bundle, inflates the layout and applies the values through the public setters. Clicks on the yes
 * or no view go to one shared listener, which asks OnConfirmClickListener and closes the dialog
 * unless the callback reports the event consumed. The setters and getEditText act on views created
 * in onCreateDialog, so calls made before that point change nothing.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;
import com.milavan.wireless.sdk.uikit.util.StringUtils;

/**
 * 定义提示消息的弹窗.
 *
 */
public class CNDialogFragment extends BaseDialogFragment {

    /**
     * Tag passed to show by every showSelf overload.
     */
    public static final String TAG = "CNDialogFragment";

    /**
     * Argument keys are written by genArguments and read back in onCreateDialog, so both sides
     * must use these same constants.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MESSAGE = "key_message";

    private static final String KEY_YES_NAME = "key_yes_name";
    private static final String KEY_NO_NAME = "key_no_name";

    private static final String KEY_EDIT_NEED = "key_edit_need";
    private static final String KEY_EDIT_HINT = "key_edit_hint";
    private static final String KEY_EDIT_TEXT = "key_edit_text";
    private static final String KEY_REQUEST_CODE = "key_request_code";

    /**
     * Filled from KEY_REQUEST_CODE in onCreateDialog or by setRequestCode, and passed to both
     * confirm callbacks so that one listener can tell dialogs apart.
     */
    private int requestCode;

    private View mContentView;
    private TextView mTitleTextView;
    private TextView mMessageTextView;
    private TextView mTextViewYes;
    private TextView mTextViewNo;
    private EditText mTextEdit;
    private View mNoButton;
    private View mYesButton;

    private OnConfirmClickListener mOnConfirmClickListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing is the default, also when no listener is set or the click came from a view
            // other than the two buttons.
            boolean shouldCloseDialog = true;
            if (mOnConfirmClickListener != null) {
                if (v == mNoButton) {
                    boolean result = mOnConfirmClickListener.onClickNo(getRequestCode());
                    // 事件未被消费时才关闭
                    shouldCloseDialog = !result;
                } else if (v == mYesButton) {
                    // For example, onClickYes returning true leaves shouldCloseDialog false and
                    // keeps the dialog open, so the caller can check getEditText first; returning
                    // false closes it.
                    boolean result = mOnConfirmClickListener.onClickYes(getRequestCode());
                    // 事件未被消费时才关闭
                    shouldCloseDialog = !result;
                }
            }
            if (shouldCloseDialog) {
                dismiss();
            }

        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built here rather than in onCreateView, so the content view and window
        // settings are applied directly to this Dialog.
        Dialog dialog = new Dialog(getContext(), R.style.CustomDialog);

        // Settings start at null or false and are overwritten only for keys present in the
        // arguments; genArguments writes every key, so these defaults matter for bundles built
        // another way.
        String title = null;
        String message = null;
        String yesName = null;
        String noName = null;
        boolean editNeed = false;
        String editHint = null;
        String editText = null;
        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey(KEY_TITLE)) {
            title = bundle.getString(KEY_TITLE);
        }

        if (bundle != null && bundle.containsKey(KEY_MESSAGE)) {
            message = bundle.getString(KEY_MESSAGE);
        }

        if (bundle != null && bundle.containsKey(KEY_YES_NAME)) {
            yesName = bundle.getString(KEY_YES_NAME);
        }

        if (bundle != null && bundle.containsKey(KEY_NO_NAME)) {
            noName = bundle.getString(KEY_NO_NAME);
        }

        if (bundle != null && bundle.containsKey(KEY_EDIT_NEED)) {
            editNeed = bundle.getBoolean(KEY_EDIT_NEED);
        }
        if (bundle != null && bundle.containsKey(KEY_EDIT_HINT)) {
            editHint = bundle.getString(KEY_EDIT_HINT);
        }
        if (bundle != null && bundle.containsKey(KEY_EDIT_TEXT)) {
            editText = bundle.getString(KEY_EDIT_TEXT);
        }
        if (bundle != null && bundle.containsKey(KEY_REQUEST_CODE)) {
            // A request code set through setRequestCode before this point is replaced by the
            // argument value whenever the key is present.
            setRequestCode(bundle.getInt(KEY_REQUEST_CODE));
        }
        // The view fields must be found before the setters below run, because each setter returns
        // early while its view is null.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_cn_dialog, null);
        mTitleTextView = (TextView) mContentView.findViewById(R.id.tv_title);
        mMessageTextView = (TextView) mContentView.findViewById(R.id.tv_message);
        mNoButton = mContentView.findViewById(R.id.ll_scan_confirm_no);
        mYesButton = mContentView.findViewById(R.id.ll_scan_confirm_yes);

        mTextViewYes = (TextView) mContentView.findViewById(R.id.ll_scan_confirm_yes_name);
        mTextViewNo = (TextView) mContentView.findViewById(R.id.tv_no);

        mTextEdit = (EditText) mContentView.findViewById(R.id.tv_edit);
        mNoButton.setOnClickListener(mOnClickListener);
        mYesButton.setOnClickListener(mOnClickListener);
        // Each setter decides its own visibility and fallback, as described at setTitle,
        // setMessage, setYesTitle, setNoTitle and setEditText.
        setTitle(title);
        setMessage(message);
        setYesTitle(yesName);
        setNoTitle(noName);
        setEditText(editNeed, editHint, editText);


        // requestWindowFeature has to come before setContentView, or the framework rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentView);
        // The transparent background lets the layout draw its own shape, and the window spans the
        // full width, wraps its height and sits centered.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.CustomDialogAnim);


        // Touches outside the window do not close the dialog; back-key cancellation is not changed
        // here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setYesTitle(String yesTitle) {
        // Text that StringUtils.isEmpty reports as empty, null included, keeps the label from the
        // layout.
        if (mTextViewYes != null && !StringUtils.isEmpty(yesTitle)) mTextViewYes.setText(yesTitle);
    }


    public void setNoTitle(String noTitle) {
        if (mTextViewNo != null && !StringUtils.isEmpty(noTitle)) mTextViewNo.setText(noTitle);

    }

    public void setEditText(boolean needEdit, String hint, String text) {
        if (mTextEdit == null) return;
        // The hint and text are applied even when the field is hidden, so getEditText returns the
        // preset text either way.
        mTextEdit.setVisibility(needEdit ? View.VISIBLE : View.GONE);
        mTextEdit.setHint(hint);
        mTextEdit.setText(text);
    }

    public void setTitle(String title) {
        if (mTitleTextView == null) return;
        // A blank title hides the view, but its text is still set, and a later non-blank title
        // makes it visible again.
        mTitleTextView.setVisibility(StringUtils.isBlank(title) ? View.GONE : View.VISIBLE);
        mTitleTextView.setText(title);
    }

    /**
     * 设置文本
     *
     * @param message 显示消息
     */
    public void setMessage(String message) {
        // A blank message leaves the previous text in place instead of clearing it.
        if (mMessageTextView == null || StringUtils.isBlank(message)) {
            return;
        }
        mMessageTextView.setText(message);
    }

    @Override
    public void setRequestCode(int recode) {
        this.requestCode = recode;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * 构造新的实例.
     *
     * @param message     消息
     * @param requestCode 请求code
     * @return 提示弹框
     */
    public static CNDialogFragment newInstance(String message, int requestCode) {
        // Title and both labels are passed as null, so the layout's own labels and a hidden title
        // are used.
        return newInstance(message, null, null, requestCode);
    }

    public static CNDialogFragment newInstance(String message, String yesName, String noName, int requestCode) {
        return newInstance(null, message, yesName, noName, requestCode);
    }


    public static CNDialogFragment newInstance(String title, String message, String yesName, String noName, int requestCode) {

        return newInstance(title, message, yesName, noName, requestCode, false, null, null);
    }

    public static CNDialogFragment newInstance(String title, String message, String yesName, String noName, int requestCode, boolean needEdit, String hint, String editText) {

        // The arguments are attached before the fragment is shown so that onCreateDialog can read
        // them.
        CNDialogFragment cnFragmentScan = new CNDialogFragment();
        cnFragmentScan.setArguments(genArguments(title, message, yesName, noName, requestCode, needEdit, hint, editText));
        return cnFragmentScan;
    }


    /**
     * yesCode is stored as the request code, which both buttons report alike.
     */
    public static Bundle genArguments(String message, String yesName, String noName, int yesCode) {
        return genArguments(null, message, yesName, noName, yesCode);
    }

    public static Bundle genArguments(String title, String message, String yesName, String noName, int requestCode) {
        return genArguments(title, message, yesName, noName, requestCode, false, null, null);
    }


    public static Bundle genArguments(String title, String message, String yesName, String noName, int requestCode, boolean needEdit, String hint, String editText) {
        // Every key is put even when its value is null, and getString later returns null for it.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putString(KEY_YES_NAME, yesName);
        bundle.putString(KEY_NO_NAME, noName);
        bundle.putBoolean(KEY_EDIT_NEED, needEdit);
        bundle.putString(KEY_EDIT_HINT, hint);
        bundle.putString(KEY_EDIT_TEXT, editText);
        return bundle;
    }


    /**
     * 显示弹框
     *
     * @param context 跟Activity
     */
    public void showSelf(FragmentActivity context) {
        // A null context, fragment or manager shows nothing; unlike CNDialog.show, exceptions from
        // show are not caught here.
        if (context == null) {
            return;
        }
        show(context.getSupportFragmentManager(), CNDialogFragment.TAG);
    }


    /**
     * 显示弹框
     *
     * @param fragment 跟Fragment
     */
    public void showSelf(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // Uses the manager the given fragment is attached to, not that fragment's child manager.
        show(fragment.getFragmentManager(), CNDialogFragment.TAG);
    }

    /**
     * 显示弹框
     *
     * @param manager 底层FragmentManager
     */
    public void showSelf(FragmentManager manager) {
        if (manager == null) {
            return;
        }
        show(manager, CNDialogFragment.TAG);
    }


    /**
     * 隐藏窗口
     */
    public void hideSelf() {
        // Closes through dismiss, the same call the click listener uses.
        dismiss();
    }

    /**
     * 弹窗点击确认或取消的回调接口定义.
     */
    public interface OnConfirmClickListener {

        /**
         * 点击取消时回调.
         *
         * @return 返回true表明事件已被消费; false表明事件没有被消费
         */
        boolean onClickNo(int requestCode);

        /**
         * 点击确认时回调.
         *
         * @return 返回true表明事件已被消费; false表明事件没有被消费
         */
        boolean onClickYes(int requestCode);

    }

    public String getEditText() {
        if (mTextEdit != null) {
            // Returns null until onCreateDialog has created the edit field.
            return mTextEdit.getText().toString();
        }
        return null;
    }

    /**
     * 设置弹框点击事件回调.
     *
     * @param onConfirmClickListener 点击事件回调
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }
}
