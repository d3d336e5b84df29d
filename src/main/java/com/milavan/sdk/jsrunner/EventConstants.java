/*
 * Groups event-name string constants by topic into nested classes: push, login and logout, app and
 * page lifecycle, and network responses.
 */
package com.milavan.sdk.jsrunner;

public class EventConstants {
	public static class Push {
		public static final String Event_onPush = "onPush";
	}

	//Account change
	public static class Login {
		public static final String Event_onLogin = "onLogin";
		public static final String Event_onLogout = "onLogout";
	}

	//Page lifecycle
	public static class AppLifecycle {
		public static final String Event_onAppStart = "onAppStart";
		public static final String Event_onPageCreate = "onPageCreate";
		// call when page is hidden from user.
		public static final String Event_onPagePause = "onPagePause";
		public static final String Event_onPageResume = "onPageResume";
	}

	public static class Net {
		public static final String Event_onNetResponse = "onNetResponse";
	}
}
