/*
 * Dials the number set through setPhone by opening the system dialer when the view is clicked. The
 * first use is tracked by a stored preference flag, and on that use a notice dialog is shown
 * first; dialing waits until the user confirms, which also clears the flag. Later clicks dial at
 * once. If setPhone has not been called with a non-empty number, a click only logs an error.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.taking.R;

public class OnCallPhoneClickListener implements View.OnClickListener {
	private final static String TAG = OnCallPhoneClickListener.class.getSimpleName();

	private final Context context;
	private String phone;

	public OnCallPhoneClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (phone == null || phone.isEmpty()) {
			Log.e(TAG, "[3804] Phone number is null.");
			return;
		}

		boolean isFirstTimeUseAli = PreferencesUtils.getBoolean("is_ali_phone_first_use_for_orders", true);
		if (isFirstTimeUseAli) {
			DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The flag is cleared only here, and the dialog cannot be dismissed by back or
					// an outside touch, so the notice keeps returning until it is acknowledged.
					PreferencesUtils.putBoolean("is_ali_phone_first_use_for_orders", false);
					callPhone(phone);
				}
			};
			CNDialog.Builder builder = new CNDialog.Builder(context)
					.setTitle("沟通须知")
					.setMessage(context.getString(R.string.cn_aliphone_tips))
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setTitleIcon(R.drawable.cn_icon_error)
					.setPositiveButton("知道了", confirmListener);
			Dialog dialog = builder.create();
			dialog.show();
		} else {
			callPhone(phone);
		}
	}

	private void callPhone(String phone) {
		// ACTION_VIEW with a tel: URI opens the dialer with the number filled in instead of
		// placing the call directly.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
