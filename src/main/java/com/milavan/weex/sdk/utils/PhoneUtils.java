/*
 * Opens the dialer for one or more phone numbers. A comma-separated string is split: one number
 * goes straight to the dialer, while several first show a chooser dialog whose pick takes the
 * single-number path. If no activity accepts the tel: intent, a dialog shows the number instead.
 */
package com.milavan.weex.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneUtils {
	private static final String TAG = "PhoneCallUtils";

	private static final String MILAVAN_SP_PHONENUM_INSERT = "milavan_phonenum_insert";
	private static final String MILAVAN_SP_HAS_INSERT = "phonenum_insert";
	
	/**
	 * @param tele 需要拨打的电话。 多个请用","分隔
	 */
	public static void requestCall(Context context,String tele){
		if(context==null||TextUtils.isEmpty(tele)){
			return;
		}
		// "a,b" gives two entries and shows the chooser; "a" and "a," both give one entry, since
		// split drops trailing empty strings.
		String[] tels = tele.split(",");
		if(tels.length>1){
			requestDial(context,tels);
		}else if(tels.length>0){
			requestDial(context,tels[0]);
		}
	}

	public static void requestDial(Context context,String tele){
		if(TextUtils.isEmpty(tele)){
			return;
		}
		try {
			// A VIEW intent on a tel: URI opens the dialer with the number filled in rather than
			// placing the call.
			context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:"+tele)));
		} catch (Exception e) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("无法自动转到拨号应用，请拨打 "+tele).create().show();
			} catch (Exception e1) {
				// If even the fallback dialog fails, only the stack trace is printed.
				e1.printStackTrace();
			}
		}
	}
	
	public static void requestDial(Context context,final String ... tel){
		if(tel == null || tel.length<=0){
			return;
		}
		if(tel.length>1){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("选择号码").setItems(tel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String tele = tel[which];
					// which is the clicked row's position in the same array the dialog lists, so
					// it indexes the chosen number.
					requestDial(context, tele);
				}
			}).create().show();
		}else{
			requestDial(context, tel[0]);
		}
	}
}
