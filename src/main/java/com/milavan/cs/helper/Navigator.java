/*
 * Collects static helpers that each build an Intent from the given context and start it. Login and
 * dialog launches add NEW_TASK so they work from a non-activity context. Login also clears the
 * task, so it becomes the only screen. The browser, city and manual-authentication launches add no
 * flags, so they need an Activity context. killTheApp ends the process outright.
 */
package com.milavan.cs.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.milavan.cs.approve.CityNotOpenActivity;
import com.milavan.cs.home.AppDialogActivity;
import com.milavan.cs.login.LoginActivity;
import com.milavan.cs.manual.AuthenticateStateActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;

import java.io.Serializable;

public class Navigator {

	public static void navigateToDialog(Context mContext, Serializable commonData){
		Intent intent = new Intent(mContext, AppDialogActivity.class);
		intent.putExtra("common_data", commonData);
		// NEW_TASK allows a broadcast receiver or application context to start this dialog
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public static void navigateToBrowser(Context mContext,String url){
		CNStatisticHelper.updateNextProp(mContext,url);
		Intent intent = new Intent();
		// Opens any app that can view the parsed URL. The statistic helper is updated with the URL
		// before launch.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		mContext.startActivity(intent);
	}
	//未开通城市
	public static void navigateToCityNotOpen(Context mContext, String announce){
		Intent intent = new Intent(mContext, CityNotOpenActivity.class);
		intent.putExtra("key_city_not_open_display", announce);
		mContext.startActivity(intent);
	}

	//人工认证
	public static void navigateToManualAuthenticate(Context mContext, String realName){
		Intent intent = new Intent(mContext, AuthenticateStateActivity.class);
		intent.putExtra("real_name", realName);
		mContext.startActivity(intent);
	}

	//跳到登录页
	public static void navigateToLogin(Context mContext, Serializable commonData){
		CNStatisticHelper.updateNextProp(mContext,LoginActivity.class);
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("common_data", commonData);
		// NEW_TASK plus CLEAR_TASK removes every existing activity in the task, so Back from login
		// cannot return to the signed-in screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(intent);
	}

	public static void killTheApp() {
		// Kills the current process, with System.exit following as a second call.
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

}
