/*
 * Shows a message dialog with an optional title, an HTML-formatted message, and either a single
 * dismiss button or a cancel/OK pair. The static newInstance and genArguments methods put the
 * title, the message and, optionally, the cancel-outside flag into the arguments. Button labels
 * and click listeners are plain fields set through setButtomText, setOnCancelClickListener and
 * setOnOKClickListener. onCreateDialog reads the labels and checks which listeners exist when it
 * builds the views, so those calls must come before the dialog is created. The cancel and OK
 * handlers call their listener if one is set and then dismiss. A key listener sends back presses
 * down the cancel path and other keys to the content view when it implements IShortcutKey.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;
import com.milavan.wireless.sdk.uikit.XWidgetConfig;
import com.milavan.wireless.sdk.uikit.shortcut.IShortcutKey;
import com.milavan.wireless.sdk.uikit.shortcut.ShortcutLinearLayout;

public class MessageDialogFragment extends BaseDialogFragment {

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MESSAGE = "key_message";
    /**
     * Only the three-argument genArguments writes this key. Dialogs built through the other
     * factories keep mCanceledTouchOutSide at true.
     */
    private static final String KEY_CANCELED_TOUCH_OUTSIDE = "key_canceled_outside";
    public static final String TAG = "MessageDialogFragment";

    private TextView mTitleView;
    private TextView mMessageView;
    private ShortcutLinearLayout mButtonView;

    private View mTwoButtonContainer;
    private View mButtonOKView;
    private View mButtonCancelView;

    private String mLeftText;
    private String mRithtText;
    private View.OnClickListener mOKClickListener;
    private View.OnClickListener mCancelClickListener;
    private View mContentView;
    /**
     * Also governs the back key: when true, back runs the cancel path and closes the dialog; when
     * false, back is consumed without closing.
     */
    private boolean mCanceledTouchOutSide = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getContext(), R.style.CustomDialog);
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_dlg, null);
        dialog.setContentView(mContentView);
        mTitleView = (TextView)mContentView.findViewById(R.id.tv_title);
        mMessageView = (TextView)mContentView.findViewById(R.id.tv_message);
        // The single button only dismisses and never calls mOKClickListener or
        // mCancelClickListener.
        mButtonView = (ShortcutLinearLayout)mContentView.findViewById(R.id.ll_button_ok_single);
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //两栏按钮
        mTwoButtonContainer = mContentView.findViewById(R.id.ll_button_container);
        mButtonCancelView = mContentView.findViewById(R.id.ll_button_cancel);
        // Labels take effect only if setButtomText ran before onCreateDialog. An empty label keeps
        // the layout's text.
        if(!TextUtils.isEmpty(mLeftText)){
            ((TextView)mButtonCancelView.findViewById(R.id.confirm_left)).setText(mLeftText);
        }
        mButtonOKView = mContentView.findViewById(R.id.ll_button_ok);
        if(!TextUtils.isEmpty(mRithtText)){
            ((TextView)mButtonOKView.findViewById(R.id.confirm_right)).setText(mRithtText);
        }
        // Whether the single button's shortcut is enabled depends on the cancel listener alone.
        if(mCancelClickListener == null){
            //使用一栏shortcut
            mTwoButtonContainer.setVisibility(View.GONE);
            mButtonView.setVisibility(View.VISIBLE);
            mButtonView.setEnabled(true);
            mButtonView.setShortcutEnable(true);
        }else{
            //使用两栏shortcut
            mTwoButtonContainer.setVisibility(View.VISIBLE);
            mButtonView.setVisibility(View.GONE);
            mButtonView.setEnabled(false);
            mButtonView.setShortcutEnable(false);
        }
        mButtonCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCancelClickListener != null){
                    mCancelClickListener.onClick(v);
                }
                dismiss();
            }
        });
        // On PDA configurations, the three views with _shortcut ids are made visible next to their
        // buttons.
        if (XWidgetConfig.getInstance().isPDA()) {
            mContentView.findViewById(R.id.ll_button_cancel_shortcut).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.ll_button_ok_shortcut).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.ll_button_ok_single_shortcut).setVisibility(View.VISIBLE);
        }
        // This runs second and overrides the layout chosen above, using the single button only when
        // neither listener is set, so with an OK listener but no cancel listener the two-button row
        // shows even though the single button's shortcut stays on.
        if(mOKClickListener == null && mCancelClickListener == null){
            mTwoButtonContainer.setVisibility(View.GONE);
            mButtonView.setVisibility(View.VISIBLE);

        }else{
            mTwoButtonContainer.setVisibility(View.VISIBLE);
            mButtonView.setVisibility(View.GONE);
        }
        // OK runs its listener, if any, and then dismisses, matching the cancel handler above.
        mButtonOKView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOKClickListener != null){
                    mOKClickListener.onClick(v);
                }
                dismiss();
            }
        });

        dialog.getWindow().setWindowAnimations(R.style.CustomDialogAnim);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        Bundle arg = getArguments();
        if (arg != null) {
            String title = arg.getString(KEY_TITLE);
            // A null or empty title hides the title view. newInstance(message) passes a null
            // title, so it always produces an untitled dialog.
            if (TextUtils.isEmpty(title)) {
                mTitleView.setVisibility(View.GONE);
            }
            else {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setText(title);
            }
            // The message text is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            mMessageView.setText(Html.fromHtml(arg.getString(KEY_MESSAGE)));
        }
        // Only an explicit false changes the dialog. It disables both outside-touch cancel and
        // general cancel, and the key listener below then ignores back presses.
        if (arg != null && arg.containsKey(KEY_CANCELED_TOUCH_OUTSIDE)) {
            mCanceledTouchOutSide = arg.getBoolean(KEY_CANCELED_TOUCH_OUTSIDE);
            if (!mCanceledTouchOutSide) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        }

        //put here after its listener.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning true for back in both cases stops the dialog's default back handling.
                // That default would otherwise cancel the dialog even while mCanceledTouchOutSide
                // is false. The cancel listener receives mButtonCancelView as its view.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (mCanceledTouchOutSide) {
                        if(mCancelClickListener != null){
                            mCancelClickListener.onClick(mButtonCancelView);
                        }
                        dismiss();
                    }
                    return true;
                }else if(mContentView instanceof IShortcutKey){
                    return ((IShortcutKey) mContentView).dispatchCustomKeyShortcutEvent(event);
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    public static MessageDialogFragment newInstance(String title, String message, boolean canceledOutside) {
        MessageDialogFragment messageDlg = new MessageDialogFragment();
        Bundle args = genArguments(title, message, canceledOutside);
        messageDlg.setArguments(args);
        return messageDlg;
    }

    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment messageDlg = new MessageDialogFragment();
        Bundle args = genArguments(title, message);
        messageDlg.setArguments(args);
        return messageDlg;
    }

    public static MessageDialogFragment newInstance(String message) {
        MessageDialogFragment message2 = new MessageDialogFragment();
        Bundle args = genArguments(null, message);
        message2.setArguments(args);
        return message2;
    }

    /**
     * Unlike the two-argument form, this one always stores the outside-cancel flag, so passing
     * true here behaves the same as omitting it.
     */
    public static Bundle genArguments(String title, String message, boolean canceledOutside) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putBoolean(KEY_CANCELED_TOUCH_OUTSIDE, canceledOutside);
        return args;
    }

    public static Bundle genArguments(String title, String message) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        return args;
    }



    /**
     * Stored only in fields and read by onCreateDialog, so it must be called before the dialog is
     * created.
     */
    public void setButtomText(String leftText,String rightText){
        this.mLeftText = leftText;
        this.mRithtText = rightText;

    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss is printed and swallowed, so the button and key
        // handlers that call dismiss never throw from it.
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A non-null cancel listener switches the dialog to the two-button row when the dialog is
     * created.
     */
    public void setOnCancelClickListener(View.OnClickListener cancelListener){
        mCancelClickListener = cancelListener;
    }

    public void setOnOKClickListener(View.OnClickListener okListener){
        mOKClickListener = okListener;
    }
}
