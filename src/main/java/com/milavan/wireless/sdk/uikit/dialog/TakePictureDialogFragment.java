/*
 * Shows a dialog anchored to the bottom of the screen with camera, gallery and cancel buttons and
 * an optional message read from the arguments. Each button click first dismisses the dialog and
 * then calls the matching method of OnTakePictureClickListener, if a listener is set. In PDA mode
 * the buttons get labels that include their shortcut keys, and key events on the dialog go to the
 * root view when it implements IShortcutKey. The listener is held only in a field, so a fragment
 * the system recreates starts without one.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;
import com.milavan.wireless.sdk.uikit.XWidgetConfig;
import com.milavan.wireless.sdk.uikit.shortcut.IShortcutKey;

/**
 * 拍照对话框，相机，图库，取消
 */
public class TakePictureDialogFragment extends BaseDialogFragment {

	public static final String TAG = "TakePictureDialogFragment";

	private OnTakePictureClickListener mOnTakePictureClickListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getContext(), R.style.CustomDialog);

		final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dlg_take_picture,
				null);
		TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
		TextView btncamera =(TextView) contentView.findViewById(R.id.b_camera);
		btncamera.setOnClickListener(mOnClickListener);
		TextView btnGallery = (TextView)contentView.findViewById(R.id.b_gallery);
		btnGallery.setOnClickListener(mOnClickListener);
		TextView btnCancel =(TextView) contentView.findViewById(R.id.b_cancel);
		btnCancel.setOnClickListener(mOnClickListener);

		// PDA mode only changes the labels to variants that show the shortcut key; the click
		// handling stays the same.
		if (XWidgetConfig.getInstance().isPDA()){
			btncamera.setText(R.string.picture_camera_shortcut);
			btnGallery.setText(R.string.picture_gallery_shortcut);
			btnCancel.setText(R.string.common_button_cancel_shrotcut);
		}

		Bundle args = getArguments();
		// getArguments is null when the fragment was built with the constructor instead of
		// newInstance, and the message view then keeps its layout text.
		if (args != null) {
			String message = args.getString(KEY_MESSAGE);
			tvMessage.setText(message);
		}

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		// ColorDrawable(0) is fully transparent, so no themed background shows around the layout.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Full width, wrap-content height and bottom gravity place the dialog along the bottom
		// edge of the screen.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.CustomDialogAnim);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
				// Returning false lets the dialog handle the key itself, for example Back still
				// cancels, so only the shortcut view decides whether an event is consumed.
				if (contentView instanceof IShortcutKey)
					return ((IShortcutKey) contentView).dispatchCustomKeyShortcutEvent(event);
				return false;
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}



	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v){
			// dismiss runs before the null check, so every button closes the dialog even when no
			// listener is set.
			dismiss();
			if (mOnTakePictureClickListener == null) {
				return;
			}
			if (R.id.b_camera == v.getId()) {
				mOnTakePictureClickListener.onClickCamera();
			} else if (R.id.b_gallery == v.getId()) {
				mOnTakePictureClickListener.onClickGallery();
			} else if (R.id.b_cancel == v.getId()) {
				mOnTakePictureClickListener.onClickCancel();
			}
		}
	};

	private static final String KEY_MESSAGE = "key_message";

	public static TakePictureDialogFragment newInstance(String message) {
		TakePictureDialogFragment dialogFragment = new TakePictureDialogFragment();
		dialogFragment.setArguments(genArguments(message));

		return dialogFragment;
	}

	/**
	 * The message is stored as given, including null, and onCreateDialog then sets that value on
	 * the message view.
	 */
	public static Bundle genArguments(String message) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_MESSAGE, message);
		return bundle;
	}

	public void setOnTakePictureClickListener(OnTakePictureClickListener onTakePictureClickListener) {
		this.mOnTakePictureClickListener = onTakePictureClickListener;
	}

	public interface OnTakePictureClickListener {
		void onClickCamera();
		void onClickGallery();
		void onClickCancel();
	}
}
