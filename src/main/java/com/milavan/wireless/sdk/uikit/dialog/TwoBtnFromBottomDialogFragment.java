/*
 * Builds a dialog anchored to the bottom of the screen with a title and confirm and cancel
 * ShortcutButtons. The title, button texts and click listeners come from fields that setters fill
 * before the dialog is created. onCreateDialog reads those fields once, so setters called after
 * creation have no effect on the shown dialog. Labels start from PDA defaults, custom texts
 * override them, and on PDA a key hint is appended. For keys, Back is the cancel button's
 * shortcut, and the root layout's interrupt listener sends Enter to cancel when cancel has focus
 * and to confirm otherwise.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;
import com.milavan.wireless.sdk.uikit.XWidgetConfig;
import com.milavan.wireless.sdk.uikit.shortcut.FragmentRootLayout;
import com.milavan.wireless.sdk.uikit.shortcut.ShortcutButton;
import com.milavan.wireless.sdk.uikit.shortcut.ShortcutHelper;

public class TwoBtnFromBottomDialogFragment extends BaseDialogFragment {

	public static final String TAG = TwoBtnFromBottomDialogFragment.class.getSimpleName();
	/**
	 * These fields are not saved in arguments, so a fragment recreated by the system loses them.
	 */
	View.OnClickListener btnSureClickListener;
	View.OnClickListener btnCancelClickListener;
	TextView tvTitle;
	String tittleStr;
	ShortcutButton btnSure;
	ShortcutButton btnCancel;
	String sureButtonText;
	String cancelButtonText;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getContext(), R.style.CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dlg_two_btn_from_bottom,
				null);
		dialog.setContentView(contentView);

		tvTitle = (TextView) contentView.findViewById(R.id.tv_message);
		btnSure = (ShortcutButton) contentView.findViewById(R.id.btn_sure);
		btnCancel = (ShortcutButton) contentView.findViewById(R.id.btn_cancel);

		if (XWidgetConfig.getInstance().isPDA()) {
			btnSure.setText(R.string.common_button_confirm);
			btnCancel.setText(R.string.common_button_cancel_shrotcut);
		}

		//支持自定义文案
		if(!TextUtils.isEmpty(sureButtonText)) {
			// Custom text replaces the PDA default set above, and on PDA the key hint is appended,
			// so "Delete" becomes "Delete[Enter]".
			if (XWidgetConfig.getInstance().isPDA()) {
				btnSure.setText(sureButtonText + "[Enter]");
			} else {
				btnSure.setText(sureButtonText);
			}
		}

		// The same rule applies to cancel, so "Keep" becomes "Keep[Esc]" on PDA.
		if(!TextUtils.isEmpty(cancelButtonText)) {
			if (XWidgetConfig.getInstance().isPDA()) {
				btnCancel.setText(cancelButtonText + "[Esc]");
			} else {
				btnCancel.setText(cancelButtonText);
			}
		}

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.CustomDialogAnim);
		// A null listener leaves the button without a click action, because listeners are only
		// attached here at creation.
		btnSure.setOnClickListener(btnSureClickListener);
		btnCancel.setOnClickListener(btnCancelClickListener);

		// Back is registered as the cancel button's shortcut key and enabled.
		btnCancel.setShortcutKeyCode(KeyEvent.KEYCODE_BACK);
		btnCancel.setShortcutEnable(true);

		tvTitle.setText(tittleStr);
		dialog.setCanceledOnTouchOutside(false);
		// The cast requires the layout root to be a FragmentRootLayout; any other root throws
		// ClassCastException.
		final FragmentRootLayout contentLayout = (FragmentRootLayout) contentView;
		contentLayout.setShortcutEnable(true);
		contentLayout.setShortcutKeyCode(KeyEvent.KEYCODE_ENTER);
		contentLayout.setOnInterruptShortcutListener(new ShortcutHelper.OnInterruptShortcutListener() {
			@Override
			public boolean onInterrupt(KeyEvent event) {
				// The focus check comes first so that Enter on a focused cancel button cancels;
				// without it Enter would always confirm. Handled keys return true to consume the
				// event, and other keys return false.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && btnCancel.isFocused()) {
					btnCancel.performClick();
					return true;
				}
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					btnSure.performClick();
					return true;
				}
				return false;
			}
		});
		return dialog;
	}
	/**
	 * No arguments are set, so all configuration goes through the setters.
	 */
	public static TwoBtnFromBottomDialogFragment newInstance() {
		TwoBtnFromBottomDialogFragment dialogFragment = new TwoBtnFromBottomDialogFragment();
		return dialogFragment;
	}

	public void setBtnSureClickListener(View.OnClickListener btnSureClickListener) {
		this.btnSureClickListener = btnSureClickListener;
	}

	public void setBtnCancelClickListener(View.OnClickListener btnCancelClickListener) {
		this.btnCancelClickListener = btnCancelClickListener;
	}

	public void setTitle(String tittle) {
		this.tittleStr = tittle;
	}

	public String getSureButtonText() {
		return sureButtonText;
	}

	public void setSureButtonText(String sureButtonText) {
		this.sureButtonText = sureButtonText;
	}

	public String getCancelButtonText() {
		return cancelButtonText;
	}

	public void setCancelButtonText(String cancelButtonText) {
		this.cancelButtonText = cancelButtonText;
	}
}
