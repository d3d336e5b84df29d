/*
 * Logging facade that sends each message to CNLog when sIsCNlogEnable is set and to
 * android.util.Log otherwise; CNMtopNetwork.init sets the flag before its first log call.
 */
package com.milavan.bgx.mtop;

import android.util.Log;

import com.milavan.android.log.CNLog;

public class CNMtopLog {
	public static boolean sIsCNlogEnable;
	public static void i(String tag, String msg){
		if(sIsCNlogEnable){
			CNLog.i(tag, msg);
		}else{
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg){
		if(sIsCNlogEnable){
			CNLog.d(tag, msg);
		}else{
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg){
		if(sIsCNlogEnable){
			CNLog.e(tag, msg);
		}else{
			Log.e(tag, msg);
		}
	}
}
