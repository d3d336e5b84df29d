/*
 * Implements the hybrid UI service with a shared loading dialog, self-closing toast dialogs and
 * two-button alerts. showLoading and hideLoading share the one loading dialog field. Each public
 * method returns early for a null or finishing activity, and any exception is caught and dropped.
 * The static adapter is the image loader used by ToastDialog.
 */
package com.milavan.wireless.uiservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.IUIService;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;

public class UIService implements IUIService {
	/**
	 * Public and static so that ToastDialog can reach it. While it is null, toasts show no image.
	 */
	public static UIServiceAdapter uiServiceAdapter;

	/**
	 * At most one loading dialog is tracked; it is set by showLoading and cleared by hideLoading.
	 */
	private ProgressDialog mLoadingDialog;
	private Context context;

	@Override
	public void init(Context context) {
		this.context = context;
	}

	@Override
	public void showLoading(Activity activity, String msg) {
		try {
			if (activity == null || activity.isFinishing()) {
				return;
			}

			// The dialog is reused while it is showing for this activity, so a new msg is ignored
			// until it closes.
			if (mLoadingDialog == null || !mLoadingDialog.isShowing() || mLoadingDialog.getOwnerActivity() != activity) {
				mLoadingDialog = new LoadingProgressDialog(activity, msg);
				mLoadingDialog.setOwnerActivity(activity);
			}
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void hideLoading(Activity activity) {
		try {
			// The activity argument is not checked, so whichever loading dialog is showing gets
			// dismissed. Clearing the field makes the next showLoading build a new one.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void toast(final Activity activity, String msg, int sec, String imgUrl) {
		try {
			if (activity == null || activity.isFinishing()) {
				return;
			}

			// Each call builds a separate dialog, so overlapping toasts can be on screen together.
			ToastDialog toastDialog = new ToastDialog(activity);
			toastDialog.setDuration(sec);
			toastDialog.setMsg(msg);
			toastDialog.setImgUrl(imgUrl);
			toastDialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void alert(final Activity activity, String title, String msg, String confirm, String cancel, boolean outsidecancel, final HxAlertListener listener) {
		try {
			if (activity == null || activity.isFinishing()) {
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
			if (!TextUtils.isEmpty(title)) {
				builder.setTitle(title);
			}

			if (!TextUtils.isEmpty(msg)) {
				builder.setMessage(msg);
			}

			// Empty or null labels fall back to the default confirm and cancel texts.
			confirm = TextUtils.isEmpty(confirm) ? "确认" : confirm;
			cancel = TextUtils.isEmpty(cancel) ? "取消" : cancel;
			builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (listener != null) {
						// The listener is told before the dialog closes. Cancelling by back key or
						// outside touch goes through neither button, so it reports nothing.
						listener.onAction("confirm");
					}
					dialogInterface.dismiss();
				}
			});

			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (listener != null) {
						listener.onAction("cancel");
					}
					dialogInterface.dismiss();
				}
			});


			AlertDialog dialog = builder.show();
			// Back and outside touches close the dialog only if outside cancel is allowed;
			// otherwise only the buttons dismiss it.
			dialog.setCancelable(false);
			// The order matters: setCanceledOnTouchOutside(true) also turns cancelable back on, so
			// calling it after setCancelable(false) lets outsidecancel decide both.
			dialog.setCanceledOnTouchOutside(outsidecancel);
		} catch (Exception e) {
		}
	}

}
