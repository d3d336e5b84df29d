/*
 * Gates log calls by level before forwarding them to ZLog: each method logs only when the shared
 * static LEVEL is at or below its own level, so the default VERBOSE passes everything and NOTHING
 * silences all.
 */
package com.printer.sdk;

public class XLog {

	public static int VERBOSE = 1;
	public static int DEBUG = 2;
	public static int INFO = 3;
	public static int WARN = 4;
	public static int ERROR = 5;
	public static int NOTHING = 6;
	
	/**
	 * Shared by all callers; setLEVEL changes it for each of them.
	 */
	public static int LEVEL = VERBOSE;
	
	public XLog(){
	}
	
	public static void v(String tag, String msg) {
		if (LEVEL <= VERBOSE)
			ZLog.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (LEVEL <= DEBUG)
			ZLog.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (LEVEL <= INFO)
			ZLog.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (LEVEL <= WARN)
			ZLog.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (LEVEL <= ERROR)
			ZLog.e(tag, msg);
	}

	public static int getLEVEL() {
		return LEVEL;
	}

	public static void setLEVEL(int lEVEL) {
		LEVEL = lEVEL;
	}
	
}
